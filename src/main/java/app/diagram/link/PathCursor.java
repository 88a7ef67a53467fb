package app.diagram.link;

import java.awt.geom.GeneralPath;

/**
 * Cursor over the segments of a path. Segments can be read as double or float coordinates or
 * appended to a GeneralPath.
 */
public interface PathCursor {
    /**
     * Return the winding rule.
     */
    public int getWindingRule();

    /**
     * Return a copy of this path cursor.
     */
    public PathCursor copy();

    /**
     * Return a reverse of this path cursor.
     */
    public PathCursor reverse();

    /**
     * Return the current segment in a buffer of doubles.
     */
    public int currentSegment(double[] buffer);

    /**
     * Return the current segment in a buffer of floats.
     */
    public int currentSegment(float[] buffer);

    /**
     * Append the current segment to an existing path.
     */
    public void appendTo(GeneralPath path);
}
