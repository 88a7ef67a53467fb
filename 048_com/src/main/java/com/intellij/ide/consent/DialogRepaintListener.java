package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Repaints the dialog's root pane each time its window is activated.
 */
class DialogRepaintListener extends WindowAdapter {
  // Read reflectively in windowActivated, so the field keeps its name.
  final DialogWrapper val$dialog;

  DialogRepaintListener(DialogWrapper dialogWrapper) {
    val$dialog = dialogWrapper;
  }

  @Override
  public void windowActivated(WindowEvent e) {
    try {
      ((DialogWrapper)ReflectionHelper.lookupField(-5790866031430918168L, 36832173140951L).get(this)).getRootPane().repaint();
    }
    catch (Throwable thrown) {
      // rethrow never returns; the throw only satisfies the compiler, so the original throwable,
      // checked or not, propagates unwrapped.
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable without declaring or wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is erased and unchecked, so no ClassCastException occurs here.
    throw (T)thrown;
  }
}
