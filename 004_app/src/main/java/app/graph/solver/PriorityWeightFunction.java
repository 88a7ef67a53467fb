/*
 * Exposes the integer priority that edge2Priority holds for a key as a double weight, widening it
 * in getDouble.
 */
package app.graph.solver;

import app.reflect.DataProvider;
import app.util.DataProviderAdapter;

class PriorityWeightFunction extends DataProviderAdapter
{
    PriorityWeightFunction(DataProvider edge2Priority)
    {
        this.edge2Priority = edge2Priority;
    }

    public double getDouble(Object x)
    {
        return edge2Priority.getInt(x);
    }

    private final DataProvider edge2Priority;
}
