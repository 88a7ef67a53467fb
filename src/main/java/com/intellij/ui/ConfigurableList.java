/*
 * JList variant that stores gap, fixed column width and match-widest settings for its UI delegate,
 * and hands scrolling and row offsets to that delegate by casting ui to ListLayoutUI. Each setter
 * fires a property change only when the value actually differs, so listeners see only real
 * changes. The preferred viewport size uses a fixed 256-pixel width and a height measured from the
 * first row.
 */
package com.intellij.ui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JViewport;
import javax.swing.ListModel;

/*
* ConfigurableList
* Same as JList but with a matchWidest property and
* a fixed column width.
*
* Also provides capability to set the vertical and
* horizontal gap.
*/

public class ConfigurableList extends JList {


  private int vgap;
  private int hgap;
  private boolean layoutEnabled = true;
  private boolean matchWidest = true;
  private int fixedColumnWidth = -1;
  /**
   * Shared by every instance and returned by getUIClassID, so the look-and-feel looks up the
   * delegate registered under this key.
   */
  protected static String uiClassID = "ListUI";

  public ConfigurableList() {
    // Every constructor sets the same defaults: no vertical gap and a 10-pixel horizontal gap.
    vgap = 0;
    hgap = 10;
  }

  public ConfigurableList(final Vector listData) {
    super(listData);
    vgap = 0;
    hgap = 10;
  }

  public ConfigurableList(ListModel dataModel) {
    super(dataModel);
    vgap = 0;
    hgap = 10;
  }

  public ConfigurableList(final Object[] listData) {
    super(listData);
    vgap = 0;
    hgap = 10;
  }


  public String getUIClassID() {
    return ConfigurableList.uiClassID;
  }

  public void setHgap(int hgap) {
    int oldHgap = this.hgap;
    if (oldHgap != hgap) {
      this.hgap = hgap;
      firePropertyChange("hgap", oldHgap, hgap);
    }
  }

  public void setLayoutEnabled(boolean state) {
    this.layoutEnabled = state;
  }

  /**
   * The list stretches to the viewport width only when the viewport is wider than the list's
   * preferred width; otherwise the list keeps its own width and scrolls horizontally.
   */
  public boolean getScrollableTracksViewportWidth() {
    if (getParent() instanceof JViewport) {
      return ((JViewport) getParent()).getWidth() > getPreferredSize().width;
    }
    return false;
  }

  /**
   * Delegates to the UI's getRowIndexAt, passing the scroll direction as its second argument; unit
   * scrolling calls this too, so both step the same amount.
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    return ((ListLayoutUI) ui).getRowIndexAt(visibleRect, direction);
  }

  public Dimension getPreferredScrollableViewportSize() {
    //Returns the preferred size of the viewport for a view component. 
    Insets insets = getInsets();
    int dy = insets.top + insets.bottom;
    int rowCount = getVisibleRowCount();
    int size = getModel().getSize();
    if (size > 0) {
      int rowHeight = getCellBounds(0, 0).height;
      // Height is first-row height times visible row count plus vertical insets, e.g. 20-pixel
      // rows, 8 visible rows and insets of 2 and 2 give 164.
      int height = rowHeight * rowCount + dy;
      return new Dimension(256, height);
    } else {
      // With an empty model no row can be measured, so 16 pixels per row is assumed and insets are
      // left out.
      return new Dimension(256, 16 * rowCount);
    }
  }

  public void setFixedColumnWidth(int fixedColumnWidth) {
    int oldColumnWidth = this.fixedColumnWidth;
    if (oldColumnWidth != fixedColumnWidth) {
      this.fixedColumnWidth = fixedColumnWidth;
      firePropertyChange("fixedColumnWidth", oldColumnWidth, fixedColumnWidth);
    }

  }

  public void setVgap(int vgap) {
    int oldVgap = this.vgap;
    if (oldVgap != vgap) {
      this.vgap = vgap;
      firePropertyChange("vgap", oldVgap, vgap);
    }
  }

  public boolean getScrollableTracksViewportHeight() {
    return true;
  }

  public int getFixedColumnWidth() {
    return fixedColumnWidth;

  }


  public boolean isLayoutEnabled() {
    return layoutEnabled;
  }

  public void setMatchWidest(boolean v) {
    boolean oldVal = matchWidest;
    if (oldVal != v) {
      matchWidest = v;
      firePropertyChange("matchWidest", oldVal, v);
    }
  }

  public int getRowOffset(int rowIndex) {
    return ((ListLayoutUI) ui).getRowOffset(rowIndex);
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return getScrollableBlockIncrement(visibleRect, orientation, direction);
  }

  public boolean isMatchWidest() {
    return matchWidest;
  }

  public int getVgap() {
    return vgap;
  }

  public int getHgap() {
    return hgap;
  }

}
