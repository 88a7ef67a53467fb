/*
 * Walks tree-graph edges backward from a start node. It descends along first edges toward sources,
 * then steps to each edge's previous in-edge. It does not descend into a source whose mapped
 * parent is selected. The constructor primes depthEdge through getFirstEdge, and each advance call
 * updates the inherited currentEdge, depthEdge, lastNode and hasNext state. currentEdge records
 * where to resume once a sibling chain runs out.
 */
package app.graph.treeview;

import app.model.EdgeEvent;
import app.model.NodeEvent;

final class BackwardEdgeIterator extends EdgeIterator {
  private final TreeGraph treeGraph;

  BackwardEdgeIterator(TreeGraph tree, NodeEvent nodeEvent) {
    super(tree, nodeEvent);
    this.treeGraph = tree;
    depthEdge = getFirstEdge(nodeEvent);
  }

  // Follows first edges back until a node without edges or a selected node is reached.
  EdgeEvent getFirstEdge(NodeEvent nodeEvent) {
    boolean debug = TreeGraph.debug;
    EdgeEvent edgeEvent = null;
    NodeEvent nodeEvent2 = (NodeEvent)TreeGraph.parentMap(treeGraph).get(nodeEvent);

    if (nodeEvent.degree() > 0) {
      edgeEvent = nodeEvent.getFirstEdge();
      NodeEvent nodeEvent3 = edgeEvent.getSourceNode();
      NodeEvent nodeEvent4 = (NodeEvent)TreeGraph.parentMap(treeGraph).get(nodeEvent3);

      // A null parentMap entry counts as not selected, so descent continues through unmapped nodes
      // and stops only at a source with no edges or with a selected mapped parent.
      while (nodeEvent3.degree() > 0 && (nodeEvent4 == null ||

          !treeGraph.isSelected(nodeEvent4))) {
        edgeEvent = nodeEvent3.getFirstEdge();
        nodeEvent3 = edgeEvent.getSourceNode();
        nodeEvent4 = (NodeEvent)TreeGraph.parentMap(treeGraph).get(nodeEvent3);

        if (!debug) {
          continue;
        }

        break;
      }
    }
    return edgeEvent;
  }

  /**
   * A null result ends the current sibling chain, which advance handles on its next call by
   * resuming from currentEdge.
   */
  EdgeEvent getNextEdge(EdgeEvent edgeEvent) {
    return edgeEvent.getPrevInEdge();
  }

  void advance() {
    boolean debug = TreeGraph.debug;

    // A null depthEdge means the sibling chain is used up; iteration ends when currentEdge has
    // reached end, otherwise it resumes from currentEdge.
    if (depthEdge == null) {
      if (currentEdge == end) {
        lastNode = null;
        hasNext = false;

        if (!debug) {
          return;
        }
      }

      depthEdge = currentEdge;

      NodeEvent nodeEvent = depthEdge.getSourceNode();
      lastNode = (NodeEvent)TreeGraph.parentMap(treeGraph).get(nodeEvent);
      hasNext = true;

      // currentEdge is moved to the target's out edge before depthEdge steps on, so that the next
      // exhausted chain resumes from there.
      currentEdge = depthEdge.getTarget().getOutEdge();
      depthEdge = getNextEdge(depthEdge);

      if (!debug) {
        return;
      }
    }

    NodeEvent nodeEvent2 = depthEdge.getSourceNode();

    // Descends only into a source that still has edges and whose mapped parent is not selected;
    // otherwise the edge itself is reported.
    if (nodeEvent2.degree() > 0 && !treeGraph.isSelected((NodeEvent)TreeGraph.parentMap(treeGraph).get(nodeEvent2))) {
      depthEdge = getFirstEdge(nodeEvent2);
    }

    nodeEvent2 = depthEdge.getSourceNode();
    lastNode = (NodeEvent)TreeGraph.parentMap(treeGraph).get(nodeEvent2);
    hasNext = true;

    currentEdge = depthEdge.getTarget().getOutEdge();
    depthEdge = getNextEdge(depthEdge);
  }
}
