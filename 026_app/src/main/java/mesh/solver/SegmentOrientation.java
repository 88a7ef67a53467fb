/*
 * Derives a pair of orientation signs for a segment from the half-edge it passes through and that
 * half-edge's two neighbours; the int constructor instead takes the pair directly.
 */
package mesh.solver;

import mesh.graph.HalfEdgeType;

class SegmentOrientation
{
    private static final int POSITIVE = 1;
    private static final int NEGATIVE = -1;
    private int first;
    private int second;
    
    /**
     * dir is +1 for FORWARD_RIGHT or REVERSE_LEFT and -1 otherwise. With dir +1, second = sign(to)
     * and first = -sign(from). With dir -1, second = -sign(from) and first = sign(to). For
     * example, via FORWARD_RIGHT, to REVERSE_LEFT and from FORWARD_LEFT give second -1 and first
     * -1.
     */
    SegmentOrientation(final HalfEdge from, final HalfEdge via, final HalfEdge to) {
        final int dir = this.directionOf(via);
        int d = this.multiply(dir, 1);
        final HalfEdge tTo = this.select(d, from, to);
        this.second = d * this.sign(tTo);
        d = this.multiply(dir, -1);
        final HalfEdge tFrom = this.select(d, from, to);
        this.first = d * this.sign(tFrom);
    }
    
    SegmentOrientation(final int i1, final int i2) {
        this.first = i1;
        this.second = i2;
    }
    
    private int directionOf(final HalfEdge via) {
        final HalfEdgeType type = via.getType();
        return (HalfEdgeType.FORWARD_RIGHT == type || HalfEdgeType.REVERSE_LEFT == type) ? 1 : -1;
    }
    
    private HalfEdge select(final int d, final HalfEdge from, final HalfEdge to) {
        return (d > 0) ? to : from;
    }
    
    private int multiply(final int a, final int b) {
        return a * b;
    }
    
    // A missing neighbour contributes no orientation.
    private int sign(final HalfEdge h) {
        if (h == null) {
            return 0;
        }
        final HalfEdgeType type = h.getType();
        // Both REVERSE types count as -1; every other non-null type, including both FORWARD types,
        // counts as +1.
        if (HalfEdgeType.REVERSE_RIGHT == type || HalfEdgeType.REVERSE_LEFT == type) {
            return -1;
        }
        return 1;
    }
    
    public int getFirst() {
        return this.first;
    }
    
    public int getSecond() {
        return this.second;
    }
}
