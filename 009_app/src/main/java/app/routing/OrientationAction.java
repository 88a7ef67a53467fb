package app.routing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that lets its handler change the orientation of the
 * target of the triggering event.
 */
class OrientationAction extends AbstractAction {
    private final boolean vertical;
    private final byte mode;
    private final OrientationHandler handler;

    OrientationAction(OrientationHandler handler, String name,
            boolean vertical, byte mode) {
        super(name);
        this.handler = handler;
        this.vertical = vertical;
        this.mode = mode;
    }

    public void actionPerformed(ActionEvent e) {
        // The target is resolved from each event, so one action can serve many targets. The
        // orientation and mode are fixed at construction.
        handler.orient(handler.getTarget(e), vertical, mode);
    }
}
