package app.diagram.link;

import app.reflect.ListNode;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import app.geom.Rect;
import app.io.StateException;

/**
 * A link that can be segmented into an arbitrary number of line segments.
 * ElbowLinks may optionally be routed orthogonally.
 */
public class ElbowLink extends GraphModel {

  /**
   * Indicates whether this link is routed orthogonally.
   */
  private boolean orthogonal;

  /**
   * Creates a single segment link.
   */
  public ElbowLink() {
    super();
    this.orthogonal = false;
  }

  /**
   * Creates a copy of the given link. The orthogonal flag is only copied if
   * the given model is an <code>ElbowLink</code>.
   * 
   * @param that
   *          the model from which to copy properties
   * @see #isOrthogonal()
   */
  public ElbowLink(final GraphModel that) {
    super(that);
    // A source that is not an ElbowLink yields a non-orthogonal copy.
    if (that instanceof ElbowLink) {
      this.orthogonal = ((ElbowLink) that).isOrthogonal();
    } else {
      this.orthogonal = false;
    }
  }

  public GraphModel createCopy(final GraphModel source) {
    return new ElbowLink(source);
  }

  /**
   * Sets whether or not this link is routed orthogonally. Listeners are only
   * notified if the value changes.
   * 
   * @param isOrtho
   *          <code>true</code> if this is orthogonal; <code>false</code>
   *          otherwise
   */
  public void setOrthogonal(final boolean isOrtho) {
    // No change event is fired when the value stays the same.
    if (isOrtho != this.orthogonal) {
      this.orthogonal = isOrtho;
      fireChanged();
    }
  }

  /**
   * Returns <code>true</code> if this link is routed orthogonally.
   * 
   * @return <code>true</code> if this link is orthogonal;
   *         <code>false</code> otherwise.
   */
  public boolean isOrthogonal() {
    return this.orthogonal;
  }

  /**
   * Adds a point to the path at the given location. This method is equivalent
   * to:
   * 
   * <pre>
   * GraphPoint control = new GraphPoint(this, x, y);
   * insertPoint(control, nearby, relation);
   * </pre>
   * 
   * @param x
   *          the x coordinate
   * @param y
   *          the y coordinate
   * @param nearby
   *          another point near the one to be added; this should be one of the
   *          point on the path, otherwise an appropriate coordinate will not
   *          result
   * @param relation
   *          indicate whether the point should be added before or after the
   *          given <var>nearby</var> point
   * @return the new control point
   */
  public GraphPoint addPoint(final double x, final double y,
      final GraphPoint nearby, final int relation) {
    GraphPoint control = new GraphPoint(this, x, y);
    insertPoint(control, nearby, relation);
    return control;
  }

  /**
   * Adds a control point to the path segments in this link, next to the given
   * <var>indicator</var> point.
   * 
   * @param control
   *          the new points to add to the points of this link
   * @param indicator
   *          an existing point next to which the new point is placed
   * @param relation
   *          <code>0</code> to insert the point before the indicator, any
   *          other value to insert it after the indicator
   */
  public void insertPoint(GraphPoint control, GraphPoint indicator,
      int relation) {
    // Zero inserts before the indicator; any other value inserts after it.
    if (relation == 0) {
      if (points.size() > 0 && indicator == points.firstPoint()) {
        points.insertBefore(control, points.firstNode());
      } else {
        points.insertBefore(control, points.nodeOf(indicator));
      }
    } else {
      if (points.size() > 0 && indicator == points.lastPoint()) {
        points.insertAfter(control, points.nodeOf(indicator));
      } else {
        points.insertAfter(control, points.nodeOf(indicator));
      }
    }
    // Listeners are notified once, after the point is in place.
    fireChanged();
  }

  /**
   * Returns a control point at the given location. If the location lies on
   * one of the segments that end at a control point, a new point is
   * inserted before that control point; otherwise a new point is created.
   * 
   * @param atX
   *          the x coordinate of the desired control
   * @param atY
   *          the y coordinate of the desired control
   * @return the control point representing the desired location
   */
  public GraphPoint pointAt(double atX, double atY) {
    int index = segmentAt(atX, atY);
    // Zero means no segment is near. Any index above the number of control points also creates a
    // point through makePoint instead of inserting into the path.
    if (index <= 0 || index > points.size()) {
      return makePoint(atX, atY);
    } else {
      return addPoint(atX, atY, (GraphPoint) points.get(index - 1), 0);
    }
  }

