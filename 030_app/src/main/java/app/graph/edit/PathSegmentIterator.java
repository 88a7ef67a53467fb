/*
 * Walks a singly linked chain of PathNode segments as an AWT PathIterator; iteration ends at a
 * null link, so next must not be called after isDone returns true.
 */
package app.graph.edit;

import java.awt.geom.PathIterator;

final class PathSegmentIterator implements PathIterator{
  private final int windingRule;
  private PathNode current;

  PathSegmentIterator(PathNode p, int rule){
    windingRule = rule;
    current = p;
  }

  public int currentSegment(float[] c){ return current.copySegment(c); }

  public int currentSegment(double[] c){ return current.copySegment(c); }

  public int getWindingRule(){ return windingRule; }

  public boolean isDone(){ return current == null; }

  public void next(){ current = current.next; }
}
