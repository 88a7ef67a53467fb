/*
 * Swing action that dispatches the fixed byte 2 with the router's context for the event.
 */
package app.overview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RoutedAction extends AbstractAction
{
	private final ActionRouter cmd;
	
	RoutedAction(ActionRouter cmd, String name)
	{
		super(name);
		this.cmd = cmd;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		cmd.dispatch((byte) 2, cmd.getContext(e));
	}
}
