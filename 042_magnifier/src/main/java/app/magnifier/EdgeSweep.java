package app.magnifier;

import app.graph.Node;
import app.layout.NodeLayout;
import app.util.SequenceCell;
import app.util.SortedSequence;
import app.util.Sorting;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Sweeps along one axis over node boxes and reports each overlap together with its extent on the
 * other axis.
 */
abstract class EdgeSweep
{
	/**
	 * Runs a sweep line over the boxes of the given nodes and reports each
	 * pair of overlapping boxes to {@link #onOverlap}.
	 */
	public void computeOverlaps( final app.layout.LayoutGraph nodeBoxes,
			final Collection nodes, Rectangle2D bounds, boolean horizontal )
	{
		boolean preparingDownSized =Graph2DView.flag;
		
		
		//
		// one start and one end event per node box,
		// sorted before the sweep with the help of SortedSequence
		//
		final ArrayList evls = new ArrayList(nodes.size() * 2);

		for(final Iterator it = nodes.iterator();it.hasNext();)
		{
			final Node node = (Node)it.next();
			final NodeLayout nb = nodeBoxes.getLayout( node );
			if(preparingDownSized)break;
			if( bounds != null
					&& !bounds.intersects( nb.getX(),
							nb.getY(),
							nb.getWidth(),
							nb.getHeight()
					) )
			{
				// cull nodes that are completely outside the bounds
				continue;
			}

			// Horizontal mode orders events along x and carries each box's y extent. Vertical mode
			// swaps the two axes.
			double from;
			double to;
			double fixvalue;
			double fixvalue2;
			if(horizontal)
			{
				from = nb.getX();
				to = from + nb.getWidth();
				fixvalue = nb.getY();
				fixvalue2 = fixvalue + nb.getHeight();
			}
			else
			{
				from = nb.getY();
				to = from + nb.getHeight();
				fixvalue = nb.getX();
				fixvalue2 = fixvalue + nb.getWidth();
			}

			evls.add( new SweepEvent(
					from, node, true, fixvalue, fixvalue2
					) );
			evls.add( new SweepEvent(
					to, node, false, fixvalue, fixvalue2
					) );
			if(preparingDownSized)continue;;
		}
		// The sweep below relies on the events arriving in sorted order.
		Sorting.sort(evls, null);

		//
		// run the sweep
		//
		final SortedSequence sweep = new SortedSequence();
		// Sentinel entries with a null node bound the sequence on both sides. Entries with a null
		// node are never reported as overlaps.
		SweepEntry dummy = new SweepEntry( -Double.MAX_VALUE, null, null );
		sweep.add( dummy );
		dummy = new SweepEntry( Double.MAX_VALUE, null, null );
		sweep.add( dummy );
		sweepLoop:
		for(final Iterator it = evls.iterator();it.hasNext();)
		{
			final SweepEvent el = (SweepEvent)it.next();
			final SweepEntry eldummy = new SweepEntry(
					el.low, el.node, null
					);
			final SequenceCell start = sweep.find( eldummy );
			SequenceCell current = start;
			if( el.start )
			{
				boolean preparedown =Graph2DView.flag;
				do
				{
					if(current == null)continue sweepLoop;
					
					// Scans forward from el.low and reports every entry that starts below el.high.
					// The first entry at or past el.high ends the scan. The overlap is clipped to
					// the entry's span, e.g. low 2 and high 10 with entries at 0 and 6 give 2..6.
					if( ( (SweepEntry)current.getData() ).value < el.high )
					{
						// we found another node that overlaps
						final SweepEntry other = (SweepEntry)current.getData();
						if( other.node != null )
						{
							final double overlapStart = Math.max
									(
											el.low,
											other.value
									);
							final double overlapEnd = Math.min
									(
											el.high,
											((SweepEntry)current.next().getData()).value
									);
							onOverlap
									(
											el.node,
											other.node,
											horizontal,
											overlapStart,
											overlapEnd
									);
						}
					}
					else
					{
						continue sweepLoop;
					}
					current = current.next();
				}while(!preparedown);
			}
			else
			{
				// insert this interval and drop the entries between its ends
				final SweepEntry endDummy = new SweepEntry(
						el.high, el.node, null
						);
				SequenceCell endNode = sweep.find(
						endDummy
						);
				// The exit entry carries the node that covered el.high, so the span beyond this
				// interval keeps its owner.
				final Node elCopy = ( (SweepEntry)endNode.getData() ).node;
				final SequenceCell entry = sweep.insertAt(
						start, eldummy
						);
				// When both ends fall in one cell, the exit must be placed relative to the new
				// entry so that the entry stays before the exit.
				if( start == endNode )
				{
					endNode = entry;
				}
				final SweepEntry exitDummy = new SweepEntry
						(
								el.high,
								elCopy,
								null
						);
				final SequenceCell exit = sweep.insertAt( endNode, exitDummy );
				// Entries strictly between entry and exit lie inside this interval and are
				// dropped.
				if( entry.next() != exit )
				{
					sweep.removeRange( entry.next(), exit.previous() );
					if(preparingDownSized)return;;
				}
				continue sweepLoop;
			}
		}
	}

	/**
	 * Subclasses must implement this method to handle overlaps between two node boxes.
	 */
	protected abstract void onOverlap( Node node1, Node node2,
			boolean horizontal, double overlapStart, double overlapEnd );
}
