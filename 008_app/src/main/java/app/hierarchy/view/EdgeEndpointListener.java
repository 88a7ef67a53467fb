/*
 * Reacts to an edge's end nodes changing in an EditableItem graph by refreshing the edge and
 * resetting each end that moved to Point.ORIGIN. It also clears the edge's bends when resetBends
 * is set, the edge is not an inter-edge and it did not start as a self-loop.
 */
package app.hierarchy.view;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node;
import app.hierarchy.EdgeRealizer;
import app.graph.realizer.EditableItem;

public class EdgeEndpointListener
  implements EndpointChangeListener
{
  public void endpointChanged(Edge edge, boolean resetBends, Node oldSource, Node oldTarget)
  {
    Graph graph = edge.getGraph();

    if (graph == null) return;

    if ((graph instanceof EditableItem)) {
      boolean interEdge = HierarchyManager.getInstance(graph).isInterEdge(edge);
      // 1 only when that end now sits on another node, e.g. old source A and current source B
      // gives 1.
      int sourceChanged = oldSource != edge.source() ? 1 : 0;
      int targetChanged = oldTarget != edge.target() ? 1 : 0;
      EditableItem editableGraph = (EditableItem)graph;

      EdgeRealizer realizer = editableGraph.getEdgeRealizer(edge);

      editableGraph.updateEdges(new EdgeList(edge).edges());
      if ((!interEdge) && (resetBends) && (oldSource != oldTarget))
      {
        realizer.clearBends();
      }
      if (sourceChanged != 0)
      {
        realizer.setSourcePoint(Point.ORIGIN);
      }
      if (targetChanged != 0)
      {
        realizer.setTargetPoint(Point.ORIGIN);
      }
    }
  }
}
