package app.editor;

/** Base class for undoable actions. */
abstract class BaseEdit implements H.graph.Command
{
	/**
	 * This does nothing. The shown subclasses only override undo and redo.
	 */
	public void execute()
	{
	}


}