  /**
   * Removes a control from this link and notifies listeners of the change.
   * 
   * @param control
   *          the control point to remove
   * @return the given control point
   */
  public GraphPoint removePoint(GraphPoint control) {
    points.remove(control);
    fireChanged();
    return control;
  }

  /**
   * Returns the index of the linear segment in this link that lies near the
   * given point. Segments are numbered from <code>1</code>, starting at the
   * source point. A point is considered to be on a segment if its distance to
   * the segment is less than 5 units.
   * 
   * @param atX
   *          the x coordinate of the point which may lie on one of the linear
   *          segments
   * @param atY
   *          the y coordinate of the point which may lie on one of the linear
   *          segments
   * @return the index of the segment containing the given point, or
   *         <code>0</code> if it not on the segment path
   */
  public int segmentAt(double atX, double atY) {
    if (getStyle().isSimple() && pointCount() < 2) {
      // simple style with fewer than two points uses the base implementation
      return super.segmentAt(atX, atY);
    }
    // Pending changes are recomputed before the path is walked.
    if (isDirty()) {
      recompute();
    }
    Point2D jn = getSourcePoint();
    double prevX = jn.getX();
    double prevY = jn.getY();
    // Segments are numbered from 1. With two control points there are three segments: source to
    // first point is 1, first to second is 2, and second point to target is 3.
    int index = 1;
    int state;
    ListNode ln = points.headNode();
    while (ln != null) {
      GraphPoint pt = (GraphPoint) ln.getValue();
      double ptRight = pt.getX();
      double ptLower = pt.getY();
      // ptSegDistSq yields a squared distance, so 25 is the 5-unit tolerance. Only a strictly
      // smaller value counts: a point exactly 5 units away does not hit this segment.
      double dist = Line2D.ptSegDistSq(prevX, prevY, ptRight, ptLower, atX,
          atY);
      state = dist < 25 ? -1 : dist == 25 ? 0 : 1;
      if (state < 0) {
        return index;
      }
      prevX = ptRight;
      prevY = ptLower;
      ln = ln.next();
      ++index;
    }
    jn = getTargetPoint();
    double dist = Line2D.ptSegDistSq(prevX, prevY, jn.getX(), jn.getY(), atX,
        atY);
    state = dist < 25 ? -1 : dist == 25 ? 0 : 1;
    if (state < 0) {
      return index;
    } else {
      return 0;
    }
  }

  /**
   * Computes the bounds from the end points, the control points, the
   * terminals and the visible labels of this link.
   * 
   * @see #getShape()
   */
  Rectangle2D.Float computeBounds(Rectangle2D.Float bounds) {
    if (getStyle().isSimple() && pointCount() < 2) {
      bounds = super.computeBounds(bounds);
      if (pointCount() == 1) {
        // include the single control point in the bounds
        GraphPoint pt = points.onlyPoint();
        bounds.add(pt.getX(), pt.getY());
      }
      return bounds;
    }

    // make sure this is at least 1x1 pixel in size
    Point2D src = getSourcePoint();
    // A non-null argument is reused and returned, so callers may get back the same rectangle they
    // passed in.
    if (bounds != null) {
      bounds.setFrame(src.getX(), src.getY(), 1, 1);
    } else {
      bounds = new Rectangle2D.Float((float) src.getX(), (float) src.getY(), 1,
          1);
    }
    ListNode ln = points.headNode();
    while (ln != null) {
      GraphPoint pt = (GraphPoint) ln.getValue();
      bounds.add(pt.getX(), pt.getY());
      ln = ln.next();
    }
    bounds.add(getTargetPoint());

    // Terminal decorations can reach beyond the path, so each terminal widens the bounds against
    // its own node.
    Terminal source = getSourceTerminal();
    Terminal target = getTargetTerminal();
    source.expand(bounds, getSourceNode());
    target.expand(bounds, getTargetNode());

    // The frame is turned into edge coordinates so each label can be merged with min and max. For
    // x = 10 and width 30, left is 10 and right is 40.
    double left = bounds.getX();
    double right = left + bounds.getWidth();
    double upper = bounds.getY();
    double lower = upper + bounds.getHeight();

    // Invisible labels, and labels with empty text and no content, never widen the bounds.
    for (int i = labelCount() - 1; i >= 0; --i) {
      Label label = getLabel(i);
      if (!label.isVisible()) {
        continue;
      } else if (label.getText().length() == 0 && label.getContent() == null) {
        continue;
      }
      Rect labBnds = label.getBounds();
      right = Math.max(labBnds.x + labBnds.width, right);
      left  =  Math.min(labBnds.x, left);
      lower = Math.max(labBnds.y + labBnds.height, lower);
      upper = Math.min(labBnds.y, upper);
    }

    // The merged edges are turned back into a frame. Left 0 and right 40 give a width of 40.
    bounds.setFrame(left, upper, right - left, lower - upper);
    return bounds;
  }

