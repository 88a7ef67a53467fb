package app.editor;

/** Undoable change of an edge's end nodes; undo and redo swap the stored ends. */
class PortSwapEdit extends BaseEdit
{
	H.graph.Graph owner;
	H.graph.Edge edge;
	H.graph.Node oldSourcePort, oldTargetPort;

	PortSwapEdit(H.graph.Graph owner, H.graph.Edge edge)
	{
		this.owner = owner;
		this.edge = edge;

		// The edit must be created before the ends change, because the first undo restores these
		// ends.
		oldSourcePort = edge.getSource();
		oldTargetPort = edge.getTarget();
	}

	public void undo()
	{
		// The current ends are stored after restoring the old ones. Each call toggles between the
		// two pairs, so redo is the same as undo.
		H.graph.Node srcSave = edge.getSource();
		H.graph.Node tgtSave = edge.getTarget();
		owner.changeEdge(edge, oldSourcePort, oldTargetPort);
		oldSourcePort = srcSave;
		oldTargetPort = tgtSave;
	}

	public void redo()
	{
		undo();
	}
}
