/*
 * Label text events are mapped to the label's node and realizer events to the node itself, and one
 * tree event of type 2 is then fired for that node and its graph.
 */
package graph.render.hit;

import graph.base.TreeNode;
import graph.render.CompositeRealizer;
import graph.render.Graph2DEvent;
import graph.render.Graph2DListener;
import graph.render.LabelNode;
import graph.render.Realizer;

/**
 * Reports label text changes and realizer changes of nodes to the
 * TreeGraph of their graph.
 */
public class RealizerChangeListener implements Graph2DListener {

	/**
	 * Forwards node realizer and label text changes to the corresponding TreeGraph.
	 */
    public void onGraph2DEvent(Graph2DEvent e) {
        TreeGraph treeGraph = TreeGraph.forGraph(e.getGraph2D());
        // Events from graphs that have no TreeGraph produce no tree event.
        if (treeGraph != null) {
            TreeNode node = null;
            String propertyName = e.getPropertyName();
            if ((e.getSubject() instanceof LabelNode) && "text".equals(propertyName)) {
                node = ((LabelNode) e.getSubject()).getNode();
            }
            else if ((e.getSubject() instanceof TreeNode) && "realizer".equals(propertyName)) {
                node = (TreeNode) e.getSubject();
                Realizer oldr = (Realizer) e.getOldValue();
                Realizer r = (Realizer) e.getNewValue();
                // A realizer swap is ignored when both realizers exist, keep the same label text,
                // and the new one is not composite; for example, replacing a realizer labelled A
                // with another labelled A fires nothing, while a change to B fires an event.
                if (oldr != null && r != null &&
                        oldr.getLabelText().equals(r.getLabelText()) &&
                        !(r instanceof CompositeRealizer)) {
                    return;
                }
            }
            if (node != null) {
                treeGraph.fireTreeEvent(
                        new TreeEvent(
                                treeGraph,
                                (byte) 2,
                                node.getGraph(),
                                node)
                );
            }
        }
    }

}
