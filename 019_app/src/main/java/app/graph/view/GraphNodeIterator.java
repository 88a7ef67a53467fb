package app.graph.view;

import app.reflect.EdgeModel;
import app.reflect.GraphNode;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over nodes that fails fast when the helper is modified.
 */
abstract class GraphNodeIterator implements Iterator {
  final EdgeModel firstItem;
  EdgeModel currentItem;
  EdgeModel nextItem;
  GraphNode node;
  boolean valid;
  private final GraphHelper helper;
  private final int expectedModCount;
  private boolean firstCall;

  GraphNodeIterator(GraphHelper helper, GraphNode node) {
    this.helper = helper;
    this.firstItem = node.firstEdge();
    this.currentItem = firstItem;
    // The mod count is captured once. Any later change to the helper makes hasNext and next throw.
    this.expectedModCount = GraphHelper.getModCount(helper);
    this.firstCall = true;
    this.valid = false;
  }

  // implements Iterator
  public boolean hasNext() {
    checkModCount();
    return prepare();
  }

  // implements Iterator
  public Object next() {
    checkModCount();

    if (prepare()) {
      // Re-arms prepare so the following call advances. Repeated hasNext calls do not advance.
      firstCall = true;
      return node;
    } else {
      throw new NoSuchElementException();
    }
  }

  // implements Iterator
  public void remove() {
    // Removal is never supported.
    throw new UnsupportedOperationException();
  }

  /**
   * Advances to the next element if needed and tells whether one exists.
   */
  private boolean prepare() {
    // The next element is computed lazily and only once per step.
    if (firstCall) {
      computeNext();
      firstCall = false;
    }

    return valid;
  }

  /**
   * Advances to the next element. Has to set <code>valid</code> to
   * <code>true</code> if a next element exists, <code>false</code> otherwise.
   */
  abstract void computeNext();

  abstract EdgeModel firstFrom(GraphNode node);

  abstract EdgeModel nextFrom(EdgeModel edge);

  private void checkModCount() {
    if (GraphHelper.getModCount(helper) != expectedModCount) {
      throw new ConcurrentModificationException();
    }
  }
}
