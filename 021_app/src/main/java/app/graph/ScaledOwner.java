/*
 * Pairs a scalable element with separate x and y scale factors; getElement returns that element as
 * its graph element.
 */
package app.graph;

final class ScaledOwner implements ElementReference {
  final ScalableElement owner;
  final double scaleX;
  final double scaleY;

  ScaledOwner(final ScalableElement owner, final double scaleX, final double scaleY) {
    this.owner = owner;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  public GraphElement getElement() {
    return owner;
  }
}
