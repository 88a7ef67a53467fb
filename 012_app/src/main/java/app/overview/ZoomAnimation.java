/*
 * Animates the panel zoom from its value at start to targetZoom and notifies the listener after
 * each step; restore puts back the zoom recorded at start.
 */
package app.overview;

final class ZoomAnimation extends Animation
{
	private static final double LOG2 = Math.log(2);
	private final OverviewPanel p;
	private final double targetZoom;
	private final double logTargetZoom;
	private double startZoom;
	private double logStartZoom;
	private final Callback listener;
	
	public ZoomAnimation(OverviewPanel panel, double targetZoom, Interpolator curve,
	    long duration, Callback listener)
	{
		super(curve, duration);
		this.p = panel;
		this.targetZoom = targetZoom;
		this.listener = listener;
		this.logTargetZoom = Math.log(targetZoom)/LOG2;
		this.startZoom = panel.getZoom();
	}
	
	public void start()
	{
		startZoom = p.getZoom();
		logStartZoom = Math.log(startZoom)/LOG2;
		super.start();
	}

	/**
	 * For example, at q=0.5 from zoom 1 to 4 the log2 values 0 and 2 give 2^1 = 2, the geometric
	 * midpoint. At q equal to 1, targetZoom is set directly rather than through pow. Both zooms
	 * must be positive for the logs to be finite.
	 */
	public void setProgress(double q)
	{
		// Interpolate in log2 space so the zoom changes at a constant rate.
		if (q < 1)
			p.setZoom(Math.pow(2, q*logTargetZoom+(1-q)*logStartZoom));
		else if (q == 1) p.setZoom(targetZoom);
		Callback l = listener;
		if (l != null) l.update();
	}
	
	void restore()
	{
		p.setZoom(startZoom);
	}
}
