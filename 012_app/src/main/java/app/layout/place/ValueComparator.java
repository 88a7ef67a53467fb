/*
 * Orders SortEntry objects by ascending key; outside the class it can only be created through the
 * tag constructor.
 */
package app.layout.place;

import app.util.Numbers;

import java.util.Comparator;

class ValueComparator implements Comparator {
    private ValueComparator() {}

    public int compare(Object o1, Object o2) {
        SortEntry entry1 = (SortEntry)o1;
        SortEntry entry2 = (SortEntry)o2;
        return Numbers.compare(entry1.key, entry2.key);
    }

    ValueComparator(ComparatorTag tag) {
        this();
    }
}
