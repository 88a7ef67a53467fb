package route.orthogonal;

import app.geom.PivotPoint;
import app.layout.LayoutGraph;
import app.reflect.CellList;
import app.reflect.EdgeModel;
import app.reflect.GraphNode;
import app.reflect.ListCell;
import java.util.HashSet;

/**
 * Collects segments from a sequence of sample points, relative to a lower and
 * an upper bound, and assigns nodes to the positions of these segments.
 */
class PathBuilder {

    private final double threshold;

    private final double upperBound;

    private final double lowerBound;

    /**
     * Constructs a builder and collects the segments of the given samples.
     * 
     * @param resolver
     *            the layout graph
     * @param samples
     *            the sample points
     * @param lowerBound
     *            the lower bound
     * @param upperBound
     *            the upper bound
     * @param threshold
     *            the value passed on when positioning nodes
     */
    PathBuilder(LayoutGraph resolver, CellList samples, double lowerBound, double upperBound, double threshold) {
        this.resolver = resolver;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.threshold = threshold;
        // Both counters must start at zero because buildSegments, called next, increments them.
        this.openCount = 0;
        this.closedCount = 0;

        buildSegments(samples);
    }

    private final LayoutGraph resolver;

    /** The collected segments. */
    private CellList segments;

    /** The number of segments connected at one end only. */
    private int openCount;

    /** The number of segments connected at both ends. */
    private int closedCount;

    /**
     * Returns the number of segments collected.
     * 
     * @return the number of segments
     */
    private int segmentCount() {
        return segments.size();
    }

    /**
     * Builds the collection of segments.
     * 
     * @param samples
     *            the sample points along the sweep line
     */
    private void buildSegments(CellList samples) {
        segments = new CellList();

        // With no samples, the segment list stays empty and both counters stay zero.
        if (samples.isEmpty()) {
            return;
        }

        /* a segment connected at one end only, waiting to be closed */
        SweepSegment preliminary = null;
        double y1, y2;
        CellList pivotList = new CellList();
        PivotPoint previous = (PivotPoint) samples.firstCell().value();

        /* check if the first element lies within the bounds */
        if (previous.y > lowerBound && previous.y < upperBound) {
            // Only a first point strictly between the bounds is collected.
            pivotList.add(previous);
        }

        /* points already assigned to segments */
        HashSet mapped = new HashSet();

        /* for each following sample point */
        ListCell i;
        // Each step looks at a pair (previous, current). The comparisons are strict at the bound
        // being crossed, so a sample lying exactly on that bound starts or ends no crossing.
        // Segments run upward: the start is the side at the lower bound and the end is the side at
        // the upper bound. While preliminary is non-null, it is always the segment added last,
        // which closeSegment relies on.
        for (i = samples.firstCell().next(); i != null; i = i.next()) {
            PivotPoint current = (PivotPoint) i.value();
            y1 = previous.y;
            y2 = current.y;

            if (y1 < lowerBound && y2 > lowerBound && y2 <= upperBound) {
                /* entering the bounds from below */
                pivotList.add(current);

                // An open segment that is connected only at its start is closed by the next
                // crossing of the lower bound.
                if (preliminary != null && !SweepSegment.isEndConnected(preliminary)
                        && SweepSegment.isStartConnected(preliminary)) {
                    closeSegment(SweepSegment.startOf(preliminary), previous, pivotList, mapped, true, true, true);
                    preliminary = null;
                } else {
                    // A new open segment runs from the point below the lower bound to the point
                    // inside the bounds, connected at its start.
                    preliminary = addSegment(previous, current, null, true, false, mapped);
                }
            } else if (y2 < lowerBound && y1 > lowerBound && y1 <= upperBound) {
                /* leaving the bounds downwards */
                if (preliminary != null && !SweepSegment.isEndConnected(preliminary)
                        && SweepSegment.isStartConnected(preliminary)) {
                    closeSegment(SweepSegment.startOf(preliminary), current, pivotList, mapped, true, true, true);
                    preliminary = null;
                } else {
                    // The last collected point is left out; when previous lay strictly inside the
                    // bounds, it is that point, and it becomes the inner end of the new open
                    // segment.
                    if (!pivotList.isEmpty()) {
                        /* the collected points form an unconnected segment */
                        pivotList.removeCell(pivotList.lastCell());
                        addUnconnected(pivotList, mapped);
                        pivotList.clear();
                    }

                    preliminary = addSegment(current, previous, null, true, false, mapped);
                }
            } else if (y1 > upperBound && y2 >= lowerBound && y2 < upperBound) {
                /* entering the bounds from above */
                pivotList.add(current);

                // An open segment that is connected only at its end is closed by the next crossing
                // of the upper bound.
                if (preliminary != null && SweepSegment.isEndConnected(preliminary)
                        && !SweepSegment.isStartConnected(preliminary)) {
                    closeSegment(previous, SweepSegment.endOf(preliminary), pivotList, mapped, true, true, false);

                    preliminary = null;
                } else {
                    preliminary = addSegment(current, previous, null, false, true, mapped);
                }
            } else if (y2 > upperBound && y1 >= lowerBound && y1 < upperBound) {
                /* leaving the bounds upwards */
                if (preliminary != null && SweepSegment.isEndConnected(preliminary)
                        && !SweepSegment.isStartConnected(preliminary)) {
                    closeSegment(current, SweepSegment.endOf(preliminary), pivotList, mapped, true, true, false);

                    preliminary = null;
                } else {
                    if (!pivotList.isEmpty()) {
                        /* the collected points form an unconnected segment */
                        pivotList.removeCell(pivotList.lastCell());
                        addUnconnected(pivotList, mapped);
                        pivotList.clear();
                    }

                    // A new open segment runs from the inner point to the point above the upper
                    // bound, connected at its end.
                    preliminary = addSegment(previous, current, null, false, true, mapped);
                }
            } else if (y1 < lowerBound && y2 > upperBound) {
                /* crossing the bounds completely */
                addSegment(previous, current, null, true, true, mapped);
                // A single step over both bounds gives a segment connected at both ends with no
                // inner points. A pending open segment stays in the list and is still counted as
                // open, but it can no longer be closed.
                preliminary = null;
            } else if (y1 > upperBound && y2 < lowerBound) {
                addSegment(current, previous, null, true, true, mapped);
                preliminary = null;
            } else if (y2 > lowerBound && y2 < upperBound) {
                pivotList.add(current);
            }

            previous = current;
        }

        // A pending open segment stays open here.
        if (!pivotList.isEmpty()) {
            /* the remaining points form an unconnected segment */
            addUnconnected(pivotList, mapped);
        }
    }

