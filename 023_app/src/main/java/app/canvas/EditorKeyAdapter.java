/*
 * Turns Enter and Escape presses in an inline JTextArea into editor actions. Depending on mode and
 * modifiers, Enter either inserts a newline at the caret or calls the owner's stopEditing(true),
 * and Escape calls stopEditing(false).
 */
package app.canvas;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

class EditorKeyAdapter extends KeyAdapter {
   private final boolean singleLineMode;
   private final JTextArea editor;
   private final InlineTextEditor owner;

   EditorKeyAdapter(InlineTextEditor textEditor, boolean singleLine, JTextArea area) {
      this.owner = textEditor;
      this.singleLineMode = singleLine;
      this.editor = area;
   }

   public void keyPressed(KeyEvent event) {
      boolean earlyExit = Settings.earlyExit;
      // Key code 10 is Enter. In single-line mode, Ctrl+Enter or Shift+Enter inserts a newline,
      // and a plain Enter calls stopEditing(true).
      if (event.getKeyCode() == 10) {
         if (this.singleLineMode) {
            if (event.isControlDown() || event.isShiftDown()) {
               this.editor.insert("\n", this.editor.getCaretPosition());
               if (!earlyExit) {
                  return;
               }
            }

            this.owner.stopEditing(true);
            if (!earlyExit) {
               return;
            }
         }

         // In multi-line mode the roles swap: a plain Enter returns with no action here, and only
         // Ctrl+Enter or Shift+Enter calls stopEditing(true).
         if (!event.isControlDown() && !event.isShiftDown()) {
            return;
         }

         this.owner.stopEditing(true);
         if (!earlyExit) {
            return;
         }
      }

      if (event.getKeyCode() == 27) {
         this.owner.stopEditing(false);
      }

   }
}
