package app.graph.edit;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import w.C.hierarchy.GroupModel;
import w.base.Edge;
import w.base.EdgeList;
import w.base.GraphNode;
import w.geom.Coordinates;
import w.geom.GeomUtil;
import w.geom.Vector2;

/**
 * Reconnects an edge to another node and adjusts the bends of the edge accordingly.
 */
class EdgeReconnector {

    /**
     * Read and written through getEnabled/setEnabled; no method shown here checks it.
     */
    private boolean enabled = true;

    /**
     * Creates a new PortDragHandler that is configured with this instance.
     */
    PortDragHandler createHandler() {
        // Passing this instance lets the handler call back into the reconnector.
        return new PortDragHandler(this, null);
    }
    /**
     * Determines the edge at the given location and assigns it to the given
     * {@link PortDragHandler}.
     */
    void handleEdgePress(EditorView view, double x, double y, Drawable handle) {
        final Coordinates point = new Coordinates(x, y);
        // May be null (nothing hit, or the point lies on an end of the edge); it is passed on to
        // the handler unchanged.
        final Edge edge = hitTestEdge(view, point);
        ((PortDragHandler)handle).setTarget(view.getGraph(), edge, point);
    }

    /**
     * Paints a preview of the given edge.
     * <p>
     * A copy of the edge and of its source and target nodes is created and painted.
     * </p>
     */
    protected void paintEdgePreview(Graphics2D gfx, Context edgeRlz, Coordinates currentPos) {
        final GraphView previewView = new GraphView();

        //copy both source and target node
        previewView.createNode(edgeRlz.getSourceHandle().createCopy());
        // For a self-loop only one node is copied, so firstNode() and lastNode() below return the
        // same node.
        if (!edgeRlz.getEdge().isSelfLoop()) {
            previewView.createNode(edgeRlz.getTargetHandle().createCopy());
        }

        final Context edgeRlzCopy = edgeRlz.createCopy();

        //the copy gets its own ports
        edgeRlzCopy.setSourcePort(new PortCopy(edgeRlzCopy.getSourcePort()));
        // Fresh port copies keep the preview from sharing port objects with the edge being edited.
        edgeRlzCopy.setTargetPort(new PortCopy(edgeRlzCopy.getTargetPort()));

        previewView.createEdge(previewView.firstNode(), previewView.lastNode(), edgeRlzCopy);
        edgeRlzCopy.setSelected(true);
        edgeRlzCopy.paint(gfx);
    }

    /**
     * Computes the region covered by the specified edge realizer and its end nodes.
     */
    protected Rectangle computeDirtyRect(Context edgeRlz, Coordinates currentPos) {
        // A negative width and height mark the rectangle as empty, so the first addBoundsTo call
        // sets the bounds rather than growing them from the origin.
        final Rectangle2D.Double area = new Rectangle2D.Double(0, 0, -1, -1);
        edgeRlz.addBoundsTo(area);
        edgeRlz.getSourceHandle().addBoundsTo(area);
        edgeRlz.getTargetHandle().addBoundsTo(area);

        // Rounds outward so the integer rectangle covers the fractional area. For example, x = 1.3
        // and width = 2.4 give minX = 1 and maxX = ceil(3.7) = 4, so the width is 3.
        final int minX = (int) Math.floor(area.getX());
        final int minY = (int) Math.floor(area.getY());
        final int maxX = (int) Math.ceil(area.getX() + area.getWidth());
        final int maxY = (int) Math.ceil(area.getY() + area.getHeight());

        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }


