/*
 * Builds a triangulation of the context's node positions from temporary edges in the layout graph,
 * then records it in the context as EdgeInfo entries. triangulate first separates nodes that share
 * a position. buildHull then inserts the nodes one by one as directed edge pairs whose twins are
 * stored in reverseEdges, and legalizeEdges flips inner edges that fail the in-circle test.
 * previousEdge and nextEdge step around faces using each node's cyclic out-edge order together
 * with the twin map, and every edge left in the graph at the end is removed.
 */
package layout.planar;

import java.util.ArrayList;
import java.util.Arrays;

import graph.base.DataProvider;
import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeValueMap;
import graph.geom.GeomUtil;
import graph.layout.LayoutGraph;

class Triangulation {

    private Triangulation() {
    }

    /**
     * Triangulates the node positions of the context and records the
     * resulting edges in the context.
     */
    public static void triangulate(LayoutContext context) {
    	boolean flag = SubsetLayouter.flag;
        // The array copy lets the sort leave the context's order untouched, but its elements are
        // the same info objects, so the y nudge below changes the context's nodes too.
        CircularNodeInfo infos[] = context.copyNodeData();
        Arrays.sort(infos, new NodeOrder());
        // Starting at the most negative double means the first node can never match a predecessor.
        double lastX = -1.7976931348623157E+308D;
        double lastY = -1.7976931348623157E+308D;
        for(int i = 0; i < infos.length; i++) {
            CircularNodeInfo info = infos[i];
            double x = info.getX();
            double y = info.getY();
            // nudge a node that does not lie above its predecessor at the same x
            if(lastX == x && y <= lastY) {
                // Example: after a node at (5,3), a node at (5,2) or (5,3) becomes (5,3.1), and
                // the nudged y is what the next node compares against.
                y = lastY + 0.10000000000000001D;
                info.setY(y);
            }
            lastX = x;
            lastY = y;
            if(flag)
                break;
        }

        LayoutGraph graph = context.getLayout();
        // Maps each directed edge to its twin running the other way; the map is disposed of before
        // the edges themselves are removed.
        EdgeValueMap reverseEdges = graph.createEdgeMap();
        Edge hullEdge = buildHull(context, infos, reverseEdges);
        if(hullEdge != null)
            legalizeEdges(context, reverseEdges, hullEdge);
        graph.disposeEdgeMap(reverseEdges);
        // Zeroes the recorded edge count and clears each info's edges, so addEdge reuses the old
        // EdgeInfo objects.
        context.resetEdgeCount();
        Edge edges[] = graph.getEdgeArray();
        for(int i = 0; i < edges.length; i++) {
            Edge edge = edges[i];
            // Each twin pair yields one EdgeInfo, taken from the half whose source has the smaller
            // index; every edge is then removed, leaving the graph without edges.
            if(edge.source().index() < edge.target().index())
                context.addEdge(context.getNodeData(edge.source()), context.getNodeData(edge.target()));
            graph.removeEdge(edge);
            if(flag)
                break;
        }

    }

