package com.intellij.ui;

import java.awt.Rectangle;

import javax.swing.plaf.ListUI;

/**
 * An extended version of ListUI.
 * ConfigurableList interacts with a ListLayoutUI to implement
 * its scrolling behavior.
 */

public abstract class ListLayoutUI extends ListUI {
  public abstract int getRowOffset(int rowIndex);

  /**
   * ConfigurableList uses this result as both its block and unit scroll increment.
   */
  public abstract int getRowIndexAt(Rectangle rec,int y);
}
