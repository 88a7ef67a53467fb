/*
 * Swing action that asks the controller for the target of the fired event and passes it to
 * performFirstAction with code 0.
 */
package app.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FirstEventAction extends AbstractAction {

    private final ActionController the$outer;

    FirstEventAction(ActionController the$outer, String name) {
        super(name);
        this.the$outer = the$outer;
    }

    public void actionPerformed(ActionEvent event) {
        the$outer.performFirstAction((byte) 0, the$outer.getActionTarget(event));
    }
}
