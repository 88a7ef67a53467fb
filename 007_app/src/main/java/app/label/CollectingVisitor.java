/*
 * Gathers graph nodes into the collection given to the constructor while a traversal runs. It asks
 * to visit every level and adds each link's end node and each node passed to addNode. Whether a
 * node reached twice is kept twice depends on that collection.
 */
package app.label;

import java.util.Collection;

class CollectingVisitor implements GraphVisitor {
	private final Collection collection;
	
	CollectingVisitor( final Collection output ) {
		this.collection = output;
	}

	public void onDepth( final int depth ) {}

	public boolean shouldVisit( final int level ) {
		return true;
	}

	public void onLinkEnd( final app.graph.Node startNode, final app.graph.Edge edge, final app.graph.Node endNode, final int level ) {}

	public boolean addTarget( final app.graph.Node startNode, final app.graph.Edge edge, final app.graph.Node endNode, final int level ) {
		collection.add(endNode);
		return true;
	}

	public void addNode( final app.graph.Node n ) {
		collection.add(n);
	}
}
