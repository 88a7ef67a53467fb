package com.intellij.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.GrayFilter;
import javax.swing.JLabel;

/**
 * Loads images from class path resources, fully loaded and cached by resource and class, and
 * derives disabled and scaled images from them.
 */
public class ImageLoader {
  private static final Component defaultObserver = new JLabel();
  private static final ImageCache cache = new ImageCache(100);

  public static Image loadImage(String url, Class aClass) {
    return loadImage(url, null, aClass);
  }

  /**
   * Null when there is no such resource or it holds no image.
   */
  public static Image loadImage(String url, Component observer, Class aClass) {
    URL resource = aClass.getResource(url);
    if (resource == null) return null;
    synchronized (cache) {
      Image image = cache.getImage(resource);
      if (image != null) return image;
      image = waitFor(Toolkit.getDefaultToolkit().createImage(resource), observer);
      if (image != null) cache.putImage(resource, image, observer);
      return image;
    }
  }

  public static Image createDisabledImage(Image image, Component observer) {
    return waitFor(GrayFilter.createDisabledImage(image), observer);
  }

  /**
   * The image at the small icon size, 16x16.
   */
  public static Image createScaledImage(Image image, Component observer) {
    return waitFor(image.getScaledInstance(16, 16, Image.SCALE_SMOOTH), observer);
  }

  /**
   * The image at the large toolbar icon size, 24x24.
   */
  public static Image createAlternateScaledImage(Image image, Component observer) {
    return waitFor(image.getScaledInstance(24, 24, Image.SCALE_SMOOTH), observer);
  }

  /**
   * Releases the image's resources, as for an image the cache lets go.
   */
  public static void flush(Image image, Component observer) {
    if (image != null) image.flush();
  }

  private static Image waitFor(Image image, Component observer) {
    MediaTracker tracker = new MediaTracker(observer != null ? observer : defaultObserver);
    tracker.addImage(image, 0);
    try {
      tracker.waitForID(0);
    }
    catch (InterruptedException e) {
      return null;
    }
    return tracker.isErrorID(0) ? null : image;
  }
}
