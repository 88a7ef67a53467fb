package com.intellij.ui.plaf.menu;

/**
 * The program's tree cell renderer under the name the file tree uses; see BegTreeCellRenderer.
 */
public class TreeRenderer extends BegTreeCellRenderer {
}
