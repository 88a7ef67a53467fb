/*
 * Moves the panel center in a straight line to endPoint, starting from the center recorded in
 * start, and notifies the listener after each step. restore returns to that recorded point, which
 * exists only between start and stop.
 */
package app.overview;

import J.geom.Point;
import J.geom.PointFactory;

final class PointAnimation extends Animation
{
	private final OverviewPanel p;
	private final Point endPoint;
	private Point startPoint;
	private final Callback listener;
	
	public PointAnimation(Point endPoint, OverviewPanel panel, Interpolator curve,
	    long duration, Callback listener)
	{
		super(curve, duration);
		this.p = panel;
		this.endPoint = endPoint;
		this.listener = listener;
	}
	
	public void start()
	{
		startPoint = PointFactory.create(p.getCenter());
		super.start();
	}

	public void setProgress(double q)
	{
		double remaining = 1-q;
		// Linear blend per axis, for example at q=0.25 from (0,0) to (100,40) the center becomes
		// (25,10).
		p.setCenter(remaining*startPoint.getX()+q*endPoint.getX(), remaining*startPoint.getY()+q*endPoint.getY());
		Callback l = listener;
		if (l != null) l.update();
	}

	public void stop()
	{
		startPoint = null;
		super.stop();
	}

	void restore()
	{
		p.setCenter(startPoint.getX(), startPoint.getY());
	}
}
