/*
 * Listener whose start and end notifications both do nothing.
 */
package app.graph.edit;

import app.graph.util.DoubleListener;

class NullDoubleListener implements DoubleListener {
	@Override
	public void onStart(double value) {
	}

	@Override
	public void onEnd(double value) {
	}
}
