/*
 * Mirrors graph events into TreeGraph's separate tree of TreeNodes, with nodeMap and treeNodeMap
 * linking graph nodes and tree nodes both ways, then fires a TreeEvent. Added nodes get a tree
 * node under their graph's tree node, removed nodes are ungrouped and their chain edges dropped,
 * and moved node lists are re-parented in the tree. Unless TreeGraph.debug is set, no case falls
 * through into the next.
 */
package graph.render.hit;

import graph.base.Graph;
import graph.base.GraphEvent;
import graph.base.GraphListener;
import graph.base.NodeCursor;
import graph.base.NodeIterator;
import graph.base.NodeList;
import graph.base.TreeNode;

/**
 * Keeps the tree of a TreeGraph in step with structural changes of its graphs
 * and fires the matching tree events.
 */
class TreeGraphListener implements GraphListener {
  private final TreeGraph this$0;

  TreeGraphListener(TreeGraph treeGraph) {
    this.this$0 = treeGraph;
  }

  public void onGraphEvent(GraphEvent e) {
    boolean z = TreeGraph.debug;
    switch (e.getType()) {
      case 12:
        this$0.fireTreeEvent(new TreeEvent(this$0, (byte) 10, null, null));
        if (!z) return;
      case 13:
        this$0.fireTreeEvent(new TreeEvent(this$0, (byte) 11, null, null));
        if (!z) return;
      case 2:
        {
          TreeNode node = (TreeNode) e.getData();
          if (this$0.isGroupNode(node)) {
            // The removed node's children are moved out of it before it becomes a normal node.
            this$0.ungroupNodes(new NodeList(this$0.getChildren(node)));
            this$0.convertToNormalNode(node);
          }
          TreeNode newGroupNode = this$0.getParentNode(node);
          // If its parent is a group node, the node is grouped into the group node of the event
          // graph.
          if (this$0.isGroupNode(newGroupNode)) {
            this$0.groupNodes(new NodeList(node), this$0.getGroupNodeFor(e.getGraph()));
          }
          // Edges in the enclosing graphs that reference the node are removed through the event
          // graph's chain.
          TreeGraph.chainOf(this$0, e.getGraph()).removeNode((TreeNode) e.getData());
          this$0.fireTreeEvent(new TreeEvent(this$0, (byte) 1, e.getGraph(), e.getData()));
          if (!z) return;
        }
      case 3:
        {
          TreeNode node = (TreeNode) e.getData();
          // The tree node is looked up before the map entry is removed, because the tree removal
          // needs it.
          TreeNode newTreeNode = (TreeNode) TreeGraph.nodeMap(this$0).get(node);
          TreeGraph.tree(this$0).removeNode(newTreeNode);
          TreeGraph.nodeMap(this$0).remove(node);
          if (!z) return;
        }
      case 0:
      case 6:
        {
          TreeNode node = (TreeNode) e.getData();
          Graph g = e.getGraph();
          TreeNode tGraph = (TreeNode) TreeGraph.graphMap(this$0).get(g);
          TreeNode treeNode = TreeGraph.tree(this$0).createNode();
          // Both maps are filled, so lookups work from the graph node and from the tree node.
          TreeGraph.nodeMap(this$0).put(node, treeNode);
          TreeGraph.treeNodeMap(this$0).set(treeNode, node);
          // The new tree node is linked by an edge from the tree node of the event graph to
          // itself.
          TreeGraph.tree(this$0).createEdge(tGraph, treeNode);
          this$0.fireTreeEvent(new TreeEvent(this$0, (byte) 0, e.getGraph(), e.getData()));
          if (!z) return;
        }
      case 11:
        {
          NodeList nodeList = (NodeList) e.getData();
          // An empty list breaks out without moving anything or firing an event.
          if (nodeList.size() > 0) {
            // The source graph is read from the first node of the list only.
            Graph i = nodeList.firstNode().getGraph();
            Graph j = e.getGraph();
            TreeNode p = this$0.getGroupNodeFor(i);
            TreeNode h = this$0.getGroupNodeFor(j);
            // When the target's group node is an ancestor of the source's, the filtered nodes are
            // moved under the source group node's tree node, and the event names that node's
            // graph.
            if (this$0.isAncestor(h, p)) {
              TreeNode hGroupNode = TreeGraph.treeNodeOf(this$0, p);
              NodeList list = TreeGraph.filterNodes(this$0, nodeList);
              NodeCursor idCursor = list.nodes();
              while (true) {
                if (idCursor.ok()) {
                  TreeNode id = idCursor.node();
                  TreeNode newParentGroup = TreeGraph.treeNodeOf(this$0, id);
                  NodeIterator edges = newParentGroup.firstInEdge();
                  // The node's first in-edge is passed along with whether the node has an inner
                  // graph.
                  TreeGraph.moveTreeNode(this$0, newParentGroup, hGroupNode, edges, this$0.hasInnerGraph(id));
                  idCursor.next();
                  if (z) break;
                  continue;
                }
                this$0.fireTreeEvent(new TreeEvent(this$0, (byte) 3, TreeGraph.graphOf(this$0, TreeGraph.nodeOf(this$0, hGroupNode)), list));
                break;
              }
              if (!z) return;
            }
            // Otherwise the nodes go under the tree node of the target group node's parent, and
            // the event names the target graph.
            TreeNode jGroupNode = this$0.getParentNode(h);
            TreeNode lGroupNode = TreeGraph.treeNodeOf(this$0, jGroupNode);
            NodeList k = TreeGraph.filterNodes(this$0, nodeList);
            NodeCursor idCursor = k.nodes();
            while (true) {
              if (idCursor.ok()) {
                TreeNode lNode = idCursor.node();
                TreeNode bGroupNode = TreeGraph.treeNodeOf(this$0, lNode);
                NodeIterator m = bGroupNode.firstInEdge();
                if (z) break;
                // In this branch, group nodes are flagged the same way as nodes with an inner
                // graph.
                TreeGraph.moveTreeNode(this$0, bGroupNode, lGroupNode, m, this$0.hasInnerGraph(lNode) || this$0.isGroupNode(lNode));
                idCursor.next();
                continue;
              }
              break;
            }
            this$0.fireTreeEvent(new TreeEvent(this$0, (byte) 3, j, k));
            return;
          }
          break;
        }
      default:
        break;
    }
  }
}
