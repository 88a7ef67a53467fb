/*
 * Undo step that puts an editor view's caret back at a recorded line and column and scrolls it
 * into view.
 */
package com.intellij.editor.keymap.undo;

import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.CaretState;
import com.intellij.undo.UndoException;
import com.intellij.undo.Undoable;

public class CaretUndo implements Undoable {
	private EditorView editor;
	private int line;
	private int column;
	private int offset;
	private int visualLine;

	/**
	 * Copies the values at construction, so later caret moves do not change the position restored.
	 */
	public CaretUndo(CaretState caret) {
		this.editor = caret.getEditor();
		this.line = caret.getLine();
		this.column = caret.getColumn();
		this.offset = caret.getOffset();
		this.visualLine = caret.getVisualLine();
	}

	public void perform() throws UndoException {
		// Restores by column and line, not by offset.
		editor.setCaretPosition(column, line);
		editor.scrollToCaret(2);
	}

	public boolean isUndoable() {
		return true;
	}
}