    /**
     * Adds an unconnected segment made of those candidates that are not yet
     * assigned to a segment.
     * 
     * @param suspects
     *            a list of candidates
     * @param mapped
     *            the points already assigned to segments
     */
    private void addUnconnected(CellList suspects, HashSet mapped) {
        // Points already in a segment are skipped. If every point is skipped, no segment is added.
        CellList d = new CellList();
        boolean connected;

        for (int i = 0; i < suspects.size(); i++) {
            PivotPoint n = (PivotPoint) suspects.get(i);

            connected = mapped.contains(n);
            if (!connected) {
                d.add(n);
            }
        }

        // Unconnected segments have null ends and are counted in neither openCount nor
        // closedCount.
        if (!d.isEmpty()) {
            addSegment(null, null, d, false, false, mapped);
        }
    }

    /**
     * Replaces the last, open segment by a new one running from the second to
     * the first point.
     * 
     * @param node1
     *            the end point of the new segment
     * @param node2
     *            the start point of the new segment
     * @param l
     *            the path of the new segment; it is cleared afterwards
     * @param mapped
     *            the points already assigned to segments
     * @param addNode2
     *            whether the new segment is connected at its start
     * @param lengthAppend
     *            whether the new segment is connected at its end
     * @param longRoute
     *            whether the path is reversed first
     */
    private void closeSegment(PivotPoint node1, PivotPoint node2, CellList l, HashSet mapped, boolean addNode2,
            boolean lengthAppend, boolean longRoute) {
        /* remove the open segment */
        segments.removeCell(segments.lastCell());
        // The removed cell is the open segment, because it is always the segment added last.
        openCount--;

        if (longRoute) {
            l.reverse();
        }

        CellList path = new CellList();
        for (int i = 0; i < l.size(); i++) {
            path.add(l.get(i));
        }
        addSegment(node2, node1, path, addNode2, lengthAppend, mapped);

        l.clear();
    }

