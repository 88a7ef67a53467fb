/*
 * Lays out a graph by cutting it, at x positions that no node spans, into vertical strips called
 * columns here and stacking those strips one below the other. This happens when the drawing is
 * wider than a target aspect, or always in compact mode. doLayout sweeps node extents to find the
 * gaps and adds one endpoint per edge source, bend and target to the same sorted list.
 * splitIntoRows then turns that list into Column objects, either at a fixed width or at a width
 * bisected toward the target aspect. Edges leaving a column get border crossings, which are sorted
 * into channel tracks and rerouted around the stacked strips. computeSpacing fills the column
 * offsets that computeBounds, routeEdges and applyOffsets read, and in alternating mode each odd
 * column is turned by 180 degrees.
 */
package app.layout;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.geom.Point2;
import app.geom.RectUtil;
import app.graph.EdgeIterator;
import app.graph.ListNode;
import app.graph.NodeIterator;
import app.graph.NodeList;
import app.graph.TreeNode;
import app.graph.TreeNodeIterator;

/**
 * Settings are read on each doLayout call. The delegate layouter, when set, runs first, and this
 * class then rearranges its result.
 */
public class OrthogonalLayout extends AbstractLayouter {
    /**
     * Gap kept between a column's nodes and the channel beside it, and between stacked columns.
     * The setter rejects negative values.
     */
    private double nodeMargin = 10.0D;

    /**
     * When true, odd-indexed columns are rotated 180 degrees and channels sit on alternating
     * sides. When false, every column keeps its orientation and channel room is reserved to the
     * right and below.
     */
    private boolean alternating = true;

    /**
     * Forces the split even when the drawing is already narrower than the target aspect, and uses
     * maxRowWidth directly instead of searching for a width.
     */
    private boolean compact = false;

    /**
     * Requested width-to-height ratio. It must be positive, and doLayout inverts it when
     * scaleToFit is on.
     */
    private double targetAspect = 1.0D;

    /**
     * Row width for compact mode. It is not validated here, but splitIntoRows clamps every row to
     * at least 100 units.
     */
    private double maxRowWidth = 500.0D;

    /**
     * Wraps the layout in two AxisTransform passes, which are reverted in reverse order at the end
     * of doLayout.
     */
    private boolean scaleToFit = false;

    /**
     * Distance between parallel tracks in a channel. A channel with n distinct tracks is spaced by
     * (n - 1) * edgeSpacing plus margins.
     */
    double edgeSpacing = 5.0D;

    public double getEdgeSpacing() {
        return this.edgeSpacing;
    }

    public void setEdgeSpacing(double plus) {
        if (plus < 0.0D)
            throw new IllegalArgumentException("Negative edge spacing: " + plus);
        this.edgeSpacing = plus;
    }

    public boolean getScaleToFit() {
        return this.scaleToFit;
    }

    public void setScaleToFit(boolean fit) {
        this.scaleToFit = fit;
    }

    public double getNodeMargin() {
        return this.nodeMargin;
    }

    public void setNodeMargin(double nodeMargin) {
        if (nodeMargin < 0.0D)
            throw new IllegalArgumentException();
        this.nodeMargin = nodeMargin;
    }

    public boolean getAlternating() {
        return this.alternating;
    }

