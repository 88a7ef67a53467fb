/*
 * Pairs an AWT rectangle with a Box built from its values at construction, and reports that Box as
 * its bounds.
 */
package layout.planar;

import java.awt.Rectangle;

import graph.geom.Bounded;
import graph.geom.Box;

class NodeBox implements Bounded {

    NodeBox(Rectangle rectangle) {
        bounds = rectangle;
        // The Box copies the int values, so later changes to the public rectangle do not reach
        // getBounds.
        box = new Box(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    public Box getBounds() {
        return box;
    }

    public Rectangle bounds;

    private Box box;
}