    /**
     * Adds a new segment to the collection.
     * 
     * @param s1
     *            the first point of the segment, or <code>null</code>
     * @param s2
     *            the last point of the segment, or <code>null</code>
     * @param path
     *            the points in between, or <code>null</code>; the list is not
     *            copied
     * @param startConnect
     *            whether the segment is connected at its start
     * @param endConnect
     *            whether the segment is connected at its end
     * @param mapped
     *            the points already assigned to segments; all points of the
     *            new segment are added
     * @return the newly constructed segment
     */
    private SweepSegment addSegment(PivotPoint s1, PivotPoint s2, CellList path, boolean startConnect,
            boolean endConnect, HashSet mapped) {
        SweepSegment seg = new SweepSegment(s1, s2, path, startConnect, endConnect);

        segments.add(seg);

        if (s1 != null) {
            mapped.add(s1);
        }
        if (s2 != null) {
            mapped.add(s2);
        }
        if (path != null && !path.isEmpty()) {
            for (int i = 0; i < path.size(); i++) {
                mapped.add((PivotPoint) path.get(i));
            }
        }

        // Connected at both ends counts as closed, and connected at one end counts as open; a
        // segment connected at neither end changes no counter.
        if (endConnect && startConnect) {
            closedCount++;
        } else if (endConnect || startConnect) {
            openCount++;
        }

        return seg;
    }

    /**
     * Collects the segments to choose from: the closed ones if requested and
     * enough, else the connected ones if enough, else all.
     * 
     * @param count
     *            the needed number of segments
     * @param fullConnect
     *            whether closed segments are preferred
     * @return the found segment collection
     */
    private CellList collectSegments(int count, boolean fullConnect) {
        CellList result;
        ListCell i;

        // Closed segments are used only when requested and at least count of them exist. Otherwise
        // connected segments are used if there are enough, and if not, all segments.
        if (fullConnect && closedCount >= count) {
            result = new CellList();

            for (i = segments.firstCell(); i != null; i = i.next()) {
                SweepSegment r = (SweepSegment) i.value();
                if (SweepSegment.isClosed(r)) {
                    result.add(r);
                }
            }

            return result;
        }

        if ((closedCount + openCount) >= count) {
            result = new CellList();

            for (i = segments.firstCell(); i != null; i = i.next()) {
                SweepSegment r = (SweepSegment) i.value();
                if (SweepSegment.isEndConnected(r) || SweepSegment.isStartConnected(r)) {
                    result.add(r);
                }
            }

            return result;
        }

        /* return all segments, not copied */
        result = segments;

        // This is the builder's own list, so cells that connectNodes removes from it also leave
        // segments, while the counters stay unchanged.
        return result;
    }

