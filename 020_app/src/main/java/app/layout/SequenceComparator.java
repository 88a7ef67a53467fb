/*
 * Sorts sequenceables that must share one mode and throws IllegalStateException when the modes
 * differ. Modes 0 and 2 compare the high ends of their ranges; any other mode compares the low
 * ends. Ties are broken by the pinned flag.
 */
package app.layout;

import app.util.Comparisons;

import java.util.Comparator;

/**
 * Compares two sequenceables of the same mode by their ranges and then by
 * whether they are pinned.
 */
class SequenceComparator implements Comparator {

    /**
     * Private, so instances come only through the constructor that takes an access token.
     */
    private SequenceComparator() {

    }

    public int compare(Object seq1, Object seq2) {
        Sequenceable sequenceable1 = (Sequenceable) seq1;
        Sequenceable sequenceable2 = (Sequenceable) seq2;
        if (Sequenceable.modeOf(sequenceable1) != Sequenceable.modeOf(sequenceable2)) {
            throw new IllegalStateException();
        }
        int result;
        if ((Sequenceable.modeOf(sequenceable1) == 0) || (Sequenceable.modeOf(sequenceable1) == 2)) {
            result = Comparisons.compare(Sequenceable.rangeOf(sequenceable1).getHigh(), Sequenceable.rangeOf(sequenceable2).getHigh());
        } else {
            result = Comparisons.compare(Sequenceable.rangeOf(sequenceable1).getLow(), Sequenceable.rangeOf(sequenceable2).getLow());
        }

        if (result != 0) {
            return result;
        }

        // Pinned against unpinned gives -1 and unpinned against pinned gives 1. Two pinned items,
        // or two unpinned ones, give 0. Example: equal low ends with only the second item pinned
        // give 1.
        if (Sequenceable.isPinned(sequenceable1)) {
            if (!Sequenceable.isPinned(sequenceable2)) {
                return -1;
            }
        } else if (Sequenceable.isPinned(sequenceable1)) {
            return 0;
        } else if (Sequenceable.isPinned(sequenceable2)) {
            return 1;
        } else {
            return 0;
        }
        return result;
    }

    SequenceComparator(SequenceComparatorAccess access) {
        this();
    }
}
