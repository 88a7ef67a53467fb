package app.diagram.link;

import app.reflect.Sequence;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import app.labeling.Element;
import app.labeling.LabelContext;
import app.labeling.LabelStrategy;
import app.labeling.Placement;
import app.geom.Geometry;
import app.geom.LabelBox;
import app.geom.Rect;
import app.geom.Size;

/**
 * A placement strategy for node labels. This implementation places a label
 * relative to one of the edges of the node: above, below, to the right, to the
 * left of or centered on the bounds of the edge.
 * <p>
 * If <var>keepInside</var> is enabled, the only candidate edge is the one the
 * label is currently anchored to; otherwise all edges of the node are
 * candidates.
 */
public class LabelPlacer implements LabelStrategy {

  /**
   * Placement type that places this label above the link.
   */
  public static final byte ABOVE = 0;

  /**
   * Placement type that places this label below the link.
   */
  public static final byte BELOW = 1;

  /**
   * Placement type that places this label to the right the link.
   */
  public static final byte RIGHT = 2;

  /**
   * Placement type that places this label to the left of the link.
   */
  public static final byte LEFT = 3;

  /**
   * Placement type that places this label centered on the link.
   */
  public static final byte CENTER = 4;

  /** An internal list of all positional values. */
  private static final byte[] positions = new byte[] { ABOVE, BELOW, RIGHT,
      LEFT, CENTER };

  /**
   * The gap between a label and the bounds of the edge it is placed at.
   */
  private final double gap;

  /**
   * Whether candidate positions are restricted to the edge the label is
   * currently anchored to.
   */
  private final boolean keepInside;

  /**
   * Creates a new label placement instance.
   * 
   * @param gap
   *          the gap between a label placed on a line and the actual sides of
   *          the line
   */
  public LabelPlacer(double gap) {
    this(gap, true);
  }

  /**
   * Creates a new label placement instance.
   * 
   * @param oppAdjacent
   *          the gap between a label placed on a line and the actual sides of
   *          the line
   * @param keepInside
   *          <code>true</code> if candidate positions are restricted to the
   *          edge the label is currently anchored to
   */
  public LabelPlacer(double oppAdjacent, boolean keepInside) {
    this.keepInside = keepInside;
    this.gap = oppAdjacent;
  }

  /** Returns the gap between the edges of a link and its edges' labels. */
  public double getGap() {
    return gap;
  }

  /**
   * Returns <code>true</code> if candidate positions are restricted to the
   * edge the label is currently anchored to.
   */
  public boolean isKeepInside() {
    return keepInside;
  }

  public Object anchorLabel(LabelBox labBnds, Element label) {
    // Any NaN coordinate, size or anchor value is rejected. Infinite values pass this check.
    if (isInvalidBounds(labBnds)) {
      throw new IllegalArgumentException("Invalid label bounds: " + labBnds);
    }

    // build the label rectangle around the anchor point and pick the closest
    // edge position
    Geometry geom = labBnds.getGeometry();
    Size size = labBnds.getSize();
    // The geometry is the rectangle centre. A centre of (100, 50) with size 40x20 gives the
    // rectangle (80, 40, 40, 20).
    Rect inBnds = new Rect(geom.getX() - size.getWidth() * 0.5,
        geom.getY() - size.getHeight() * 0.5, size.getWidth(), size.getHeight());
    return bestAnchor(inBnds, label);
  }

  /**
   * Returns the anchor whose position lies closest to the location of the
   * given label bounds, over all edges of the node and all positions. If there
   * is none, the default anchor is returned.
   */
  private Object bestAnchor(Rect forLabel, Element label) {
    AnchorParam anchor = null;
    if (label instanceof Node) {
      Node node = (Node) label;
      if (node.edgeCount() > 0) {
        double closest = Double.POSITIVE_INFINITY;
        // location of the label bounds
        Geometry labCent = forLabel.getLocation();
        for (Iterator iter = node.getEdges(); iter.hasNext();) {
          Edge link = (Edge) iter.next();
          for (int i = 0; i < positions.length; ++i) {
            byte atpi = positions[i];
            Geometry edgeCent = positionFor(forLabel, link, atpi);
            double dist = Geometry.distance(labCent, edgeCent);
            // The comparison is strict, so on equal distance the first candidate wins. That is the
            // earlier edge, then the earlier entry of positions, with ABOVE first.
            if (closest > dist) {
              // remember the closest position so far
              closest = dist;
              anchor = new AnchorParam(node.keyOf(link), atpi);
            }
          }
        }
      }
    }
    // Labels that are not nodes, and nodes without edges, fall back to the default anchor.
    if (anchor == null) {
      return defaultAnchor();
    }
    return anchor;
  }

