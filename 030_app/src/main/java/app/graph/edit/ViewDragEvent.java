/*
 * Immutable event for dragging one point in a view. It carries the owning ViewState, which is also
 * the event source, the dragged point, its index, the x and y coordinates, and a snapped flag.
 */
package app.graph.edit;

import java.util.EventObject;

/**
 * Drag event data.
 */
public class ViewDragEvent extends EventObject{
  private final ViewState owner;
  private final LabelBase point;

  private final int index;
  private final double x;
  private final double y;
  private final boolean snapped;

  public ViewDragEvent(ViewState a, LabelBase p, int i, double _x,
                       double _y, boolean b){
    super(a);
    owner = a;
    point = p;
    index = i;
    x = _x;
    y = _y;
    snapped = b;
  }

  public ViewState getOwner(){ return owner; }

  public LabelBase getPoint(){ return point; }

  public int getIndex(){ return index; }

  public double getX(){ return x; }

  public double getY(){ return y; }

  public boolean isSnapped(){ return snapped; }
}
