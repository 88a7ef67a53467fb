/*
 * Wraps an indexed heap as a priority queue of cell entrances keyed by a double and a rising
 * sequence number. Each entrance's heap handle is kept in its heapNode field. push sets that
 * field, and pop, remove and clear reset it to null, which is what isQueued reads.
 */
package app.graph.solver;

import java.util.Iterator;
import java.util.List;

/**
 * A priority queue of cell entrances, each associated with a double priority key.
 */
class WorkQueue {
  private static final int INITIAL_CAPACITY = 1 << 12;

  private static final double EPSILON = 1e-6;

  private IndexedHeap queue;

  private int sequence;

  public WorkQueue() {
    queue = new IndexedHeap(INITIAL_CAPACITY, new PriorityComparator(this));
  }

  public void push(CellEntrance n, double dist) {
    // Each key, including those made by update, takes the next sequence number, so later keys
    // carry larger numbers.
    n.heapNode = queue.insert(new PriorityKey(dist, sequence++, null),
        n);
  }

  public boolean isEmpty() {
    return queue.isEmpty();
  }

  public boolean isQueued(CellEntrance n) {
    return n.heapNode != null;
  }

  public void remove(CellEntrance n) {
    queue.remove(n.heapNode);
    n.heapNode = null;
  }

  public CellEntrance pop() {
    HeapNode elem = queue.getMin();
    queue.remove(elem);
    CellEntrance n = (CellEntrance)elem.data;
    n.heapNode = null;
    return n;
  }

  public CellEntrance peek() {
    return (CellEntrance)queue.getMin().data;
  }

  public void update(CellEntrance n, double dist) {
    // The entrance must be queued, because its heapNode is the handle passed to the heap.
    queue.changeKey(n.heapNode, new PriorityKey(dist, sequence++, null));
  }

  public void clear() {
    Iterator it = getItems().iterator();
    while (it.hasNext()) {
      CellEntrance n = (CellEntrance)it.next();
      n.heapNode = null;
      // Clearing also unmarks every entrance that was still queued.
      n.setMarked(false);
    }
    queue.clear();
  }

  public double getKey(CellEntrance n) {
    return ((PriorityKey)n.heapNode.key).priority;
  }

  /**
   * Resets the queue.
   */
  public void reset() {
    clear();
  }

  /** Returns the cell entrances in this queue. */
  public List getItems() {
    return queue.toList();
  }
}
