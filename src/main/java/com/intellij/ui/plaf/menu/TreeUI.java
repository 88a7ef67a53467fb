package com.intellij.ui.plaf.menu;

/**
 * The program's tree look under the name the debugger views use; see BegTreeUI.
 */
public class TreeUI extends BegTreeUI {
}
