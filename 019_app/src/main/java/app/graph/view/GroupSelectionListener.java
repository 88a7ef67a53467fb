/*
 * Mirrors a Swing tree selection onto graph canvases: each added or removed tree path that ends in
 * a graph node selects or deselects that node on its owning canvas. Touched canvases are gathered
 * in a set, so each is refreshed once after all paths are handled.
 */
package app.graph.view;

import app.print.GraphCanvas;
import app.reflect.EdgeCursor;
import app.reflect.GraphNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class GroupSelectionListener implements TreeSelectionListener {
  private final GroupSelectionController owner;

  private GroupSelectionListener(GroupSelectionController owner) {
    this.owner = owner;
  }

  GroupSelectionListener(GroupSelectionController owner, AccessMarker marker) {
    this(owner);
  }

  public void valueChanged(TreeSelectionEvent e) {
    boolean tmp = GraphHelper.flag;
    TreePath[] paths = e.getPaths();
    Set affectedCanvases = new HashSet();
    for (int i = 0; i < paths.length; i++) {
      TreePath path = paths[i];
      Object comp = path.getLastPathComponent();
      boolean nodeCase = (comp instanceof GraphNode);
      if (tmp)
        return;
      if (nodeCase){
        GraphNode subject = (GraphNode)comp;
        GraphCanvas canvas = (GraphCanvas)subject.getOwner();
        if (canvas != null){
          if (e.isAddedPath(path)){
            // Nodes for which the canvas already reports isSelectable are skipped.
            if (canvas.isSelectable(subject)){
              continue;
            }
            selecting: {
              //deselect all edges first
              if (!GroupSelectionController.isSyncing(owner)){
                EdgeCursor ec = canvas.getEdgeCursor();
                if (ec.valid()){
                  do {
                    canvas.setSelected(ec.edge(), false);
                    ec.next();
                    if (tmp)
                      break selecting;
                  } while (ec.valid());
                }
              }
              canvas.setSelected(subject, true);
              affectedCanvases.add(canvas);
            }
            // Added paths end here, so the code below handles removed paths only.
            if (!tmp)
              continue;
          }
          if (canvas.isSelectable(subject)){
            canvas.setSelected(subject, false);
            affectedCanvases.add(canvas);
          }
        }
      }
    }
    // The set holds each canvas once, e.g. three changed nodes on one canvas cause a single
    // refresh.
    if (affectedCanvases.size() > 0){
      for (Iterator it = affectedCanvases.iterator(); it.hasNext();){
        ((GraphCanvas)it.next()).refresh();
        if (tmp)
          break;
      }
    }
  }
}
