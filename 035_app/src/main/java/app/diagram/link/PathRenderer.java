package app.diagram.link;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Strategy for drawing a graph path into a GeneralPath supplied by the caller.
 */
public interface PathRenderer {
    /**
     * Renders <code>path</code> of graph <code>graph</code> into <code>shape</code>.
     */
    void render(GraphModel graph, PathList path, GeneralPath shape, Rectangle2D ext);
}
