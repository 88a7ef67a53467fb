/*
 * Listens for caret changes on a text area and asks Swing to revalidate that same area on each
 * change, queuing a new layout pass.
 */
package app.routing;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretRevalidator implements CaretListener {
    private final JTextArea editor;
    private final EditorHolder owner;

    CaretRevalidator(EditorHolder owner, JTextArea editor) {
        this.owner = owner;
        this.editor = editor;
    }

    public void caretUpdate(CaretEvent event) {
        editor.revalidate();
    }
}
