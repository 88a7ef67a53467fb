/*
 * Icon that reports a fixed width and height but paints nothing, so it only reserves space.
 */
package com.intellij.jd.actions;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * adjust Icon size to exact value
 */

public class SizedIcon implements Icon {
    private int width = 0;
    private int height = 0;

    public SizedIcon(int width,int height) {
        this.width = width;
        this.height = height;
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
    }
}
