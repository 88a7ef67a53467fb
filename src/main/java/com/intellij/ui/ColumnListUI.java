package com.intellij.ui;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicListUI;

/**
 * Every cell starts at the left inset, whatever its index, and spans only the left half of the
 * list.
 */
public class ColumnListUI extends BasicListUI {
  public Rectangle getCellBounds(JList list, int index1, int index2) {
    super.maybeUpdateLayoutState();
    /* Sort the indexes so we always
     * generate the same bounds, no matter what
     * order the caller specifies the indices
     * in.
     */
    int minIndex = Math.min(index1, index2);
    int maxIndex = Math.max(index1, index2);
    int minY = super.convertRowToY(minIndex);
    int maxY = super.convertRowToY(maxIndex);
    // Null when either index has no row in the current layout.
    if ((minY == -1) || (maxY == -1)) {
      return null;
    }
    /* Cells span half of the list's inner width. */
    Insets insets = list.getInsets();
    int x = insets.left;
    int y = minY;
    // A 210 wide list with 5 pixel insets on each side gives cells 100 wide.
    int w = (list.getWidth() - (insets.left + insets.right)) / 2;
    int h = (maxY + super.getRowHeight(maxIndex)) - minY;
    return new Rectangle(x, y, w, h);
  }
}
