/*
 * Swing action that forwards each activation to its ActionHandler, passing tag 0 and the target
 * the handler resolves from the event.
 */
package app.graphview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EventForwardAction extends AbstractAction {
    private final ActionHandler owner;

    EventForwardAction(ActionHandler owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.handleAction((byte) 0, this.owner.resolveTarget(actionEvent));
    }

}
