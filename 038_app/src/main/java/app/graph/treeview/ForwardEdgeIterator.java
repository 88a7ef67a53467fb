/*
 * Walks tree-graph edges forward. Each node is entered at its last edge, and the walk continues
 * through next in-edges. It descends into a source node's edges when the source has any and its
 * mapped parent is not selected. currentEdge saves the edge being left on each descent, so a
 * finished chain continues with that edge's successor.
 */
package app.graph.treeview;

import app.model.EdgeEvent;
import app.model.NodeEvent;

final class ForwardEdgeIterator extends EdgeIterator {
  private final TreeGraph treeGraph;

  ForwardEdgeIterator(TreeGraph tree, NodeEvent nodeEvent) {
    super(tree, nodeEvent);
    this.treeGraph = tree;
    depthEdge = getFirstEdge(nodeEvent);
  }

  EdgeEvent getFirstEdge(NodeEvent nodeEvent) {
    return nodeEvent.getLastEdge();
  }

  EdgeEvent getNextEdge(EdgeEvent edgeEvent) {
    return edgeEvent.getNextInEdge();
  }

  void advance() {
    boolean debug = TreeGraph.debug;
    EdgeEvent edgeEvent;

    while (true) {
      if (depthEdge == null) {
        edgeEvent = currentEdge;
        if (debug) {
          break;
        }

        // No edges left to visit
        if (edgeEvent == end) {
          lastNode = null;
          hasNext = false;
          return;
        }

        depthEdge = currentEdge;
        // Resumes after a descent: the saved edge's next in-edge becomes depthEdge, and its
        // target's next out edge is saved for the following return.
        currentEdge = depthEdge.getTarget().getNextOutEdge();
        depthEdge = getNextEdge(depthEdge);

        if (!debug) {
          continue;
        }
      }
      edgeEvent = depthEdge;
      break;
    }

    NodeEvent nodeEvent2 = edgeEvent.getSourceNode();
    lastNode = (NodeEvent)TreeGraph.parentMap(treeGraph).get(nodeEvent2);
    hasNext = true;

    if (nodeEvent2.degree() > 0 && !treeGraph.isSelected(lastNode)) {
      // Remembers the edge being descended from; once the inner chain is exhausted, advance
      // continues with that edge's next in-edge.
      currentEdge = depthEdge;
      depthEdge = getFirstEdge(nodeEvent2);

      if (!debug) {
        return;
      }
    }

    depthEdge = getNextEdge(depthEdge);
  }
}
