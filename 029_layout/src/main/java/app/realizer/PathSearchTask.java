/*
 * Finds a route and a resulting cell for a routable item during a search session. begin captures
 * the item's start anchor, position and cell, and may start an update buffer. Each update call
 * then tries either a direct hop or a scored-candidate search, and falls back when neither
 * applies. The chosen target may move the anchor and relocate the cell, and every update ends by
 * writing the cell to both the task and the item. finish or dispose then drops the references. The
 * static readers give package code access to the state that begin sets.
 */
package app.realizer;

import o.geom.Anchor;
import o.geom.Box;
import o.geom.Point;
import o.graph.Edge;
import o.graph.ItemList;
import o.graph.ListCursor;
import o.search.ScoredNode;
import o.search.SearchRequest;

class PathSearchTask implements PathLifecycle {
    private Network network;
    private double searchRadius;
    private double maxDistance;
    private Anchor startPoint;
    private Point currentPoint;
    private Cell startState;
    private Cell currentState;
    private RouteBuffer pendingUpdate;

    PathSearchTask(Network network) {
        this.network = network;
    }

    /**
     * begin must run before update, because tryDirectRoute uses startState. The start cell is the
     * traveler's state when that is a Cell, and otherwise the network's default cell; currentState
     * starts equal to it.
     */
    public void begin(SearchContext ctx) {
        this.searchRadius = ctx.getRadius();
        this.maxDistance = ctx.getMaxDistance();

        Routable traveler = (Routable) ctx.getItem();
        this.startPoint = traveler.getAnchor();
        this.currentPoint = startPoint.getPosition();

        Object travelerState = traveler.getState();
        this.startState = travelerState instanceof Cell ? (Cell) travelerState : (Cell) this.network.getDefaultCell();
        this.currentState = this.startState;

        // When updates are enabled, a buffer is created, given the request's source and started
        // with a point whose x is the search radius and whose y is the max distance. It is kept
        // only while RuntimeFlags.strict is false; otherwise execution falls through and
        // pendingUpdate ends up null.
        UpdateRequest update = ctx.getUpdateRequest();
        if (update.isEnabled()) {
            this.pendingUpdate = update.createBuffer();
            this.pendingUpdate.setSource(update.source);
            this.pendingUpdate.start(
                    new Point(this.searchRadius, this.maxDistance),
                    (Routable) ctx.getItem());
            if (!RuntimeFlags.strict) {
                return;
            }
        }
        this.pendingUpdate = null;
    }

    /**
     * When search is disabled, any pending buffer is aborted and the fallback cell is used.
     * Otherwise a route is chosen and its target may relocate the cell. Every return path stores
     * search.cell both in currentState and on the item.
     */
    public void update(SearchContext ctx) {
        CandidateRoute candidate;
        RouteSearch search = new RouteSearch(this, ctx);
        if (!ctx.isSearchEnabled()) {
            if (pendingUpdate != null) {
                pendingUpdate.abort();
            }
            search.fallback();
            this.currentState = search.cell;
            search.item.setCell(search.cell);
            return;
        }

        Routable traveler = (Routable) ctx.getItem();
        // An active edge with exactly one exit takes the direct-hop path; any other edge goes
        // through the candidate search. Both return null when the target lies at or beyond the
        // search radius.
        if (isSingleExit(traveler.getEdge())) {
            candidate = tryDirectRoute(search);
        } else {
            candidate = searchRoute(search);
        }
        ItemList path = new ItemList();
        if (candidate != null) {
            path.add(candidate);
            search.cell = candidate.getCell();
        } else {
            search.fallback();
            if (RuntimeFlags.strict) {
                path.add(candidate);
                search.cell = candidate.getCell();
            }
        }

        // The move threshold shrinks as scale grows and never exceeds 0.1. For example, scale 0.5
        // gives 0.1, scale 1 gives 0.1, and scale 4 gives 0.025.
        Point tunnelTarget = search.computeTarget(path);
        Anchor srcPos = search.getSourceAnchor();
        double scale = search.getScale();
        double tunnelThreshold = scale < 1.0 ? 0.1 : 0.1 / scale;
        // Written as a negated greater-than, so a target within the threshold, or a NaN distance,
        // keeps the current cell and ends the update without moving the anchor.
        if (!(Point.distance(srcPos.getPosition(), tunnelTarget) > tunnelThreshold)) {
            this.currentState = search.cell;
            search.item.setCell(search.cell);
            return;
        }

        // The target is far enough away, so the anchor moves there and the cell is looked up again
        // using the path model's limit and threshold.
        PathModel model = search.item.getPathModel();
        search.anchor.setPosition(tunnelTarget);
        search.cell = (Cell) search.network.locateCell(
                search.anchor, model, model.getLimit(), model.getThreshold());

        if (!RuntimeFlags.strict) {
            this.currentState = search.cell;
            search.item.setCell(search.cell);
            return;
        }
        // In strict mode the relocated cell is discarded: the buffer is aborted and the fallback
        // cell is stored instead.
        if (pendingUpdate != null) {
            pendingUpdate.abort();
        }
        search.fallback();
        this.currentState = search.cell;
        search.item.setCell(search.cell);
    }

    /**
     * The graph is cast to LayoutGraph so that the edge's path model can supply the exit count.
     */
    private boolean isSingleExit(Edge exit) {
        LayoutGraph g = (LayoutGraph) exit.getGraph();
        PathModel model = g.getPathModel(exit);
        return exit.isActive() && model.getExitCount() == 1;
    }

    public void finish(SearchContext ctx) {
        clearState();
    }

    public void dispose() {
        clearState();
    }

