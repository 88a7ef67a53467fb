/*
 * Groups the nodes currently selected in a view's graph under one new group node. In folder mode,
 * when nothing is selected, it instead creates an empty node at the mouse location. groupSelected
 * gathers the nodes and createGroupNode wraps the creation in a graph update. The new node then
 * gets its labels, an undo record, a layout and a size fitted around its contents. Subclasses can
 * change the label texts and which nodes are taken.
 */
package app.graph.edit;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

import diagram.base.GraphNode;
import diagram.base.NodeCollection;
import diagram.base.NodeList2;
import diagram.view.group.GroupLabel;
import diagram.view.group.GroupModel;

/**
 * Creates group nodes from selected graph nodes.
 */
public class GroupNodeAction extends GraphAction{
  private boolean folderMode = false;

  public GroupNodeAction(){ this(null); }

  public GroupNodeAction(EditorView v){
    super(ActionHost.GROUP.toString(), v);
  }

  public void actionPerformed(ActionEvent e){
    EditorView v = findGraph(e);
    if(v != null){ groupSelected(v); v.getGraph().updateRootItems(); }
  }

  public void groupSelected(EditorView v){
    GraphView g = v.getGraph();
    GroupModel m = getEditHelper(g);
    // Without a group model for this graph the action does nothing.
    if(m == null) return;

    NodeCollection nc = new NodeCollection();

    NodeList2 rs = g.getNodes();
    while(rs.valid()){
      GraphNode node = rs.node();
      if(isSelectable(g, node)) nc.add(node);
      rs.next();
    }

    GraphNode n = createGroupNode(nc, v);
    // The new node is selected only if selection updates are on and a node was created; this line
    // does not deselect the other nodes.
    if(isUpdateSelection() && n != null) g.setSelected(n, true);
  }

  protected GraphNode createGroupNode(NodeCollection nc, EditorView v){
    GraphView g = v.getGraph();
    g.beginUpdate();
    try{
      GraphNode n = null;
      // An empty collection yields null unless folder mode is on; endUpdate runs in every case
      // through finally.
      if(nc.isEmpty()){
        if(isFolderMode()) n = createDefaultNode(v);
      }else n = createGroupFromItems(nc, v);
      return n;
    }finally{ g.endUpdate(); }
  }

  protected GraphNode createDefaultNode(EditorView v){
    GraphView g = v.getGraph();
    GraphNode n = getEditHelper(g).createNode(g);
    g.setNodeCenter(n, v.getMouseLocation().getX(),
      v.getMouseLocation().getY());
    applyLabels(n, v);
    return n;
  }

  protected GraphNode createGroupFromItems(NodeCollection nc, EditorView v){
    GraphView g = v.getGraph();
    GroupModel m = getEditHelper(g);
    // The node is added under m.groupOf(nc) and the collected nodes are attached to it. Labels and
    // bounds are set before the insert is recorded and before the group is laid out and resized.
    GraphNode n = m.addNode(m.groupOf(nc));
    m.attach(nc, n);
    applyLabels(n, v);
    g.getNodeRealizer(n).calcBounds(new Rectangle2D.Double());
    recordInsert(n, g);
    m.layoutGroup(n);
    fitNodeToLabel(g.getNodeRealizer(n));
    return n;
  }

  protected void applyLabels(GraphNode n, EditorView v){
    Handle h = v.getGraph().getNodeRealizer(n);
    // A GroupNodeView gets the group text on label 0 and the folder text on label 1; any other
    // handle gets only the group text.
    if(h instanceof GroupNodeView){
      GroupNodeView gh = (GroupNodeView)h;
      gh.getLabel(0).setText(groupLabel(n, v));
      gh.getLabel(1).setText(folderLabel(n, v));
    }else h.setText(groupLabel(n, v));
  }

  // resizes the node to the bounds of its inner graph plus a margin of 5
  protected void fitNodeToLabel(Handle h){
    if(h instanceof GroupNodeView){
      GroupNodeView gh = (GroupNodeView)h;
      h = gh.getLabel(1);
      gh.setLabel(h);
      if(h instanceof GroupLabel){
        GroupLabel gl = (GroupLabel)h;
        if(!gl.isFixed()){ gl.setFixed(true); }
      }
    }else if(h instanceof GroupLabel){
      GroupLabel gl = (GroupLabel)h;
      if(!gl.isFixed()){ gl.setFixed(true); }
    }

    GraphView g = h.getGraph();
    GraphNode n = h.getNode();
    GraphView sv = (GraphView)g.getSelectionModel().get(n);

    Rectangle r = sv.getGraphBounds();
    // For graph bounds at x 20, y 30 with width 100 and height 40, the node becomes 110 by 50,
    // placed at 15, 25.
    g.setNodeSize(n, r.width + 10, r.height + 10);
    g.setNodeLocation(n, r.x - 5, r.y - 5);
  }

  protected String groupLabel(GraphNode n, EditorView v){
    return "Group";
  }

  protected String folderLabel(GraphNode n, EditorView v){
    return "Folder";
  }

  protected boolean isSelectable(GraphView g, GraphNode n){
    return g.isNodeSelected(n);
  }

  public boolean isFolderMode(){ return folderMode; }

  public void setFolderMode(boolean b){ folderMode = b; }
}
