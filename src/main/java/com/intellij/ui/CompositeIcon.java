/*
 * Icon made of a fixed number of slots painted side by side from left to right, all at the same y.
 * Its width is the sum of the non-null slot widths and its height their maximum, recomputed on
 * each setIcon, so slots of 16x16 and 8x12 give 24x16. Empty slots take no space.
 */
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CompositeIcon implements Icon {
  public static final int HORIZONTAL =1;
  public static final int VERTICAL = 2;

  private Icon[] icons;
  private int width;
  private int height;
  private int padding;

  public CompositeIcon(int counts){
    icons = new Icon[counts];
  }

  public int getCount() {
    return icons.length;
  }


  /**
   * The index must be below the count given to the constructor, or the array access throws.
   */
  public void setIcon(Icon icon, int index){
    icons[index] = icon;
    updateSize();
  }

  public Icon getIcon(int index) {
    return icons[index];
  }

  public void paintIcon(Component component, Graphics g, int x, int y) {
    int iconX = x;
    int iconY = y;
    for(int i = 0; i < icons.length; i++){
      Icon icon = icons[i];
      if(icon != null){
        icon.paintIcon(component, g, iconX, iconY);
        iconX += icon.getIconWidth();
      }
    }
  }

  public int getIconWidth() {
    return width;
  }

  public int getIconHeight() {
    return height;
  }

  private void updateSize() {
    int newWidth = 0;
    int newHeight = 0;
    for(int i = 0; i < icons.length; i++){
      Icon icon = icons[i];
      if(icon != null){
        newWidth += icon.getIconWidth();
        newHeight = Math.max(newHeight, icon.getIconHeight());
      }
    }
    width  = newWidth;
    height = newHeight;
  }
}
