package graph.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * An implementation of {@link du} that uses {@link java.awt.geom.GeneralPath}
 * for rendering.
 */
public class GeneralPathNodeRealizer extends AbstractNodePainter
    implements
    du {
  /**
   * Unit-space shape, scaled to the node's box at paint time.
   */
  private final GeneralPath path;

  /**
   * Creates a new instance with the specified <code>path</code>.
   * @param path The path that specifies the shape that will be rendered for the node,
   * scaled to the node's size.
   */
  public GeneralPathNodeRealizer(GeneralPath path) {
    this.path = path;
  }

  protected void paintNode(NodeRealizer node, Graphics2D gfx, boolean selection) {
    final AffineTransform at = new AffineTransform();
    at.translate(node.getX(), node.getY());
    at.scale(node.getWidth(), node.getHeight());

    Shape shape;
    // Synchronizing on the shared path serializes use with other code locking the same instance.
    synchronized (path) {
      shape = path.createTransformedShape(at);
    }
    if (initializeFill(node, gfx)) {
      gfx.fill(shape);
    }
    if (initializeLine(node, gfx)) {
      gfx.draw(shape);
    }
  }

  protected Color getFillColor(NodeRealizer node, boolean selection) {
    // The selection flag is dropped, so the unselected fill color is always used.
    return super.getFillColor(node, false);
  }

  public boolean containsPoint(NodeRealizer node, double x, double y) {
    // Maps the point into unit space: for a node at (10,20) of size 50x40, the point (35,40)
    // becomes (0.5,0.5). A zero width or height gives infinite or NaN coordinates.
    return path.contains((x - node.getX()) / node.getWidth(), (y -
        node.getY()) / node.getHeight());
  }
}
