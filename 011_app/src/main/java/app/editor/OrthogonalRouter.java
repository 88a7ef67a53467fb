package app.editor;

/**
 * Orthogonal routing helpers for the bend points of an edge.
 */
class OrthogonalRouter {

    /**
     * Holds static routing helpers only; no instances are created.
     */
    private OrthogonalRouter() {}

    // Routing modes: MODE_NONE only computes the direction, MODE_FIRST and
    // MODE_SECOND force a direction, MODE_BOTH chooses it automatically.
    static final byte MODE_NONE = 0;
    /**
     * routeFromPointWithMode only ever returns MODE_FIRST or MODE_SECOND, even when called with
     * MODE_NONE or MODE_BOTH.
     */
    static final byte MODE_FIRST = 1;
    static final byte MODE_SECOND = 2;
    static final byte MODE_BOTH = 3;

    /** Routes with the direction chosen automatically. */
    static void route(EditorView diagram, EdgeView path, boolean fixStartNode) {
        routeWithMode(diagram, path, fixStartNode, MODE_BOTH);
    }

    /**
     * Routes from the port at the chosen end of the edge. The mode forces a
     * direction, lets it be chosen, or only computes it without changing the
     * edge. Returns the direction used.
     */
    static byte routeWithMode(EditorView diagram, EdgeView path, boolean fixStartNode, byte mode) {
        // fixStartNode picks the source end, otherwise the target end; the port's position is
        // resolved against that end's node view.
        PortAnchor fixedNode = fixStartNode ? path.getSourcePort() : path.getTargetPort();
        NodeView boundSpec = fixStartNode ? path.getSourceNodeView() : path.getTargetNodeView();
        double nx = fixedNode.getX(boundSpec);
        double ny = fixedNode.getY(boundSpec);

        return routeFromPointWithMode(diagram, path, nx, ny, fixStartNode, mode);
    }

    /**
     * Adjust an existing bend point at {@code index} to a newly dragged position.
     * Uses per-segment direction detection:
     * - If the adjacent segment is HORIZONTAL (dominantly X), the neighbor moves only in Y.
     * - If the adjacent segment is VERTICAL (dominantly Y), the neighbor moves only in X.
     * The dragged point moves to {@code newX, newY}; the first and last bend keep
     * one coordinate aligned with their port.
     *
     * @param path the edge path to modify
     * @param index the bend point index (0-based)
     * @param newX the new X coordinate for the dragged point
     * @param newY the new Y coordinate for the dragged point
     */
    static void adjustBend(EdgeView path, int index, double newX, double newY) {
        // Keep the first bend aligned with the source port.
        if (index == 0) {
            BendPoint start = path.getFirstBend();
            PortAnchor fNode = path.getSourcePort();
            NodeView fSpec = path.getSourceNodeView();
            double fX = fNode.getX(fSpec);
            double fY = fNode.getY(fSpec);
            // A mostly horizontal first segment keeps the port's Y, otherwise the port's X; a tie
            // counts as vertical.
            if (Math.abs(start.getX() - fX) > Math.abs(start.getY() - fY)) {
                newY = fY;
            } else {
                newX = fX;
            }
        }

        // Keep the last bend aligned with the target port.
        if (index == path.bendCount() - 1) {
            BendPoint end = path.getLastBend();
            PortAnchor tNode = path.getTargetPort();
            NodeView tSpec = path.getTargetNodeView();
            double tX = tNode.getX(tSpec);
            double tY = tNode.getY(tSpec);
            if (Math.abs(end.getX() - tX) > Math.abs(end.getY() - tY)) {
                newY = tY;
            } else {
                newX = tX;
            }
        }

        // Read before anything moves, so the direction tests below use the dragged bend's old
        // position.
        BendPoint bend = path.getBend(index);

        // Constrain the previous bend point based on per-segment direction
        if (index > 0) {
            BendPoint prev = path.getBend(index - 1);
            // Ties count as horizontal, so the neighbour then follows only in Y.
            if (Math.abs(prev.getX() - bend.getX()) < Math.abs(prev.getY() - bend.getY())) {
                prev.moveTo(newX, prev.getY()); // vertical segment
            } else {
                prev.moveTo(prev.getX(), newY); // horizontal segment
            }
        }

        // Constrain the next bend point based on per-segment direction
        if (index < path.bendCount() - 1) {
            BendPoint next = path.getBend(index + 1);
            if (Math.abs(next.getX() - bend.getX()) < Math.abs(next.getY() - bend.getY())) {
                next.moveTo(newX, next.getY()); // vertical segment
            } else {
                next.moveTo(next.getX(), newY); // horizontal segment
            }
        }

        // Moved last on purpose: moving it earlier would make the neighbour tests compare against
        // the new position.
        bend.moveTo(newX, newY);
    }

