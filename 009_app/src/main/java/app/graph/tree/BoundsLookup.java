/*
 * Supplies per-node insets for a graph as a ValueLookup: get casts the key to GraphNode, asks the
 * subclass's computeBounds, and on a null result falls back to one shared inset of 15 on all four
 * sides.
 */
package app.graph.tree;

import app.geom.Insets;
import app.routing.Graph2D;
import app.reflect.GraphNode;
import app.util.ValueLookup;

abstract class BoundsLookup extends ValueLookup {
   final Graph2D graph;
   final Insets defaultBounds;

   BoundsLookup(Graph2D graph) {
      this.graph = graph;
      this.defaultBounds = new Insets(15.0D, 15.0D, 15.0D, 15.0D);
   }

   public Object get(Object node) {
      Insets bounds;
      return (bounds = this.computeBounds(this.graph, (GraphNode)node)) == null?this.defaultBounds:bounds;
   }

   abstract Insets computeBounds(Graph2D graph, GraphNode node);
}
