/*
 * Scrolls the tree so that a range of rows becomes visible, by overriding the UI delegate's hook.
 * For a range of rows, it scrolls from the top row's bounds down to the first row that overflows
 * one viewport height, or to the bottom row if none does. For a single row, it scrolls to that
 * row's bounds with x and width set to zero.
 */
package com.intellij.usageTree.impl;

import com.intellij.ui.plaf.menu.BegTreeUI;

import java.awt.Rectangle;

public class TreeRowVisibility extends BegTreeUI {
  protected void ensureRowsAreVisible(int top, int bottom) {
    if (tree != null) {
      // Out-of-range requests do nothing: top must be non-negative and bottom must be a valid row
      // index.
      if (top >= 0 && bottom < getRowCount(tree)) {
        if (top != bottom) {
          Rectangle firstBounds = this.getPathBounds(tree, getPathForRow(tree, top));
          Rectangle visibleRect = tree.getVisibleRect();
          Rectangle excessRect = firstBounds;
          int minY = firstBounds.y;
          // maxY is where the viewport would end if the top row sat at its top edge.
          int maxY = minY + visibleRect.height;

          // Stop at the first row that no longer fits below the top row
          for(int counter = top + 1; counter <= bottom; ++counter) {
            excessRect = this.getPathBounds(tree, getPathForRow(tree, counter));
            if (excessRect.y + excessRect.height > maxY) {
              // Setting counter to bottom ends the loop after the increment, so excessRect keeps
              // the bounds of the first overflowing row.
              counter = bottom;
            }
          }

          // For example, top row y=100 and viewport height 300 give maxY=400. If a row ends at
          // 420, the loop stops there and the rectangle's height is 320. The current visible x and
          // width 1 keep the horizontal position.
          tree.scrollRectToVisible(new Rectangle(visibleRect.x, minY, 1, excessRect.y + excessRect.height - minY));
        } else {
          Rectangle visRect = this.getPathBounds(tree, this.getPathForRow(tree, top));
          if (visRect != null) {
            visRect.width = 0;
            visRect.x = 0;
            tree.scrollRectToVisible(visRect);
          }
        }
      }
    }
  }
}
