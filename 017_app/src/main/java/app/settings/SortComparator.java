package app.settings;

import java.util.Comparator;

/**
 * Simple comparator to sort the nodes. 
 */
class SortComparator implements Comparator {

    private final RoutingStrategy owner;

    /**
     * Creates a new instance.
     */
    SortComparator(final RoutingStrategy strategy) {
        this.owner = strategy;
    }

    /**
     * Compares the specified objects for order.
     * 
     * @return a negative integer, zero, or a positive integer as the first
     * argument is less than, equal to, or greater than the second.
     * @param a the first object to be compared.
     * @param b the second object to be compared.
     */
    public int compare(Object a, Object b) {
        // Both arguments must be RoutingNode, otherwise a ClassCastException is thrown.
        RoutingNode n1 = (RoutingNode) a;
        RoutingNode n2 = (RoutingNode) b;
        // Order depends only on sort keys. Equal keys compare as 0, so a stable sort keeps their
        // input order.
        return U.util.Comparisons.compare(n1.getSortKey(), n2.getSortKey());
    }
}
