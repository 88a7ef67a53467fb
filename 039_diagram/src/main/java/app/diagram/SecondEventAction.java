/*
 * Swing action that asks the controller for the target of the fired event and passes it to
 * performSecondAction with code 0.
 */
package app.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SecondEventAction extends AbstractAction {

    private final ActionController the$outer;

    SecondEventAction(ActionController the$outer, String name) {
        super(name);
        this.the$outer = the$outer;
    }

    public void actionPerformed(ActionEvent event) {
        the$outer.performSecondAction((byte) 0, the$outer.getActionTarget(event));
    }
}
