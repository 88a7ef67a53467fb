/*
 * Paints a scale line across the range from getStart to getEnd, stretched by 10 on both sides, and
 * then paints the marker at the anchor. Orientation 1 draws the line vertically at the anchor's x;
 * any other value draws it horizontally at the anchor's y.
 */
package diagram.style;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import diagram.geom.Vec2;

class ScaleLine extends ScaleBase {
	ScaleLine( byte orientation, Vec2 position, double coord1, double coord2 ) {
		super( orientation, (byte) 16, position, coord1, coord2, null, 0.5 );
	}

	public void paint( Graphics2D g ) {
		Vec2 anchor = getAnchor();
		double ax = anchor.x;
		double ay = anchor.y;
		double coord1 = getStart();
		double coord2 = getEnd();
		Line2D l;
		if( getOrientation() == 1 ) {
			l = new Line2D.Double( ax, coord1 - OFFSET, ax, coord2 + OFFSET );
			if( !RenderFlags.simplified ) {
				g.draw( l );
				paintMarker( g, ax, ay );
				return;
			}
			g.draw( l );
			paintMarker( g, ax, ay );
			return;
		}
		l = new Line2D.Double( coord1 - OFFSET, ay, coord2 + OFFSET, ay );
		g.draw( l );
		paintMarker( g, ax, ay );
	}

	private static final double OFFSET = 10;
}