    public boolean getCompact() {
        return this.compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public double getTargetAspect() {
        return this.targetAspect;
    }

    public void setTargetAspect(double aspect) {
        if (aspect <= 0.0D)
            throw new IllegalArgumentException();
        this.targetAspect = aspect;
    }

    public double getMaxRowWidth() {
        return this.maxRowWidth;
    }

    public void setMaxRowWidth(double width) {
        this.maxRowWidth = width;
    }

    public void setAlternating(boolean at) {
        this.alternating = at;
    }

    public boolean canLayout(Graph g) {
        // Defers to the delegate when one is set. Without a delegate every graph is accepted.
        return (getDelegate() != null) ? (getDelegate().canLayout(g) ? true : false) : true;
    }

    public void doLayout(Graph map) {
        // The delegate's layout runs first, so the split below works on the node positions it
        // produced.
        if (getDelegate() != null)
            getDelegate().doLayout(map);
        // Null or empty graphs stop here, after the delegate but before any transform is applied,
        // so there is nothing to revert.
        if (map == null || map.nodeCount() <= 0)
            return;
        double central = this.targetAspect;
        AxisTransform pieces = null;
        AxisTransform rest = null;
        if (this.scaleToFit) {
            // The transforms are applied as pieces then rest and reverted at the end as rest then
            // pieces. The target ratio is inverted for the comparison below.
            pieces = new AxisTransform((byte)2);
            rest = new AxisTransform((byte)1);
            pieces.apply(map);
            rest.apply(map);
            central = 1.0D / this.targetAspect;
        }
        Rectangle r = map.getBoundingBox();
        // Current aspect of the bounding box. For example, 800 by 200 gives 4.0, which exceeds a
        // target of 1.0 and so triggers the split.
        double back = (double) r.width / r.height;
        EventComparator axis = new EventComparator(null);
        if (this.compact || central < back) {
            // Indexed by edge index. Each slot later holds that edge's source, bends and target as
            // Endpoint objects.
            Endpoint[][] endpoints = new Endpoint[map.edgeArraySize()][];
            NodeList corners = buildSweepEvents(map, endpoints);
            corners.sort(axis);
            List half = new ArrayList();
            int used = 0;
            // Left end of the covered range being built; it is reset at each range's first start
            // event.
            double start = ((SweepEvent)corners.first()).position;
            Span open = null;
            ListNode node = corners.firstCell();
            // collect the maximal horizontal ranges covered by overlapping nodes
            while (node != null) {
                SweepEvent now = (SweepEvent)node.getValue();
                if (now.start) {
                    // Only a start that raises the open count from zero opens a Span, inserted
                    // just before that event, so each covered range is bracketed by a pair of
                    // Spans in the list.
                    if (used == 0) {
                        open = new Span(now.position, true);
                        corners.insertBefore(open, node);
                        start = now.position;
                    }
                    used++;
                } else if (--used == 0) {
                    open.end = now.position;
                    open = null;
                    node = corners.insertAfter(new Span(now.position, false), node);
                    half.add(new double[] { start, now.position });
                }
                node = node.next();
            }
            // A single range means no x gap lies between nodes, so no cut is possible and the
            // delegate's layout is left as it is.
            if (half.size() > 1) {
                // Edge endpoints join the list only after the ranges are known. Everything is then
                // re-sorted with the same comparator, so splitIntoRows sees nodes, ranges and edge
                // points in one order.
                createPorts(map, endpoints, corners);
                corners.sort(axis);
                // One slot per node index. It is filled while splitting and read by
                // assignEdgeAnchors to find a node's column.
                Column[] view = new Column[map.nodeArraySize()];
                Column[] end;
                if (this.compact) {
                    end = splitIntoRows(corners, endpoints, view, this.maxRowWidth);
                } else {
                    end = layoutWithAspect(corners, endpoints, view, central);
                }
                // These steps depend on their order. Anchors give sources and targets a column,
                // assignLanes adds crossings for multi-column jumps, linkSegments files crossings
                // under their border column, assignTracks numbers them, and routing reads those
                // numbers together with the spacing.
                assignEdgeAnchors(map, view, endpoints);
                assignLanes(map, endpoints, end);
                linkSegments(map, endpoints);
                assignTracks(end);
                routeEdges(map, endpoints, end, computeSpacing(end));
                applyOffsets(end, map);
                (new CoreLayouter()).doLayout(map);
            }
        }
        if (this.scaleToFit) {
            rest.revert(map);
            pieces.revert(map);
        }
    }

    /**
     * Searches for the row width whose stacked result has an aspect closest to central, between 50
     * units and the full span plus 1000.
     */
    private Column[] layoutWithAspect(NodeList corners, Endpoint[][] endpoints, Column[] view, double central) {
        double now = 50.0D;
        // Narrowest trial first. Narrow rows stack into more columns and so a taller result; if
        // even this one is wider than the target, it is returned.
        Column[] front = splitIntoRows(corners, endpoints, view, now);
        Rectangle2D.Double dim = computeBounds(front);
        double dimRatio = dim.width / dim.height;
        if (central < dimRatio)
            return front;
        // Upper trial width is the position span of the whole sorted list plus 1000.
        double wider = ((Interval)corners.lastCell().getValue()).position - ((Interval)corners.firstCell().getValue()).position + 1000.0D;
        Column[] wide = splitIntoRows(corners, endpoints, view, wider);
        Rectangle2D.Double dim2 = computeBounds(wide);
        double dim2Ratio = dim2.width / dim2.height;
        // If even the widest trial is narrower than the target, it is the closest available
        // result.
        if (central > dim2Ratio)
            return wide;
        double bettertarget = wider;
        double betterAspect = dim2Ratio;
        // The closer of the two trials seeds the search, measured as |ratio / central - 1|. For
        // example, with central 2, ratios 1.5 and 3 give 0.25 and 0.5, so the narrow trial wins.
        if (Math.abs(dimRatio / central - 1.0D) < Math.abs(betterAspect / central - 1.0D)) {
            bettertarget = now;
            betterAspect = dimRatio;
        }
        // bisect the row width towards the requested aspect ratio
        for (int i = 0; i < 20; i++) {
            // Midpoint of the current bounds; for example, 50 and 1050 give 550.
            double mid = wider * 0.5D + now * 0.5D;
            Column[] aof = splitIntoRows(corners, endpoints, view, mid);
            Rectangle2D.Double dim3 = computeBounds(aof);
            double dim3Ratio = dim3.width / dim3.height;
            if (Math.abs(dim3Ratio / central - 1.0D) < Math.abs(betterAspect / central - 1.0D)) {
                bettertarget = mid;
                betterAspect = dim3Ratio;
            }
            // A result wider than the target means rows must shrink, so the upper bound drops;
            // otherwise the lower bound rises.
            if (dim3Ratio > central) {
                wider = mid;
            } else {
                now = mid;
            }
            // Stops once the bounds are under 10 units apart, or after 20 rounds.
            if (wider - now < 10.0D)
                break;
        }
        // Rebuilt with the best width found, because the last trial is not necessarily the best
        // one.
        return splitIntoRows(corners, endpoints, view, bettertarget);
    }

    /**
     * Measures the stacked result of a trial split, including room for edge channels. Afterwards
     * every column offset is reset to zero so later passes start from unshifted columns.
     */
    private Rectangle2D.Double computeBounds(Column[] view) {
        // Sets column offsets and returns the track count of each column's channel.
        int[] amount = computeSpacing(view);
        Rectangle2D.Double result = new Rectangle2D.Double(0.0D, 0.0D, -1.0D, -1.0D);
        for (int i = 0; i < view.length; i++) {
            Column now = view[i];
            Rectangle2D.Double area = (Rectangle2D.Double)now.bounds.clone();
            area.x += now.offsetX;
            area.y += now.offsetY;
            int piling = amount[i];
            if (piling > 0) {
                // Channel room is edgeSpacing per track plus nodeMargin; for example, 3 tracks
                // with spacing 5 and margin 10 add 25. In alternating mode, odd columns grow to
                // the left and even ones to the right.
                if (!this.alternating) {
                    area.width += this.edgeSpacing * piling + this.nodeMargin;
                } else if ((i & 0x1) == 1) {
                    area.x -= this.edgeSpacing * piling + this.nodeMargin;
                    area.width += this.edgeSpacing * piling + this.nodeMargin;
                } else {
                    area.width += this.edgeSpacing * piling + this.nodeMargin;
                }
            }
            // Without alternation, a column also reserves its predecessor's channel: to the left
            // for even indices and to the right for odd ones.
            if (i > 0 && !this.alternating) {
                int away = amount[i - 1];
                if (away > 0) {
                    if ((i & 0x1) == 0) {
                        area.x -= this.edgeSpacing * away + this.nodeMargin;
                        area.width += this.edgeSpacing * away + this.nodeMargin;
                    } else {
                        area.width += this.edgeSpacing * away + this.nodeMargin;
                    }
                }
            }
            RectUtil.union(result, area, result);
        }
        // computeSpacing moved the columns, so reset their offsets
        for (int i = 0; i < view.length; i++) {
            Column now = view[i];
            now.offsetY = 0.0D;
            now.offsetX = 0.0D;
        }
        return result;
    }

    /**
     * Adds two events per node: a start at its left x and an end at its right x. The list is
     * unsorted on return, and the endpoints array is not touched here.
     */
    private NodeList buildSweepEvents(Graph map, Endpoint[][] endpoints) {
        NodeList now = new NodeList();
        TreeNodeIterator items = map.nodes();
        while (items.ok()) {
            TreeNode thing = items.node();
            NodeInfo info = map.getNodeInfo(thing);
            now.add(new SweepEvent(thing, info.getX(), true));
            now.add(new SweepEvent(thing, info.getX() + info.getWidth(), false));
            items.next();
        }
        return now;
    }

    /**
     * For each edge, builds an array of pointCount + 2 endpoints: the source as kind 0 in slot 0,
     * each bend as kind 1 in order, and the target as kind 2 in the last slot. All of them are
     * also added to the sweep list. For example, an edge with two bends yields source, bend 0,
     * bend 1 and target, and the target carries index 2.
     */
    private void createPorts(Graph map, Endpoint[][] endpoints, NodeList now) {
        EdgeIterator flat = map.edges();
        while (flat.ok()) {
            NodeIterator run = flat.edge();
            Endpoint[] options = new Endpoint[map.getEdgeLayout(run).pointCount() + 2];
            endpoints[run.index()] = options;
            now.add(options[0] = new Endpoint(run, map.getSourcePointAbs(run), 0, (byte)0));
            NodeList ins = map.getPointList(run);
            int i = 0;
            for (ListNode dot = ins.firstCell(); dot != null; dot = dot.next()) {
                Point2 one = (Point2)dot.getValue();
                Endpoint bend = new Endpoint(run, one, i, (byte)1);
                options[i + 1] = bend;
                now.add(bend);
                i++;
            }
            Endpoint target = new Endpoint(run, map.getTargetPointAbs(run), i, (byte)2);
            options[i + 1] = target;
            now.add(target);
            flat.next();
        }
    }

    /**
     * Moves each column's nodes by the column's offsets. The loop starts at 1 because
     * computeSpacing only offsets columns from index 1 onward.
     */
    private void applyOffsets(Column[] view, Graph map) {
        for (int i = 1; i < view.length; i++) {
            Column col = view[i];
            boolean odd = ((i & 0x1) != 0);
            if (!odd || !this.alternating) {
                double xoff = col.offsetX;
                double yoff = col.offsetY;
                for (ListNode node = col.nodes.firstCell(); node != null; node = node.next()) {
                    NodeInfo info = map.getNodeInfo((TreeNode)node.getValue());
                    info.setLocation(info.getX() + xoff, info.getY() + yoff);
                }
            } else {
                // odd columns are turned upside down, ports included
                for (ListNode listNode = col.nodes.firstCell(); listNode != null; listNode = listNode.next()) {
                    TreeNode tn = (TreeNode)listNode.getValue();
                    NodeInfo info = map.getNodeInfo(tn);
                    // Mirrors the node inside the column bounds. For example, bounds at x 0 with
                    // width 100 and a node at x 10 with width 20 put the node at x 70 before the
                    // offset is added; y is mirrored the same way.
                    double newX = col.bounds.x + col.offsetX + (col.bounds.getMaxX() - (info.getX() + info.getWidth()));
                    double newY = col.offsetY + col.bounds.y + (col.bounds.y + col.bounds.height) - (info.getY() + info.getHeight());
                    info.setLocation(newX, newY);
                    // Port points relative to the node are negated, so the ports turn 180 degrees
                    // along with the node.
                    for (NodeIterator ni = tn.firstInEdge(); ni != null; ni = ni.nextInEdge()) {
                        Point2 pt = map.getTargetPointRel(ni);
                        map.setTargetPointRel(ni, new Point2(-pt.x, -pt.y));
                    }
                    for (NodeIterator ni = tn.firstOutEdge(); ni != null; ni = ni.nextOutEdge()) {
                        Point2 pt = map.getSourcePointRel(ni);
                        map.setSourcePointRel(ni, new Point2(-pt.x, -pt.y));
                    }
                }
            }
        }
    }

    /**
     * Gives the first endpoint of every out-edge the column of its source node, and the last
     * endpoint of every in-edge the column of its target node, looking columns up by node index.
     */
    private void assignEdgeAnchors(Graph map, Column[] view, Endpoint[][] map1) {
        TreeNodeIterator items = map.nodes();
        while (items.ok()) {
            TreeNode node = items.node();
            Column to = view[node.index()];
            for (NodeIterator flat = node.firstInEdge(); flat != null; flat = flat.nextInEdge()) {
                Endpoint[] arr = map1[flat.index()];
                arr[arr.length - 1].column = to;
            }
            for (NodeIterator flat = node.firstOutEdge(); flat != null; flat = flat.nextOutEdge())
                map1[flat.index()][0].column = to;
            items.next();
        }
    }

    /**
     * Walks each edge's endpoints in order. Where consecutive endpoints lie more than one column
     * apart, it inserts crossing endpoints until each segment steps across at most one border.
     * Each crossing is also added to the graph's bend list, and the edge's endpoint array is
     * replaced by a longer one.
     */
    private void assignLanes(Graph map, Endpoint[][] map1, Column[] view) {
        EdgeIterator flat = map.edges();
        while (flat.ok()) {
            NodeIterator man = flat.edge();
            Endpoint[] arr = map1[man.index()];
            Endpoint last = arr[0];
            int index = 1;
            while (index < arr.length) {
                Endpoint next = arr[index];
                int by = next.column.index - last.column.index;
                // an edge segment skipping columns gets an extra bend at each column border
                while (by > 1 || by < -1) {
                    List list = new ArrayList(Arrays.asList(arr));
                    Column to;
                    Point2 crossing;
                    // Moving right, the crossing sits at the current column's x border; moving
                    // left, it sits at the neighbour's x. In both cases y is read off the straight
                    // segment at that border.
                    if (by > 0) {
                        to = view[last.column.index + 1];
                        Column from = last.column;
                        double y = interpolateY(Endpoint.pointOf(next), Endpoint.pointOf(last), from);
                        crossing = new Point2(from.x, y);
                    } else {
                        to = view[last.column.index - 1];
                        double y = interpolateY(Endpoint.pointOf(next), Endpoint.pointOf(last), to);
                        crossing = new Point2(to.x, y);
                    }
                    Endpoint ept = last = new Endpoint(man, crossing, index, (byte)1);
                    ept.column = to;
                    list.add(index, ept);
                    NodeList old = map.getPointList(man);
                    // The bend list does not include the source, so the endpoint in array slot
                    // index is bend index - 1 in that list.
                    old.add(index - 1, crossing);
                    map.setPoints(man, old);
                    // Endpoints after the inserted crossing are renumbered to their new array
                    // slots.
                    for (int i = index + 1; i < list.size(); i++)
                        Endpoint.setIndex((Endpoint)list.get(i), i);
                    arr = (Endpoint[])list.toArray(new Endpoint[list.size()]);
                    map1[man.index()] = arr;
                    // The new crossing becomes the last endpoint while the loop stays on the same
                    // next endpoint. For example, a jump of 3 columns adds two crossings and
                    // leaves a one-column step.
                    index++;
                    if (by > 0) {
                        by--;
                    } else {
                        by++;
                    }
                }
                // arr[index] is still the original next endpoint, shifted past any inserted
                // crossings.
                last = arr[index];
                index++;
            }
            flat.next();
        }
    }

    /**
     * Rebuilds each edge's bend list. Between consecutive endpoints, routeBetween adds detour
     * points through the channels of crossed borders, and each original bend is moved to its
     * column's final position, mirrored for odd columns when alternating. Source and target points
     * are not part of the new list.
     */
    private void routeEdges(Graph map, Endpoint[][] map1, Column[] view, int[] amount) {
        EdgeIterator flat = map.edges();
        while (flat.ok()) {
            NodeIterator man = flat.edge();
            int index = 1;
            NodeList old = map.getPointList(man);
            NodeList route = new NodeList();
            Endpoint[] arr = map1[man.index()];
            Column prev = arr[0].column;
            Point2 last = map.getSourcePointAbs(man);
            for (ListNode coord = old.firstCell(); coord != null; coord = coord.next()) {
                Point2 pt = (Point2)coord.getValue();
                Endpoint ept = arr[index];
                Column to = ept.column;
                routeBetween(to, prev, view, last, pt, route, ept.order, amount);
                last = pt;
                prev = to;
                // Same mirror as applyOffsets, so each bend follows the rotated nodes of its
                // column.
                if (this.alternating && (to.index & 0x1) != 0) {
                    double Bx = to.offsetY + to.bounds.y + (to.bounds.y + to.bounds.height - pt.y);
                    double Ax = to.bounds.x + to.offsetX + (to.bounds.getMaxX() - pt.x);
                    route.add(new Point2(Ax, Bx));
                } else {
                    route.add(new Point2(pt.x + to.offsetX, pt.y + to.offsetY));
                }
                index++;
            }
            Point2 target = map.getTargetPointAbs(man);
            Endpoint ept = arr[arr.length - 1];
            Column to = ept.column;
            // The target only gets a detour when its column differs from the last bend's column.
            if (arr[arr.length - 1].column != prev)
                routeBetween(to, prev, view, last, target, route, ept.order, amount);
            map.setPoints(man, route);
            flat.next();
        }
    }

    /**
     * Returns, for each column, the number of distinct channel tracks. As side effects it sets
     * each column's index and offsets, so columns stack vertically with aligned left edges.
     */
    private int[] computeSpacing(Column[] view) {
        int[] amount = new int[view.length];
        for (int i = 0; i < view.length; i++)
            amount[i] = countValidNodes(view[i].endpoints);
        // stack the columns below each other
        for (int i = 1; i < view.length; i++) {
            Column prev = view[i - 1];
            Column col = view[i];
            col.index = i;
            // Columns whose bounds width is negative keep whatever offsets they already had.
            if (col.bounds.width < 0.0D)
                continue;
            // Shifts the column so its left edge lines up with the previous column's shifted left
            // edge.
            double xoff = prev.bounds.x + prev.offsetX - col.bounds.x;
            double yoff;
            if (this.alternating) {
                yoff = prev.bounds.getMaxY() + prev.offsetY - col.bounds.y + this.nodeMargin;
            } else if (amount[i - 1] > 0) {
                // Without alternation, the gap below a column with channels also makes room for
                // its horizontal tracks. For example, 3 tracks with spacing 5 and margin 10 give
                // (3 - 1) * 5 + 2 * 10 = 30 below the previous bottom.
                yoff = prev.offsetY + prev.bounds.getMaxY() - col.bounds.y + amount[i - 1] * this.edgeSpacing - this.edgeSpacing + this.nodeMargin * 2.0D;
            } else {
                yoff = prev.offsetY + prev.bounds.getMaxY() - col.bounds.y + this.nodeMargin;
            }
            col.offsetX = xoff;
            col.offsetY = yoff;
        }
        // Each column then moves right by its predecessor's channel width. The shift does not
        // accumulate, because xoff above was computed before this loop changed any offset.
        if (!this.alternating) {
            for (int i = 1; i < view.length; i++) {
                int away = i - 1;
                Column col = view[i];
                if (amount[away] > 0)
                    col.offsetX += amount[away] * this.edgeSpacing - this.edgeSpacing + this.nodeMargin;
            }
            return amount;
        }
        // With alternation, columns 1 and 2 use column 1's channel count, columns 3 and 4 use
        // column 3's, and so on.
        for (int i = 1; i < view.length; i++) {
            int away = (i & 0x1) == 1 ? i : i - 1;
            Column col = view[i];
            if (amount[away] > 0)
                col.offsetX += amount[away] * this.edgeSpacing - this.edgeSpacing + this.nodeMargin;
        }
        return amount;
    }

    /**
     * Sorts each column's crossings with TrackComparator and numbers runs of equal key from 0, so
     * crossings at the same y share a track; for example, keys 5, 5, 8 in sorted order get orders
     * 0, 0, 1. The crossings' y range is then added as a zero-width strip at the previous column's
     * x and at the column's own x, and to the next column's bounds, so channels fall inside the
     * bounds used for spacing.
     */
    private void assignTracks(Column[] view) {
        for (int i = 0; i < view.length; i++) {
            Column col = view[i];
            col.endpoints.sort(new TrackComparator(this));
            int track = -1;
            double max = -1.7976931348623157E308D;
            double min = Double.MAX_VALUE;
            double lastKey = Double.MAX_VALUE;
            for (ListNode node = col.endpoints.firstCell(); node != null; node = node.next()) {
                Endpoint ept = (Endpoint)node.getValue();
                if (lastKey != ept.key) {
                    track++;
                    lastKey = ept.key;
                }
                ept.order = track;
                max = Math.max(max, ept.key);
                min = Math.min(min, ept.key);
            }
            if (col.endpoints.size() > 0) {
                if (i > 0)
                    RectUtil.union(col.bounds, new Rectangle2D.Double(view[i - 1].x, min, 0.0D, max - min), col.bounds);
                RectUtil.union(col.bounds, new Rectangle2D.Double(col.x, min, 0.0D, max - min), col.bounds);
                if (i < view.length - 1)
                    RectUtil.union(view[i + 1].bounds, new Rectangle2D.Double(col.x, min, 0.0D, max - min), view[i + 1].bounds);
            }
        }
    }

    /**
     * For every segment that crosses a border, stores the segment's later endpoint in the
     * lower-indexed of its two columns. The key is set to the segment's y at that column's x.
     * After assignLanes, each such segment steps exactly one column.
     */
    private void linkSegments(Graph map, Endpoint[][] map1) {
        EdgeIterator flat = map.edges();
        while (flat.ok()) {
            Endpoint[] arr = map1[flat.edge().index()];
            Endpoint last = arr[0];
            for (int index = 1; index < arr.length; index++) {
                Endpoint ept = arr[index];
                int by = ept.column.index - last.column.index;
                if (by != 0) {
                    Point2 from = Endpoint.pointOf(last);
                    Point2 to = Endpoint.pointOf(ept);
                    Column owner = (by > 0) ? last.column : ept.column;
                    ept.key = interpolateY(to, from, owner);
                    owner.endpoints.add(ept);
                }
                last = ept;
            }
            flat.next();
        }
    }

    /**
     * Walks the sorted list and cuts it into columns whose usable width is maxWidth minus the
     * channel room of crossing edges, never below 100 units. rs is the previous item's position,
     * pre the farthest end seen so far, and rowStart the current column's left x. candidates holds
     * endpoints that will cross a cut, and each item is passed to emit with the current column.
     */
    private Column[] splitIntoRows(NodeList corners, Endpoint[][] endpoints, Column[] view, double maxWidth) {
        ArrayList result = new ArrayList();
        NodeList active = new NodeList();
        NodeList candidates = new NodeList();
        double rs = -1.7976931348623157E308D;
        double rowStart = ((Interval)corners.first()).position;
        double prevMargin = 0.0D;
        Column col = new Column(Double.MAX_VALUE);
        result.add(col);
        double pre = rowStart;
        ListNode node = corners.firstCell();
        while (node != null) {
            Interval iv = (Interval)node.getValue();
            // a new row can only start where no interval is open
            if (rs < iv.position && iv.position > pre) {
                int can = countValidNodes(candidates);
                // Channel room for the candidate crossings. For example, 2 distinct keys with
                // spacing 5 and margin 10 give 15, so a 500-unit maxWidth leaves 485.
                double f = (can > 0) ? (can * this.edgeSpacing - this.edgeSpacing + this.nodeMargin) : 0.0D;
                double curW = Math.max(maxWidth - prevMargin - f, 100.0D);
                // Cuts as often as needed until the item fits. Each cut sets the column's right
                // border x, hands it the crossing endpoints, and starts a new column there.
                while (iv.position >= rowStart + curW) {
                    NodeList closed = candidates;
                    candidates = new NodeList(candidates);
                    rs = Math.max(rs, rowStart + curW);
                    prevMargin = f;
                    rowStart = rs;
                    curW = Math.max(Math.max(maxWidth - prevMargin - f, 100.0D), rowStart - iv.end() + 1.0D);
                    col.pendingEndpoints = closed;
                    col.x = rs;
                    col = createRow(col, result, candidates, rs);
                }
                // An item that starts inside the row but ends past it starts a new column at its
                // own position, provided the current column has non-negative height.
                if (iv.position > rowStart && iv.end() > rowStart + curW) {
                    NodeList closed = candidates;
                    candidates = new NodeList(candidates);
                    double split = iv.position;
                    prevMargin = f;
                    rowStart = split;
                    if (col.bounds.height >= 0.0D) {
                        curW = Math.max(Math.max(maxWidth - prevMargin - f, 100.0D), rowStart - iv.end() + 1.0D);
                        col.pendingEndpoints = closed;
                        col.x = split;
                        col = createRow(col, result, candidates, split);
                    }
                }
            }
            // Tracks the farthest end seen, so a cut is only allowed after every earlier item has
            // ended.
            pre = Math.max(pre, iv.end());
            rs = iv.position;
            iv.emit(active, candidates, col, endpoints, view);
            node = node.next();
        }
        // The last column's border is the position of the last item.
        col.x = rs;
        return (Column[])result.toArray(new Column[result.size()]);
    }

    /**
     * Counts the distinct keys of the endpoints in ascending order; for example, keys 3, 3, 7 give
     * 2. Endpoints whose key is the lowest double each count separately. A null list counts 0.
     */
    private static int countValidNodes(NodeList now) {
        if (now == null)
            return 0;
        NodeList sorted = new NodeList(now);
        sorted.sort(new KeyComparator());
        double last = -1.7976931348623157E308D;
        int nr = 0;
        for (ListNode node = sorted.firstCell(); node != null; node = node.next()) {
            Endpoint ept = (Endpoint)node.getValue();
            if (ept.key == -1.7976931348623157E308D) {
                nr++;
            } else if (ept.key > last) {
                last = ept.key;
                nr++;
            }
        }
        return nr;
    }

    /**
     * Appends a new column with the next index. When endpoints cross the cut, it sets each one's
     * key to the edge's y at the previous column's x, and sizes both columns to cover that y
     * range.
     */
    private Column createRow(Column prev, ArrayList result, NodeList active, double curX) {
        Column row = new Column(Double.MAX_VALUE);
        row.index = result.size();
        result.add(row);
        if (active.size() > 0) {
            double min = Double.MAX_VALUE;
            double max = -1.7976931348623157E308D;
            for (ListNode node = active.firstCell(); node != null; node = node.next()) {
                Endpoint top = (Endpoint)node.getValue();
                NodeIterator ni = Endpoint.nodeOf(top);
                NodeList relative = ((Graph)ni.getGraph()).getPath(ni);
                Point2 pord = Endpoint.pointOf(top);
                Object port;
                if (Endpoint.kindOf(top) == 0) {
                    // A source endpoint takes path element 1, and any other endpoint takes element
                    // index + 2, as the second point of the line used for interpolation.
                    port = relative.get(1);
                } else {
                    port = relative.get(Endpoint.indexOf(top) + 2);
                }
                double y = interpolateY(pord, (Point2)port, prev);
                top.key = y;
                min = Math.min(min, y);
                max = Math.max(max, y);
            }
            Rectangle2D.Double r = prev.bounds;
            RectUtil.union(r, new Rectangle2D.Double(prev.x, min, 1.0D, max - min), r);
            row.bounds.setFrame(curX, min, 1.0D, max - min);
            return row;
        }
        return row;
    }

    /**
     * Returns the y where the line through P and Q meets x = col.x; for example, Q (0,0), P
     * (10,20) and col.x 5 give 10. When both points share an x, it returns the midpoint of their y
     * values.
     */
    private double interpolateY(Point2 P, Point2 Q, Column col) {
        double y;
        if (P.x == Q.x) {
            y = (Q.y + P.y) * 0.5D;
        } else {
            y = Q.y + (P.y - Q.y) * (col.x - Q.x) / (P.x - Q.x);
        }
        return y;
    }

    /**
     * Appends the channel detour for a segment from column B to column A, one border at a time.
     * xoff = order * edgeSpacing and rads = (tracks - 1) * edgeSpacing, so in right-hand channels
     * track 0 lies outermost; with 3 tracks and spacing 5, track 0 runs 10 past the channel edge
     * and track 2 at the edge.
     */
    private void routeBetween(Column A, Column B, Column[] view, Point2 Ap, Point2 Bp, NodeList now, int order, int[] amount) {
        int by = A.index - B.index;
        if (by == 0)
            return;
        double xoff = order * this.edgeSpacing;
        if (by > 0) {
            for (int i = B.index; i < A.index; i++) {
                Column d = view[i];
                double rads = amount[i] * this.edgeSpacing - this.edgeSpacing;
                double Dn = interpolateY(Ap, Bp, d);
                Column e = view[i + 1];
                Rectangle2D.Double dim = d.bounds;
                if (this.alternating) {
                    // Entering an odd, rotated column: the route runs right out of d past the
                    // wider of the two columns' right edges, then to the mirrored y and x inside
                    // e.
                    if ((A.index & 0x1) == 1) {
                        now.add(new Point2(d.x + d.offsetX, Dn + d.offsetY));
                        double edgeX = Math.max(d.bounds.getMaxX() + d.offsetX + this.nodeMargin, e.bounds.getMaxX() + e.offsetX + this.nodeMargin);
                        now.add(new Point2(edgeX + rads - xoff, Dn + d.offsetY));
                        double Bn = e.offsetY + e.bounds.y + (e.bounds.y + e.bounds.height - Dn);
                        now.add(new Point2(edgeX + rads - xoff, Bn));
                        now.add(new Point2(e.offsetX + e.bounds.x + (e.bounds.getMaxX() - d.x), Bn));
                    } else {
                        // Leaving a rotated column: the route starts at the mirrored crossing in
                        // d, runs left of both columns, then returns at the crossing height in e's
                        // coordinates.
                        double Bn = dim.y + d.offsetY + (dim.y + dim.height - Dn);
                        now.add(new Point2(d.bounds.x + d.offsetX + (dim.getMaxX() - d.x), Bn));
                        double edgeX = Math.min(d.bounds.x + d.offsetX - this.nodeMargin, e.bounds.x + e.offsetX - this.nodeMargin);
                        now.add(new Point2(edgeX - xoff, Bn));
                        double Cn = Dn + e.offsetY;
                        now.add(new Point2(edgeX - xoff, Cn));
                        now.add(new Point2(d.x + e.offsetX, Cn));
                    }
                } else {
                    // Without alternation the route uses six points per border: out to the right
                    // channel, down under d's bottom, left to just before e, back to the crossing
                    // height, then to the border in e's coordinates.
                    now.add(new Point2(d.x + d.offsetX, Dn + d.offsetY));
                    double right = dim.getMaxX() + d.offsetX + this.nodeMargin;
                    now.add(new Point2(right + rads - xoff, Dn + d.offsetY));
                    double Bn = d.offsetY + dim.getMaxY() + this.nodeMargin + rads - xoff;
                    now.add(new Point2(right + rads - xoff, Bn));
                    now.add(new Point2(e.bounds.x + e.offsetX - this.nodeMargin - xoff, Bn));
                    now.add(new Point2(e.bounds.x + e.offsetX - this.nodeMargin - xoff, Dn + e.offsetY));
                    now.add(new Point2(d.x + e.offsetX, Dn + e.offsetY));
                }
            }
            return;
        }
        // Moving back from B to A, each border is handled from the higher column f to the lower
        // column g, mirroring the cases above.
        for (int i = B.index; i > A.index; i--) {
            Column f = view[i];
            Column g = view[i - 1];
            double rads = amount[i - 1] * this.edgeSpacing - this.edgeSpacing;
            double Dn = interpolateY(Bp, Ap, g);
            if (this.alternating) {
                Rectangle2D.Double dim = g.bounds;
                if ((A.index & 0x1) == 1) {
                    double Bn = dim.y + g.offsetY + (dim.y + dim.height - Dn);
                    now.add(new Point2(g.x + f.offsetX, Dn + f.offsetY));
                    double edgeX = Math.min(g.bounds.x + g.offsetX, f.bounds.x + f.offsetX);
                    now.add(new Point2(edgeX - this.nodeMargin - xoff, Dn + f.offsetY));
                    now.add(new Point2(edgeX - this.nodeMargin - xoff, Bn));
                    now.add(new Point2(g.offsetX + g.bounds.x + (g.bounds.getMaxX() - g.x), Bn));
                } else {
                    double Cn = Dn + g.offsetY;
                    double Bn = f.offsetY + f.bounds.y + (f.bounds.y + f.bounds.height - Dn);
                    double edgeX = Math.max(f.bounds.getMaxX() + f.offsetX, g.bounds.getMaxX() + g.offsetX);
                    now.add(new Point2(f.offsetX + f.x + f.bounds.getMaxX() - f.x, Bn));
                    now.add(new Point2(edgeX + this.nodeMargin + rads - xoff, Bn));
                    now.add(new Point2(edgeX + this.nodeMargin + rads - xoff, Cn));
                    now.add(new Point2(g.x + g.offsetX, Cn));
                }
            } else {
                now.add(new Point2(g.x + f.offsetX, Dn + f.offsetY));
                now.add(new Point2(f.bounds.x + f.offsetX - this.nodeMargin - xoff, Dn + f.offsetY));
                double Bn = g.offsetY + g.bounds.getMaxY() + this.nodeMargin + rads - xoff;
                now.add(new Point2(f.bounds.x + f.offsetX - this.nodeMargin - xoff, Bn));
                now.add(new Point2(g.bounds.getMaxX() + g.offsetX + this.nodeMargin + rads - xoff, Bn));
                now.add(new Point2(g.bounds.getMaxX() + g.offsetX + this.nodeMargin + rads - xoff, Dn + g.offsetY));
                now.add(new Point2(g.x + g.offsetX, Dn + g.offsetY));
            }
        }
    }
}
