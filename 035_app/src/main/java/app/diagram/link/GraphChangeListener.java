/*
 * Reacts only to "Graph2D" property changes by moving the owning GraphWatcher from the old
 * GraphEditor to the new one, then refreshing it.
 */
package app.diagram.link;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class GraphChangeListener implements PropertyChangeListener
{
	private final GraphWatcher owner;

	GraphChangeListener(GraphWatcher owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if ("Graph2D".equals(evt.getPropertyName())) {
			GraphEditor oldValue = (GraphEditor) evt.getOldValue();
			GraphEditor newValue = (GraphEditor) evt.getNewValue();

			if (oldValue != null) {
				owner.detach(oldValue);
			}

			// Runs even when the new value is null.
			owner.attach(newValue);
			owner.refresh();
		}
	}
}
