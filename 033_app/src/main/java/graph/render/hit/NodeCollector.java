/*
 * Adds each visited node to the NodeList given at construction, and the caller holds that same
 * list and sees every addition.
 */
package graph.render.hit;

import graph.base.NodeList;
import graph.base.TreeNode;

class NodeCollector implements NodeVisitor {
  private final NodeList val$nodesToBeRemoved;
  private final TreeGraph this$0;

  NodeCollector(TreeGraph treeGraph, NodeList nodeList) {
    this.this$0 = treeGraph;
    this.val$nodesToBeRemoved = nodeList;
  }

  public void visitNode(TreeNode node) {
    val$nodesToBeRemoved.add(node);
  }
}