    /**
     * Returns whether this instance is enabled.
     */
    public boolean getEnabled() {
        return enabled;
    }
    /**
     * Enables or disables this instance.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Finds an edge at the given location (in world coordinates). Returns <code>null</code> if the
     * location lies on one of the end nodes or end ports of that edge.
     */
    protected Edge hitTestEdge(EditorView view, Coordinates location) {
        final double x = location.getX();
        final double y = location.getY();

        final Edge edge = hitTestPort(view, x, y);
        final GraphView graph = view.getGraph();

        // Ignores hits on edges that belong to a graph other than the view's graph.
        if (edge != null && edge.getGraph() == graph) {
            final Context rlz = graph.getContext(edge);

            PortClassCache info = PortClassCache.getSourcePort(rlz);
            if (info != null) {
                if (info.contains(x, y)) {
                    // A press on the source end counts as a press on the node or port, not on the
                    // edge.
                    return null;
                }
            } else {
                // info is null: rlzs don't provide ports
                // use handle methods instead
                if (graph.getHandle(edge.source()).contains(x, y)) {
                    return null;
                }

            }

            info = PortClassCache.getTargetPort(rlz);
            if (info != null) {
                if (info.contains(x, y)) {
                    return null;
                }
            } else {
                // info is null: rlzs don't provide ports
                // use handle methods instead
                if (graph.getHandle(edge.target()).contains(x, y)) {
                    return null;
                }

            }

            return edge;
        }
        return null;
    }

    /**
     * Checks in order: edges, then labels, then ports, then bends. Label, port and bend hits count
     * only if the owning realizer is visible and contains the point.
     */
    private Edge hitTestPort(final EditorView view, final double x, final double y) {
        final HitTestResult res = hitTest(view, x, y);
        if (res.hasHitEdges()) {
            return res.getHitEdge();
        }

        if (res.hasHitEdgeLabels()) {
            // labels
            final Edge label2Edge = res.getHitEdgeLabel().getEdge();
            final GraphView graph = view.getGraph();
            final Context rlz = graph.getContext(label2Edge);
            if (rlz.isVisible() && rlz.contains(x, y)) {
                return label2Edge;
            }
        } else if (res.hasHitPorts()) {
            // ports
            final Edge portEdge = res.getHitPort().getEdge();
            final GraphView graph = view.getGraph();
            final Context rlz = graph.getContext(portEdge);
            if (rlz.isVisible() && rlz.contains(x, y)) {
                return portEdge;
            }
        } else if (res.hasHitBends()) {
            final Context rlz = res.getHitBend().getContext();
            if (rlz.isVisible() && rlz.contains(x, y)) {
                return rlz.getEdge();
            }
        }
        return null;
    }

    /**
     * Reconnects the given edge to the given node.
     *
     * @param graph The graph under control.
     * @param edge The edge to reconnect.
     * @param tgtPosition The world coordinates of the endpoint. This position is also used to modify the nearest
     * bend of the edge.
     * @param node The node to connect the edge to.
     */
    protected void reconnectEdge(GraphView graph, Edge edge, Coordinates tgtPosition, GraphNode node) {
        // endUpdate runs in finally, so the update bracket is closed even when doReconnect throws.
        graph.beginUpdate();
        try {
            doReconnect(graph, edge, tgtPosition, node);
        } finally {
            graph.endUpdate();
        }
    }

