/*
 * On first use, initBuffer creates the buffer, a stack of frames in pending, and a visited bit set
 * sized to the graph's node count, then calls expand once to seed them. refill pops finished
 * frames off the top of the stack and calls expand on an unfinished one. It stops when the buffer
 * holds something or the stack is empty, and an empty stack ends iteration.
 */
package app.canvas;

import java.util.ArrayList;
import java.util.BitSet;

import app.canvas.mapping.Mapper;

abstract class StackedItemIterator extends ItemIterator {
    final Mapper tracker;
    ArrayList pending;
    BitSet visited;

    StackedItemIterator(EditableGraph graph, Mapper mapper, int classMask) {
        super(graph, classMask);
        this.tracker = mapper;
    }


    @Override
    void initBuffer() {
        buffer = new ArrayList();
        pending = new ArrayList();
        visited = new BitSet(owner.nodeCount());
        expand();
    }

    @Override
    void refill() {
        boolean var = RuntimeFlags.guard;
        while (buffer.isEmpty() && !pending.isEmpty()) {
            int lastFrameIndex = pending.size() - 1;
            Frame frame = (Frame) pending.get(lastFrameIndex);
            if (frame.isFinished()) {
                pending.remove(lastFrameIndex);
                if (var) {
                    break;
                }
            } else {
                expand();
            }
        }
    }

    abstract void expand();
}
