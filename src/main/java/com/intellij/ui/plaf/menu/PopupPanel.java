/*
 * A lightweight popup container that floats above a Swing window by being added as a child of the
 * nearest suitable layered pane or window, instead of being shown in its own heavyweight window. A
 * caller sets a screen-coordinate anchor, fills the panel through addComponent, sizes it with pack
 * and then calls showPopup with an invoking component. showPopup finds the host container and
 * converts the stored anchor into that host's coordinates. The overridden getBounds reports screen
 * coordinates. hide and dismiss detach the panel and repaint the area it covered.
 */
package com.intellij.ui.plaf.menu;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class PopupPanel extends JPanel implements PopupSupport {
  /**
   * Screen-coordinate anchor kept until the panel has a parent; showPopup converts it into parent
   * coordinates.
   */
  int anchorX;
  int anchorY;

  public void dismiss() {
    this.hide();
  }

  /**
   * Reports bounds in screen coordinates rather than parent coordinates, so it throws while the
   * panel is detached.
   */
  public Rectangle getBounds() {
    Container parent = this.getParent();
    if (parent != null) {
      Rectangle bounds = super.getBounds();
      Point location = this.convertParentLocationToScreen(parent, bounds.x, bounds.y);
      bounds.x = location.x;
      bounds.y = location.y;
      return bounds;
    } else {
      throw new Error("getBoundsOnScreen called on an invisible popup");
    }
  }

  /**
   * Turns a screen point into the parent's coordinate space, and throws Error unless some ancestor
   * of the parent, or the parent itself, is a Window.
   */
  Point convertScreenLocationToParent(Container parent, int x, int y) {
    Container ancestor = null;
    Window window = null;

    for(ancestor = parent; ancestor != null; ancestor = ancestor.getParent()) {
      if (ancestor instanceof Window) {
        window = (Window)ancestor;
        break;
      }
    }

    if (window != null) {
      Point point = new Point(x, y);
      SwingUtilities.convertPointFromScreen(point, parent);
      return point;
    } else {
      throw new Error("convertScreenLocationToParent: no window ancestor found");
    }
  }

  public void pack() {
    this.setSize(this.getPreferredSize());
  }

  public void addComponent(Component component, Object constraints) {
    this.add(component, constraints);
  }

  /**
   * BorderLayout means the constraints given to addComponent are BorderLayout positions such as
   * BorderLayout.CENTER.
   */
  public PopupPanel() {
    this.setLayout(new BorderLayout());
    this.setDoubleBuffered(true);
    this.setOpaque(true);
  }

  public void showPopup(Component invoker) {
    Container ancestor = null;
    Object ownerWindow = null;
    Container searchStart;
    // With a null invoker the search finds no ancestor and the popup parent stays null.
    if (invoker != null) {
      searchStart = invoker.getParent();
    } else {
      searchStart = null;
    }
    Object popupParent = searchStart;

    // attach to the layered pane of the nearest root pane outside internal frames, or to the window itself
    for(ancestor = searchStart; ancestor != null; ancestor = ancestor.getParent()) {
      if (ancestor instanceof JRootPane) {
        Container rootParent = ancestor.getParent();
        if (!(rootParent instanceof JInternalFrame)) {
          popupParent = ((JRootPane)ancestor).getLayeredPane();
          // Walks up from the layered pane to the enclosing Window, if any.
          for(rootParent = ((Component)popupParent).getParent(); rootParent != null && !(rootParent instanceof Window); rootParent = rootParent.getParent()) {
          }

          ownerWindow = (Window)rootParent;
          break;
        }
      } else if (ancestor instanceof Window) {
        popupParent = ancestor;
        ownerWindow = (Window)ancestor;
        break;
      }
    }

    // The anchor was given in screen coordinates, so it is mapped into the chosen parent before
    // positioning.
    Point location = this.convertScreenLocationToParent((Container)popupParent, this.anchorX, this.anchorY);
    this.setLocation(location.x, location.y);
    // On a layered pane the panel goes into POPUP_LAYER at index 0, which puts it in front of the
    // rest of that layer.
    if (popupParent instanceof JLayeredPane) {
      ((JLayeredPane)popupParent).add(this, JLayeredPane.POPUP_LAYER, 0);
    } else {
      ((Container)popupParent).add(this);
    }
  }

  /**
   * Goes straight to paint, so no separate background fill comes before painting.
   */
  public void update(Graphics graphics) {
    this.paint(graphics);
  }

  /**
   * Converts a point from parent coordinates to screen coordinates by mapping it into the root's
   * space and then adding the window's origin. It throws Error when the panel has no Window
   * ancestor.
   */
  Point convertParentLocationToScreen(Container parent, int x, int y) {
    Object window = null;
    Container ancestor = this;

    while(ancestor != null) {
      if (ancestor instanceof Window) {
        window = (Window)ancestor;
        break;
      }

      ancestor = ancestor.getParent();
    }

    if (window != null) {
      Rectangle windowBounds = ((Component)window).getBounds();
      Point point = SwingUtilities.convertPoint(parent, new Point(x, y), (Component)null);
      point.x += windowBounds.x;
      point.y += windowBounds.y;
      return point;
    } else {
      throw new Error("convertParentLocationToScreen: no window ancestor found");
    }
  }

  public void removeComponent(Component component) {
    this.remove(component);
  }

  /**
   * Does nothing when the panel is already detached, so calling it twice is harmless.
   */
  public void hide() {
    Container parent = this.getParent();
    if (parent != null) {
      // Read in parent coordinates before removal.
      Rectangle bounds = super.getBounds();
      // Repainting the vacated rectangle makes the parent redraw the area the popup covered.
      parent.remove(this);
      parent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
    }
  }

  /**
   * If the panel is already showing, it moves at once; otherwise the anchor is stored for the next
   * showPopup.
   */
  public void setAnchor(int x, int y) {
    Container parent = this.getParent();
    if (parent != null) {
      Point location = this.convertScreenLocationToParent(parent, x, y);
      this.setLocation(location.x, location.y);
    } else {
      this.anchorX = x;
      this.anchorY = y;
    }

  }
}