    /**
     * Splits the edge at applyData. The original edge and a new edge that uses a copy of the
     * realizer meet at applyData, and the bends of both are trimmed so each half keeps its own
     * side.
     */
    private void doReconnect(GraphView graph, Edge edge, Coordinates tgtPosition, GraphNode applyData) {
        graph.unselectEdges(new EdgeList(edge).edges());
        final Context rlz = graph.getContext(edge);

        // Saves the control point offsets before any change, because the loop at the end compares
        // both realizers against these original values.
        final Vector2[] oldBends = new Vector2[rlz.getControlPointCount()];
        for (int i = 0; i < oldBends.length; i++) {
            oldBends[i] = rlz.getControlPoint(i).getOffset();
        }

        final Context seRlz = rlz.createCopy();

        // Segment k runs from bend k-1 to bend k. Segment 0 starts at the source port, and segment
        // bendCount() ends at the target port.
        final int nearestBend = findNearestSegment(rlz, tgtPosition);
        final Coordinates newTarget;

        final Context first;
        final Context second;

        if (nearestBend > -1) {
            newTarget = computeBendPoint(graph, edge, rlz, nearestBend, tgtPosition);
            moveInterEdgeData(graph, edge, applyData, seRlz);

            // Runs after moveInterEdgeData, so the test sees the new endpoints. first is the half
            // that ends at applyData, and second is the half that starts there.
            if (edge.target() == applyData) {
                first = rlz;
                second = seRlz;
            } else {
                first = seRlz;
                second = rlz;
            }

            // Keeps bends 0..k-1 on first and bends k.. on second. With 3 bends and k = 2, first
            // keeps bends 0 and 1, and second keeps bend 2.
            if (nearestBend < 1) {
                first.clearBends();
            } else if (nearestBend > rlz.bendCount() - 1) {
                second.clearBends();
            } else {
                for (int i = first.bendCount() - 1; i >= nearestBend; i--) {
                    first.removeBend(first.getBend(i));
                }
                for (int i = nearestBend; i > 0; i--) {
                    second.removeBend(second.getBend(i - 1));
                }
            }
        } else {
            newTarget = tgtPosition;
            moveInterEdgeData(graph, edge, applyData, seRlz);

            if (edge.target() == applyData) {
                first = rlz;
                second = seRlz;
            } else {
                first = seRlz;
                second = rlz;
            }
        }

        final Handle handle = graph.getHandle(applyData);
        // The projected point is used only if it lies inside the node; otherwise both halves meet
        // at the node center.
        final Coordinates start = handle.contains(newTarget.getX(), newTarget.getY())
                ? newTarget
                : new Coordinates(handle.getCenterX(), handle.getCenterY());
        graph.setSourcePoint(second.getEdge(), start);
        graph.setTargetPoint(first.getEdge(), start);

        // Clears the port info at the ends touching applyData. With no port info, hit tests fall
        // back to the node handle, and attachToPort may trim bends at those ends.
        PortClassCache.setSourcePort(null, second);
        PortClassCache.setTargetPort(null, first);

        // each control point stays with the realizer it lies nearer to
        for (int i = oldBends.length; i-- > 0;) {
            final DirtyEdge oldBend = rlz.getControlPoint(i);
            final DirtyEdge newBend = seRlz.getControlPoint(i);

            if (squaredDistance(oldBends[i], oldBend.getOffset()) >
                    squaredDistance(oldBends[i], newBend.getOffset())) {
                newBend.setOffset(newBend.offsetTo(oldBends[i]));
                rlz.removeControlPoint(i);
            } else {
                oldBend.setOffset(oldBend.offsetTo(oldBends[i]));
                seRlz.removeControlPoint(i);
            }
        }

        updateSourcePort(graph, edge, applyData);
        updateTargetPort(graph, seRlz.getEdge(), applyData);
    }

    /**
     * Retargets the edge to applyData and creates the second half applyData -> old target. For
     * hierarchy inter-edges the real endpoints are updated instead, and the second half is created
     * in the direction those endpoints require.
     */
    private static void moveInterEdgeData(final GraphView graph, final Edge edge,
            final GraphNode applyData, final Context otherRlz) {
        final GroupModel hierarchy = graph.getHierarchy();
        if (hierarchy != null && hierarchy.isInterEdge(edge)) {
            if (edge.target() == hierarchy.getRealTarget(edge)) {
                GraphNode oldTarget = edge.target();
                hierarchy.setRealEndpoints(edge, hierarchy.getRealSource(edge), applyData);
                graph.createEdge(applyData, oldTarget, otherRlz);
                return;
            }
            if (edge.source() == hierarchy.getRealSource(edge)) {
                GraphNode oldSource = edge.source();
                hierarchy.setRealEndpoints(edge, applyData, hierarchy.getRealTarget(edge));
                graph.createEdge(oldSource, applyData, otherRlz);
                return;
            }
            // Neither end is the real endpoint. The new half takes over the outer target as an
            // inter-edge, so the target port data moves to it.
            final Object targetPortProperty =
                    hierarchy.getInterEdgeData(edge).get(EdgeReconnector.TARGET_PORT_KEY);
            final GraphNode outerTarget = hierarchy.getRealTarget(edge);

            final GraphNode oldTarget = edge.target();
            hierarchy.setRealEndpoints(edge, hierarchy.getRealSource(edge), applyData);

            final Edge otherEdge = graph.createEdge(applyData, oldTarget, otherRlz);
            hierarchy.convertToInterEdge(otherEdge, applyData, outerTarget);

            if (targetPortProperty != null) {
                hierarchy.getInterEdgeData(edge).remove(EdgeReconnector.TARGET_PORT_KEY);
                hierarchy.getInterEdgeData(otherEdge).put(EdgeReconnector.TARGET_PORT_KEY, targetPortProperty);
            }
            return;
        }
        GraphNode oldTarget = edge.target();
        graph.changeEdge(edge, edge.source(), applyData);
        graph.createEdge(applyData, oldTarget, otherRlz);
    }

