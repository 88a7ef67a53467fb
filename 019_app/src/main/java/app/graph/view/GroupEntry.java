package app.graph.view;

import app.reflect.EdgeCursor;
import app.reflect.EdgeModel;
import app.reflect.Graph;
import app.reflect.GraphNode;
import app.reflect.Group;

/**
 * Pairs a nested graph with its group node.
 */
class GroupEntry {
  Graph group;
  GraphNode node;
  private final GraphHelper helper;

  GroupEntry(GraphHelper helper, Graph group, GraphNode groupNode) {
    this.helper = helper;
    this.group = group;
    this.node = groupNode;
  }

  Graph getNodeGroup() {
    return node != null ? node.getGraph() : null;
  }

  GroupEntry getParentEntry() {
    Graph g = getNodeGroup();

    // Null when the node has no graph or that graph has no entry.
    return g != null ? GraphHelper.getGroupEntry(helper, g) : null;
  }

  Graph getGroup() {
    return group;
  }

  GraphNode getNode() {
    return node;
  }

  /**
   * Returns <code>node</code> followed by the group nodes of its enclosing
   * graphs up to <code>group</code> or the root graph, or <code>null</code>
   * if the walk ends at a <code>null</code> graph.
   */
  Group collectPath(GraphNode node) {
    // When the node lies directly in group, the path holds only the node.
    if (node.getGraph() != group) {
      Graph g = node.getGraph();
      Group path = new Group();
      path.add(node);

      // Adds the group node of each enclosing graph until group or the root graph is reached.
      while (g != null && g != group && g != helper.getRootGraph()) {
        path.add(helper.getGroupNode(g));
        g = helper.getParentGraph(g);
      }

      // A walk that hits a null graph yields null rather than a partial path.
      if (g == null) {
        path = null;
      }

      return path;
    }

    Group path = new Group();
    path.add(node);
    return path;
  }

  void removeNodeRecursively(GraphNode groupNode) {
    // The recursion ends only once removeNode leaves no group entry for groupNode.
    if (helper.hasGroupEntry(groupNode)) {
      helper.getTreeModel(groupNode).refreshSelectable();
      helper.removeNode(groupNode);
      removeNodeRecursively(groupNode);
      return;
    }

    GraphNode child = getNode();
    GroupEntry entry = getParentEntry();

    // remove edges that end at groupNode from every enclosing graph
    while (entry != null) {
      // Walks outward from this entry's node, removing every edge whose record has groupNode as
      // source or target.
      Graph parentGraph = child.getGraph();
      EdgeCursor edges = child.getEdges();
      for (; edges.ok(); edges.next()) {
        EdgeModel e = (EdgeModel) edges.current();
        EdgeRecord record = GraphHelper.getEdgeRecord(this.helper, e);
        if (record != null && (record.source() == groupNode || record.target() == groupNode)) {
          parentGraph.remove(e);
        }
      }

      child = entry.getNode();
      entry = entry.getParentEntry();
    }
  }
}
