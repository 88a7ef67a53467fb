package app.label;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Defines custom rendering of edge paths.
 * <p>
 * This interface defines how a GeneralPath should be displayed.
 * </p>
 */
public interface PathRenderer {
    /**
     * Draws the specified path on the specified graphics in the specified style.
     * 
     * @param edgeStyle
     *            edge style.
     * @param type
     *            placement type.
     * @param path
     *            the path to draw.
     * @param graphics
     *            the graphics context.
     * @param highlight
     *            whether <code>path</code> should be highlighted.
     */
    void draw(EdgeStyle edgeStyle, PlacementType type, GeneralPath path,
            Graphics2D graphics, boolean highlight);
}
