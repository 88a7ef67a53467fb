package app.routing;

import java.awt.geom.Rectangle2D;

/**
 * Callback interface for creating ConvertedRectangles.
 * 
 */
interface RectangleConverter
{
	/**
	 * Return a ConvertedRectangle representing the given Rectangle2D.
	 * 
	 * @param rect
	 *            the Rectangle2D to represent
	 * @return the converted rectangle
	 */
	ConvertedRectangle convert(Rectangle2D rect);
}
