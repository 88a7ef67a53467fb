/*
 * Maps Enter and Escape in a text area to editor actions. In single-line mode, plain Enter calls
 * stopEditing(true) and Ctrl or Shift+Enter inserts a line break. Otherwise plain Enter is left to
 * the text area, and Ctrl or Shift+Enter calls stopEditing(true).
 */
package app.routing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

/**
 * Key handling for the text editor in order to
 * accommodate multi-line text editing.
 */
class SingleLineKeyAdapter extends KeyAdapter {
    private final boolean singleLineMode;
    private final JTextArea editor;
    private final EditorController editorController;

    SingleLineKeyAdapter(EditorController editorController,
                         boolean singleLineMode, JTextArea editor) {
        this.editorController = editorController;
        this.singleLineMode = singleLineMode;
        this.editor = editor;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (singleLineMode) {
                if (e.isControlDown() || e.isShiftDown()) {
                    // Inserts at the caret, not at the end, then returns so the multi-line check
                    // below is skipped.
                    editor.insert("\n", editor.getCaretPosition());
                    return;
                } else {
                    editorController.stopEditing(true);
                    return;
                }
            }
            if (e.isControlDown() || e.isShiftDown()) {
                editorController.stopEditing(true);
                return;
            }
        }
        // Escape calls stopEditing(false) in both modes.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            editorController.stopEditing(false);
        }

    }
}
