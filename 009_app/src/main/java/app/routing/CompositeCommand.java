/*
 * Undoes or redoes the commands of a group in iterator order, advancing the iterator after each
 * one and stopping early once NodeBox.flag is set.
 */
package app.routing;

import app.reflect.Command;
import app.reflect.CommandGroup;
import app.reflect.CommandIterator;

class CompositeCommand extends AbstractCommand
{
	CommandGroup group;

	CompositeCommand(CommandGroup newGroup)
	{
		group = newGroup;
	}

	public void undo()
	{
		CommandIterator it = group.iterator();
		// Only undo resets the iterator before walking it; redo starts from whatever position the
		// new iterator reports.
		it.reset();
		while (it.hasNext())
		{
			Command next = (Command) it.next();
			next.undo();
			it.advanceUndo();
			if (NodeBox.flag)
			{
				break;
			}
		}
	}

	public void redo()
	{
		CommandIterator it = group.iterator();
		while (it.hasNext())
		{
			Command current = (Command) it.next();
			current.redo();
			it.advanceRedo();
			if (NodeBox.flag)
			{
				break;
			}
		}
	}
}
