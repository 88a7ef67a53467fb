/*
 * Gathers edges into two separate lists together with a direction point, and tracks whether every
 * edge added to either list is a self-loop. Callers add edges, then read them back through the two
 * iterators and query emptiness and the combined self-loop flag.
 */
package app.editor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class ConstraintCollector {
  private final Collection firstItems;
  private final Collection secondItems;
  private u.geom.Point direction;
  private boolean allFlagged;

  void addFirst(u.base.Edge item) {
    firstItems.add(item);
    allFlagged &= item.isSelfLoop();
  }

  Iterator iterateFirst() {
    return firstItems.iterator();
  }

  void addSecond(u.base.Edge item) {
    secondItems.add(item);
    allFlagged &= item.isSelfLoop();
  }

  Iterator iterateSecond() {
    return secondItems.iterator();
  }

  boolean isEmpty() {
    return firstItems.isEmpty() && secondItems.isEmpty();
  }

  boolean isAllFlagged() {
    return allFlagged;
  }

  u.geom.Point getDirection() {
    return direction;
  }

  void setDirection(u.geom.Point direction) {
    this.direction = direction;
  }

  ConstraintCollector() {
    this.firstItems = new ArrayList(1);
    this.secondItems = new ArrayList(1);
    this.direction = u.geom.Point.ORIGIN;
    // Starts true so that an empty collector counts as all self-loops; each add can only clear it,
    // never set it again.
    this.allFlagged = true;
  }
}