    /**
     * The squared distance avoids a square root; it is used only to compare distances.
     */
    private static double squaredDistance(Vector2 a, Vector2 b) {
        final Coordinates v0 = a.getPoint();
        final Coordinates v1 = b.getPoint();
        final double dx = v1.getX() - v0.getX();
        final double dy = v1.getY() - v0.getY();
        return dx * dx + dy * dy;
    }

    /**
     * Returns the index of the edge segment nearest to the given position.
     *
     * @param rlz The edge realizer under control.
     * @param tgtPosition The world coordinat of the moving endpoint of the edge.
     */
    protected int findNearestSegment(Context rlz, Coordinates tgtPosition) {
        final double px = tgtPosition.getX();
        final double py = tgtPosition.getY();
        final PortLocator sloc = rlz.getSourcePort();
        final Handle shandle = rlz.getSourceHandle();

        double nearestDist = Double.POSITIVE_INFINITY;
        int nearestIdx = -1;

        double x0 = sloc.getX(shandle);
        double y0 = sloc.getY(shandle);
        int outerIdx = 0;

        BendCursor bendCursor = rlz.bends();
        while (bendCursor.ok()) {
            final Bend bend = bendCursor.bend();
            final double x1 = bend.getX();

            final double y1 = bend.getY();

            final double dist = Line2D.ptSegDistSq(x0, y0, x1, y1, px, py);
            // The strict comparison lets the earlier segment win a tie. -1 survives only if no
            // distance is below infinity, for example with NaN coordinates.
            if (nearestDist > dist) {
                nearestDist = dist;
                nearestIdx = outerIdx;
            }

            x0 = x1;
            y0 = y1;
            bendCursor.next();
            outerIdx++;
        }
        final PortLocator tloc = rlz.getTargetPort();
        final Handle thandle = rlz.getTargetHandle();

        if (nearestDist > Line2D.ptSegDistSq(x0, y0, tloc.getX(thandle), tloc.getY(thandle), px, py)) {
            nearestIdx = outerIdx;
        }

        return nearestIdx;
    }

    /**
     * Projects pos onto segment bendIdx of a polyline edge that is not a self-loop; for any other
     * edge pos is returned unchanged.
     */
    private static Coordinates computeBendPoint(
            GraphView graph, Edge edge, Context rlz, int bendIdx, Coordinates pos) {

        final double x = pos.getX();
        final double y = pos.getY();

        if (!edge.isSelfLoop() && rlz instanceof PolyLineEdgeRealizer) {
            Coordinates start = graph.getSourcePoint(edge);
            int outerIdx = 0;

            final BendCursor bendCursor = rlz.bends();
            while (bendCursor.ok()) {
                final Bend bend = bendCursor.bend();
                final Coordinates end = new Coordinates(bend.getX(), bend.getY());

                if (bendIdx == outerIdx) {
                    return GeomUtil.projectOnSegment(x, y, start.getX(), start.getY(), end.getX(), end.getY());
                }

                start = end;
                bendCursor.next();
                outerIdx++;
            }
            final Coordinates end = graph.getTargetPoint(edge);
            return GeomUtil.projectOnSegment(x, y, start.getX(), start.getY(), end.getX(), end.getY());
        }
        return pos;


    }

    /**
     * Called for the reconnected edge after it has been connected to the given node.
     *
     * @param graph The graph under control.
     * @param edge The edge to connect.
     * @param newNode The node the edge has been connected to.
     */
    protected void updateSourcePort(final GraphView graph, final Edge edge, final GraphNode newNode) {
        applyPortChange(graph, edge, newNode);
    }

    /**
     * Called for the newly created edge after it has been connected to the given node.
     *
     * @param graph The graph under control.
     * @param edge The edge to connect.
     * @param newNode The node the edge has been connected to.
     */
    protected void updateTargetPort(final GraphView graph, final Edge edge, final GraphNode newNode) {
        applyPortChange(graph, edge, newNode);
    }

