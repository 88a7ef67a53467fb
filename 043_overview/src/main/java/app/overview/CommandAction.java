/*
 * Swing action, named at construction, that asks its dispatcher for the command matching each
 * fired event and executes it with byte argument 0.
 */
package app.overview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction
        extends AbstractAction
{
    private final CommandDispatcher owner;

    CommandAction(final CommandDispatcher owner, final String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e) {
        this.owner.execute((byte)0, this.owner.commandFor(e));
    }
}
