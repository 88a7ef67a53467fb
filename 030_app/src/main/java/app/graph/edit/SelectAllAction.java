/*
 * Applies the group model to the nodes currently selected in the view's graph, then selects those
 * same nodes again. The edit runs inside one graph update, between the createEdit and finishEdit
 * hooks. By default these hooks only create an empty EditChanges and do nothing.
 */
package app.graph.edit;

import java.awt.event.ActionEvent;

import diagram.base.EditChanges;
import diagram.base.GraphNode;
import diagram.base.NodeCollection;
import diagram.base.NodeList2;
import diagram.view.group.GroupModel;

/**
 * Applies the edit helper to the selected nodes and restores the selection afterwards.
 */
public class SelectAllAction extends GraphAction{

  public SelectAllAction(){ this(null); }

  public SelectAllAction(EditorView v){
    super(ActionHost.SELECT_ALL.toString(), v);
  }

  public void actionPerformed(ActionEvent e){
    EditorView v = findGraph(e);
    if(v != null){ selectAll(v); v.getGraph().updateRootItems(); }
  }

  public void selectAll(EditorView v){
    GraphView g = v.getGraph();
    GroupModel m = getEditHelper(g);
    if(m == null) return;

    NodeCollection addNodes = new NodeCollection();

    NodeList2 rs = g.getNodes();
    while(rs.valid()){
      GraphNode node = rs.node();
      if(isSelectable(g, node)) addNodes.add(node);
      rs.next();
    }
    // The selection is copied before the edit so that it can be restored even if apply changes it.
    NodeCollection selectedNodes = new NodeCollection(g.getSelectedNodes());

    // The edit is skipped when nothing is selected or the model reports the graph as blocked; the
    // selection is restored either way.
    if(!addNodes.isEmpty() && !m.isBlocked(g)){
      g.beginUpdate();
      try{
        EditChanges ec = createEdit(addNodes, g);
        m.apply(g, addNodes);
        finishEdit(ec, g);
      }finally{ g.endUpdate(); }
    }

    // restore the previous selection
    rs = selectedNodes.nodes();
    while(rs.valid()){
      GraphNode n = rs.node();
      if(isUpdateSelection()){ g.setSelected(n, true); }
      rs.next();
    }
  }

  protected boolean isSelectable(GraphView g, GraphNode n){
    return g.isNodeSelected(n);
  }

  protected EditChanges createEdit(NodeCollection addNodes, GraphView g){
    return new EditChanges();
  }

  protected void finishEdit(EditChanges ec, GraphView g){}
}
