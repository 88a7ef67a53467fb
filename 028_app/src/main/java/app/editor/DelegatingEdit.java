/*
 * Undoable edit that hands undo and redo straight to the graph's own change history.
 */
package app.editor;

class DelegatingEdit extends BaseEdit
{
	private H.graph.Graph target;

	DelegatingEdit(H.graph.Graph delegate)
	{
		target = delegate;
	}

	public void undo()
	{
		target.undoChange();
	}

	public void redo()
	{
		target.redoChange();
	}
}
