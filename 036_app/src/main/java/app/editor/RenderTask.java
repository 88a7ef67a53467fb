package app.editor;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * RenderJob working through a stack of pending items.
 */
abstract class RenderTask extends RenderJob {
    final j.j.context.RenderContext context;
    BitSet visitedBits;
    ArrayList pending;

    RenderTask(SourceSpec specifier, j.j.context.RenderContext context, int renderType) {
        super(specifier, renderType);
        this.context = context;
    }

    void reset() {
        queue = new ArrayList();
        pending = new ArrayList();
        // Sized from source.nodeCount() so there is one bit per source node.
        this.visitedBits = new BitSet(source.nodeCount());
        // Runs after both lists exist, so subclasses can add to pending.
        populate();
    }

    void pruneCompleted() {
        // Keeps stepping the topmost pending item until it reports completion, then drops it.
        while (queue.size() == 0 && pending.size() != 0) {
            int index = pending.size() - 1;
            if (((PendingItem) pending.get(index)).step()) {
                pending.remove(index);
            }
        }
    }

    abstract void populate();
}
