/*
 * Holds one movable, selectable point at posX/posY that belongs to a PointOwner. A move through
 * setPosition or translate reports the old coordinates to owner.pointMoved and then calls
 * owner.refresh. A selection change notifies the owner's SelectionListener if one is set. Hit
 * testing uses a radius of 5, and painting draws four small squares around the position.
 */
package diagram.style;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import diagram.geom.Vec2;
import diagram.graph.Graph;

/**
 * A control point that can be displayed, moved and selected.
 */
public class ControlPoint {
	public Graph getGraph() {
		return owner.getGraph();
	}
	public PointOwner getOwner() {
		return owner;
	}
	public void setPosition( double x, double y ) {
		double oldX = posX;
		double oldY = posY;
		posX = x;
		posY = y;
		owner.pointMoved( this, oldX, oldY );
		owner.refresh();
	}
	public void translate( double x, double y ) {
		posX += x;
		posY += y;
		// The old position is recovered by subtracting the offset again, e.g. moving (2,3) by
		// (1,1) reports (2,3).
		owner.pointMoved( this, posX - x, posY - y );
		owner.refresh();
	}
	public double getPosX() {
		return posX;
	}
	public double getPosY() {
		return posY;
	}
	public boolean isSelected() {
		return selected;
	}
	Vec2 getLocation() {
		return new Vec2( getPosX(), getPosY() );
	}
	public void setSelected( boolean selected ) {
		// Setting the same value again sends no notification.
		if( selected != this.selected ) {
			this.selected = selected;
			diagram.style.SelectionListener listener =
				owner.getSelectionListener();
			if( listener != null ) {
				listener.selectionChanged( this );
			}
		}
	}
	public boolean isHit( double x, double y ) {
		// The test is strictly inside radius 5, so a query 3,4 away (distance exactly 5) is not a
		// hit.
		return (posX - x) * (posX - x) + (y - posY) * (y - posY)
			< 5 * 5;
	}
	public boolean intersects( double x, double y, double w, double h ) {
		// Points on the edges count as inside.
		return posX <= x + w && posX >= x && posY <= y + h && posY >= y;
	}
	public void paintSelf( Graphics2D gr ) {
		paintHandleColor( gr, posX, posY, Color.black );
	}
	public static void paintHandle( Graphics2D gr, double x, double y ) {
		paintHandleColor( gr, x, y, Color.black );
	}
	public static void paintHandleColor( Graphics2D gr, double x, double y, Color loc ) {
		Color storeC = gr.getColor();
	
		// The rectangle comes from Resources.get() and is reused, so its size and position are set
		// before each fill.
		Rectangle2D.Double rect = Resources.get().rect;
		rect.height = 4;
		rect.width = 4;
		Stroke stroke = gr.getStroke();
		gr.setStroke( Strokes.DEFAULT );
		gr.setColor( loc );
		rect.x = x - 5;
		rect.y = y - 5;
		gr.fill( rect );
		rect.x = x + 1;
		rect.y = y + 1;
		gr.fill( rect );
		rect.x = x - 5;
		rect.y = y + 1;
		gr.fill( rect );
		rect.x = x + 1;
		rect.y = y - 5;
		gr.fill( rect );
		
		gr.setColor( storeC );
		gr.setStroke( stroke );
	}
	protected ControlPoint( PointOwner owner, double x, double y ) {
		this.owner = owner;
		posX = x;
		posY = y;
	}

	public String toString() {
		return "("+posX+' '+posY+')';
	}

	double posX, posY;
	private boolean selected;
	private PointOwner owner;
}