    private void applyPortChange(final GraphView graph, final Edge edge, final GraphNode newNode) {
        if (getRerouting() && needsReroute(graph, edge, newNode)) {
            attachToPort(graph, edge, newNode);
        }
    }

    private boolean rerouting;
    /**
     * Returns <code>true</code> if edges are rerouted after being reconnected;
     * <code>false</code> otherwise.
     *
     * @see #setRerouting(boolean)
     */
    public boolean getRerouting() {
        return rerouting;
    }

    /**
     * Specifies whether edges are rerouted after being reconnected.
     *
     * @see #getRerouting()
     */
    public void setRerouting(boolean rerouting) {
        this.rerouting = rerouting;
    }

    /**
     * Returns whether the specified edge should be rerouted when a new source or target is assigned
     * to it.
     *
     * @param graph The graph under control.
     * @param edge The edge that has a new source or target assigned.
     * @param sourceNode The new source or target node.
     */
    protected boolean needsReroute(final GraphView graph, final Edge edge, final GraphNode sourceNode) {
        final Context edgeRlz = graph.getContext(edge);

        if (edgeRlz instanceof PolyLineEdgeRealizer) {
            return true;
        }
        if (edgeRlz instanceof GenericEdgeRealizer) {
            // The resolved class is cached in a static field after the first lookup.
            final Object data =
                    GenericEdgeRealizer.getFactory().getImplementation(((GenericEdgeRealizer)edgeRlz).getConfiguration(), implementationClass == null ? (implementationClass = loadClass("w.C.YX")) : implementationClass);
            return data instanceof EdgeRouteSelector || data instanceof PolyEdgeHandler;
        }
        return false;
    }

    static Class implementationClass;

    /**
     * Moves the end point of the specified edge at the given node onto the consecutive bends that
     * lie inside that node and removes these bends.
     *
     * @param graph The graph under control.
     * @param edge The edge under control.
     * @param node The node where to connect the new endpoint.
     */
    protected void attachToPort(GraphView graph, Edge edge, GraphNode node) {
        final Context rlz = graph.getContext(edge);
        final Handle targetHandle = graph.getHandle(node);

        if (edge.source() == node) {
            final PortClassCache info = PortClassCache.getSourcePort(rlz);
            if (info != null) {
                return; // only update the source end if it is not connected to a port
            }
            final BendCursor bendCursor = rlz.bends();

            // Removes bends from the front while they lie inside the node. Each removed bend
            // becomes the new source point. The loop stops at the first bend outside the node, at
            // the minimum bend count, or when removal fails.
            for (; bendCursor.ok() && rlz.bendCount() > rlz.getMinBendCount(); ) { // remove leading bends inside the node
                final Bend bend = bendCursor.bend();
                if (!targetHandle.contains(bend.getX(), bend.getY())) {
                    return;
                }
                graph.setSourcePoint(edge, bend.getLocation());
                if (rlz.removeBend(bend) == null) {
                    return;
                }
                bendCursor.next();
            }
            return;
        }
        if (PortClassCache.getTargetPort(rlz) == null) {
            // otherwise update the target end
            final BendCursor bendCursor = rlz.bends();
            // The same trimming runs for the target end, starting from the last bend and working
            // backwards.
            bendCursor.toLast();
            for (; bendCursor.ok() && rlz.bendCount() > rlz.getMinBendCount(); ) {
                final Bend bend = bendCursor.bend();
                if (!targetHandle.contains(bend.getX(), bend.getY())) {
                    return;
                }
                graph.setTargetPoint(edge, bend.getLocation());
                if (rlz.removeBend(bend) == null) {
                    return;
                }
                bendCursor.prev();
            }
        }
    }

    private static final String TARGET_PORT_KEY =
            "HierarchyManager.InterEdgeData.TARGET_PORT";

    private static HitTestResult hitTest(final EditorView view, final double x, final double y) {
        return view.hitTest(x, y, -1, true);
    }

    static Class loadClass(String name) {
        // Wraps the checked exception in an Error, so callers need no throws clause.
        try {return Class.forName(name);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
    }
}
