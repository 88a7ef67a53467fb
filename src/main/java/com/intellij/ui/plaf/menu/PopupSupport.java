package com.intellij.ui.plaf.menu;

import java.awt.Component;

/**
 * A popup that is placed at a screen point, shown over its invoker's window and dismissed.
 */
public interface PopupSupport {
  void setAnchor(int x, int y);

  void showPopup(Component invoker);

  void dismiss();
}
