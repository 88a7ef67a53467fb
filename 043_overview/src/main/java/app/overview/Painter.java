/*
 * Declares how an element is drawn: its shape and outline, painting within a given region, and a
 * full draw.
 */
package app.overview;

import java.awt.Graphics2D;

public interface Painter {
	app.geom.Shape shapeOf(Element object);
	
	app.geom.Shape outlineOf(Element object);
	
	void drawRegion(Element object, Graphics2D g, double x, double y, double w, double h);
	
	void paintRegion(Element object, Graphics2D g, double x, double y, double w, double h);
	
	void draw(Element object, Graphics2D g);
}
