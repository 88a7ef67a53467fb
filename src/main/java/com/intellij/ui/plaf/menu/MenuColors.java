package com.intellij.ui.plaf.menu;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colours of the raised and sunken menu borders.
 */
public class MenuColors {
  public static Color shadowColor = UIManager.getColor("controlShadow");
  public static Color highlightColor = UIManager.getColor("controlLtHighlight");
}
