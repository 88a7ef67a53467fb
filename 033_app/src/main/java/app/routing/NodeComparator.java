/*
 * Orders realizers by their sort keys through q.util.Comparisons; an argument that is not a
 * Realizer causes a ClassCastException.
 */
package app.routing;

import java.util.Comparator;

class NodeComparator implements Comparator {
	private final RealizerSorter this$0;

	NodeComparator(RealizerSorter owner) {
		this.this$0 = owner;
	}

	public int compare(Object first, Object second) {
		Realizer left = (Realizer)first;
		Realizer right = (Realizer)second;
		return q.util.Comparisons.compare(left.getSortKey(), right.getSortKey());
	}
}