  public Object defaultAnchor() {
    // The default anchor has no edge key, so findEdge cannot resolve it to an edge.
    return new AnchorParam(null, ABOVE);
  }

  public LabelBox labelBounds(Size spanRect, Element label, Object key) {
    Geometry geom = labelOrigin(spanRect, label, key);
    // The box location is the origin moved down by the label height. An origin of (5, 10) with
    // height 20 gives (5, 30).
    return new LabelBox(new Geometry(geom.getX(), geom.getY()
        + spanRect.getHeight()), spanRect);
  }

  private Geometry labelOrigin(Size bounds, Element label, Object mode) {
    if (label instanceof Node) {
      AnchorParam anchParam = asAnchor(mode);
      Edge edge = findEdge((Node) label, mode);
      // When no edge resolves for the key, or the label is not a node, the label is centred on the
      // element instead.
      if (edge != null) {
        return positionFor(bounds, edge, anchParam.position);
      }
    }
    return centeredOrigin(bounds, label);
  }

  /**
   * Returns the position that centers a label of the given size on the given
   * element.
   */
  private Geometry centeredOrigin(Size bounds, Element label) {
    // Centring offsets by half the spare space. An element at x 0 with width 100 and a label width
    // of 40 gives x 30.
    return new Geometry(label.getX() + (label.getWidth() - bounds.width) * 0.5,
        label.getY() + (label.getHeight() - bounds.height) * 0.5);
  }

  public Sequence createFeatures(LabelContext ctx, Element label) {
    Sequence features = new Sequence();
    if (label instanceof Node) {
      Node node = (Node) label;
      Iterator edges = candidateEdges(ctx, node);
      if (edges.hasNext()) {
        Rect bounds = ctx.getBounds();
        while (edges.hasNext()) {
          Edge link = (Edge) edges.next();
          Object mode = node.keyOf(link);
          // Each candidate edge contributes one placement per position, five in all.
          for (int i = 0; i < positions.length; ++i) {
            features.add(new Placement(positionFor(bounds, link, positions[i]),
                bounds, new AnchorParam(mode, positions[i]), ctx, true));
          }
        }
      }
    }
    // When no edge-based placement exists, one centred placement is added, so the result is never
    // empty.
    if (features.isEmpty()) {
      Rect bounds = ctx.getBounds();
      features.add(new Placement(centeredOrigin(bounds, label), bounds,
          defaultAnchor(), ctx, true));
    }
    return features;
  }

  private Iterator candidateEdges(LabelContext ctx, Node node) {
    if (node.edgeCount() > 0) {
      // With keepInside, the only candidate is the edge the current anchor resolves to. With no
      // anchor, or an unresolved anchor, there are no candidates.
      if (isKeepInside()) {
        if (isAnchor(ctx.getValue())) {
          Edge edge = findEdge(node, ctx.getValue());
          if (edge != null) {
            List selection = new ArrayList(1);
            selection.add(edge);
            return selection.iterator();
          }
        }
      } else {
        return node.getEdges();
      }
    }
    return Collections.EMPTY_LIST.iterator();
  }

  /**
   * Returns the position of a label of the given size placed at the given
   * side of the bounds of the edge.
   */
  private Geometry positionFor(Size bounds, Edge edge, byte mode) {
    Rect bndsEdge = edge.getBounds();
    double wid = bndsEdge.getWidth();
    double hgt = bndsEdge.getHeight();
    // Despite their names, left and upper hold the centre of the edge bounds. For edge bounds (0,
    // 0, 100, 20), gap 5 and a 40x10 label, the centre is (50, 10). ABOVE then gives (30, -15), so
    // the label's bottom sits 5 units above the edge top.
    double left = bndsEdge.getX() + 0.5 * wid;
    double upper = bndsEdge.getY() + 0.5 * hgt;

    switch (mode) {
    case ABOVE:
      return new Geometry(left - bounds.getWidth() * 0.5, upper - hgt * 0.5
          - gap - bounds.getHeight());
    case BELOW:
      return new Geometry(left - bounds.getWidth() * 0.5, upper + hgt * 0.5
          + gap);
    case RIGHT:
      return new Geometry(left + wid * 0.5 + gap, upper - bounds.getHeight()
          * 0.5);
    case LEFT:
      return new Geometry(left - wid * 0.5 - gap - bounds.getWidth(), upper
          - bounds.getHeight() * 0.5);
    case CENTER:
      return new Geometry(left - bounds.getWidth() * 0.5, upper
          - bounds.getHeight() * 0.5);
    // Only the five position constants are accepted.
    default:
      throw new IllegalArgumentException("Invalid position: " + mode);
    }
  }

