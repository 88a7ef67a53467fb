package app.settings;

import java.util.Comparator;

/**
 * Comparator that orders nodes by their center x-coordinate.
 */
class NodeOrderComparator implements Comparator
{
	private final RoutingStrategy routingStrategy;


	NodeOrderComparator(RoutingStrategy routingStrategy)
	{
		this.routingStrategy = routingStrategy;
	}

	/**
	 * Compares two RoutingNodes by their center x-coordinate.
	 * @param o1 A RoutingNode.
	 * @param o2 Another RoutingNode.
	 */
	public int compare(Object o1, Object o2)
	{
		// Orders by center x only, so nodes with equal center x compare as 0. Non-RoutingNode
		// arguments throw ClassCastException.
		final RoutingNode first = (RoutingNode) o1;
		final RoutingNode second = (RoutingNode) o2;
		return U.util.NumberUtil.compare(first.getCenterX(), second.getCenterX());
	}
}
