/*
 * Sortable record of a position along an edge, together with the bend infos at its start and end;
 * it orders by position and creates an ArrowSegmentHandle there.
 */
package app.ui.realizer;

import A.util.Comparators;

final class EdgeEndpoints implements Comparable {
    final double position;
    private final BendInfo startInfo;
    private final BendInfo endInfo;

    public int compareTo(Object object) {
        return Comparators.compare(this.position, ((EdgeEndpoints) object).position);
    }

    protected EdgeEndpoints(double d, BendInfo start, BendInfo end) {
        this.position = d;
        this.startInfo = start;
        this.endInfo = end;
    }

    public Paintable getPainter() {
        return null;
    }

    public DragConstraint createHandle(boolean bl) {
        // The handle gets 0.5, no painter and no extra object, and keeps this instance as its
        // owner so it can be looked up later.
        return new ArrowSegmentHandle(this, 0.5, null, bl, this.position, null);
    }

    static BendInfo getEndInfo(EdgeEndpoints edgeEndpoints) {
        return edgeEndpoints.endInfo;
    }

    static BendInfo getStartInfo(EdgeEndpoints edgeEndpoints) {
        return edgeEndpoints.startInfo;
    }
}
