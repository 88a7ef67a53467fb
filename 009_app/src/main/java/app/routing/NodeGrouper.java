package app.routing;

import java.util.ArrayList;
import java.util.Iterator;

import app.reflect.GraphNode;

/**
 * Worker step for building the route builder's step list from the children of
 * its root node. Whenever a group node is visited, a GroupStep is constructed
 * for the nodes collected so far.
 * 
 */
final class NodeGrouper implements Step
{
	private final Iterator nodeIterator; // for iterating unvisited nodes
	private final RouteBuilder builder;
	private ArrayList pending;

	/**
	 * Create a new node grouper for the given route builder.
	 * 
	 * @param rb
	 *            the associated route builder
	 */
	NodeGrouper(RouteBuilder rb)
	{
		builder = rb;
		nodeIterator = rb.graph.iterator(rb.graph.childrenOf(rb.root));
		pending = new ArrayList();
	}

	/**
	 * Adds steps for the remaining nodes while the stack is empty. Nodes up to
	 * and including a group node are combined by insertion of a GroupStep.
	 */
	public boolean advance()
	{
		boolean flag = NodeBox.flag;
		boolean finished = false;
		int entries = 0;
		// Nodes are taken only while the builder's stack is empty; otherwise the rest stay for a
		// later call.
		while (nodeIterator.hasNext())
		{
			finished = builder.stack.isEmpty();
			if (flag || !finished)
			{
				break;
			}
			GraphNode node = (GraphNode) nodeIterator.next();
			builder.current.set(node.getId());
			pending.add(node);
			// if current node is a group:
			if (builder.graph.isGroupNode(node) && !pending.isEmpty())
			{
				GroupStep gs = new GroupStep(builder, pending);
				// this is where the GroupStep must be inserted... at the end
				// of list!
				builder.steps.add(gs);
				entries++;
				// create a new pending list for future members:
				pending = new ArrayList();
			}
			PathCollector collector = new PathCollector(builder, node);
			int cPos = builder.steps.size();
			builder.steps.add(collector);
			entries++;
			NodeStep nstep = new NodeStep(builder, node);
			// cPos now indexes the NodeStep and the collector sits at cPos - 1. Removing the
			// NodeStep first keeps that index valid.
			cPos = builder.steps.size();
			builder.steps.add(nstep);
			entries++;
			boolean rFlag = nstep.advance();
			if (!rFlag)
			{
				continue;
			}
			// Step not needed.
			builder.steps.remove(cPos);
			entries--;
			rFlag = builder.stack.isEmpty() && collector.advance();
			if (!rFlag)
			{
				continue;
			}
			// Step not needed.
			builder.steps.remove(cPos - 1);
			entries--;
			// with the stack still empty, the last added step may be done
			// as well
			if (entries > 0 && builder.stack.isEmpty())
			{
				int lastPos = builder.steps.size() - 1;
				Step s = (Step) builder.steps.get(lastPos);
				rFlag = s.advance();
				if (rFlag)
				{ // Step not needed.
					builder.steps.remove(lastPos);
					entries--;
				}
				else
				{
					continue;
				}
			}
		}
		// Without the flag, the trailing group is closed only after every child has been taken.
		if (!flag)
		{
			finished = nodeIterator.hasNext();
		}
		// complete last pending group:
		if (!finished && !pending.isEmpty())
		{
			Step gs = new GroupStep(builder, pending);
			// this is where the GroupStep must be inserted...
			int cPos = builder.steps.size();
			builder.steps.add(gs);
			entries++;
			if (gs.advance())
			{ // group finished
				builder.steps.remove(cPos);
				entries--;
			}
			// create a new pending list for future members:
			pending = new ArrayList();
		}
		// Entries counts steps added minus those removed as done. One node whose NodeStep and
		// collector both finish gives 2 - 2 = 0.
		return !nodeIterator.hasNext() && entries == 0;
	}
}
