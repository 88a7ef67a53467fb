package app.graph.edit;

import java.util.Comparator;
import w.util.Comparisons;

/**
 * A simple comparator that compares the values of two items.
 */
class ValueComparator implements Comparator {
    private final ZOrderCollection collection;
    ValueComparator(ZOrderCollection collection) {
        this.collection = collection;
    }

    public int compare(Object x, Object y) {
        ZOrderItem a = (ZOrderItem)x;
        ZOrderItem b = (ZOrderItem)y;
        // Both arguments must be ZOrderItem instances; they are ordered only by their value
        // fields.
        return Comparisons.compare(a.value, b.value);
    }
}
