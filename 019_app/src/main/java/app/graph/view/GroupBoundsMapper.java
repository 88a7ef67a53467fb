/*
 * Hands each node's inset computation unchanged to the GroupBoundsModel it was built with, while
 * the base class keeps the canvas.
 */
package app.graph.view;

import app.geom.Insets2;
import app.print.GraphCanvas;
import app.reflect.GraphNode;

class GroupBoundsMapper extends ValueMapBase {
  private final GroupBoundsModel owner;

  GroupBoundsMapper(GroupBoundsModel model, GraphCanvas canvas) {
    super(canvas);
    this.owner = model;
  }

  Insets2 computeInsets(GraphCanvas canvas,GraphNode n) {
    return owner.computeInsets(canvas, n);
  }
}
