/*
 * Relays container child additions and removals to a ComponentTracker, passing the child component
 * to its addComponent or removeComponent method.
 */
package app.editor;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

final class ContainerForwarder implements ContainerListener {
	private final ComponentTracker owner;

	ContainerForwarder(ComponentTracker owner) {
		this.owner = owner;
	}

	public void componentRemoved(ContainerEvent event) {
		Component child = event.getChild();
		owner.removeComponent(child);
	}

	public void componentAdded(ContainerEvent event) {
		Component child = event.getChild();
		owner.addComponent(child);
	}
}
