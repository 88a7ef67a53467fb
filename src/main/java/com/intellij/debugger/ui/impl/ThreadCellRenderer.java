/*
 * A combo renderer that keeps the default text, which is the item's toString, and adds an icon.
 * ThreadInfo items get a current, waiting or running icon, and StackFrameLabel items get a frame
 * icon.
 */
package com.intellij.debugger.ui.impl;

import com.intellij.util.IconLoader;
import com.sun.jdi.ThreadReference;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ThreadCellRenderer extends BasicComboBoxRenderer {
  /**
   * Loaded once per class; the null checks below leave an item without an icon when a file fails
   * to load.
   */
  private static Icon runningIcon = IconLoader.loadIcon("/debugger/threadRunning.gif");
  private static Icon currentIcon = IconLoader.loadIcon("/debugger/threadCurrent.gif");
  private static Icon suspendedIcon = IconLoader.loadIcon("/debugger/threadSuspended.gif");
  private static Icon frameIcon = IconLoader.loadIcon("/debugger/stackFrame.gif");

  public ThreadCellRenderer() {
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    JLabel renderer = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // The icon is applied only when the list has child components; otherwise the cell shows text
    // alone.
    if (list.getComponentCount() > 0) {
      Icon icon = iconFor(value);
      if (icon != null) {
        renderer.setIcon(icon);
      }
    }

    return renderer;
  }

  private Icon iconFor(Object o) {
    if (o == null) {
      return null;
    }
    if (o instanceof ThreadInfo) {
      ThreadInfo ti = (ThreadInfo) o;
      // Being current wins over status, so the current thread gets the current icon even while
      // waiting. Only THREAD_STATUS_WAIT gets the suspended icon, and every other status gets the
      // running icon.
      if (ti.isCurrent() && currentIcon != null) {
        return currentIcon;
      }
      else if (ti.getStatus() == ThreadReference.THREAD_STATUS_WAIT && suspendedIcon != null) {
        return suspendedIcon;
      }
      else {
        if (runningIcon != null) {
          return runningIcon;
        }
      }
    }
    if (o instanceof StackFrameLabel) {
      if (frameIcon != null) {
        return frameIcon;
      }
    }
    return null;
  }
}
