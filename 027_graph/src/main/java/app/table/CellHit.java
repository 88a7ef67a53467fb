/*
 * Mutable holder that bundles a row, its reference, a bounding rectangle, a target and an anchor
 * as public fields.
 */
package app.table;

import app.reflect.Anchor;
import app.reflect.Row;
import app.reflect.RowRef;
import app.reflect.Target;
import java.awt.geom.Rectangle2D;

final class CellHit {

    public Row cell;
    public RowRef rowRef;
    public Rectangle2D bounds;
    public Target target;
    public Anchor anchor;
}
