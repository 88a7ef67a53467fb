/*
 * Revalidates its text area on every caret update, so the area's layout is recomputed whenever the
 * caret moves.
 */
package app.graph.edit;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretRevalidator implements CaretListener {
	private final JTextArea editor;
	private final Editor owner;

	CaretRevalidator(Editor editor, JTextArea text) {
		this.owner = editor;
		this.editor = text;
	}

	@Override
	public void caretUpdate(CaretEvent caret) {
		this.editor.revalidate();
	}
}
