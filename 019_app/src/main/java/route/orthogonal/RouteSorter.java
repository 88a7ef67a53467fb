package route.orthogonal;

import app.layout.LayoutGraph;
import app.reflect.CellList;
import java.util.Comparator;

/**
 * Sorts the nodes of every layer of a route with a configurable comparator.
 */
public class RouteSorter implements RouteSortStrategy {

    /** The comparator used. */
    private Comparator comparator;

    /** Creates a sorter without a comparator. */
    public RouteSorter() {
        this(null);
    }

    /** Creates a sorter using the given comparator. */
    public RouteSorter(Comparator comp) {
        setComparator(comp);
    }

    public Comparator getComparator() {
        return comparator;
    }

    public void setComparator(Comparator comp) {
        this.comparator = comp;
    }

    /**
     * Sorts the nodes of each layer of the route.
     * 
     * @see RouteSortStrategy#sortRoutes(LayoutGraph, Route, RouteVisitor, ProgressReporter)
     */
    public void sortRoutes(LayoutGraph tg, Route routes, RouteVisitor sy, ProgressReporter reporter) {
        // Each layer's nodes are sorted in a new list, which then replaces the layer's node list.
        for (int i = 0; i < routes.size(); i++) {
            CellList nl = new CellList(routes.layer(i).getNodes().elements());

            // The no-argument constructor leaves the comparator null, and it is passed to sort as
            // it is.
            nl.sort(comparator);
            routes.layer(i).setNodes(nl);
        }
    }
}
