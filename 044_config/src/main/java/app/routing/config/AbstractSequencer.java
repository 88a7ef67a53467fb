/*
 * Base for sequencers bound to one owner node. initialize creates the queue, the pending stack and
 * the visited set before the subclass's buildLayout runs, so buildLayout can use all three.
 */
package app.routing.config;

import java.util.ArrayList;
import java.util.BitSet;

import t.l.l.Node;

abstract class AbstractSequencer extends SequencerBase {
    ArrayList pending;
    BitSet visited;
    final Node owner;

    AbstractSequencer(LayoutInput lo, Node node, int mode) {
        super(lo, mode);
        owner = node;
    }

    void initialize() {
        queue = new ArrayList();
        pending = new ArrayList();
        visited = new BitSet(graph.nodeCount());
        buildLayout();
    }

    /**
     * Calls advance on the newest pending step again and again until it returns true, then pops
     * that step. The loop ends once the queue holds items or pending is empty.
     */
    void drainPending() {
        boolean bool = BaseRealizer.singlePass;
        while (queue.isEmpty() && !pending.isEmpty()) {
            int i = pending.size() - 1;
            PendingStep step = (PendingStep) pending.get(i);
            if (!step.advance()) continue;
            pending.remove(i);
            if (bool) break;
        }
    }

    abstract void buildLayout();
}