    /**
     * Assigns segment positions to up to three nodes. Nodes whose incoming edge
     * comes from an unassigned node other than the ends of the arc take the
     * segment nearest to that node; the others take the first, the last or the
     * middle segment.
     * 
     * @param last
     *            the node taking the first segment, or <code>null</code>
     * @param end
     *            the node taking a middle segment, or <code>null</code>
     * @param begin
     *            the node taking the last segment, or <code>null</code>
     * @param mapped
     *            the nodes already assigned
     * @param arc
     *            the current arc
     * @param count
     *            the needed number of segments
     * @param noneIn
     *            whether nearest segments may be chosen
     */
    private void connectNodes(GraphNode last, GraphNode end, GraphNode begin, HashSet mapped, EdgeModel arc,
            int count, boolean noneIn) {

        boolean keepFirst = true;
        boolean keepLast = true;
        boolean keepEnd = true;

        // Closed segments are preferred only when end is the only node given.
        CellList d = collectSegments(count, end != null && last == null && begin == null);

        if (last == null) {
            keepLast = false;
        }
        if (begin == null) {
            keepFirst = false;
        }
        if (end == null) {
            keepEnd = false;
        }

        /* check if there are more segments than needed */
        if (noneIn && d.size() > count) {
            /* the two nodes of the arc */
            GraphNode so = arc.source();
            GraphNode ta = arc.target();

            // Nearest matching applies only when noneIn is set and more segments than count are
            // available. A node whose first incoming edge comes from an unassigned node other than
            // the arc's ends takes the segment nearest to that node's position.
            if (last != null && last.firstInEdge() != null) {
                GraphNode otherNode = last.firstInEdge().source();

                if (otherNode != so && otherNode != ta && !mapped.contains(otherNode)) {
                    keepLast = false;

                    assignNearest(last, mapped, d, resolver.getPosition(otherNode));
                }
            }
            if (begin != null && begin.firstInEdge() != null) {
                GraphNode otherNode = begin.firstInEdge().source();

                if (otherNode != so && otherNode != ta && !mapped.contains(otherNode)) {
                    keepFirst = false;

                    assignNearest(begin, mapped, d, resolver.getPosition(otherNode));
                }
            }
            if (end != null && end.firstInEdge() != null) {
                GraphNode otherNode = end.firstInEdge().source();

                if (otherNode != so && otherNode != ta && !mapped.contains(otherNode)) {
                    keepEnd = false;

                    assignNearest(end, mapped, d, resolver.getPosition(otherNode));
                }
            }
        }

        // Each node that is still kept consumes a segment from d, so d must hold at least one
        // segment per kept node.
        if (keepLast) {
            /* use the first segment */
            assignSegment(last, mapped, (SweepSegment) d.first());
            d.removeCell(d.firstCell());
        }
        if (keepFirst) {
            /* use the last segment */
            assignSegment(begin, mapped, (SweepSegment) d.last());
            d.removeCell(d.lastCell());
        }
        if (keepEnd) {
            // When only last is set, end takes the first segment left after last's segment was
            // removed. When only begin is set, end takes the last segment left.
            if (last != null && begin == null) {
                assignSegment(end, mapped, (SweepSegment) d.first());
            } else if (last == null && begin != null) {
                assignSegment(end, mapped, (SweepSegment) d.last());
            } else {
                // The middle segment is at index size / 2: with 3 segments left this is index 1,
                // and with 2 it is also index 1.
                assignSegment(end, mapped, (SweepSegment) d.get(d.size() / 2));
            }
        }
    }

    /**
     * Assigns the node the position of the segment nearest to a target
     * position and removes that segment from the list.
     * 
     * @param left
     *            the node to assign a segment to
     * @param mapped
     *            the nodes already assigned
     * @param d
     *            the list of potential segments
     * @param tnp
     *            the target position
     */
    private void assignNearest(GraphNode left, HashSet mapped, CellList d, double tnp) {
        double mnm = Double.MAX_VALUE;
        double chp = Double.MAX_VALUE;
        ListCell chs = null;
        // Ties keep the earlier segment because the comparison is strict, and an exact hit ends
        // the search.
        for (ListCell i = d.firstCell(); i != null; i = i.next()) {
            SweepSegment r = (SweepSegment) i.value();
            double c = SweepSegment.positionOf(r, this.lowerBound, this.upperBound, this.threshold);
            double min = Math.abs(tnp - c);

            /* keep the segment closest to the target position */
            if (min < mnm) {
                chs = i;
                chp = c;
                mnm = min;
                if (mnm == 0) {
                    break;
                }
            }
        }

        /* remove this segment from the list */
        d.removeCell(chs);

        // The chosen position is also passed along the chain from the node's first incoming edge,
        // which adds to mapped.
        resolver.setPosition(left, chp, threshold);
        ChainAligner.propagate(resolver, mapped, left, left.firstInEdge(), chp);
    }

    /**
     * Assigns the node the position of a segment.
     * 
     * @param unassigned
     *            the node to position
     * @param mapped
     *            the nodes already assigned
     * @param r
     *            the segment to assign to the node
     */
    private void assignSegment(GraphNode unassigned, HashSet mapped, SweepSegment r) {
        // The segment is not removed here; connectNodes removes it only for the first and last
        // choices, not for the middle one.
        double c = SweepSegment.positionOf(r, this.lowerBound, this.upperBound, this.threshold);

        resolver.setPosition(unassigned, c, threshold);
        ChainAligner.propagate(resolver, mapped, unassigned, unassigned.firstInEdge(), c);
    }

    static int segmentCountOf(PathBuilder builder) {
        return builder.segmentCount();
    }

    static void connectNodesOf(PathBuilder builder, GraphNode last, GraphNode end, GraphNode begin, HashSet mapped,
            EdgeModel arc, int count, boolean noneIn) {
        builder.connectNodes(last, end, begin, mapped, arc, count, noneIn);
    }
}
