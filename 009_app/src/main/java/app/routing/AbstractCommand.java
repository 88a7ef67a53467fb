/*
 * Gives commands a no-op execute, so subclasses supply only undo and redo.
 */
package app.routing;

import app.reflect.Command;

abstract class AbstractCommand implements Command
{
	public void execute()
	{
		return;
	}
}
