/*
 * Groups a node's outgoing and incoming edges in two lists, along with one edge style, and tracks
 * whether every added edge is fixed.
 */
package graph.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class EdgeBucket {
  private final Collection nodeEdges = new ArrayList(1);
  private final Collection reverseEdges = new ArrayList(1);
  private M.layout.EdgeStyle edgeStyle = M.layout.EdgeStyle.DEFAULT;
  /**
   * Starts true, so an empty bucket counts as all fixed; each add ANDs in the edge's flag, so one
   * unfixed edge makes it false for good.
   */
  private boolean allFixed = true;

  void addOutEdge(final M.lookup.Edge edge) {
    nodeEdges.add(edge);
    allFixed &= edge.isFixed();
  }


  Iterator outEdges() {
    return nodeEdges.iterator();
  }


  void addInEdge(final M.lookup.Edge edge) {
    reverseEdges.add(edge);
    allFixed &= edge.isFixed();
  }

  Iterator inEdges() {
    return reverseEdges.iterator();
  }

  boolean hasNoEdges() {
    return nodeEdges.isEmpty() && reverseEdges.isEmpty();
  }

  boolean isAllFixed() {
    return allFixed;
  }


  M.layout.EdgeStyle getEdgeStyle() {
    return edgeStyle;
  }


  void setEdgeStyle(final M.layout.EdgeStyle edgeStyle) {
    this.edgeStyle = edgeStyle;
  }

}
