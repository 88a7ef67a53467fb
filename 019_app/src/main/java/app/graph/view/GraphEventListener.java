/*
 * Turns graph events into queued records for the graph's helper: a text change on a label, or a
 * realizer swap on a node, queues one record for the affected node. Events on graphs that have no
 * helper are ignored.
 */
package app.graph.view;

import app.print.DragRealizer;
import app.print.Graph2DEvent;
import app.print.Graph2DListener;
import app.graph.GroupNodeRealizer;
import app.print.LabelWithIcon;
import app.reflect.GraphNode;

/**
 * Listener for Graph2D events.
 */
public class GraphEventListener implements Graph2DListener {
  // implements Graph2DListener
  public void onGraph2DEvent(Graph2DEvent event) {
    GraphHelper graphHelper = GraphHelper.getHelper(event.getGraph());

    if (graphHelper != null) {
      GraphNode node = null;
      String property = event.getPropertyName();

      if (event.getSubject() instanceof LabelWithIcon && "text".equals(property)) {
        node = ((LabelWithIcon) event.getSubject()).getOwnerNode();
      } else if (event.getSubject() instanceof GraphNode && "realizer".equals(property)) {
        node = (GraphNode) event.getSubject();

        DragRealizer oldRealizer = (DragRealizer) event.getOldValue();
        DragRealizer newRealizer = (DragRealizer) event.getNewValue();

        // A realizer swap that keeps the same style is dropped unless the new realizer is a group
        // realizer. If either the old or the new value is null, a record is still queued.
        if (oldRealizer != null && newRealizer != null && oldRealizer.getStyle().equals(newRealizer.getStyle())
                && !(newRealizer instanceof GroupNodeRealizer)) {
          return;
        }
      }

      // schedule an event if necessary
      if (node != null) {
        graphHelper.enqueue(new GraphEventRecord(graphHelper, (byte) 2,
                node.getGraph(), node));
      }
    }
  }
}
