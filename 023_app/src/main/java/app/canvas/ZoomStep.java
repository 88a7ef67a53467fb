/*
 * A timed step that carries a target scale, an offset and a horizontal flag, and passes null as
 * StepBase's second argument.
 */
package app.canvas;

final
class ZoomStep extends StepBase
{
  final double scale;
  final boolean horizontal;
  final double offset;
  
  
  public ZoomStep(double duration, double newScale, double offset, boolean horizontal) {
    super(duration, null);
    this.scale = newScale;
    this.offset = offset;
    this.horizontal = horizontal;
  }
  
}
