/*
 * Mutable holder of a zoom and an x/y offset; ItemsPainter adds the offsets to the padding.
 */
package app.canvas;

final class ViewParams {
    double zoom;
    double offsetX;
    double offsetY;

    private ViewParams() {
    }

}
