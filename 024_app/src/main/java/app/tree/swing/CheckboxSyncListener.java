/*
 * Reacts to hierarchy change events to keep a node's render flags matched to its role. A type 6
 * event only records, in syncEnabled, whether its subject is a normal node. A type 4 event on a
 * node that is not normal updates that node's flags. Plain foldable flags get folder style when
 * the node is a folder node. Multi-variant flags switch to variant 0 for group nodes and to
 * variant 1 otherwise, and folder style is set on the chosen variant.
 */
package app.tree.swing;

import app.graph.Node;
import app.graphview.Graph;
import app.graphview.MultiRenderFlags;
import app.graphview.RenderFlags;

/**
 * Keeps the render flags of a node in line with its state in the hierarchy,
 * switching between the leaf and the group variant.
 *
 */
public class CheckboxSyncListener implements TreeChangeListener {

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean check) {
        checked = check;
    }

    @Override
    public void handleEvent(TreeChangeEvent anEvent) {
        GroupHierarchy tree = (GroupHierarchy) anEvent.getSource();

        if (anEvent.getType() == 6) {
            Node src = (Node) anEvent.getSubject();

            // The value lasts until the next type 6 event and decides, for later type 4 events,
            // whether variant 1 is moved onto variant 0's coordinates.
            syncEnabled = tree.isNormalNode(src);

            return;
        }

        if (anEvent.getType() != 4) {
            return;
        }

        Node node = (Node) anEvent.getSubject();
        Graph g = (Graph) node.getGraph();
        RenderFlags rs = g.getRenderFlags(node);

        if (tree.isNormalNode(node)) {
            return;
        }

        if (rs instanceof FoldableRenderFlags) {
            FoldableRenderFlags crs = (FoldableRenderFlags) rs;

            crs.setFolderStyle(tree.isFolderNode(node));

            return;
        }

        if (rs instanceof MultiRenderFlags) {
            MultiRenderFlags ms = (MultiRenderFlags) rs;
            // The selection state is read before the switch so that, when checked is true, it can
            // be applied again once the current variant has changed.
            boolean active = ms.isSelected();
            RenderFlags cs;

            if (tree.isGroupNode(node)) {
                cs = ms.getRenderFlags(0);
                ms.setCurrentRenderFlags(cs);

                if (getChecked()) {
                    ms.setSelected(active);
                }

                if (cs instanceof FoldableRenderFlags) {
                    ((FoldableRenderFlags) cs).setFolderStyle(false);
                }
            } else {
                cs = ms.getRenderFlags(1);
                ms.setCurrentRenderFlags(cs);

                if (getChecked()) {
                    ms.setSelected(active);
                }

                // Variant 1 takes variant 0's position only when the last recorded subject was not
                // a normal node.
                if (!syncEnabled) {
                    cs.setLocation(ms.getRenderFlags(0).getX(), ms
                            .getRenderFlags(0).getY());
                }

                if (cs instanceof FoldableRenderFlags) {
                    ((FoldableRenderFlags) cs).setFolderStyle(true);
                }
            }

            return;
        }
    }

    boolean syncEnabled = true;
    boolean checked;

}
