/*
 * Pairs a graph with a node from its enclosing graph, as one link of a chain that
 * TreeGraph.chainOf resolves upward through nested graphs. collectPath lists the group nodes
 * between a node and this chain's graph. removeNode deletes the edges tied to a node at each
 * enclosing level.
 */
package graph.render.hit;

import graph.base.EdgeCursor;
import graph.base.Graph;
import graph.base.NodeIterator;
import graph.base.NodeList;
import graph.base.TreeNode;

class NodeChain {
  Graph graph;
  TreeNode node;
  private final TreeGraph this$0;

  NodeChain(TreeGraph treeGraph, Graph g, TreeNode node) {
    this.this$0 = treeGraph;
    this.graph = g;
    this.node = node;
  }

  Graph getGroup() {
    // A chain without a node has no group, so getParentChain also returns null and upward walks
    // stop there.
    return node != null ? node.getGraph() : null;
  }

  NodeChain getParentChain() {
    Graph gp = getGroup();
    return gp != null ? TreeGraph.chainOf(this$0, gp) : null;
  }

  Graph getRootGroup() {
    return graph;
  }

  TreeNode getNode() {
    return node;
  }

  /**
   * Collects the given node and the group nodes of the graphs enclosing it,
   * up to this chain's graph or the root graph; returns null if the hierarchy
   * ends before either is reached.
   */
  NodeList collectPath(TreeNode node2) {
    boolean z = TreeGraph.debug;
    // A node that lies directly in this chain's graph yields a one-element list.
    if (node2.getGraph() != graph) {
      Graph group = node2.getGraph();
      NodeList nodeList = new NodeList();
      nodeList.append(node2);
      Graph g = group;
      while (true) {
        if (g != graph) {
          if (z) {
            break;
          }
          if (g != this$0.getRootGraph()) {
            // Example: node2 in graph C, with C nested in B and B nested in this chain's graph A,
            // gives the list node2, group node of C, group node of B.
            nodeList.append(this$0.getGroupNodeFor(g));
            g = this$0.getParentGraph(g);
            if (!z) {
              continue;
            }
          }
        }
        break;
      }
      if (g == null)
        nodeList = null;
      return (nodeList);
    }
    NodeList nodeList = new NodeList();
    nodeList.append(node2);
    return (nodeList);
  }

  void removeNode(TreeNode node2) {
    boolean z = TreeGraph.debug;
    if (this$0.hasInnerGraph(node2)) {
      // A node with an inner graph is first emptied and made normal, and the recursive call then
      // handles it as a plain node.
      this$0.getInnerGraph(node2).clear();
      this$0.convertToNormalNode(node2);
      removeNode(node2);
      if (!z) {
        return;
      }
    }
    TreeNode node = getNode();
    NodeChain parent = getParentChain();
    while (parent != null) {
      Graph graph = node.getGraph();
      EdgeCursor nit = node.edges();
      while (true) {
        if (nit.ok()) {
          NodeIterator ni = ((NodeIterator) nit.current());
          ChainInfo info = TreeGraph.infoOf(this$0, ni);
          if (z) {
            break;
          }
          if (info != null) {
            // Only edges whose ChainInfo names node2 as source or target are removed; edges
            // without ChainInfo are kept.
            if (info.getSource() == node2 || info.getTarget() == node2) {
              graph.removeEdge(ni);
            }
          }
          nit.next();
          if (!z) {
            continue;
          }
        }
        node = parent.getNode();
        parent = parent.getParentChain();
        break;
      }
      if (z) {
        return;
      }
    }
  }

}
