/*
 * Collects graph events into two insertion-ordered lists, primary and secondary. While doing so it
 * tracks whether every event added so far reports itself supported, and it carries a Point style
 * that starts as Point.DEFAULT.
 */
package app.diagram;

import Z.geom.Point;
import Z.graph.GraphEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class EventBuffer {
    private final Collection primaryItems;
    private final Collection secondaryItems;
    private boolean allSupported;
    private Point style;

    void addPrimary(GraphEvent item) {
        this.primaryItems.add(item);
        // The flag is AND-ed and never reset, so one unsupported event in either list keeps
        // isAllSupported false from then on.
        this.allSupported &= item.isSupported();
    }

    Iterator primaryIterator() {
        return this.primaryItems.iterator();
    }

    void addSecondary(GraphEvent item) {
        this.secondaryItems.add(item);
        this.allSupported &= item.isSupported();
    }

    Iterator secondaryIterator() {
        return this.secondaryItems.iterator();
    }

    boolean isEmpty() {
        return this.primaryItems.isEmpty() && this.secondaryItems.isEmpty();
    }

    boolean isAllSupported() {
        return this.allSupported;
    }

    Point getStyle() {
        return this.style;
    }

    void setStyle(Point style) {
        this.style = style;
    }

    EventBuffer() {
        this.primaryItems = new ArrayList(1);
        this.secondaryItems = new ArrayList(1);
        this.style = Point.DEFAULT;
        // Starts true, so an empty buffer reports all supported.
        this.allSupported = true;
    }
}