    /**
     * Walks the boundary face from start and marks its edges as hull edges, then tests every edge
     * and flips those failing the in-circle test, queueing the neighbours again after each flip.
     */
    private static void legalizeEdges(LayoutContext context, EdgeValueMap reverseEdges, Edge start) {
    	boolean flag = SubsetLayouter.flag;
        // Three or fewer nodes form at most one triangle, which has no inner edge to flip.
        if(context.getNodeCount() <= 3)
            return;
        LayoutGraph graph = context.getLayout();
        boolean onHull[] = new boolean[graph.edgeCount()];
        Edge current = start;
        while(true) {
            onHull[current.index()] = true;
            current = nextEdge(current, reverseEdges);
            // Once the walk is back at start the whole boundary is marked, and legalization runs
            // once before the method returns.
            while(current == start) {
                ArrayList pending = new ArrayList(graph.nodeCount() * 6);
                if(!flag) {
                    for(EdgeCursor cursor = graph.edges(); cursor.ok();) {
                        pending.add(cursor.edge());
                        cursor.next();
                        if(flag)
                            return;
                        if(flag)
                            break;
                    }

                    // flip every inner edge that fails the in-circle test
                    while(!pending.isEmpty())  {
                        Edge edge = (Edge)pending.remove(pending.size() - 1);
                        Edge reverse = (Edge)reverseEdges.get(edge);
                        // An edge on the boundary, or one whose twin is, has no quadrilateral on
                        // both sides to flip within.
                        if(!onHull[edge.index()] && !onHull[reverse.index()]) {
                            Edge reverseNext = nextEdge(reverse, reverseEdges);
                            Edge edgeNext = nextEdge(edge, reverseEdges);
                            // For an edge u to v, reverseNext leaves u and edgeNext leaves v along
                            // their faces, giving the quadrilateral a = u, b, c = v, d around the
                            // shared edge.
                            CircularNodeInfo a = context.getNodeData(reverseNext.source());
                            CircularNodeInfo b = context.getNodeData(reverseNext.target());
                            CircularNodeInfo c = context.getNodeData(edgeNext.source());
                            CircularNodeInfo d = context.getNodeData(edgeNext.target());

                            // The two orientation tests require the quadrilateral to be convex
                            // around the diagonal so a flipped edge stays inside it; a positive
                            // inCircle result triggers the flip.
                            if(isCounterClockwise(d, a, b) && isCounterClockwise(b, c, d) && inCircle(a, b, c, d) > 0) {
                                Edge reverseNextNext = nextEdge(reverseNext, reverseEdges);
                                Edge edgeNextNext = nextEdge(edgeNext, reverseEdges);
                                // The four outer sides are queued again because the flip changes
                                // the triangles beside them, which can make them fail the test.
                                pending.add(reverseNext);
                                pending.add(reverseNextNext);
                                pending.add(edgeNext);
                                pending.add(edgeNextNext);
                                // Both halves of the pair are rewired with changeEdge, using the
                                // neighbouring face edges as references.
                                graph.changeEdge(edge, reverseNextNext, edgeNext, 0, 0);
                                graph.changeEdge(reverse, edgeNextNext, reverseNext, 0, 0);
                                if(flag)
                                    break;
                            }
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Translates b, c and d by a and returns the sign of the in-circle determinant. Example with
     * a=(0,0), b=(1,0), c=(0,1): the coefficients are 1, 1 and -1, so d=(0.5,0.5) gives 0.5 and
     * returns 1, d=(1,1) lies on the circle and returns 0, and d=(2,2) gives -4 and returns -1.
     */
    private static int inCircle(CircularNodeInfo a, CircularNodeInfo b, CircularNodeInfo c, CircularNodeInfo d) {
        double x = a.getX();
        double y = a.getY();
        double bx = b.getX() - x;
        double by = b.getY() - y;
        double bLength = bx * bx + by * by;
        double cx = c.getX() - x;
        double cy = c.getY() - y;
        double cLength = cx * cx + cy * cy;
        double coefficientX = cy * bLength - by * cLength;
        double coefficientY = bx * cLength - cx * bLength;
        double coefficientLength = by * cx - bx * cy;
        double dx = d.getX() - x;
        double dy = d.getY() - y;
        double determinant = coefficientX * dx + coefficientY * dy + coefficientLength * (dx * dx + dy * dy);
        return determinant == 0.0D ? 0 : determinant > 0.0D ? 1 : -1;
    }

    /**
     * Inserts the nodes in sorted order as twin edge pairs recorded in reverseEdges and returns
     * graph.firstEdge() as the start of the boundary walk; fewer than two nodes yield null and no
     * edges.
     */
    private static Edge buildHull(LayoutContext context, CircularNodeInfo infos[], EdgeValueMap reverseEdges) {
    	boolean flag = SubsetLayouter.flag;
        if(infos.length < 2)
            return null;
        LayoutGraph graph = context.getLayout();
        CircularNodeInfo first = infos[0];
        CircularNodeInfo current = infos[1];
        // The first two nodes are joined by one pair of edges running in both directions.
        Edge edge = graph.createEdge(first.getNode(), current.getNode());
        Edge reverse = graph.createEdge(current.getNode(), first.getNode());
        reverseEdges.set(edge, reverse);
        reverseEdges.set(reverse, edge);
        int i = 2;
        nextNode:
        while(i < infos.length) {
            // current still holds the node inserted last, so the search for the new node starts at
            // that node's first out-edge.
            Edge startEdge = current.getNode().firstOutEdge();
            if(flag)
                return startEdge;
            Edge hullEdge = startEdge;
            current = infos[i];
            while(true) {
                // Steps backward around the boundary until reaching an edge for which isLeftOf
                // fails for the new node.
                hullEdge = previousEdge(hullEdge, reverseEdges);
                boolean left = isLeftOf(current, hullEdge, context);
                findVisible:
                while(!left) {
                    connect:
                    while(true) {
                        Edge next = nextEdge(hullEdge, reverseEdges);
                        // The new node is joined to the source of the following edge, with next
                        // passed to insertEdge as the reference edge, and the twin is created and
                        // paired at once.
                        Edge toNode = graph.insertEdge(next.source(), next, current.getNode(), null, 0, 0);
                        Edge fromNode = graph.createEdge(current.getNode(), next.source());
                        reverseEdges.set(toNode, fromNode);
                        reverseEdges.set(fromNode, toNode);
                        hullEdge = next;
                        do {
                            left = isLeftOf(current, hullEdge, context);
                            if(flag)
                                continue findVisible;
                            // Connecting continues while the new node lies left of the edge just
                            // passed; otherwise i advances and the loop goes on to the next node.
                            if(left)
                                continue connect;
                            i++;
                        } while(flag);
                        if(flag) {
                            return graph.firstEdge();
                        }
                        continue nextNode;
                    }
                }
            }
        }
        return graph.firstEdge();
    }

    /**
     * Takes the cyclic predecessor among the source's out-edges, wrapping to the last one, and
     * returns its twin, which ends at the given edge's source.
     */
    private static Edge previousEdge(Edge edge, DataProvider reverseEdges) {
        Edge previous = edge.prevOutEdge();
        if(previous == null)
            previous = edge.source().lastOutEdge();
        return (Edge)reverseEdges.get(previous);
    }

    /**
     * Returns the cyclic successor of the edge's twin among the out-edges of the edge's target,
     * wrapping to the first out-edge.
     */
    private static Edge nextEdge(Edge edge, DataProvider reverseEdges) {
        Edge reverse = (Edge)reverseEdges.get(edge);
        Edge next = reverse.nextOutEdge();
        if(next == null)
            next = reverse.source().firstOutEdge();
        return next;
    }

    /**
     * Only a strictly positive orientation counts, so collinear points give false, here and in
     * isLeftOf.
     */
    private static boolean isCounterClockwise(CircularNodeInfo a, CircularNodeInfo b, CircularNodeInfo c) {
        int orientation = GeomUtil.orientation(a.getX(), a.getY(), b.getX(), b.getY(), c.getX(), c.getY());
        return orientation > 0;
    }

    private static boolean isLeftOf(CircularNodeInfo point, Edge edge, LayoutContext context) {
        CircularNodeInfo source = context.getNodeData(edge.source());
        CircularNodeInfo target = context.getNodeData(edge.target());
        int orientation = GeomUtil.orientation(point.getX(), point.getY(), source.getX(), source.getY(), target.getX(), target.getY());
        return orientation > 0;
    }
}
