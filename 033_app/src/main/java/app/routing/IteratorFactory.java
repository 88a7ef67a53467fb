/*
 * Chooses an iterator for a view from a bit set of requested kinds, with three flags steering the
 * choice. When both mask groups match and a hierarchy exists, grouped mode picks one of four
 * hierarchy-aware iterators by the reverse flag and the direction. Otherwise a node iterator and
 * an edge iterator are paired in a CombinedIterator. A single matching group gets only that
 * iterator, and no match returns a shared empty iterator.
 */
package app.routing;

import java.util.Iterator;

public class IteratorFactory implements PortIteratorSource {
	/**
	 * Shared by all instances and returned when types matches neither mask.
	 */
	private static final Iterator EMPTY = new EmptyIterator();
	private boolean reverse = false;
	private boolean enabled = true;
	private boolean grouped = false;

	public boolean getReverse() {
		return this.reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getGrouped() {
		return this.grouped;
	}

	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}

	public Iterator iteratorFor(GraphView view, int types) {
		return this.createIterator(view, types, true);
	}

	public Iterator reverseIteratorFor(GraphView view, int types) {
		return this.createIterator(view, types, false);
	}

	private Iterator createIterator(GraphView view, int types, boolean forward) {
		q.M.q.Hierarchy hierarchy = q.M.q.Hierarchy.get(view);
		// both node and edge kinds requested
		if((types & 0x51) != 0 && (types & 0x2e) != 0) {
			// Grouped mode takes precedence over enabled; for example, reverse set and called
			// through reverseIteratorFor gives a BackwardIterator.
			if(hierarchy != null && this.grouped) {
				if(this.reverse) {
					if(forward) {
						return new ReversedEdgeIterator(view, hierarchy, types);
					}
					return new BackwardIterator(view, hierarchy, types);
				}
				if(forward) {
					return new ForwardIterator(view, hierarchy, types);
				}
				return new TreeIterator(view, hierarchy, types);
			}
			if(hierarchy != null && this.enabled) {
				// The last argument is reverse XOR forward: reverse false through iteratorFor
				// gives true, and reverse true through reverseIteratorFor gives true as well.
				return new CombinedIterator(new NodeIterator(view, hierarchy, types, forward), new EdgeIterator(view, types, forward), this.reverse ^ forward);
			}
			return new CombinedIterator(new NodeIterator(view, types, forward), new EdgeIterator(view, types, forward), this.reverse ^ forward);
		}

		if((types & 0x51) != 0) {
			if(hierarchy != null && this.enabled) {
				return new NodeIterator(view, hierarchy, types, forward);
			}
			return new NodeIterator(view, types, forward);
		}

		// Edge-only requests ignore both the hierarchy and the enabled flag.
		if((types & 0x2e) != 0) {
			return new EdgeIterator(view, types, forward);
		}

		return EMPTY;
	}
}
