/*
 * Gathers visited nodes into a list the caller supplies.
 */
package graph.ports;

import graph.base.Node;
import graph.ports.util.NodeVisitor;
import java.util.ArrayList;

/** package */
class NodeCollector implements NodeVisitor
{
	private final ArrayList nodes;
	private final LayoutSupport layoutSupport;

	NodeCollector( LayoutSupport layoutSupport, ArrayList nodes )
	{
		this.layoutSupport = layoutSupport;
		this.nodes = nodes;
	}


	/**
	 * Appends to the caller's list in visit order and keeps repeated visits as duplicates.
	 */
	public void visitNode( Node node )
	{
		nodes.add( node );
	}
}
