/*
 * A marker whose only behaviour is a fixed descriptive toString text.
 */
package app.canvas;

final
class SloppyPaintOffMarker
{
    public String toString() { return "sloppy rect painting off"; }
}
