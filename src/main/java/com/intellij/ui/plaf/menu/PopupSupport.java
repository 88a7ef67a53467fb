package com.intellij.ui.plaf.menu;

/**
 * A popup that is placed at a screen point, shown over its invoker's window and dismissed.
 */
public interface PopupSupport {
}
