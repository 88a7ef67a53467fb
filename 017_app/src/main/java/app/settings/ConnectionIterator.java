/*
 * Walks the neighbors of one node in the RoutingGraph, pushing a ConnectionCondition and a
 * NodeCondition onto the shared steps list for each neighbor and popping them again when their
 * checks succeed. The neighbor iterator is a field, so a later check call continues from where
 * pending work stopped an earlier one.
 */
package app.settings;

/**
 * Condition that iterates over a node's connections.
 */
final class ConnectionIterator implements Condition
{
	private final U.graph.Node node;
	private final U.graph.NodeIterator iterator; // Type: U.graph.Node
	private final RoutingGraph routingGraph;


	/**
	 * Creates a new ConnectionIterator.
	 * @param routingGraph the RoutingGraph.
	 * @param node The node whose connections are iterated on.
	 */
	ConnectionIterator(RoutingGraph routingGraph, U.graph.Node node)
	{
		this.routingGraph = routingGraph;
		this.node = node;
		this.iterator = routingGraph.graph.neighbors(node);
	}

	public boolean check()
	{
		boolean validNode = false;
		while (this.iterator.hasCurrent())
		{
			final boolean noPending = this.routingGraph.pending.isEmpty();
			if (RoutingNode.flag)
				return !noPending && !validNode;
			if (!noPending)
				break;
			final U.graph.Node currentNode = this.iterator.current();

			final ConnectionCondition A_startNode = new ConnectionCondition(this.routingGraph, this.node, currentNode);
			this.routingGraph.steps.add(A_startNode);
			validNode = true;

			// Index of the NodeCondition added next. With 3 steps before, the connection sits at
			// index 3 and the target at 4; removing index 4 and then size - 1 = 3 pops both.
			final int index = this.routingGraph.steps.size();

			final NodeCondition target = new NodeCondition(this.routingGraph, currentNode);
			this.routingGraph.steps.add(target);

			if (target.check())
			{
				this.routingGraph.steps.remove(index);
				if (this.routingGraph.pending.isEmpty() && A_startNode.check())
				{
					this.routingGraph.steps.remove(this.routingGraph.steps.size() - 1);
					validNode = false;
				}
			}

			this.iterator.advance();
		}
		// True only when every neighbor was visited and the last one passed both checks; a node
		// with no neighbors gives true.
		return !this.iterator.hasCurrent() && !validNode;
	}
}
