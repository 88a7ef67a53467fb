package app.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Dispatches the event to the {@link GraphEditor}.
 */

class ActionDispatcher extends AbstractAction{
  /**
     * {@code GraphEditor} instance
     */
  private final GraphEditor owner;
    /**
     * Constructs an {@code ActionDispatcher} instance.
     *
     * @param graphEditor {@code GraphEditor} instance
     * @param name the name of the action
     */
  ActionDispatcher(final GraphEditor graphEditor, final String name){
    super(name);
    this.owner = graphEditor;
  }

  /**
     * Forwards the action event to the owning {@code GraphEditor}.
     */
  public void actionPerformed(ActionEvent e){
    // Every instance dispatches code 3; only the action name and the event target differ.
    owner.dispatch((byte)3, owner.targetOf(e));
  }
}
