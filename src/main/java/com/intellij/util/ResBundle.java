package com.intellij.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of a class: the properties file named as the class, beside it.
 */
public class ResBundle {
  public static ResourceBundle getBundle(Class c) {
    return ResourceBundle.getBundle(c.getName(), Locale.getDefault(), c.getClassLoader(),
                                    ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
  }
}
