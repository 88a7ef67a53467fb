/*
 * Wraps an EdgeData delegate and adds a fixed integer limit, set at construction and read through
 * getLimit.
 */
package app.layout;

class WidthLimitedCost extends DelegatingEdgeData
{
    private final int limit;

    WidthLimitedCost(EdgeData delegate, int limit)
    {
        super (delegate);
        this.limit = limit;
    }

    public int getLimit()
    {
        return this.limit;
    }
}