  public boolean intersects(final Rectangle2D region, final boolean labels) {
    // quick test against cached bounds
    if (!isDirty() && cachedBounds != null
        && !cachedBounds.intersects(region)) {
      return false;
    }

    // Cheap containment tests on control points, end points and labels run before the per-segment
    // line tests.
    if (points.size() > 0) {
      ListNode ln = points.headNode();
      while (ln != null) {
        GraphPoint pt = (GraphPoint) ln.getValue();
        if (region.contains(pt.getX(), pt.getY())) {
          return true;
        }
        ln = ln.next();
      }
    }

    Point2D target = getTargetPoint();
    if (region.contains(target)) {
      return true;
    }
    Point2D jn = getSourcePoint();
    if (region.contains(jn)) {
      return true;
    }

    // Labels take part in the hit test only when the caller asks for them.
    if (labels) {
      for (int i = labelCount() - 1; i >= 0; --i) {
        Label label = getLabel(i);
        if (!label.isVisible()) {
          continue;
        } else if (label.getText().length() == 0 && label.getContent() == null) {
          continue;
        }
        Rect labelShape = label.getBounds();
        if (region.intersects(labelShape.x, labelShape.y, labelShape.width,
            labelShape.height)) {
          return true;
        }
      }
    }

    // The walk runs from the source through each control point. The final segment to the target is
    // tested on return, so a link without control points is tested as one source-to-target
    // segment.
    double prevX = jn.getX();
    double prevY = jn.getY();
    if (points.size() > 0) {
      ListNode ln = points.headNode();
      while (ln != null) {
        GraphPoint pt = (GraphPoint) ln.getValue();
        if (region.intersectsLine(prevX, prevY, pt.getX(), pt.getY())) {
          return true;
        }
        prevX = pt.getX();
        prevY = pt.getY();
        ln = ln.next();
      }
    }

    return region.intersectsLine(prevX, prevY, target.getX(), target.getY());
  }

  /** {@inheritDoc} */
  protected byte computeRouteStyle(final Point2D atTarget,
      final Point2D fromTarget) {
    // Simple routing wins over the orthogonal flag, but only for the simple style with zero or one
    // control point. With two or more points the flag picks orthogonal or direct routing.
    boolean simple = false;
    if (getStyle().isSimple()) {
      if (pointCount() == 0) {
        // add a control point above the source node
        Node node = getSourceNode();
        // The new point sits 10 units plus the node height above the terminal. For a terminal y of
        // 100 and a node height of 30, it lands at y = 60.
        makePoint(getSourceTerminal().xOf(node), getSourceTerminal().yOf(node)
            - 10.0 - node.getHeight());
        simple = true;
      } else if (pointCount() == 1) {
        simple = true;
      }
    }
    if (simple) {
      return EndpointResolver.routeSimple(this, edge, atTarget, fromTarget);
    } else if (this.orthogonal) {
      return EndpointResolver.routeOrthogonal(this, edge, atTarget, fromTarget);
    } else {
      return EndpointResolver.routeDirect(this, edge, atTarget, fromTarget);
    }
  }

  public void appendOutline(final Outline path) {
    path.appendPath(getShape().getPathIterator(null));
  }

  /**
   * Serializes the internal representation of this object to a stream.
   * 
   * @param out
   *          the stream to write to
   * @throws IOException
   *           if an exception occurs during serialization
   */
  public void writeState(final ObjectOutputStream out) throws IOException {
    // The leading version byte must stay in step with readState, which accepts only 0 and 1. The
    // flag follows the superclass state and has to be read back in that order.
    out.writeByte(1);
    super.writeState(out);
    out.writeBoolean(orthogonal);
  }

  /**
   * Restores this object to the state represented in the given stream.
   * 
   * @param in
   *          the stream to read from
   * @throws IOException
   *           if an exception occurs during deserialization
   * @throws ClassNotFoundException
   *           if a serailized type can not be located
   */
  public void readState(final ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    switch (in.readByte()) {
    // A version 0 stream carries no orthogonal flag, so the link is restored as non-orthogonal.
    case 0:
      super.readState(in);
      this.orthogonal = false;
      break;
    case 1:
      super.readState(in);
      this.orthogonal = in.readBoolean();
      break;
    // Any other version byte is rejected rather than guessed at.
    default:
      throw new StateException();
    }
  }

}
