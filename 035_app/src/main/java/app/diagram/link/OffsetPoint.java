/*
 * Pairs an AnchorTarget, which it returns as its anchor, with an x/y offset fixed at construction.
 */
package app.diagram.link;

final class OffsetPoint implements Positioned {
    final AnchorTarget target;

    final double offsetX;

    final double offsetY;

    public Anchor getAnchor() {
        return target;
    }

    OffsetPoint(AnchorTarget target, double x, double y) {
        this.target = target;
        offsetX = x;
        offsetY = y;
    }
}
