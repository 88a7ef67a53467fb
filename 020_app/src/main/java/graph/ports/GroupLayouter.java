/*
 * Puts a group's member nodes and edges back into the group's graph. Removed copies are
 * reinserted, and members whose copies are missing or sit in another graph are collected. The
 * collected nodes and edges then go to an EdgeGroupRealizer, together with the group's layout info
 * and delegate from the LayoutContext. layoutNode does this with no child layouter.
 * createChildLayouter first builds a layouter for the group graph and passes that child's
 * groupNodes along.
 */
package graph.ports;

import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import graph.base.Graph;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeList;
import graph.layout.LayoutInfo;
import java.util.HashSet;

/** package */
final class GroupLayouter extends GroupLayouterBase
{
	private final LayoutContext context;

	GroupLayouter( LayoutContext context, Graph parent )
	{
		super( parent );
		this.context = context;
	}


	GroupLayouter( LayoutContext context, Graph parent, NodeList nodeList )
	{
		super( parent, nodeList );
		this.context = context;
	}


	public void layoutNode( Graph node )
	{
		layoutGroup( node, null );
	}

	/**
	 * The child is built with node as its parent before layoutGroup runs, so its groupNodes
	 * already exist when they are handed to apply.
	 */
	public ChildLayouter createChildLayouter( Graph node )
	{
		GroupLayouter child = new GroupLayouter( context, node );
		layoutGroup( node, child );
		return child;
	}


	private void layoutGroup( Graph node, GroupLayouter child )
	{
		// stage 1: reinsert the copies of the group's nodes that were removed from the
		//          given graph, collect those without a copy in it
		HashSet potentialNodes = new HashSet();
		NodeList outNodes = new NodeList();
		// Example: a copy whose graph is null is reinserted into node, while a copy that lives in
		// some other graph, or a member with no copy at all, goes to outNodes as the original
		// node.
		for( NodeCursor iter = groupNodes.nodes(); iter.ok(); iter.next() )
		{
			Node origNode = iter.node();
			potentialNodes.add( origNode );

			Node realNode = LayoutContext.findNodeCopy( context, graph, origNode, node );
			if( realNode != null )
			{
				if( realNode.getGraph() == null )
				{
					node.reInsertNode( realNode );
				}
				else if( realNode.getGraph() != node )
				{
					outNodes.add( origNode );
				}
			}
			else
			{
				outNodes.add( origNode );
			}
		}

		// stage 2: handle every edge between two nodes of the group once; a removed copy
		//          is reinserted when both of its ends lie in the given graph
		HashSet potentialEdges = new HashSet();
		EdgeList outEdges = new EdgeList();
		for( NodeCursor nodeIter = groupNodes.nodes(); nodeIter.ok(); nodeIter.next() )
		{
			for( EdgeCursor edgeIter = nodeIter.node().edges(); edgeIter.ok(); edgeIter.next() )
			{
				Edge origEdge = edgeIter.edge();

				// potentialEdges stops an edge between members a and b from being handled twice.
				// It is handled from a and skipped from b. An edge whose other end is not a member
				// is skipped entirely.
				if( !potentialEdges.contains( origEdge ) && potentialNodes.contains( origEdge.opposite( nodeIter.node() ) ) )
				{
					potentialEdges.add( origEdge );

					Edge realEdge = LayoutContext.findEdgeCopy( context, graph, origEdge, node );
					if( realEdge != null )
					{
						if( realEdge.getGraph() == null )
						{
							Node source = realEdge.source();
							Node target = realEdge.target();

							// Stage 1 must run first, because it reinserts the endpoint copies
							// that this check requires to be in node. An edge with an end outside
							// node is collected instead.
							if( source != null && source.getGraph() == node
								&& target != null && target.getGraph() == node )
							{
								node.reInsertEdge( realEdge );
							}
							else
							{
								outEdges.add( origEdge );
							}
						}
						else if( realEdge.getGraph() != node )
						{
							outEdges.add( origEdge );
						}
					}
					else
					{
						outEdges.add( origEdge );
					}
				}
			}
		}

		LayoutInfo layoutInfo = LayoutContext.getLayoutInfo( context, node );
		LayoutDelegate layoutDelegate = LayoutContext.getLayoutDelegate( context, node );

		EdgeGroupRealizer realizer = new EdgeGroupRealizer( context, layoutInfo, layoutDelegate );
		// The originals, not the copies, are passed as outsiders.
		realizer.apply( graph, outNodes.nodes(), outEdges.edges(), node, child != null ? child.groupNodes : null, null );
	}
}
