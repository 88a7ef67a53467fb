package app.view;

/** 
 * Holds the result of a placement: an index, a relative position, an extent,
 * a wrapping flag, a side and a depth.
 */
public class Placement
{
  public static final byte POSITION_NONE = 0;
  public static final byte POSITION_BOTH  = 2;
  public static final byte POSITION_SINGLE = 1;

  private final double x;
  private final double extent;
  private final double depth;
  private final int index;
  private final byte side;
  private final boolean wrapped;

  private app.geom.Segment bounds;

  /**
   * Index 0, position 0, not wrapped, POSITION_NONE.
   */
  Placement( double extent, double depth ) {
    this(0, 0, extent, false, POSITION_NONE, depth );
  }

  public Placement( int i, double x, double extent, boolean wrapped, byte side, double depth ) {
    this.index = i;
    this.x = x;
    // Stored as an absolute value, so -5 becomes 5 and the sign is lost.
    this.extent = Math.abs( extent );
    this.wrapped = wrapped;
    this.side = side;
    this.depth = depth;
  }
  
  /**
   * Gets the index of this placement.
   */
  public int getIndex() {
    return index;
  }

  /**
   * Gets the relative position.
   */
  public double getX()
  {
    return x;
  }

  /**
   * Gets the extent; always non-negative.
   */
  public double getExtent() {
    return extent;
  }

  /**
   * Gets whether this placement requests wrapped mode.
   * @return whether wrapped mode is requested.
   */
  public boolean isWrapped()
  {
    return wrapped;
  }

  /**
   * Returns the side of this placement.
   */
  public byte getSide()
  {
    return side;
  }

  public double getDepth() {
    return depth;
  }
  
  /**
   * Stores the segment between the two given points.
   */
  void setBounds( double x, double y, double w, double h ) {
    // The last two arguments are the end point's coordinates, not a size. Each call replaces the
    // previous segment.
    bounds = new app.geom.Segment(
        new app.geom.Point(x, y), new app.geom.Point(w, h)
    );
  }

  /**
   * Retrieves the segment that has been set by 
   * use of {@link #setBounds(double, double, double, double)}
   * or <code>null</code> if it has not yet been set.
   * @see #setBounds(double, double, double, double)
   */
  app.geom.Segment getBounds()
  {
    return bounds;
  }
}
