/*
 * Walks a NestedGraph breadth-first from seed vertices, one level per depth, and reports seeds,
 * levels, examined edges and candidate neighbours to a LayoutListener that can stop the walk. Each
 * anchor's own edge cursor is scanned, and so is the cursor of every vertex on its
 * getPreviousVertex chain. An optional visited set, which reachesSet extends, filters neighbours
 * whose chain meets it. inQueue lets each vertex join the walk at most once.
 */
package app.editor;

import app.editor.hierarchy.NestedGraph;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.Vertex;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Computes the set of nodes reachable from a collection of seed nodes
 * by walking the graph forwards and/or backwards along edges.
 * 
 */

final class ReachabilityWalker {
    private static final int FLAG_OUT = 1;
    private static final int FLAG_IN = 2;
    private static final int FLAG_BOTH = FLAG_IN | FLAG_OUT;

    private final NestedGraph graph;
    private final int maxDepth;
    private final boolean trackVisited;
    private final int direction;

    ReachabilityWalker(NestedGraph graph, byte flags, int maxDepth, boolean trackVisited) {
        this.graph = graph;
        this.maxDepth = maxDepth;
        this.trackVisited = trackVisited;
        this.direction = normalizeDirection(flags);
    }

    /**
     * A value of 1 selects FLAG_OUT only and 2 selects FLAG_IN only. Any other value, such as 0 or
     * 3, scans both directions.
     */
    private static int normalizeDirection(byte flags) {
        switch(flags) {
            case 1: return FLAG_OUT;
            case 2: return FLAG_IN;
            default: return FLAG_BOTH;
        }
    }

