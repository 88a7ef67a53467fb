package app.realizer;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphElement;

//
// Walks the edges of an element and hands every edge whose target is already
// marked to the owner. Once all edges are walked, the element itself is marked.

final class EdgeRemovalCursor implements Advancer
{
	/**
	 * Walked across several advance() calls, so the position survives between them.
	 */
	private final EdgeCursor cursor;
	private final GraphElement source;
	private final GraphEdgeStore owner;

	EdgeRemovalCursor( final GraphEdgeStore store, final GraphElement element )
	{
		owner = store;
		source = element;
		cursor = element.edges();
	}

	/**
	 * Returns true only once every edge has been walked; until then the caller must call again to
	 * resume where it left off.
	 */
	public boolean advance()
	{
		// stops early as soon as the owner has pending entries.
		while( cursor.ok() && owner.pending.isEmpty() )
		{
			final Edge edge = cursor.edge();
			// Self loops are skipped, and an edge is handed over only if its target was marked
			// before this element.
			if(
				!edge.isSelfLoop() &&
				owner.visited.get( edge.target().index() )
			)
			{
				owner.handleEdge( edge );
			}

			cursor.next();
		}

		if( !cursor.ok() )
		{
			// Marked only after the last edge, so an element never counts its own edges as
			// pointing at a marked target.
			owner.visited.set( source.index() );
		}

		return !cursor.ok();
	}
}

//
//-----------------------------------------------------------------------------
