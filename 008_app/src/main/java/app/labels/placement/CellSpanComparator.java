package app.labels.placement;

import java.util.Comparator;

/**
 * Orders items by the start of their range; on equal starts, the item with
 * the larger end comes first.
 */
class CellSpanComparator implements Comparator {

    private final SpanSorter owner;

    CellSpanComparator(SpanSorter owner) {
        this.owner = owner;
    }

    /**
     * Sorts by ascending start, and by descending end when starts are equal. So [0,10] comes
     * before [0,4]: a span sorts ahead of the spans it contains.
     */
    public int compare(Object o1, Object o2) {

        Range range1 = ((SpanItem) o1).getSpan(owner.axis).getRange();
        double start1 = range1.getMin();
        Range range2 = ((SpanItem) o2).getSpan(owner.axis).getRange();
        double start2 = range2.getMin();

        if (start1 < start2) {
            // o1 is smaller
            return -1;
        } else if (start1 > start2) {
            // o1 is bigger
            return 1;
        }

        double end1 = range1.getMax();
        double end2 = range2.getMax();

        if (end1 > end2) {
            // o1 is smaller
            return -1;
        } else if (end1 < end2) {
            // o1 is bigger
            return 1;
        } else {
            // Two at same position
            return 0;
        }
    }
}
