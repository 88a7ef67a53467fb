/*
 * Panel laid out by a SplitLayout whose splitters the user drags with the mouse. A press on a
 * splitter disables the children and raises a hidden Canvas over the splitter as a drag marker;
 * each drag clamps the position to the layout's limits and passes it to the layout; release hides
 * the marker, re-enables the children and validates. Moving over the panel itself picks a resize
 * cursor from the splitter's orientation, and the cursor present on entry is restored afterwards.
 */
package com.intellij.ui;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JPanel;

public class SplitPanel2 extends JPanel implements Serializable {

  Canvas splitter;
  /**
   * Children this panel disabled at drag start, kept at their component index; null slots were
   * already disabled and stay so on release.
   */
  transient Component[] savedComponents;
  boolean dragging;
  Cursor cursor;
  String name;
  private Rectangle limits;
  SplitLayout layout = new SplitLayout();
  private Rectangle splitterBounds;
  int dragOffsetY;
  int dragOffsetX;
  boolean vertical;

  public SplitPanel2() {
    splitter = new Canvas();
    dragging = false;
    splitter.setName("SplitPanel.splitter");
    add(splitter);
    splitter.setVisible(false);
    splitter.setEnabled(false);
    setSplitterColor (Color.black);
    layout.setGap(2);
    // Enabling these events makes processMouseEvent and processMouseMotionEvent run even with no
    // listeners added.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    super.setLayout(layout);
  }

  public void setGap(int dx) {
    layout.setGap(dx);
  }

  public int getGap() { return (layout.getGap()); }

  public void setSplitterColor (Color c) {
      splitter.setBackground(c);
  }

  public Color getSplitterColor () {
    return splitter.getBackground ();
  }

  /**
   * Sets the LayoutManager. setLayout() is overridden to ensure
   * that only SplitLayout or its subclass is set.
   */
  public void setLayout(LayoutManager lm) {
    // Any other layout manager is ignored silently, leaving the current SplitLayout in place.
    if (lm instanceof SplitLayout) {
      layout = (SplitLayout)lm;
      super.setLayout(lm);
    }
  }

  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    if (d.width == 10)
      d.width = 100;
    if (d.height == 10)
      d.height = 100;
    return(d);
  }

  protected void processMouseMotionEvent(MouseEvent e) {
    super.processMouseMotionEvent(e);

    if (e.isConsumed()) return;

   switch (e.getID()) {
    case MouseEvent.MOUSE_MOVED: {
      dragging = false;
      if (e.getComponent() != this)
        return;
      Rectangle r = layout.getSplitterAt(e.getX(), e.getY());
      if (r!=null) {
        // A splitter wider than tall divides top from bottom, so it gets a vertical-resize cursor;
        // otherwise a horizontal one.
        if (r.width>r.height)
          setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        else
          setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
      }
      else {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      break;
    }
    case MouseEvent.MOUSE_DRAGGED: {
      if (!dragging)
        break;
      int x = splitterBounds.x;
      int y = splitterBounds.y;
      // Only the axis across the splitter moves, kept within the limits: with limits y 50 and
      // height 200, y stays between 50 and 249.
      if (vertical) {
        y = e.getY() - dragOffsetY;
        if (y < limits.y)
          y = limits.y;
        else if (y > limits.height + limits.y - 1)
          y = limits.height + limits.y - 1;

      }
      else {
        x = e.getX() - dragOffsetX;
        if (x > limits.width + limits.x - 1)
          x = limits.width + limits.x - 1;
        else if (x < limits.x)
          x = limits.x;
      }


      // The layout records the new location and the marker canvas follows it.
      layout.setSplitterLocation(x, y);

      splitterBounds.x = x;
      splitterBounds.y = y;
      splitter.setLocation(x, y);
      break;
    }
  }
  }

  protected void processMouseEvent (MouseEvent e) {
    super.processMouseEvent(e);

    if (e.isConsumed())
      return;

    switch (e.getID()) {
      case MouseEvent.MOUSE_PRESSED: {
        if (e.getComponent() != this)
          return;
        int x = e.getX();
        int y = e.getY();
        splitterBounds = layout.getSplitterAt (x, y);
        if (splitterBounds==null) {
          break;
        }
        limits = layout.getDragLimits();
        // The offset between the press point and the splitter edge keeps the splitter from jumping
        // to the pointer when dragging starts.
        if (splitterBounds.width>splitterBounds.height) {
          vertical = true;
          dragOffsetY = y - splitterBounds.y;
        }
        else {
          vertical = false;
          dragOffsetX = x - splitterBounds.x;
        }
        dragging = true;
        // Children are disabled for the drag; only those enabled now are recorded, so ones
        // disabled beforehand stay disabled afterwards.
        Component[] comps = getComponents();
        savedComponents = new Component[comps.length];
        for (int i = 0 ; i < comps.length ; i++)
          if (comps[i].isEnabled()) {
            savedComponents[i] = comps[i];
            comps[i].setEnabled(false);
          }
        add(splitter,0);//Just to make it on top
        splitter.setBounds(splitterBounds.x, splitterBounds.y, splitterBounds.width, splitterBounds.height);
        splitter.setVisible(true);
        break;
      }
      case MouseEvent.MOUSE_RELEASED: {
        splitter.setVisible(false);
        if (dragging) {
          dragging = false;
          for (int i = 0 ; i < savedComponents.length ; i++)
            if (savedComponents[i]!=null)
              savedComponents[i].setEnabled(true);
          setCursor(cursor);
        }
        validate();
        break;
      }
      case MouseEvent.MOUSE_ENTERED: {
        // The cursor is captured on entry only when not dragging, so a drag that leaves and
        // re-enters keeps the original cursor to restore.
        if (dragging == false)
          cursor = getCursor();
        break;
      }
      case MouseEvent.MOUSE_EXITED: {
        if (cursor != null && dragging == false)
          setCursor(cursor);
        break;
      }
      default: {
        break;
      }
   }
  }

  public boolean isFocusTraversable() { return (false); }
}