    void traverse(Collection seeds, LayoutListener callback) {

        boolean waterloo = Editor.flag;

        Set visited = new HashSet();
        Set inQueue = new HashSet();
        List frontier = new ArrayList();

        int depth = 0;
        Iterator seedIter = seeds.iterator();

        while(seedIter.hasNext()) {

            Vertex step = (Vertex) seedIter.next();

            // Seeds count as depth 0. A repeated seed is skipped because inQueue.add returns false
            // for it.
            boolean added = inQueue.add(step);
            if(waterloo) {
                depth = added ? 1 : 0;
                break;
            }
            if(!added) continue;

            callback.visit(step);

            frontier.add(step);

            // visited is only seeded here. When trackVisited is false it stays empty, so
            // reachesSet answers false for every vertex.
            if(trackVisited) {

                visited.add(step);
                if(waterloo) break;
            }

        }

        // A maxDepth below 1 means no limit. Otherwise levels 1 through maxDepth run: maxDepth 2
        // expands the seeds, then their accepted neighbours, and then stops.
        while( !frontier.isEmpty()  &&  (maxDepth < 1  ||  depth < maxDepth) ) {

            ++depth;

            callback.startLevel(depth);

            List nextFrontier = new ArrayList();

            Iterator frontierIter = frontier.iterator();

            anchors: while(frontierIter.hasNext()) {
                Vertex anchor = (Vertex) frontierIter.next();


                if((direction & FLAG_OUT) == FLAG_OUT) {

                    // Scans the anchor first, then each vertex returned by successive
                    // getPreviousVertex calls, until the chain returns null.
                    for(Vertex current = anchor; current != null; current = graph.getPreviousVertex(current)) {

                        EdgeCursor edges = current.getPrevious();
                        if(waterloo) continue anchors;

                        while(edges.hasNext()) {

                            Edge edge = edges.getEdge();

                            boolean isOut = graph.isSource(edge);
                            if(waterloo) continue anchors;

                            if(isOut) {
                                Vertex inner = graph.target(edge);
                                // For edges where graph.isSource holds, graph.target(edge) must be
                                // the anchor itself or have a chain vertex in visited. The
                                // candidate is graph.source(edge).
                                if(inner == anchor || reachesSet(visited, inner)) {

                                    Vertex neighbor = graph.source(edge);
                                    callback.edgeSeen(anchor, edge, neighbor, depth);

                                    // inQueue is marked before the visited check, so a neighbour
                                    // rejected here is never offered again by a later edge.
                                    // edgeSeen is still reported for every matching edge. If
                                    // accept returns false, the whole walk ends at once and
                                    // continueLevel is not called.
                                    if(  inQueue.add(neighbor) )
                                        if(!reachesSet(visited, neighbor))

                                            if( !callback.accept( anchor, edge, neighbor, depth ) ) {
                                                // terminate
                                                return;
                                            } else {
                                                nextFrontier.add(neighbor);
                                            }
                                }
                            }
                            else if(current == anchor) {
                                // Other edges count only on the anchor itself, not on its chain.
                                // Their target is offered without the visited check.
                                Vertex neighbor = edge.getTarget();

                                callback.edgeSeen(anchor, edge, neighbor, depth);

                                if( inQueue.add(neighbor) ) {

                                    if( !callback.accept( anchor, edge, neighbor, depth ) ) {
                                        // terminate
                                        return;
                                    } else {
                                        nextFrontier.add(neighbor);
                                    }
                                }
                            }
                            edges.next();
                            if(waterloo) break;
                        }
                        if(waterloo) break;
                    }
                }

                // Mirrors the pass above using getNext cursors. For isSource edges, graph.source
                // must match and graph.target is the candidate. Other edges on the anchor offer
                // edge.getSource.
                if((direction & FLAG_IN) == FLAG_IN) {

                    for(Vertex current = anchor; current != null; current = graph.getPreviousVertex(current)) {

                        EdgeCursor edges = current.getNext();
                        if(waterloo) continue anchors;

                        while(edges.hasNext()) {

                            Edge edge = edges.getEdge();

                            boolean isOut = graph.isSource(edge);

                            if(waterloo) continue anchors;

                            if(isOut) {

                                Vertex inner = graph.source(edge);
                                if(inner == anchor || reachesSet(visited, inner)) {
                                    Vertex neighbor = graph.target(edge);

                                    callback.edgeSeen(anchor, edge, neighbor, depth);

                                    if(  inQueue.add(neighbor) ) {
                                        if(!reachesSet(visited, neighbor)) {

                                            if( !callback.accept( anchor, edge, neighbor, depth ) ) {
                                                return;
                                            } else {
                                                nextFrontier.add(neighbor);
                                            }
                                        }
                                    }
                                }
                            }

                            else if(current == anchor) {

                                Vertex neighbor = edge.getSource();

                                callback.edgeSeen(anchor, edge, neighbor, depth );

                                if( inQueue.add(neighbor) ) {

                                    if( !callback.accept( anchor, edge, neighbor, depth ) ) {
                                        // terminate
                                        return;
                                    }

                                    nextFrontier.add(neighbor);
                                }
                            }
                            edges.next();
                            if(waterloo) break;
                        }
                        if(waterloo) break anchors;
                    }
                }
            }

            // Vertices accepted at this depth become the next level. An empty list ends the loop.
            frontier = nextFrontier;

            // Only completed levels reach this point, and a false answer stops the walk before the
            // next level starts.
            if( !callback.continueLevel(depth) )
                return;
        }
    }

    
    /**
     * Returns true when an ancestor reached through getPreviousVertex from anchor is in set; the
     * anchor itself is not tested. On a match, every ancestor passed before it is added to set, so
     * later calls stop sooner. For a chain a, b, c with c in set, asking about a checks b, then c,
     * and adds b.
     */
    private boolean reachesSet(Set set, Vertex anchor) {

        boolean waterloo = Editor.flag;


        // An empty set answers false without walking the chain.
        if(set.isEmpty()) { return false; }

        List predecessors = new ArrayList();
        Vertex current = graph.getPreviousVertex(anchor);

        while(current != null) {

            boolean match = set.contains(current);

            if(waterloo) return match;

            if(match) {
                set.addAll(predecessors);
                return true;
            }
            predecessors.add(current);
            current = graph.getPreviousVertex(current);

            if(waterloo) break;
        }
        return false;
    }
}
