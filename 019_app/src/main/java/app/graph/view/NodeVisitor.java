package app.graph.view;

import app.reflect.GraphNode;

/**
 * A callback that receives graph nodes one at a time.
 */
public interface NodeVisitor {
  /**
   * Visits a node.
   *
   * @param node to visit
   */
  void visitNode(GraphNode node);
}
