/*
 * Orders nodes by the x-coordinate of their NodeLayout in the LayoutGraph given at construction,
 * reading both positions again on every call rather than caching them.
 */
package layout.order;

import java.util.Comparator;

import graph.base.GraphElement;
import graph.base.Guard;
import graph.layout.LayoutGraph;
import graph.layout.NodeLayout;
import graph.util.Comparisons;

/**
 * A comparator that compares only the x-coordinates of the layouts
 * of the provided nodes.
 */
class YOrderComparator implements Comparator {
    private final LayoutGraph layout;
    YOrderComparator(LayoutGraph layout) {
        this.layout = layout;
    }

    public int compare(Object first, Object second) {
        int count = OrderCounter.value;
        // Both arguments are cast to GraphElement without a check, so any other object fails with
        // a ClassCastException.
        NodeLayout firstLayout = layout.getNodeLayout((GraphElement)first);
        NodeLayout secondLayout = layout.getNodeLayout((GraphElement)second);
        int n = Comparisons.compare(firstLayout.getX(), secondLayout.getX());
        if(Guard.flag) OrderCounter.value = count + 1;
        return n;
    }
}
