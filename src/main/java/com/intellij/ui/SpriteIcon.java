/*
 * Icon that paints one square of side cellSize from an image and reports that size as both width
 * and height.
 */
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

public class SpriteIcon implements Icon
{
  int imageWidth;
  int cellCount;
  int cellSize;
  Image image;

  public int getImageWidth()
  {
    return imageWidth;
  }

  public int getCellCount()
  {
    return cellCount;
  }

  public Image getImage()
  {
    return image;
  }

  public int getIconHeight() { return cellSize; }
  public int getIconWidth() { return cellSize; }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    if (image != null)
    {
      // Copies a cellSize square whose source x starts at imageWidth into the square at (x, y).
      // Nothing is painted when image is null.
      g.drawImage(image, x, y, x + cellSize, y + cellSize, imageWidth, 0,  imageWidth + cellSize, cellSize, c);
    }
  }

  public SpriteIcon(Image image, int cellSize, int cellCount)
  {
    this.image = image;
    this.cellSize = cellSize;
    this.cellCount = cellCount;
    // With 4 cells of 16 pixels, imageWidth is 64.
    this.imageWidth = cellCount*cellSize;
  }

}