    /**
     * Only references are cleared. searchRadius, maxDistance and currentPoint keep their values,
     * while getNetwork and the other readers of cleared fields return null afterwards.
     */
    private void clearState() {
        network = null;
        pendingUpdate = null;
        startPoint = null;
        startState = null;
        currentState = null;
    }

    /**
     * The destination cell is found from startState, not from search.origin. A route exists only
     * when the anchor is closer than the radius to the model target's location, and its trace
     * covers that target and the search point.
     */
    private CandidateRoute tryDirectRoute(RouteSearch search) {
        double radius = search.getRadius();
        Network network = search.network;
        Anchor srcPos = search.anchor;
        PathModel model = search.item.getPathModel();
        Cell destCell = network.findCell(srcPos, model, startState, (byte) 0);
        Point destPoint = model.getTarget().getLocation();
        if (Point.distance(srcPos.getPosition(), destPoint) < radius) {
            RouteTrace trace = new RouteTrace();
            trace.include(destPoint);
            trace.include(search.point);
            return new CandidateRoute(destCell, destPoint, trace);
        }
        return null;
    }

    /**
     * The source area is projected onto the found cell to get the destination point. The trace
     * starts from the cell's bounds, so when the cell has no bounds the trace stays null and no
     * scored candidate can be picked.
     */
    private CandidateRoute searchRoute(RouteSearch search) {
        double radius = search.getRadius();
        Network network = search.network;
        Cell origin = search.origin;
        Anchor origPos = search.anchor;
        Routable traveler = search.item;
        PathModel model = traveler.getPathModel();
        RuntimeFlags limit = model.getLimit();
        RuntimeFlags threshold = model.getThreshold();

        Cell destCell = network.findCell(origPos, model, origin, (byte) 0);
        Point destPoint = network.project(origPos.getArea(), model, limit, threshold, destCell).getPosition();

        Box destSpan = destCell.getBounds();
        RouteTrace trace = null;
        if (destSpan != null) {
            Point min = destSpan.getMin();
            Point max = destSpan.getMax();
            trace = new RouteTrace(min.getX(), min.getY(), max.getX(), max.getY());
            trace.include(search.point);
        }

        if (Point.distance(origPos.getPosition(), destPoint) < radius) {
            SearchRequest goalSource = new SearchRequest();
            goalSource.set(destCell);
            goalSource.set(network);
            goalSource.set(origPos);
            goalSource.set(traveler.getTarget());
            ItemList scoredCandidates = network.findCandidates(goalSource, model, limit, threshold);

            ScoredNode mostPromisingScoredNode = null;
            // Candidates must lie closer than half the radius to the destination point. With
            // radius 10, a candidate 6 away is ignored and one 4 away can win.
            double best = 0.5 * radius;
            if (scoredCandidates != null && !scoredCandidates.isEmpty()) {
                // The layer count; sameCell uses it to wrap negative layers.
                int cellCount = model.getLayerCount();
                ListCursor iter = scoredCandidates.cursor();
                while (iter.ok()) {
                    ScoredNode scoredNode = (ScoredNode) iter.current();
                    Point scoredNodePosition = scoredNode.getAnchor().getPosition();
                    // In strict mode the loop stops before examining any candidate, so the
                    // projected destination point is returned.
                    if (RuntimeFlags.strict) {
                        break;
                    }
                    // Only candidates on the destination's layer and lane count. Each one widens
                    // the trace, and the nearest one below best replaces the current pick.
                    if (trace != null && sameCell(destCell, scoredNode.getCell(), cellCount)) {
                        trace.include(scoredNodePosition);
                        double dist = Point.distance(scoredNodePosition, destPoint);
                        if (dist < best) {
                            best = dist;
                            mostPromisingScoredNode = scoredNode;
                        }
                    }
                    iter.next();
                }
            }

            if (mostPromisingScoredNode != null) {
                return new CandidateRoute(
                        (Cell) mostPromisingScoredNode.getCell(),
                        mostPromisingScoredNode.getAnchor().getPosition(), trace);
            } else {
                return new CandidateRoute(destCell, destPoint, trace);
            }
        }
        return null;
    }

    /**
     * Negative layers wrap by adding cellCount. With cellCount 4, layer -1 becomes 3 and matches
     * layer 3 when the lanes are equal.
     */
    private static boolean sameCell(Object left, Object right, int cellCount) {
        Cell leftCell = (Cell) left;
        Cell rightCell = (Cell) right;
        int leftLayer = leftCell.getLayer();
        if (leftLayer < 0) {
            leftLayer += cellCount;
        }
        int rightLayer = rightCell.getLayer();
        if (rightLayer < 0) {
            rightLayer += cellCount;
        }
        return leftLayer == rightLayer
                && leftCell.getLane() == rightCell.getLane();
    }

    /**
     * Static readers of the task's fields. They return what begin set, or null for the fields that
     * clearState resets.
     */
    static double getSearchRadius(PathSearchTask task) {
        return task.searchRadius;
    }

    static double getMaxDistance(PathSearchTask task) {
        return task.maxDistance;
    }

    static Point getCurrentPoint(PathSearchTask task) {
        return task.currentPoint;
    }

    static Network getNetwork(PathSearchTask task) {
        return task.network;
    }

    static Cell getCurrentState(PathSearchTask task) {
        return task.currentState;
    }

    static Cell getStartState(PathSearchTask task) {
        return task.startState;
    }

    static RouteBuffer getPendingUpdate(PathSearchTask task) {
        return task.pendingUpdate;
    }

    static Anchor getStartPoint(PathSearchTask task) {
        return task.startPoint;
    }
}
