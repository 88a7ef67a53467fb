/*
 * Undo puts from back on the edge that to renders, and redo puts to back on from's edge. When
 * updateEndpoint is set, the outgoing renderer's label is first copied onto the incoming one.
 */
package app.editor;

/** Undoable replacement of an edge's renderer. */
class SwapNodesEdit extends BaseEdit
{
	EdgeRenderer from;
	EdgeRenderer to;
	private boolean updateEndpoint;

	SwapNodesEdit(EdgeRenderer realizer1, EdgeRenderer realizer2, boolean preserveLabel)
	{
		updateEndpoint = preserveLabel;
		from = realizer1;
		to = realizer2;
	}

	public void undo()
	{
		H.graph.Edge rae = to.getEdge();
		// The edge's graph must be a RenderedGraph, or the cast throws ClassCastException.
		RenderedGraph ep = (RenderedGraph) rae.getGraph();
		if(updateEndpoint)
			from.setLabel(to.getLabel());
		ep.setRenderer(rae, from);
	}

	public void redo()
	{
		H.graph.Edge rae = from.getEdge();
		RenderedGraph ep = (RenderedGraph) rae.getGraph();
		if(updateEndpoint)
			to.setLabel(from.getLabel());
		ep.setRenderer(rae, to);
	}
}
