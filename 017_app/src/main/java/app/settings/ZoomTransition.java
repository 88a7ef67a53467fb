package app.settings;

import java.awt.geom.Point2D;

/**
 * Transition between different zoom levels.
 */
class ZoomTransition implements U.anim.AnimationObject
{
	/**
	 * Converts natural logarithms to base-2 exponents, so zoom = 2^(ln z / ln 2).
	 */
	private static final double LN_2 = Math.log(2);

	private final double targetZoom;
	private double currentZoom;
	private final U.util.Viewport viewport;
	private final DiagramView view;
	private final long startTime;
	private final ViewListener listener;

	private double logTargetZoom;
	private double logTargetOverLn2;
	private double logCurrentZoom;
	private double logCurrentOverLn2;
	private double startOffset;
	private double span;
	private Point2D startCenter;
	private boolean alreadyAtTarget;

	/**
	 * Creates a ZoomTransition.
	 * @param view The view.
	 * @param targetZoom The zoom level at which to end the transition.
	 * @param viewport The viewport that provides the target center.
	 * @param startTime The start time.
	 * @param listener An optional instance that is informed after each step.
	 */
	public ZoomTransition(DiagramView view,
		double targetZoom, U.util.Viewport viewport,
		long startTime, ViewListener listener)
	{
		this.targetZoom = targetZoom;
		this.viewport = viewport;
		this.view = view;
		this.startTime = startTime;
		this.listener = listener;

		// Zoom must be positive: ln 0 is -Infinity and a negative zoom gives NaN.
		this.logTargetZoom = Math.log(this.targetZoom);
		this.logTargetOverLn2 = this.logTargetZoom / LN_2;
	}

	/* (non-Javadoc)
	 * @see U.anim.AnimationObject#getStartTime()
	 */
	public long getStartTime()
	{
		return this.startTime;
	}

	/* (non-Javadoc)
	 * @see U.anim.AnimationObject#start()
	 */
	public void start()
	{
		// Start values are taken when the animation starts, not at construction, so the transition
		// begins from the view's state at that moment.
		this.currentZoom = this.view.getZoom();
		this.startCenter = this.view.getCenter();

		this.logCurrentZoom = Math.log(this.currentZoom);
		this.logCurrentOverLn2 = this.logCurrentZoom / LN_2;

		this.startOffset = logZoomAt(0.0d);
		this.span = logZoomAt(1.0d) - this.startOffset;

		// Zooms within 1e-8 count as equal. The center then moves linearly, since logZoomAt would
		// divide by zero when both logs match.
		this.alreadyAtTarget = Math.abs(this.currentZoom - this.targetZoom) < 1.0e-8;
	}

	/* (non-Javadoc)
	 * @see U.anim.AnimationObject#step(double)
	 */
	public void step(double t)
	{
		{
			// Zoom interpolates linearly in log space, so equal time steps scale it by equal
			// factors. Example: from 1 to 4, t = 0.5 gives 2.
			double q = 1.0d - t;
			double curLog = q * this.logCurrentOverLn2 + t * this.logTargetOverLn2;
			double newZoom = Math.pow(2.0d, curLog);

			this.view.setZoom(newZoom);
		}

		// the zoom does not change, so the center moves linearly
		if (this.alreadyAtTarget)
		{
			double q1 = 1.0d - t;
			this.view.setCenter(q1 * this.startCenter.getX() + t * this.viewport.getCenterX(),
						q1 * this.startCenter.getY() + t * this.viewport.getCenterY());
		}

		if (!this.alreadyAtTarget || RoutingNode.flag)
		{
			final double q = (logZoomAt(t) - this.startOffset) / this.span;
			final double q1 = 1.0d - q;
			this.view.setCenter(q1 * this.startCenter.getX() + q * this.viewport.getCenterX(),
						q1 * this.startCenter.getY() + q * this.viewport.getCenterY());
		}

		// The listener is optional; null skips notification.
		if (this.listener != null)
			this.listener.viewChanged();
	}

	/* (non-Javadoc)
	 * @see U.anim.AnimationObject#finish()
	 */
	public void finish() { }

	private double logZoomAt(double t)
	{
		double logRes = (this.logCurrentOverLn2 - this.logTargetOverLn2) * t - this.logCurrentOverLn2;
		return Math.pow(2.0d, logRes) / (this.logCurrentZoom - this.logTargetZoom);
	}
}
