/*
 * Turns a command handler into a Swing action: each event is passed to the handler to get a
 * command, which the same handler then executes.
 */
package app.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExecuteAction extends AbstractAction
{
  private final CommandHandler owner;

  ExecuteAction( CommandHandler owner, String name )
  {
    super( name );
    this.owner = owner;
  }

  public void actionPerformed( ActionEvent e )
  {
    owner.execute( owner.getCommand( e ) );
  }
}
