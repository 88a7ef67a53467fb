/*
 * Orders edges by a primary value and then by grouping depth, both ascending. For group nodes in
 * the grouping, the primary value is the minimum from the RangeStats stored in node2GroupInfo. For
 * other edges it is their rank in the graph.
 */
package app.layout;

import app.graph.Edge;
import app.graph.EdgeMap;
import app.model.LayoutGraph;
import app.model.grouping.Grouping;
import app.util.Comparisons;

import java.util.Comparator;

class GroupingComparator implements Comparator {
    private final Grouping grouping;
    private final EdgeMap node2GroupInfo;
    private final LayoutGraph graph;
    private final EdgeMap groupingDepths;
    private final GroupLayerSequencer owner;

    GroupingComparator(GroupLayerSequencer owner, Grouping grouping,
                       EdgeMap node2GroupInfo,
                       LayoutGraph graph,
                       EdgeMap groupingDepths) {
        super();
        this.owner = owner;
        this.grouping = grouping;
        this.node2GroupInfo = node2GroupInfo;
        this.graph = graph;
        this.groupingDepths = groupingDepths;
    }

    public int compare(Object obj1, Object obj2) {
        Edge edge1 = (Edge) obj1;
        Edge edge2 = (Edge) obj2;

        // Every group item must have a RangeStats entry in node2GroupInfo for this cast to work.
        int v1 = grouping.isGroupNode(edge1) ?
                ((RangeStats) node2GroupInfo.get(edge1)).getMinValue()
                : graph.getRank(edge1);
        int v2 = grouping.isGroupNode(edge2) ?
                ((RangeStats) node2GroupInfo.get(edge2)).getMinValue()
                : graph.getRank(edge2);

        // Example: a group with min value 2 and a plain item with rank 2 tie here, so their depths
        // decide; depth 1 sorts before depth 3.
        int comparision = Comparisons.compare(v1, v2);
        if (comparision != 0) {
            return comparision;
        }

        v1 = groupingDepths.getInt(edge1);
        v2 = groupingDepths.getInt(edge2);
        return Comparisons.compare(v1, v2);
    }
}
