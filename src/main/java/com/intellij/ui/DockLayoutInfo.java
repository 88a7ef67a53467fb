/*
 * Serializable record of one docked area: a name, a layout string, a side given by a SIDE_
 * constant, and a proportion.
 */
package com.intellij.ui;

import java.io.Serializable;

public class DockLayoutInfo implements Serializable {
    public static final String SIDE_TOP = "Top";
    public static final String SIDE_BOTTOM = "Bottom";
    public static final String SIDE_LEFT = "Left";
    public static final String SIDE_RIGHT = "Right";
    public static final String SIDE_ROOT = "Root";

    public String name;
    public String layout;
    /**
     * The no-arg constructor leaves proportion at 0.5 and side at SIDE_TOP.
     */
    public float proportion = 0.5f;
    public String side = SIDE_TOP;

    public DockLayoutInfo() {}

    public DockLayoutInfo(String name, String layout, String side, float proportion) {
        this();
        this.name = name;
        this.layout = layout;
        this.side = side;
        this.proportion = proportion;
    }

    /**
     * Gives text such as "main: grid,Left proportion:0.3".
     */
    public String toString() {
        return name + ": " + layout
               + "," + side
               + " proportion:" + proportion;
    }
}
