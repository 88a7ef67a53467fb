/*
 * Named Swing action that hands each activation to its GraphEditor: performAction with code 0 and
 * the context resolved from the event.
 */
package app.diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditorAction
  extends AbstractAction {
    private final GraphEditor owner;

    EditorAction(GraphEditor grapheditor, String s) {
        super(s);
        owner = grapheditor;
    }

    public void actionPerformed(ActionEvent e) {
        owner.performAction((byte) 0, owner.resolveContext(e));
    }
}
