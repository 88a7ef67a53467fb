/*
 * Produces iterators over a snapshot's nodes and edges ordered by layer, lowest layer first, with
 * layers taken from the owning LayeredGraphRenderer. Both iterator methods collect the items,
 * split them into per-layer lists and join those lists; the reverse variant walks the same list
 * backwards, so the highest layers come first. The sorted flag decides whether edges are gathered
 * before or after nodes, and that order is kept inside each layer.
 */
package app.magnifier;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.magnifier.grouping.NodeHierarchy;
import java.util.ArrayList;
import java.util.Iterator;

final class LayerOrderIterators implements ItemTraversal
{
	/**
	 * When true, edges are collected ahead of nodes; otherwise after them. Each layer list keeps
	 * collection order, so this decides whether edges or nodes come first within a layer.
	 */
	boolean sorted;
	private final LayeredGraphRenderer owner;

	private LayerOrderIterators(LayeredGraphRenderer owner)
	{
		this.owner = owner;
	}

	LayerOrderIterators(LayeredGraphRenderer owner, ItemCollector tag)
	{
		this(owner);
	}

	public Iterator reverseIterator(ViewSnapshot snapshot, int types)
	{
		final ArrayList items = collect( ( Graph )
				snapshot, types );
		Iterator result = new ReverseListIterator( items );
		// A types value with any bit of 0x7c set wraps the list iterator in a LabelAwareIterator;
		// the last argument tells it the direction is reversed.
		if( ( types & 0x7c )
				!= 0 )
		{
			result = new LabelAwareIterator(
					snapshot,
					result,
					types,
					true
			);
		}
		return result;
	}

	public Iterator iterator(ViewSnapshot snapshot, int types)
	{
		final ArrayList items = collect( ( Graph )
				snapshot, types );
		Iterator result = new ForwardListIterator( items );
		if( ( types & 0x7c )
				!= 0 )
		{
			result = new LabelAwareIterator(
					snapshot,
					result,
					types,
					false
			);
		}
		return result;
	}

	private ArrayList collect(final Graph snapshot, int types)
	{
		// Any bit of 0x51 asks for nodes and any bit of 0x2e asks for edges; one value may request
		// both.
		boolean nodes =( types & 0x51 ) != 0;
		boolean edges= (types & 0x2e) != 0;
		return collectItems(snapshot, nodes
		,
		edges
		);
	}

	private ArrayList collectItems( final Graph snapshot,
			final boolean nodes, final boolean edges )
	{
		ArrayList result;
		
		boolean degeneralizing =Graph2DView.flag;
		
		final ArrayList items = new ArrayList( Math.min( 250,
				snapshot.nodeCount() + snapshot.edgeCount()));

		//
		// collect all view items in arbitrary order
		//
		fill:
		{
			collectLoop:
			{
				if( edges && sorted )
				{
					for(final EdgeCursor it = snapshot.edges();
							it.ok();
							it.next())
					{
						items.add( it.edge() );
						if(degeneralizing)break collectLoop;;
					}
				}
				if( nodes )
				{
					final NodeHierarchy provider =
							NodeHierarchy.forGraph( snapshot );
					// With a NodeHierarchy, nodes are visited from the hierarchy root through an
					// ItemCollector that appends to items; without one, the plain node cursor is
					// used instead.
					if( provider != null )
					{
						provider.visitNodes(
								provider.rootOf( snapshot ),
								new ItemCollector( this, items )
						);
					}
					if( provider == null || degeneralizing )
					{
						for(final NodeCursor it = snapshot.nodes();
								it.ok();
								it.next())
						{
							items.add( it.node() );
							if(degeneralizing)break collectLoop;
						}
					}
				}
				if( edges && !sorted )
				{
					for(final EdgeCursor it = snapshot.edges();
							it.ok();
							it.next())
					{
						if(degeneralizing)
						{
							result = items;
							break fill;
						}
						items.add( it.edge() );
					}
				}
			}

			// The result starts empty and is filled only by the layer split below, so an empty
			// collection returns an empty list.
			result = new ArrayList( items.size() );
		}
		
		if(!items.isEmpty() &&
				snapshot instanceof ViewSnapshot)
		{
			//
			// sort collected items according to their layer information,
			// lower layers first
			//
			final ArrayList[] layers = splitByLayer( items, (ViewSnapshot) snapshot );
			loop1:
			for(int i = 0;i < layers.length;i++)
			{
				final ArrayList sub = layers[ i ];
				if(degeneralizing)
				{
				 return sub;
				}
				
				// Layers that received no item stay null and are skipped.
				if( sub != null )
				{
					for(int j = 0,sz = sub.size();j < sz;j++)
					{
						result.add( sub.get( j ) );
						if(degeneralizing)break loop1;
					}
				}
				if(degeneralizing)break;
			}
		}
		return result;
	}

	private ArrayList[] splitByLayer( final ArrayList items,
			final ViewSnapshot snapshot )
	{
		boolean preparingDownSized =Graph2DView.flag;
		// Slot i holds the items of layer i in collection order. Layer values index the array
		// directly, so they must be non-negative.
		ArrayList[] result = new ArrayList[ 10 ];
		int highest = 0;
		for(int it = 0,sz = items.size();it < sz;it++)
		{
			Object item = items.get( it );
			final boolean isNode = item instanceof Node;
			if(preparingDownSized)break;
			int layer;
			if(isNode)
			{
				final Node node = (Node) item;
				layer = owner.getLayer( snapshot, node );
				if(preparingDownSized) {layer=owner.getLayer( snapshot, (Edge)item );}
			}
			else
			{
				layer = owner.getLayer( snapshot, (Edge)item );
			}

			highest = Math.max( layer, highest );
			// When a layer does not fit, the array grows to layer + 5: a first item on layer 12
			// turns 10 slots into 17.
			if( layer >= result.length )
			{
				final ArrayList[] el =new ArrayList[ layer + 5 ];
				System.arraycopy( result, 0, el, 0, result.length );
				result = el;
			}
			if( result[ layer ] == null )
			{
				result[ layer ] = new ArrayList( 64 );
			}
			result[ layer ].add( item );
			if(preparingDownSized)break;
		}
		// Drops trailing empty slots: with highest layer 12 and 17 slots, the returned array has
		// 13.
		if( highest < result.length - 1 )
		{
			final ArrayList[] rs = new ArrayList[ highest + 1 ];
			System.arraycopy( result, 0, rs, 0, highest + 1 );
			result = rs;
		}
		return result;
	}
}
