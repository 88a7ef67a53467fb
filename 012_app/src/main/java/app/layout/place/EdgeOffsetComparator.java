/*
 * Sorts edges by the offset of their span in the graph, largest offset first.
 */
package app.layout.place;

import app.geom.Span;
import app.graph.Edge;
import app.layout.LayoutGraph;
import app.util.Numbers;

import java.util.Comparator;

class EdgeOffsetComparator implements Comparator {
    private final LayoutGraph graph;
    private final GraphOwner owner;

    EdgeOffsetComparator(GraphOwner owner, LayoutGraph graph) {
        this.owner = owner;
        this.graph = graph;
    }

    public int compare(Object o1, Object o2) {
        Edge e1 = (Edge)o1;
        Edge e2 = (Edge)o2;
        Span span1 = graph.getSpan(e1);
        Span span2 = graph.getSpan(e2);
        // The negation reverses the order. For example, offsets 5 and 12 give a positive result,
        // so the edge with offset 12 sorts first.
        return -Numbers.compare(span1.getOffset(), span2.getOffset());
    }
}
