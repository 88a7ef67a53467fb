package app.diagram;

import java.util.Comparator;

/**
 * Orders node items by their sort keys through NumberUtil.compare; both arguments must be NodeItem
 * instances.
 */
class ItemComparator implements Comparator
{
	private final ItemSorter owner;

	ItemComparator(ItemSorter owner) {
		this.owner = owner;
	}

	public int compare(Object p1, Object p2)
	{
		NodeItem lhs = (NodeItem)p1;
		NodeItem rhs = (NodeItem)p2;
		return g.util.NumberUtil.compare(lhs.getSortKey(), rhs.getSortKey());
	}
}