    /** Routes from the given coordinates with the direction chosen automatically. */
    static void routeFromPoint(EditorView diagram, EdgeView path,
                                        double px, double py, boolean fixStartNode) {
        routeFromPointWithMode(diagram, path, px, py, fixStartNode, MODE_BOTH);
    }

    /**
     * Routes bend points from the given coordinates. The mode forces a
     * direction, lets it be chosen, or only computes it without changing the
     * edge. Returns the direction used.
     */
    static byte routeFromPointWithMode(EditorView diagram, EdgeView path,
                                                           double px, double py,
                                                           boolean fixStartNode, byte mode) {
        // Only the end bend next to the given point moves; other bends stay put.
        if (path.bendCount() > 0) {
            BendPoint freeEnd = fixStartNode ? path.getFirstBend() : path.getLastBend();

            // Reference point: the neighbouring bend, or the opposite port
            // when the edge has only one bend.
            double dnX, dnY;
            if (path.bendCount() > 1) {
                // fixStartNode means the free end is the first bend, so its neighbour is index 1;
                // otherwise the second to last.
                int neighborIdx = fixStartNode ? 1 : path.bendCount() - 2;
                BendPoint neighbor = path.getBend(neighborIdx);
                dnX = neighbor.getX();
                dnY = neighbor.getY();
            } else {
                PortAnchor fixedNode = fixStartNode ? path.getTargetPort() : path.getSourcePort();
                NodeView boundSpec = fixStartNode ? path.getTargetNodeView() : path.getSourceNodeView();
                dnX = fixedNode.getX(boundSpec);
                dnY = fixedNode.getY(boundSpec);
            }

            double fdx = freeEnd.getX();
            double fdy = freeEnd.getY();

            boolean routeFirst;
            if (MODE_FIRST == mode) routeFirst = true;
            else if (MODE_SECOND == mode) routeFirst = false;
            else routeFirst = Math.abs(fdx - dnX) > Math.abs(fdy - dnY);

            if (routeFirst) {
                // MODE_NONE only reports the direction and leaves the edge unchanged.
                if (MODE_NONE != mode) {
                    freeEnd.moveTo(px, dnY);
                }
                return MODE_FIRST;
            } else {
                if (MODE_NONE != mode) {
                    freeEnd.moveTo(dnX, py);
                }
                return MODE_SECOND;
            }
        } else {
            // No bends yet: add two bends forming a jog between the given
            // point and the port at the opposite end.
            PortAnchor fixedNode = fixStartNode ? path.getTargetPort() : path.getSourcePort();
            NodeView boundSpec = fixStartNode ? path.getTargetNodeView() : path.getSourceNodeView();
            double nx = fixedNode.getX(boundSpec);
            double ny = fixedNode.getY(boundSpec);
            // The given point and the opposite port span the jog. For example, (0, 0) to (100, 40)
            // with no grid is mostly horizontal, which gives bends (50, 0) and (50, 40).
            double dx = nx - px;
            double dy = ny - py;
            boolean routeSecond;
            if (MODE_FIRST == mode) routeSecond = false;
            else if (MODE_SECOND == mode) routeSecond = true;
            else routeSecond = !(Math.abs(dx) > Math.abs(dy));

            if (routeSecond) {
                // Vertical primary + horizontal jog in middle
                if (MODE_NONE != mode && px != nx) {
                    double midY = snapToGridAxis(diagram, py + dy * 0.5);
                    // Bends are appended in path order from the source, so when the target end is
                    // fixed the given point belongs to the second bend.
                    path.appendBend(fixStartNode ? px : nx, midY);
                    path.appendBend(fixStartNode ? nx : px, midY);
                }
                return MODE_SECOND;
            } else {
                // Horizontal primary + vertical jog in middle
                if (MODE_NONE != mode && py != ny) {
                    double midX = snapToGrid(diagram, px + dx * 0.5);
                    path.appendBend(midX, fixStartNode ? py : ny);
                    path.appendBend(midX, fixStartNode ? ny : py);
                }
                return MODE_FIRST;
            }
        }
    }

    /** Snap to grid for X axis. */
    protected static double snapToGrid(EditorView di, double value) {
        if (di != null && di.isGridEnabled()) {
            double gridSize = di.getGridSize();
            // Rounds half up. With grid 10: 37 gives 40, 35 gives 40, and -15 gives -10.
            return Math.floor(value / gridSize + 0.5) * gridSize;
        }
        return value;
    }

    /** Snap to grid for Y axis. */
    protected static double snapToGridAxis(EditorView di, double value) {
        if (di != null && di.isGridEnabled()) {
            double gridSize = di.getGridSize();
            return Math.floor(value / gridSize + 0.5) * gridSize;
        }
        return value;
    }
}