  /** Returns an anchor for the given edge. */
  public static Object anchorFor(Edge edge, byte position) {
    // The position is validated before an anchor is built; other byte values are rejected.
    switch (position) {
    case ABOVE:
    case BELOW:
    case LEFT:
    case RIGHT:
    case CENTER:
      return new AnchorParam(Edge.identityOf(edge), position);
    default:
      throw new IllegalArgumentException("Invalid position: " + position);
    }

  }

  /** Returns <code>true</code> if the given object is an anchor. */
  static boolean isAnchor(final Object anchor) {
    return anchor instanceof AnchorParam;
  }

  /**
   * Returns the position value assigned to the given anchor.
   * 
   * @param anchor
   *          the label edge anchor from which to get the value
   * @return the <var>position</var>
   */
  public static byte getPosition(Object anchor) {
    return asAnchor(anchor).position;
  }

  /** Casts the given object as an anchor parameterization. */
  static AnchorParam asAnchor(Object parameter) {
    // A wrong type is reported as IllegalArgumentException. A null parameter casts without error
    // and yields null.
    try {
      return (AnchorParam) parameter;
    } catch (ClassCastException e) {
      throw new IllegalArgumentException("Invalid model parameter type.");
    }
  }

  /**
   * Returns the node edge that this label refers to.
   * 
   * @param asLabel
   *          the label from which to get the edge
   * @return the edge referred to by the label, or <code>null</code>
   */
  public static Edge edgeOf(NodeLabel asLabel) {
    if (isAnchor(asLabel.getValue())) {
      Node node = asLabel.getNode();
      if (node != null) {
        return findEdge(node, asLabel.getValue());
      }
    }
    return null;
  }

  /**
   * Returns the edge that the given parameter references.
   * 
   * @param node
   *          the node against which to resolve that parameter
   * @param parameter
   *          the parameter that indicates which edge to search for
   * @return the edge associated with the given parameter and node
   */
  public static Edge findEdge(Node node, Object parameter) {
    return node.edgeFor(asAnchor(parameter).key);
  }

  /**
   * Returns the labels of the edge's node that are anchored to the given edge.
   */
  public static Collection collectLabels(Edge edge) {
    List selection = new ArrayList(1);
    Node node = edge.getNode();
    // Without a node or without labels, the result is an empty list.
    if (node != null && node.labelCount() > 0) {
      Object key = node.keyOf(edge);
      int count = node.labelCount();
      for (int i = 0; i < count; ++i) {
        NodeLabel nl = node.getLabel(i);
        if (isAnchor(nl.getValue())) {
          // Keys are compared by reference, so only the identical key object selects a label.
          if (key == asAnchor(nl.getValue()).key) {
            selection.add(nl);
          }
        }
      }
    }
    return selection;
  }

  /**
   * Returns <code>true</code> if any of the values of the given label bounds
   * is not a number.
   */
  static boolean isInvalidBounds(LabelBox labelBounds) {
    return Double.isNaN(labelBounds.getX()) || Double.isNaN(labelBounds.getY())
        || Double.isNaN(labelBounds.getWidth())
        || Double.isNaN(labelBounds.getHeight())
        || Double.isNaN(labelBounds.getAnchorX())
        || Double.isNaN(labelBounds.getAnchorY());
  }

  /**
   * Loads the class with the given name. A missing class is rethrown as a
   * <var>NoClassDefFoundError</var>.
   */
  static Class loadClass(final String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException cnfe) {
      // The checked exception becomes an error so callers need no throws clause. The original
      // message is kept.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

}
