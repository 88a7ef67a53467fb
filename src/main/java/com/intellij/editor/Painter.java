/*
 * Draws into a given rectangle of a component with the supplied Graphics.
 */
package com.intellij.editor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public interface Painter {
  void paint(Component c, Graphics g, Rectangle r);
}
