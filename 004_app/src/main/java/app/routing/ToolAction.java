/*
 * Swing action with a display name that hands each event to its controller, passing mode byte 3
 * and the target the controller derives from the event.
 */
package app.routing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolAction extends AbstractAction {
    private final ToolController controller;

    ToolAction(ToolController controller, String name) {
        super(name);
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        controller.execute((byte) 3, controller.getTarget(event));
    }
}
