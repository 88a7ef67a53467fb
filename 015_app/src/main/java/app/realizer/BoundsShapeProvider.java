/*
 * Maps a bounding rectangle to a BoundsShape for that area.
 */
package app.realizer;

import java.awt.geom.Rectangle2D;

interface BoundsShapeProvider {
    BoundsShape shapeFor(Rectangle2D bounds);
}
