/*
 * Groups the selected nodes of a canvas's graph into a new group node, or creates an empty group
 * at the view center when nothing is selected and that option is enabled. actionPerformed resolves
 * the canvas, createGroup collects eligible selected nodes, and getOrCreateNode wraps creation in
 * one graph change. Creating from a selection moves the nodes into a new group under the parent
 * the factory finds for them, labels the group and fits it around its contents. Labels,
 * eligibility and the creation hooks can be overridden.
 */
package app.diagram;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

public class CreateGroupAction extends GraphAction
{
  private boolean enabled = false;

  public CreateGroupAction()
  {
    this(null);
  }

  public CreateGroupAction(GraphCanvas view)
  {
    super(ActionKeys.CREATE_GROUP.toString(), view);
  }

  public void actionPerformed(ActionEvent evt) {
    GraphCanvas view = getCanvas(evt);
    if (view != null) {
      createGroup(view);
      // Views are refreshed even when no group was made, for example when the graph has no group
      // factory.
      view.getGraph().updateViews();
    }
  }

  public void createGroup(GraphCanvas view) {
    HitNode graph = view.getGraph();
    if (getGroupFactory(graph) == null) {
      return;
    }
    // Collect the selected nodes that may be grouped.
    g.graph.NodeList nodeMap = new g.graph.NodeList();
    g.graph.NodeCursor cursor = graph.selectedNodes();
    while (cursor.ok()) {
      g.graph.Node node = cursor.node();

      if (isSelectable(graph, node)) {
        nodeMap.add(node);
      }
      cursor.next();
    }

    g.graph.Node groupNode = getOrCreateNode(nodeMap, view);

    // Auto-select only applies when a node exists; getOrCreateNode returns null for an empty
    // selection when empty groups are disabled.
    if ((isAutoSelect()) && (groupNode != null))
      graph.setSelected(groupNode, true);
  }

  protected g.graph.Node getOrCreateNode(g.graph.NodeList selection, GraphCanvas view)
  {
    g.graph.Node node = null;

    HitNode graph = view.getGraph();
    // beginChange and endChange bracket creation as one change, and the finally block closes it
    // even if creation throws.
    graph.beginChange();
    try {
      if (selection.isEmpty()) {
        if (isEmptyGroupEnabled())
          node = createNode(view);
      }
      else node = createNodeFromSelection(selection, view);
    }
    finally
    {
      graph.endChange();
    }

    return node;
  }

  protected g.graph.Node createNode(GraphCanvas view) {
    HitNode graph = view.getGraph();
    g.i.group.GroupFactory factory = getGroupFactory(graph);
    g.graph.Node node = factory.createGroupNode(graph);
    graph.setCenter(node, view.getCenter().getX(), view.getCenter().getY());
    setNodeLabel(node, view);
    return node;
  }

  protected g.graph.Node createNodeFromSelection(g.graph.NodeList selection, GraphCanvas view) {
    HitNode graph = view.getGraph();
    g.i.group.GroupFactory factory = getGroupFactory(graph);
    g.graph.Node node = factory.createGroupNodeIn(factory.findParent(selection));

    factory.moveNodes(selection, node);
    setNodeLabel(node, view);

    NodeItem groupItem = graph.getItem(node);
    groupItem.updateBounds(new Rectangle2D.Double());
    // prepareNode and finishNode surround the factory notification and the resize, and resizeNode
    // needs the nodes already moved so that the inner graph's bounds include them.
    prepareNode(node, graph);
    factory.groupCreated(node);
    resizeNode(graph.getItem(node));
    finishNode(node, graph);
    return node;
  }

  // Fits the group node around its inner graph with a margin of 5 on each side.
  protected void resizeNode(NodeItem item) {
    // For a ProxyItem, state 0 is activated and sized. Example: inner bounds at (20,30) sized
    // 100x50 give a node at (15,25) sized 110x60.
    if ((item instanceof ProxyItem)) {
      ProxyItem aggregation = (ProxyItem)item;
      item = aggregation.getState(0);
      aggregation.setActiveState(item);
    }
    if (((item instanceof g.i.group.GroupItem)) && (!((g.i.group.GroupItem)item).isAutoSized())) {
      ((g.i.group.GroupItem)item).setAutoSized(true);
    }
    HitNode graph = item.getGraph();
    g.graph.Node node = item.getNode();
    Rectangle bounds = ((HitNode)graph.getHierarchy().getInnerGraph(node)).getBounds();
    graph.setSize(node, bounds.width + 10, bounds.height + 10);
    graph.setLocation(node, bounds.x - 5, bounds.y - 5);
  }

  protected void setNodeLabel(g.graph.Node node, GraphCanvas view) {
    NodeItem label = view.getGraph().getItem(node);
    // A ProxyItem has two states: state 0 gets the group label and state 1 gets the folder label,
    // both from overridable methods.
    if ((label instanceof ProxyItem)) {
      ProxyItem group = (ProxyItem)label;
      group.getState(0).setLabelText(getGroupLabel(node, view));
      group.getState(1).setLabelText(getFolderLabel(node, view));
      return;
    }
    label.setLabelText(getGroupLabel(node, view));
  }

  protected String getFolderLabel(g.graph.Node node, GraphCanvas view)
  {
    // Fixed default texts; override getFolderLabel and getGroupLabel to label each node
    // differently.
    return "Folder";
  }

  protected String getGroupLabel(g.graph.Node node, GraphCanvas view) {
    return "Group";
  }

  protected boolean isSelectable(HitNode graph, g.graph.Node node) {
    // By default every selected node is eligible; since the cursor already yields selected nodes,
    // this only narrows the set when overridden.
    return graph.isSelected(node);
  }

  // Whether an empty group is created when nothing is selected.
  public boolean isEmptyGroupEnabled() {
    return this.enabled;
  }

  public void setEmptyGroupEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
