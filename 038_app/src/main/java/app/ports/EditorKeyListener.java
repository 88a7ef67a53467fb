/*
 * Key handler for a JTextArea used by a TextEditor: it turns Enter and Escape into calls to the
 * owner's finishEdit, and in single-line mode it inserts line breaks itself.
 */
package app.ports;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

class EditorKeyListener extends KeyAdapter {
    private final boolean singleLineMode;
    private final JTextArea editor;
    private final TextEditor owner;

    EditorKeyListener(TextEditor owner, boolean singleLineMode, JTextArea editor) {
        this.owner = owner;
        this.singleLineMode = singleLineMode;
        this.editor = editor;
    }

    /**
     * In single-line mode Enter finishes editing and Ctrl/Shift+Enter inserts a line break;
     * otherwise only Ctrl/Shift+Enter finishes editing. Escape passes <code>false</code> to finishEdit.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (singleLineMode) {
                if (e.isControlDown() || e.isShiftDown()) {
                    // The break is inserted at the caret position; the key event itself is not
                    // consumed here.
                    editor.insert("\n", editor.getCaretPosition());
                } else {
                    owner.finishEdit(true);
                }
            } else if (e.isControlDown() || e.isShiftDown()) {
                owner.finishEdit(true);
            }
        }

        // Checked separately from Enter, so Escape ends editing in both modes and with any
        // modifiers.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            owner.finishEdit(false);
        }
    }

}
