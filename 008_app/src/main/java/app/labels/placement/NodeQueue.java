/*
 * Min-priority queue of search nodes on a binary heap, with each node keeping its own heap entry.
 * insert, poll and remove set or clear that entry, which is what contains checks. decreaseKey and
 * keyOf read it, so the node must currently be queued.
 */
package app.labels.placement;

import java.util.Iterator;
import java.util.List;

/**
 * Priority queue of search nodes ordered by their keys.
 */
class NodeQueue {

    private static final double EPSILON = 0.000001;

    private static final int CAPACITY = 4096;

    private BinaryHeap heap;

    private int insertCount;


    public NodeQueue() {
        this.heap = new BinaryHeap(CAPACITY,
                new HeapKeyComparator(this));
    }

    public void insert(SearchNode node, double key) {
        // Every key gets a distinct, increasing sequence number from insertCount.
        node.heapEntry = this.heap.insert(new HeapKey(key,this.insertCount++, null), node);
    }

    public boolean isEmpty() {
        return this.heap.isEmpty();
    }

    public boolean contains(SearchNode node) {
        return node.heapEntry != null;
    }

    public void remove(SearchNode node) {
        this.heap.remove(node.heapEntry);
        node.heapEntry = null;
    }

    public SearchNode poll() {

        // Takes the smallest entry and removes it, then clears the node's entry so contains
        // returns false afterwards.
        HeapEntry entry = this.heap.getMin();
        this.heap.remove(entry);

        SearchNode node = (SearchNode) entry.data;
        node.heapEntry = null;

        return node;
    }

    public SearchNode peek() {
        return (SearchNode) this.heap.getMin().data;
    }

    /**
     * Reuses the node's stored entry, which is null once the node has been polled or removed.
     */
    public void decreaseKey(SearchNode node, double key) {
        this.heap.changeKey(node.heapEntry, new HeapKey(key,this.insertCount++, null));
    }

    public void clear() {

        boolean changed = CostFunction.shortCircuit;

        // Runs before heap.clear because getNodes reads the heap. Nodes that were already polled
        // keep their visited flag.
        for (Iterator i = getNodes().iterator(); i.hasNext(); ) {

            SearchNode node = (SearchNode) i.next();

            node.heapEntry = null;
            node.setVisited(false);

            if (changed) {
                return;
            }

        }

        this.heap.clear();
    }

    public double keyOf(SearchNode node) {
        // Throws NullPointerException for a node that is not in the queue, since its entry is
        // null.
        return ((HeapKey) node.heapEntry.key).priority;
    }

    public void reset() {
        clear();
    }

    /**
     * Returns a list with all nodes in the heap.
     *
     * @return reference a list with all nodes in the heap.
     */
    public List getNodes() {
        return this.heap.toList();
    }
}
