/*
 * Debounces graph selection events: each matching event is stored and restarts a single-shot Swing
 * timer, so only the last event within the owner's delay is pending when the timer fires. The
 * timer's action receives this object, and the static accessors let it read the owner and read or
 * replace the pending event.
 */
package app.editor;

import javax.swing.Timer;

class SelectionTimer implements SelectionListener {
	private final Timer timer;
	private SelectionEvent pendingSelection;
	private final SelectionMonitor owner;

	SelectionTimer(SelectionMonitor owner) {
		this.owner = owner;
		this.timer = new Timer(this.owner.getDelay(), new SelectionTimerAction(this));
		this.timer.setRepeats(false);
	}

	public void onGraph2DSelectionEvent(SelectionEvent event) {
		// Events count only for the owner's graph, and only as node selections in mode 1 or edge
		// selections in mode 2; any other mode value ignores every event.
		if (event.getGraph() == this.owner.getGraph() && (event.isNodeSelection() && this.owner.getMode() == 1 || event.isEdgeSelection() && this.owner.getMode() == 2)) {
			this.pendingSelection = event;
			this.timer.restart();
		}

	}

	static SelectionMonitor getOwner(SelectionTimer selectionTimer) {
		return selectionTimer.owner;
	}

	static SelectionEvent setPendingSelection(SelectionTimer selectionTimer, SelectionEvent event) {
		return selectionTimer.pendingSelection = event;
	}

	static SelectionEvent getPendingSelection(SelectionTimer selectionTimer) {
		return selectionTimer.pendingSelection;
	}
}
