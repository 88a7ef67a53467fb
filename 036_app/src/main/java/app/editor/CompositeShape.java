package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Class CompositeShape collects Drawable objects which may be drawn
 * by calling the paint() method.
 */
public class CompositeShape implements Drawable {
  /** Holds the enclosed objects. */
  private List children;

  /**
   * Constructs a new CompositeShape.
   */
  public CompositeShape() {
    // The capacity of 5 is only a starting size. The list grows as needed.
    this.children = new ArrayList(5);
  }

  /**
   * Adds a new Drawable
   */
  public void add(Drawable shape) {
    this.children.add(shape);
  }
  /**
   * Removes a Drawable
   */
  public boolean remove(Drawable shape) {
    // Removes the first equal entry and returns false if there is none. Duplicates added by add
    // are painted once per entry.
    return this.children.remove(shape);
  }
  public Rectangle getBounds() {
    Rectangle bounds;
    if (children.size() == 0)
      bounds = new Rectangle(0, 0, -1, -1); //XXX width & height -1 = empty
    else {
      // Bounds start from the first child and are unioned in place with each later child, so the
      // loop begins at index 1.
      bounds = ((Drawable) children.get(0)).getBounds();
      for (int i = 1; i < children.size(); i++) {
        if (EditorContext.alternate) break;
        Drawable child = (Drawable)children.get(i);
        Rectangle rect2 = child.getBounds();
        app.geom.Rectangles.union(bounds, rect2, bounds);
        if (EditorContext.alternate) break;
      }
    }
    return bounds;
  }
  public void paint(Graphics2D g) {
    // Children paint in insertion order, so later ones draw over earlier ones.
    for (int i = 0; i < children.size(); i++) {
      Drawable child = (Drawable) children.get(i);
      child.paint(g);
      if (EditorContext.alternate)
        break;
    }
  }
}
