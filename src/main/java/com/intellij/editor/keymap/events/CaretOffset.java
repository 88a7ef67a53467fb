/*
 * Holds an editor view and a caret offset, with no setters, as the CaretLocation that
 * CaretListener.caretMoved receives.
 */
package com.intellij.editor.keymap.events;

import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.CaretLocation;

public class CaretOffset implements CaretLocation {
	private EditorView editor;
	private int offset;

	public CaretOffset(EditorView editor, int offset) {
		this.editor = editor;
		this.offset = offset;
	}

	public EditorView getEditor() {
		return editor;
	}

	public int getOffset() {
		return offset;
	}
}
