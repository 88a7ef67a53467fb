/*
 * Records where the pointer last moved and restarts a one-shot timer on each move, so the listener
 * built on this tracker runs only after the pointer rests for the outer interaction's delay;
 * static accessors expose that state to it.
 */
package app.print;

import javax.swing.Timer;

import app.geom.PivotPoint;

class HoverTracker extends PointerAdapter {

	private final Timer hoverTimer;
	private PivotPoint lastPosition;

	HoverTracker(GraphInteraction outer) {
	super();
	this.outer = outer;
	hoverTimer = new Timer(outer.getDelay(), new HoverListener(this));
	hoverTimer.setRepeats(false);
	}

	public void mouseMoved(double x, double y) {
	super.mouseMoved(x, y);
	lastPosition = new PivotPoint(x, y);
	// Restarting resets the countdown, so steady movement keeps postponing the hover event.
	hoverTimer.restart();
	}

	static PivotPoint getLastPosition(HoverTracker tracker) {
	return tracker.lastPosition;
	}

	static GraphInteraction getOuter(HoverTracker tracker) {
	return tracker.outer;
	}

	static PivotPoint setLastPosition(HoverTracker tracker, PivotPoint position) {
	tracker.lastPosition = position;
	return position;
	}

	private final GraphInteraction outer;
}
