package com.intellij.ide.j.j;

import com.intellij.openapi.ui.DialogWrapper;
import com.jetbrains.codeWithMe.model.x;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Repaints the dialog's root pane whenever its window is activated.
 */
class V extends WindowAdapter {
  final DialogWrapper val$dialog;

  V(DialogWrapper dialog) {
    this.val$dialog = dialog;
  }

  @Override
  public void windowActivated(WindowEvent e) {
    try {
      // The dialog is read back through a reflective field lookup before its root pane is repainted.
      ((DialogWrapper) x.c(-295933005004183158L, 89834596925195L).get(this)).getRootPane().repaint();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
