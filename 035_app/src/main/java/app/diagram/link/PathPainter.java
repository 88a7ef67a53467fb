/*
 * Draws one edge path, given the graph and parallel edges, onto a Graphics2D.
 */
package app.diagram.link;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public interface PathPainter
{

    void paint(GraphModel graph, PathList parallelEdges, GeneralPath path, Graphics2D g);

}
