/*
 * Orders RunSegment objects longest first: a longer length gives -1, a shorter one 1, and equal
 * lengths 0.
 */
package route.orthogonal;

import java.util.Comparator;

/**
 * Orders segments by descending length.
 */
final class DescendingLengthComparator implements Comparator {

    private DescendingLengthComparator() {
    }

    public int compare(Object o1, Object o2) {
        RunSegment r1 = (RunSegment) o1;
        RunSegment r2 = (RunSegment) o2;

        if (r1.getLength() > r2.getLength()) {
            return -1;
        }
        if (r1.getLength() < r2.getLength()) {
            return 1;
        }

        return 0;
    }

    /**
     * Package-level constructor; the access argument is not used, and construction runs through
     * the private constructor.
     */
    DescendingLengthComparator(ComparatorAccess access) {
        this();
    }
}
