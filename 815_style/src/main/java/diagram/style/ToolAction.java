/*
 * Swing action that, when fired, puts its owning Toolbar into mode 3 for the target the toolbar
 * resolves from the event.
 */
package diagram.style;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolAction extends AbstractAction {
    private final Toolbar owner;

    ToolAction(Toolbar owner, String text) {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.setMode((byte) 3, owner.getTarget(event));
    }
}
