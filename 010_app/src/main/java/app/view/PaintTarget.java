/*
 * A drawable that can also be visited with a render context.
 */
package app.view;

public interface PaintTarget extends Drawable {
  void visit( RenderContext context );
}
