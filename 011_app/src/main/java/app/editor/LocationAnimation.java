/*
 * Animates a GraphView's zoom and center from their values at initialization to given end values
 * over 500 milliseconds by linear interpolation.
 */
package app.editor;

import java.awt.geom.Point2D;

class LocationAnimation implements u.refs.Animation {
	double endValue;
	double startValue;
	Point2D endPoint;
	Point2D startPoint;
	GraphView target;

	public LocationAnimation(GraphView target, double endValue, Point2D endPoint) {
		this.endValue = endValue;
		this.endPoint = endPoint;
		this.target = target;
	}

	public u.refs.AnimationTarget getTarget() {
		return target;
	}

	public long getDuration() {
		return 500L;
	}

	/**
	 * Start values are read here rather than in the constructor, so the animation begins from
	 * wherever the view is when initialize is called.
	 */
	public void initialize() {
		this.startValue = this.target.getZoom();
		this.startPoint = this.target.getCenter();
	}

	/**
	 * Progress 0 gives the start values and 1 the end values; for example, zoom from 1 to 3 at
	 * progress 0.5 gives 0.5*1 + 0.5*3 = 2.
	 */
	public void interpolate(double progress) {
		double remaining = 1.0D - progress;
		this.target.setZoom(remaining * this.startValue + progress * this.endValue);
		this.target.setCenter(remaining * this.startPoint.getX() + this.endPoint.getX() * progress, remaining * this.startPoint.getY() + this.endPoint.getY() * progress);
	}

	public void finish() {
	}
}
