/*
 * Walks the children of the traversal root one node at a time, marks each as visited and hands it
 * to the traversal. Each group node gets a nested GroupRoutine, which is queued on the shared step
 * list and dropped again if it finishes right away.
 */
package app.editor;

import H.graph.Node;
import java.util.Iterator;

final class NodeIterationStepper implements RouteStep {
    private final Iterator iterator;
    private final NodeTraversal outer;
    
    NodeIterationStepper(NodeTraversal outer) {
        this.outer = outer;
        iterator = outer.hierarchy.childIterator(NodeTraversal.getRoot(outer));
    }

    public boolean advance() {
        boolean advanced = false;
        while (iterator.hasNext() && outer.pending.isEmpty()) {
            Node t = (Node) iterator.next();
            outer.visited.set(t.index());
            outer.handleNode(t);
            if (outer.hierarchy.isGroupNode(t)) {
                GroupRoutine compound = new GroupRoutine(outer, t);
                int index = outer.steps.size();
                outer.steps.add(compound);
                advanced = true;
                if (compound.advance()) {
                    outer.steps.remove(index);
                    advanced = false;
                }
            }
        }
        // Reports completion only when the children are used up and the routine queued for the
        // last group node is still not finished; a non-empty pending list stops the loop early, so
        // the call returns false while children remain.
        return !iterator.hasNext() && !advanced;
    }
}
