package app.overview;

final class ScaleAnimation extends LinearAnimation
{
	public ScaleAnimation(Settings settings, J.geom.Point endPoint, Interpolator interpolator,
	    long duration, Callback listener)
	{
		super(settings, endPoint, interpolator, duration, listener);
	}
	
	/**
	 * Example: start size 200x100, endPoint (0.5, 2), q = 0.5 gives 150 x 150.
	 */
	public void setProgress(double q)
	{
		// Moves from the start size towards the start size scaled by endPoint.
		double remaining = 1-q;
		target.setSize(remaining*startX+q*(endPoint.getX()*startX), remaining*startY+q*(endPoint.getY()*startY));
	}
}
