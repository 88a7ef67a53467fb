package app.editor;

/** Edit whose undo and redo apply the same self-inverse edge operation. */
class ReapplyEdit extends BaseEdit
{
	H.graph.Graph editor;
	H.graph.Edge item;

	ReapplyEdit(H.graph.Graph owner, H.graph.Edge edge)
	{
		this.item = edge;
		editor = owner;
	}

	public void undo()
	{
		// Reversing twice restores the edge, so undo and redo make the same call.
		editor.reverseEdge(item);
	}

	public void redo()
	{
		editor.reverseEdge(item);
	}
}
