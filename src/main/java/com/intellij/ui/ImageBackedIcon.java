package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

/**
 * An icon that paints one whole, loaded image; getImage gives the image, so that disabled and
 * scaled variants can be derived from it. A null image paints nothing and has no size.
 */
public class ImageBackedIcon implements Icon {
  private final Image image;

  public ImageBackedIcon(Image image) {
    this.image = image;
  }

  public Image getImage() {
    return image;
  }

  public int getIconWidth() {
    return image != null ? image.getWidth(null) : 0;
  }

  public int getIconHeight() {
    return image != null ? image.getHeight(null) : 0;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    if (image != null) g.drawImage(image, x, y, c);
  }
}
