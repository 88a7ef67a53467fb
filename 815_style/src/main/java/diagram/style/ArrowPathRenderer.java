/*
 * Turns a start-to-end segment and a list of points into line segments and hands each one to a
 * LineConsumer, so painting and bounds use the same geometry. paint feeds the segments to a
 * LinePainter and getBounds feeds them to a BoundsCollector. The four-coordinate constructor turns
 * on the main segment, which is drawn extended past both ends. The empty constructor leaves it
 * off, so only the point crosses remain.
 */
package diagram.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import diagram.geom.Vec2;
import diagram.geom.Vector;

class ArrowPathRenderer implements Drawable {

	ArrowPathRenderer( double x1, double y1, double x2, double y2 ) {
		startX = x1;
		startY = y1;
		endX = x2;
		endY = y2;
		points = new ArrayList( 3 );
		arrowEnabled = true;
	}

	ArrowPathRenderer() {
		startX = 0;
		startY = 0;
		endX = 0;
		endY = 0;
		points = new ArrayList( 1 );
		arrowEnabled = false;
	}

	public void paint( Graphics2D g ) {
		// Color and stroke are restored afterwards, so the caller's Graphics2D state is unchanged.
		Color colorStore = g.getColor();
		Stroke strokeStore = g.getStroke();

		g.setColor( getColor() );
		g.setStroke( new BasicStroke() );

		drawArrowLines( new LinePainter( this, g ) );

		g.setColor( colorStore );
		g.setStroke( strokeStore );
	}

	public Rectangle getBounds() {
		// Width and height -1 mark an empty frame; the two-pixel margin is added only if both
		// became non-negative while collecting.
		Rectangle2D r = new Rectangle2D.Double( 0,0,-1,-1 );
		drawArrowLines( new BoundsCollector( this, r ) );
		if( r.getWidth() >= 0 && r.getHeight() >= 0 ) {
			// add a small margin around the collected lines
			r.setFrame( r.getX()-2, r.getY()-2, r.getWidth()+4, r.getHeight()+4 );
		}
		return r.getBounds();
	}

	void addPoint( Vec2 p ) {
		points.add( p );
	}

	void setColorProvider( ColorProvider p ) {
		colorProvider = p;
	}

	Color getColor() {
		return colorProvider == null ? Color.LIGHT_GRAY : colorProvider.getColor();
	}

	void drawArrowLines( LineConsumer p ) {
		final boolean simplified = RenderFlags.simplified;
		double ux1;
		double uy1;

		Line2D.Double line = new Line2D.Double();
		if( arrowEnabled ) {
			Vector u = new Vector( endX - startX, endY - startY );
			u.normalize();

			final double ddx = u.getX() * ARROW_LENGTH;
			final double ddy = u.getY() * ARROW_LENGTH;
			// Example: start (0,0) and end (20,0) give u = (1,0) and a line from (-10,0) to
			// (30,0).
			line.setLine( startX - ddx, startY - ddy, endX + ddx, endY + ddy );
			p.accept( line );

			// This direction sets how each cross is turned; simplified mode and the no-arrow case
			// use the fixed direction (0,-1).
			if( simplified ) {
				ux1 = 0;
				uy1 = -1;
			} else {
				ux1 = u.getX();
				uy1 = u.getY();
			}
		} else {
			ux1 = 0;
			uy1 = -1;
		}

		if( points.isEmpty() ) {
			return;
		}

		// two crossing lines per point
		for( Iterator it = points.iterator(); it.hasNext(); ) {
			Vec2 v = (Vec2)it.next();

			// With direction (0,-1) and point (10,10), the tip is (7,13) and the lines run
			// (7,13)-(13,7) and (7,7)-(13,13), an X of half-size 3 centred on the point.
			final double tipX = v.getX() - 3 * (ux1 - uy1);
			final double tipY = v.getY() - 3 * (ux1 + uy1);

			final double x1 = tipX + ux1 * ARROW_HALF_WIDTH;
			final double y1 = tipY + uy1 * ARROW_HALF_WIDTH;
			final double x2 = tipX + ux1 * ARROW_HALF_WIDTH - uy1 * ARROW_HALF_WIDTH;
			final double y2 = tipY + uy1 * ARROW_HALF_WIDTH + ux1 * ARROW_HALF_WIDTH;
			final double x3 = tipX - uy1 * ARROW_HALF_WIDTH;
			final double y3 = tipY + ux1 * ARROW_HALF_WIDTH;

			line.setLine( tipX, tipY, x2, y2 );
			p.accept( line );
			line.setLine( x1, y1, x3, y3 );
			p.accept( line );
			// In simplified mode only the first point gets a cross.
			if( simplified ) {
				break;
			}
		}
	}

	private final double startX;
	private final double startY;
	private final double endX;
	private final double endY;
	private final List points;
	private ColorProvider colorProvider;
	private boolean arrowEnabled;

	private static final double ARROW_LENGTH = 10;
	private static final double ARROW_HALF_WIDTH = 6;
}
