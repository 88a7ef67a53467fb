/*
 * Presents two channel segments as one. Channel, center and direction come from the first segment.
 * The lower bound is the first segment's line length minus the second's breadth, and the upper
 * bound is the first segment's breadth. The constructor precomputes a bounding Rect, getPolyline
 * builds a two-point path from the first center toward the second center, and the items of both
 * segments are merged.
 */
package y.layout.router.polyline.internal;

import diagram.base.ItemList;
import diagram.geom.Point;
import diagram.geom.Rect;
import diagram.geom.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines two channel segments into a single segment.
 */
public class DualEdgeSegment extends SegmentBase
{
  private ChannelSegment first;
  private ChannelSegment second;
  private Rect segment;

  /**
   * Creates a dual edge segment from the given information.
   * @param ed1_ the first segment
   * @param ed2_ the second segment
   * @param side_ side indicator
   */
  public DualEdgeSegment(ChannelSegment ed1_, ChannelSegment ed2_, boolean side_)
  {

    // Only the first segment's channel, center and direction are used; the second contributes only
    // its breadth, center and items.
    super(ed1_.getChannel(), ed1_.getCenterX(), ed1_.getCenterY(), ed1_.getDirection());
    this.first = ed1_;
    this.second = ed2_;

    setFlipped(side_);

    Segment d = ed1_.line;

    double headWidth = d.length();

    // Example: line length 10, second breadth 3 and first breadth 8 give lower bound 7, upper
    // bound 8, cd 1, and position max(7, min(8, 5)) = 7.
    double brd = headWidth - ed2_.getBreadth();
    setLowerBound(brd);

    double brd1 = ed1_.getBreadth();
    setUpperBound(brd1);

    double cd = brd1 - brd;

    // half the line length, clamped to the bounds
    setPosition(Math.max(brd, Math.min(brd1, headWidth / 2.0)));

    // sdist is the smaller end coordinate along the line. The direction flag decides on which side
    // of the center the rectangle extends.
    if (RouterConfig.isVertical(d)) {
      double sdist = Math.min(d.start().getY(), d.end().getY());

      if (this.isUpward()) {
        segment = new Rect(sdist, this.getCenterY() - brd1, headWidth, headWidth + cd);
      } else {
        segment = new Rect(sdist, this.getCenterY() - headWidth + brd, headWidth, headWidth + cd);
      }
    } else {
      double sdist = Math.min(d.start().getX(), d.end().getX());

      if (this.isLeftward()) {
        segment = new Rect(this.getCenterX() - brd1, sdist, headWidth + cd, headWidth);
      } else {
        segment = new Rect(this.getCenterX() - headWidth + brd, sdist, headWidth + cd, headWidth);
      }
    }
  }

  public Rect getSegment()
  {
    return segment;
  }

  public Object getSourceNode()
  {
    return first.getSourceNode();
  }

  public List getCombinedItems()
  {
    List firstItems = first.getCombinedItems();
    List secondItems = second.getCombinedItems();

    // When one list is empty, the other segment's list is returned directly rather than copied.
    if (firstItems.isEmpty()) {
      return secondItems;
    } else if (secondItems.isEmpty()) {
      return firstItems;
    } else {
      ArrayList result = new ArrayList(firstItems.size() + secondItems.size());
      result.addAll(firstItems);
      result.addAll(secondItems);
      return result;
    }
  }

  /**
   * Returns the two-point path of this combined segment.
   * @return the path points
   */
  public ItemList getPolyline()
  {
    ItemList path = new ItemList();

    double startCoord;
    double endCoord;

    // Example: half width 6 and line length 10 give brd -4. The first point lies 6 from the center
    // and the second lies -4 from it along the direction, at the second segment's cross
    // coordinate. Upward or leftward segments negate both offsets.
    double halfWidth = this.getHalfWidth();

    startCoord = this.getCenterX();
    endCoord = this.getCenterY();

    Segment d = first.line;

    double headWidth = d.length();
    double brd = halfWidth - headWidth;

    if (RouterConfig.isVertical(d)) {
      // vertical line
      path.add(new Point(startCoord, endCoord + (this.isUpward() ? -halfWidth : halfWidth)));
      path.add(new Point(second.getCenterX(), endCoord + (this.isUpward() ? -brd : brd)));
    } else {
      // horizontal line
      path.add(new Point(startCoord + (this.isLeftward() ? -halfWidth : halfWidth), endCoord));
      path.add(new Point(startCoord + (this.isLeftward() ? -brd : brd), second.getCenterY()));
    }

    return path;
  }

}
