/*
 * Records one caret position of an editor view, as logical line, column, document offset and
 * visual line, for CaretState readers such as CaretUndo, which copies these values to restore the
 * caret later.
 */
package com.intellij.editor.keymap.events;

import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.CaretState;

public class CaretSnapshot implements CaretState {
	private EditorView editor;
	private int line;
	private int column;
	private int offset;
	private int visualLine;

	/**
	 * Takes column before line, the reverse of the field order, so callers must pass the arguments
	 * in this order.
	 */
	public CaretSnapshot(EditorView editor, int column, int line, int visualLine, int offset) {
		this.editor = editor;
		this.line = line;
		this.column = column;
		this.offset = offset;
		this.visualLine = visualLine;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}

	public int getOffset() {
		return offset;
	}

	public int getVisualLine() {
		return visualLine;
	}

	public EditorView getEditor() {
		return editor;
	}
}
