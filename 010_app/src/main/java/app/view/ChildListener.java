/*
 * Forwards a container's child events to its ComponentTracker, passing the added or removed child
 * to childAdded or childRemoved on the tracker given at construction.
 */
package app.view;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

final class ChildListener implements ContainerListener {
    private final ComponentTracker owner;

    ChildListener(ComponentTracker owner) {
        this.owner = owner;
    }

    public void componentRemoved(ContainerEvent event) {
        Component child = event.getChild();
        this.owner.childRemoved(child);
    }

    public void componentAdded(ContainerEvent event) {
        Component child = event.getChild();
        this.owner.childAdded(child);
    }
}
