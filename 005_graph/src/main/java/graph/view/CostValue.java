/*
 * Wraps a double cost so values can be sorted, comparing only the stored value through the shared
 * comparator helper.
 */
package graph.view;

class CostValue implements Comparable
{
    private CostValue(double val)
    {
        value = val;
    }

    /**
       Compares another CostValue.
    */
    public int compareTo(Object o)
    {
        CostValue cv = (CostValue)o;
        return app.util.Comparators.compare(value, cv.value);
    }

    double value;
}
