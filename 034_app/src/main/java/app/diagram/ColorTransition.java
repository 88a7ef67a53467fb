/*
 * Animates a styled item's color from its color at start to a fixed target, interpolating on each
 * update. stop always sets the exact target color, and restore() returns to the color captured at
 * start.
 */
package app.diagram;

import java.awt.Color;

final class ColorTransition extends TimedAnimation
{
	private final StyledItem view;
	private final Color color;
	private Color startColor;
	private ColorInterpolator interpolator;
	private final ItemTracker listener;

	ColorTransition(StyledItem view, Color color, Easing easing, long duration, ItemTracker listener) {
		super(easing, duration);
		this.view = view;
		this.color = color;
		this.listener = listener;
	}

	public void start() {
		// Captured at start, not at construction, so restore() undoes this run.
		startColor = view.getColor();
		interpolator = ColorInterpolator.between(startColor, color);
		if (listener != null) {
			listener.track(view);
		}
		super.start();
	}

	public void update(double time) {
		// Updates before start or after stop do nothing, because no interpolator exists then.
		if (interpolator != null)
			view.setColor(interpolator.colorAt(time));
	}

	public void stop() {
		if (listener != null) {
			listener.untrack(view);
		}
		interpolator = null;
		view.setColor(color);
		super.stop();
	}

	void restore() {
		view.setColor(startColor);
	}
}
