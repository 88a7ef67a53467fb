/*
 * Contract for a realizer with an expanded or collapsed state and Rect-based location, bounds and
 * preferred bounds; AutoExpandListener sets the state from folder status.
 */
package app.hierarchy.view;

import app.geom.Rect;

public abstract interface ExpandableItem
{
  public abstract boolean isExpanded();

  public abstract void setExpanded(boolean expanded);

  public abstract void setLocation(Rect location);

  public abstract Rect getBounds();

  public abstract void setBounds(Rect bounds);

  public abstract Rect getPreferredBounds();
}
