/*
 * Orders ValueEntry objects by their value fields through Comparisons.compare; the EntrySorter
 * passed to the package constructor is not kept.
 */
package app.layout;

import java.util.Comparator;

class ValueComparator implements Comparator
{
    private ValueComparator()
    {
    }

    public int compare(Object o1, Object o2)
    {
        ValueEntry left = (ValueEntry) o1;
        ValueEntry right = (ValueEntry) o2;

        return diagram.util.Comparisons.compare (left.value, right.value);
    }

    ValueComparator(EntrySorter owner)
    {
        this ();
    }

}
