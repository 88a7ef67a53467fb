/*
 * Supplies a realizer's size bounds from the size constraint part of its current config. The part
 * is read on each call, so a change of config takes effect at once. With no constraint, the
 * minimum is 0 by 0 and the maximum is Double.MAX_VALUE on both axes.
 */
package app.diagram;

import g.geom.Size;

final class SizeConstraintProvider
  implements SizeProvider
{
  final NodeRealizer realizer;

  public SizeConstraintProvider(NodeRealizer realizer)
  {
    this.realizer = realizer;
  }

  public Size getMinimumSize()
  {
    e constraint = this.realizer.config.sizeConstraint;
    if (constraint != null)
      return constraint.getMinimumSize(this.realizer);
    return new Size(0.0D, 0.0D);
  }

  public Size getMaximumSize()
  {
    e constraint = this.realizer.config.sizeConstraint;
    if (constraint != null)
      return constraint.getMaximumSize(this.realizer);
    return new Size(Double.MAX_VALUE, Double.MAX_VALUE);
  }
}
