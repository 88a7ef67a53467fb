/*
 * Base for iterators that fill a buffer in batches. hasNext creates the buffer on first use, and
 * once cursor has passed the last entry it clears the buffer and asks refill for the next batch,
 * so iteration ends when refill adds nothing. The collect helpers are what refill implementations
 * call: each appends, for one edge or node, the element kinds whose bits are set in kindMask. The
 * reversed variants append the same elements in the opposite order. remove is not supported.
 */
package app.canvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class ItemIterator implements Iterator {
    final EditableGraph owner;
    /**
     * Entries of the current batch; null until the first hasNext call.
     */
    ArrayList buffer;
    /**
     * Index of the next entry to return from buffer.
     */
    int cursor;
    // bit mask selecting which kinds of graph elements are collected
    final int kindMask;


    /**
     * The collect helpers read these mask bits: 1 the node, 2 the edge, 4 the edge's source and
     * target, 8 nodes from the edge's cursor, 0x10 a node's items, 0x20 an edge's indexed entries,
     * and 0x40 a node's edges.
     */
    protected ItemIterator(EditableGraph graph, int classMask) {
        this.owner = graph;
        this.kindMask = classMask;
    }


    @Override
    public boolean hasNext() {
        try {
            if (buffer == null) {
                initBuffer();
            }
            // With 3 entries, a cursor of 3 exceeds 2, so the batch is spent: cursor resets to 0
            // and refill runs on the emptied buffer.
            if (cursor > buffer.size() - 1) {
                cursor = 0;
                buffer.clear();
                refill();
            }
            return !buffer.isEmpty();

        } catch (NoSuchElementException v) {
            throw v;
        }
    }

    @Override
    public Object next() {
        try {
            // hasNext loads the next batch when needed, so next needs no refill of its own.
            if (hasNext()) {
                return buffer.get(cursor++);
            }

            throw new NoSuchElementException();
        } catch (NoSuchElementException v) {
            throw v;
        }

    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }


    /**
     * An overridable hook; StackedItemIterator also creates its stack and visited set here.
     */
    void initBuffer() {
        buffer = new ArrayList<>();
    }

    abstract void refill();

    /**
     * Takes an edge and appends, in this order, the edge, its source and then its target, the
     * nodes from its cursor, then its indexed entries from index 0 up.
     */
    void collectNode(app.graph.Edge edge) {
        boolean var = RuntimeFlags.guard;
        try {
            if ((kindMask & 2) != 0) {
                buffer.add(edge);
            }
            EdgeInfo edgeInfo = owner.edgeInfo(edge);
            if ((kindMask & 4) != 0) {
                buffer.add(edgeInfo.getSource());
                buffer.add(edgeInfo.getTarget());
            }
            if ((kindMask & 8) != 0) {
                // The cursor is read from wherever it currently stands, with no rewind first.
                ItemCursor nodes = edgeInfo.getNodeCursor();
                while (nodes.hasNext()) {
                    buffer.add(nodes.current());
                    nodes.advance();
                    if (var) {
                        return;
                    }
                    if (var) {
                        break;
                    }
                }
            }
            if ((kindMask & 0x20) != 0) {
                for (int i = 0, count = edgeInfo.count(); i < count; i++) {
                    buffer.add(edgeInfo.at(i));
                    if (var) {
                        break;
                    }
                }
            }
        } catch (NoSuchElementException v) {
            throw v;
        }
    }

    /**
     * Takes a node and appends the node, then its edges, then its items, each in index order.
     */
    void collectEdge(app.graph.Node node) {
        boolean var = RuntimeFlags.guard;
        try {
            if ((kindMask & 1) != 0) {
                buffer.add(node);
            }
            RuntimeFlags info = owner.nodeInfo(node);
            if ((kindMask & 0x40) != 0) {
                for (int i = 0, count = info.edgeCount(); i < count; i++) {
                    buffer.add(info.edgeAt(i));
                    if (var) {
                        return;
                    }
                    if (var) {
                        break;
                    }
                }
            }
            if ((kindMask & 0x10) != 0) {
                for (int i = 0, count = info.itemCount(); i < count; i++) {
                    buffer.add(info.itemAt(i));
                    if (var) {
                        break;
                    }
                }
            }
        } catch (NoSuchElementException v) {
            throw v;
        }
    }

    /**
     * Mirror of collectNode. For mask 2|4, collectNode gives edge, source, target, and this method
     * gives target, source, edge.
     */
    void collectNodesReversed(app.graph.Edge edge) {
        boolean var = RuntimeFlags.guard;
        EdgeInfo edgeInfo = owner.edgeInfo(edge);
        L1:
        do {
            L2:
            do {
                if ((kindMask & 0x20) != 0) {
                    int count = edgeInfo.count();
                    while (count-- > 0) {
                        buffer.add(edgeInfo.at(count));
                        if (var) {
                            break L2;
                        }
                        if (var) {
                            break;
                        }
                    }
                }
                if ((kindMask & 8) != 0) {
                    ItemCursor nodes = edgeInfo.getNodeCursor();
                    // After a rewind, the cursor is walked forward into a temporary list, which is
                    // then appended from last to first.
                    nodes.rewind();
                    ArrayList items = new ArrayList<>();
                    while (nodes.hasNext()) {
                        items.add(nodes.current());
                        nodes.advance();
                    }
                    int n = items.size();
                    while (n-- > 0) {
                        buffer.add(items.get(n));
                        if (var) {
                            break L1;
                        }
                        if (var) {
                            break;
                        }
                    }
                }
            } while (false);
            if ((kindMask & 4) != 0) {
                buffer.add(edgeInfo.getTarget());
                buffer.add(edgeInfo.getSource());
            }
        } while (false);
        try {
            if ((kindMask & 2) != 0) {
                buffer.add(edge);
            }
        } catch (NoSuchElementException v) {
            throw v;
        }
    }

    /**
     * Mirror of collectEdge: items from last to first, then edges from last to first, then the
     * node itself.
     */
    void collectEdgesReversed(app.graph.Node node) {
        boolean var = RuntimeFlags.guard;
        RuntimeFlags nodeInfo = owner.nodeInfo(node);
        L1:
        do {
            if ((kindMask & 0x10) != 0) {
                int count = nodeInfo.itemCount();
                while (count-- > 0) {
                    buffer.add(nodeInfo.itemAt(count));
                    if (var) {
                        break L1;
                    }
                    if (var) {
                        break;
                    }
                }
            }
            if ((kindMask & 0x40) != 0) {
                int count = nodeInfo.edgeCount();
                while (count-- > 0) {
                    buffer.add(nodeInfo.edgeAt(count));
                    if (var) {
                        return;
                    }
                    if (var) {
                        break;
                    }
                }
            }
        } while (false);
        try {
            if ((kindMask & 1) != 0) {
                buffer.add(node);
            }
        } catch (NoSuchElementException v) {
            throw v;
        }
    }

}
