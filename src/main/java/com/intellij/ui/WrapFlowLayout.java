/*
 * Arranges visible children top to bottom in columns, starting a new column to the right whenever
 * the next component would overflow the available height. layoutContainer sets each component's
 * size first (its preferred size, or the full available width with fillWidth, with the last child
 * stretched to the remaining height under fillLast) and collects a run of indices per column.
 * layoutColumn then positions each run using the alignment stored through FlowLayout's
 * setAlignment. Gaps come from this class's own hgap and vgap fields. Minimum and preferred sizes
 * assume a single column: the widest child by the summed heights plus gaps and insets.
 */
package com.intellij.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.io.Serializable;

public class WrapFlowLayout extends FlowLayout implements Serializable {

  /**
   * Vertical placement of each column, compared with getAlignment in layoutColumn.
   */
  public static final int alignTop = 0;

  public static final int alignCenter = 1;

  public static final int alignBottom = 2;

  private int vgap;

  private int hgap;

  private boolean fillLast;

  private boolean fillWidth;

  /**
   * Defaults are top alignment, 5-pixel gaps, fillWidth on and fillLast off.
   */
  public WrapFlowLayout() {
    this(alignTop, 5, 5, true, false);
  }

  public WrapFlowLayout(int align) {
    this(align, 5, 5, true, false);
  }

  public WrapFlowLayout(boolean fillWidth, boolean fillLast) {
    this(alignTop, 5, 5, fillWidth, fillLast);
  }

  public WrapFlowLayout(int align, boolean fillWidth, boolean fillLast) {
    this(align, 5, 5, fillWidth, fillLast);
  }

  /**
   * getAlignment, used by layoutColumn, returns the align value stored through setAlignment.
   */
  public WrapFlowLayout(int align, int hgap, int vgap, boolean fillWidth, boolean fillLast) {
    setAlignment(align);
    this.hgap = hgap;
    this.vgap = vgap;
    this.fillWidth = fillWidth;
    this.fillLast = fillLast;
  }

  public void layoutContainer(Container target) {
    Insets insets = target.getInsets();
    // The available area excludes the insets and one gap on each side.
    int maxHeight = target.getSize().height - (insets.top + insets.bottom + vgap * 2);
    int maxWidth = target.getSize().width - (insets.left + insets.right + hgap * 2);
    int numberOfComponents = target.getComponentCount();
    int left = insets.left + hgap;
    int top = 0;
    int columnWidth = 0;
    int start = 0;

    for (int i = 0; i < numberOfComponents; i++) {
      Component component = target.getComponent(i);
      if (!component.isVisible()) continue;
      Dimension componentDimension = component.getPreferredSize();
      // The last child is stretched to the height left in its column, never below its preferred
      // height. Example, maxHeight 300, top 120: height becomes 180 if its preferred height is
      // smaller.
      if (fillLast && i == numberOfComponents - 1) {
        componentDimension.height = Math.max(maxHeight - top, component.getPreferredSize().height);
      }
      // Sizes must be set here, since layoutColumn reads them back through getSize.
      if (fillWidth) {
        component.setSize(maxWidth, componentDimension.height);
        componentDimension.width = maxWidth;
      }
      else {
        component.setSize(componentDimension.width, componentDimension.height);
      }

      // The gap counts only when the column already holds a component. Example, maxHeight 100,
      // vgap 5, heights 40, 40, 40: after two, top is 85 and 85 + 5 + 40 = 130 > 100, so those two
      // form a column with 15 pixels spare. If top is 0, an empty run is closed and nothing is
      // placed.
      if (top + (top > 0 ? vgap : 0) + componentDimension.height > maxHeight) {
        layoutColumn(target, left, insets.top + vgap, columnWidth, maxHeight - top, start, i);
        top = componentDimension.height;
        left += hgap + columnWidth;
        columnWidth = componentDimension.width;
        start = i;
      }
      else {
        if (top > 0) {
          top += vgap;
        }
        top += componentDimension.height;
        columnWidth = Math.max(columnWidth, componentDimension.width);
      }
    }
    // The last open column is placed after the loop, using the height it left unused.
    layoutColumn(target, left, insets.top + vgap, columnWidth, maxHeight - top, start, numberOfComponents);
  }

  /**
   * Places components firstInColumn..nextColumn-1 in one column at x = left, centred within width.
   * yOffset is the unused height: centre alignment shifts by half (40 gives 20) and bottom
   * alignment by all of it.
   */
  private void layoutColumn(Container target, int left, int top, int width, int yOffset, int firstInColumn, int nextColumn) {

    int alignment = getAlignment();
    if (alignment == alignCenter) top += yOffset / 2;
    if (alignment == alignBottom) top += yOffset;

    // Hidden components are skipped, and each placed one moves top down by its height plus vgap.
    for (int i = firstInColumn; i < nextColumn; i++) {
      Component component = target.getComponent(i);
      Dimension size = component.getSize();
      if (!component.isVisible()) continue;
      component.setLocation(left + (width - size.width) / 2, top);
      top += vgap + size.height;
    }
  }

  public boolean isFillWidth() {
    return fillWidth;
  }

  public void setFillWidth(boolean fillWidth) {
    this.fillWidth = fillWidth;
  }

  public boolean isFillLast() {
    return fillLast;
  }

  public void setFillLast(boolean fillLast) {
    this.fillLast = fillLast;
  }

  public Dimension minimumLayoutSize(Container target) {
    // Every visible child is counted as if all shared one column, whatever the wrapping in
    // layoutContainer.
    Dimension minimum = new Dimension(0, 0);
    for (int i = 0; i < target.getComponentCount(); i++) {
      Component component = target.getComponent(i);
      if (!component.isVisible()) continue;
      Dimension minimumSize = component.getMinimumSize();
      minimum.width = Math.max(minimum.width, minimumSize.width);
      if (minimum.height > 0) {
        minimum.height += vgap;
      }
      minimum.height += minimumSize.height;
    }
    Insets insets = target.getInsets();
    minimum.width += insets.left + insets.right + hgap * 2;
    minimum.height += insets.top + insets.bottom + vgap * 2;
    return minimum;
  }

  public Dimension preferredLayoutSize(Container target) {
    // Same single-column sum as minimumLayoutSize, built from preferred sizes.
    Dimension preferred = new Dimension(0, 0);
    for (int i = 0; i < target.getComponentCount(); i++) {
      Component component = target.getComponent(i);
      if (!component.isVisible()) continue;
      Dimension preferredSize = component.getPreferredSize();
      preferred.width = Math.max(preferred.width, preferredSize.width);
      if (preferred.height > 0) {
        preferred.height += vgap;
      }
      preferred.height += preferredSize.height;
    }
    Insets insets = target.getInsets();
    preferred.width += insets.left + insets.right + hgap * 2;
    preferred.height += insets.top + insets.bottom + vgap * 2;
    return preferred;
  }

}
