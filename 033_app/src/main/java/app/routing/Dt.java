/*
 * Declares a callback that paints a realizer's hot spots onto a Graphics2D.
 */
package app.routing;

import java.awt.Graphics2D;

public interface Dt {
	void paintHotSpots(Realizer realizer, Graphics2D graphics);
}
