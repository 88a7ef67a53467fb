/*
 * Steps through the children of one origin node with a cursor. For each child it queues a
 * NodeRoutine and a PendingWalk from the origin on the graph's shared step list. Each one is
 * removed again as soon as its own advance reports that it has finished.
 */
package app.editor;

import H.graph.Node;
import H.graph.NodeIterator;

final class RouteStepper implements RouteStep {
    private final Node origin;
    private final NodeIterator cursor;
    private final Graph graph;
    
    RouteStepper(Graph graph, Node v) {
        this.graph = graph;
        origin = v;
        cursor = graph.hierarchy.childCursor(v);
        cursor.reset();
    }
    
    public boolean advance() {
        // set while the routine added for the last visited node is still queued
        boolean advanced = false;
        while (cursor.valid() && graph.pending.isEmpty()) {
            Node t = cursor.current();

            NodeRoutine routine = new NodeRoutine(graph, t);
            graph.steps.add(routine);
            advanced = true;

            PendingWalk routineB = new PendingWalk(graph, origin, t);
            int routineBIndex = graph.steps.size();
            graph.steps.add(routineB);

            // The walk is removed at its saved index. The node routine runs only after the walk is
            // done and nothing is pending, and is then removed from the end of the list.
            if (routineB.advance()) {
                graph.steps.remove(routineBIndex);

                if (graph.pending.isEmpty() && routine.advance()) {
                    graph.steps.remove(graph.steps.size() - 1);
                    advanced = false;
                }
            }
            
            // The cursor moves on even when a routine stays queued, so the next call starts at the
            // following child.
            cursor.next();
        }
        return !cursor.valid() && !advanced;
    }
}
