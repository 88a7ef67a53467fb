/*
 * Orders edges mainly by their targets, using an indices array indexed by node index. A target
 * with a negative entry is replaced by the neighbouring edge, which is the previous edge or the
 * next one when there is no previous edge, and the comparison then uses that edge's source. When
 * neither target has a negative entry, a chain of node, tie and final comparators decides, with
 * the edge id as the last resort. setFinalComparator lets a caller replace the last comparator in
 * that chain before sorting.
 */
package app.layout.place;

import app.graph.Edge;
import app.graph.Node;
import app.util.Numbers;
import app.util.Tagged;

import java.util.Comparator;

final class ConstraintComparator implements Comparator, Tagged {
    private final int[] indices;
    private final Comparator baseComparator;
    private final Comparator nodeComparator;
    private final Comparator tieComparator;
    private final Comparator edgeTieComparator;
    private final Comparator edgeComparator;
    private Comparator finalComparator;

    ConstraintComparator(int[] indices, Comparator baseComparator, Comparator nodeComparator,
                         Comparator edgeComparator, Comparator edgeTieComparator,
                         Comparator tieComparator, Comparator finalComparator) {
        this.indices = indices;
        this.baseComparator = baseComparator;
        this.nodeComparator = nodeComparator;
        this.edgeComparator = edgeComparator;
        this.edgeTieComparator = edgeTieComparator;
        this.finalComparator = finalComparator;
        this.tieComparator = tieComparator;
    }

    Comparator getFinalComparator() {
        return finalComparator;
    }

    void setFinalComparator(Comparator finalComparator) {
        this.finalComparator = finalComparator;
    }

    public int compare(Object o1, Object o2) {
        Edge e1 = (Edge)o1;
        Edge e2 = (Edge)o2;
        Node source1 = e1.getSource();
        Node source2 = e2.getSource();
        Node target1 = e1.getTarget();
        Node target2 = e2.getTarget();
        Edge bigEdge1, bigEdge2;
        int result = 0;
        // When both targets are marked, each edge's source is compared with its neighbour's
        // source. If diff1 is negative and diff2 positive the result is 1; if diff1 is not
        // negative and diff2 is negative the result is -1. Otherwise the neighbours are compared
        // in reverse order.
        if (indices[target1.getIndex()] < 0) {
            bigEdge1 = e1.getPrev() == null ? e1.getNext() : e1.getPrev();
            Node node1 = bigEdge1.getSource();
            if (indices[target2.getIndex()] < 0) {
                bigEdge2 = e2.getPrev() == null ? e2.getNext() : e2.getPrev();
                Node node2 = bigEdge2.getSource();
                int diff1 = nodeComparator.compare(source1, node1);
                int diff2 = nodeComparator.compare(source2, node2);
                if (diff1 < 0) {
                    if (diff2 > 0) return 1;
                } else if (diff2 < 0) return -1;
                int nodeResult = nodeComparator.compare(node2, node1);
                if (nodeResult != 0) return nodeResult;
                int edgeResult = edgeComparator.compare(bigEdge2, bigEdge1);
                if (edgeResult != 0) return edgeResult;
                int edgeTieResult = edgeTieComparator.compare(bigEdge2, bigEdge1);
                if (edgeTieResult != 0) return edgeTieResult;
                // Multiplying by diff1 makes the result 0 when diff1 is 0 and lets diff1's sign
                // orient the comparison of target indices.
                return Numbers.compare(target1.getIndex(), target2.getIndex()) * diff1;
            }
            // Only e1 is marked, so the result compares its neighbour's source against its own
            // source, ignoring e2.
            return nodeComparator.compare(node1, source1);
        } else if (indices[target2.getIndex()] < 0) {
            Node node2 = ((e2.getPrev() == null ? e2.getNext() : e2.getPrev())).getSource();
            return nodeComparator.compare(source2, node2);
        } else {
            result = nodeComparator.compare(target1, target2);
            if (result != 0) return result;
            result = tieComparator.compare(e1, e2);
            if (result != 0) return result;
            result = finalComparator.compare(e1, e2);
            if (result != 0) return result;
            // Comparing edge ids means two distinct edges compare equal only if their ids match.
            return Numbers.compare(e1.getId(), e2.getId());
        }
    }
}
