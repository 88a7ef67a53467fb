/*
 * Debounces selection changes on the InteractiveHandler's graph with a one-shot Swing timer. Each
 * matching event is stored as pending and restarts the timer, so a burst leaves only the last
 * event and a single firing after the delay.
 */
package app.graph.labelmodel;

import javax.swing.Timer;

class SelectionTimerListener implements SelectionListener {

	private final Timer timer;
	private SelectionEvent pendingEvent;
	private final InteractiveHandler this$0;

	SelectionTimerListener(final InteractiveHandler this$0) {
		this.this$0 = this$0;
		// The delay is read once here, so later changes to the handler's delay don't reach this
		// timer.
		this.timer = new Timer(this$0.getDelay(), new TimerActionListener(this));
		this.timer.setRepeats(false);
	}

	@Override
	public void onGraph2DSelectionEvent(final SelectionEvent e) {
		if (e.getGraph() != this.this$0.getGraph()) {
			return;
		}
		// Mode 1 reacts only to additions and mode 2 only to removals; any other mode ignores
		// every event.
		if ((e.isAdded() && this.this$0.getMode() == 1)
				|| (e.isRemoved() && this.this$0.getMode() == 2)) {
			this.pendingEvent = e;
			this.timer.restart();
		}
	}

	/**
	 * Static accessors let other classes in the package read the pending event and the owner.
	 */
	static SelectionEvent getPendingEvent(final SelectionTimerListener listener) {
		return listener.pendingEvent;
	}

	static InteractiveHandler getOwner(final SelectionTimerListener listener) {
		return listener.this$0;
	}

	static SelectionEvent setPendingEvent(final SelectionTimerListener listener,
			final SelectionEvent fieldValue) {
		return listener.pendingEvent = fieldValue;
	}
}
