package com.intellij.ui;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * An icon that paints one whole image; getImage gives the image, so that disabled and scaled
 * variants can be derived from it.
 */
public class ImageBackedIcon extends ImageIcon {
  public ImageBackedIcon(Image image) {
    super(image);
  }
}
