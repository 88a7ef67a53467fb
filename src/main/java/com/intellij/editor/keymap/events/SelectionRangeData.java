/*
 * Holds a selection's two line and column positions for an editor view and exposes them as
 * TextSpan values through SelectionRange, the form SelectionUndo reads to restore a selection.
 */
package com.intellij.editor.keymap.events;

import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.SelectionRange;
import com.intellij.util.text.TextSpan;

public class SelectionRangeData implements SelectionRange {
	private EditorView editor;
	private int startLine;
	private int startColumn;
	private int endLine;
	private int endColumn;

	public SelectionRangeData(EditorView editor, int startLine, int startColumn, int endLine, int endColumn) {
		this.editor = editor;
		this.startLine = startLine;
		this.startColumn = startColumn;
		this.endLine = endLine;
		this.endColumn = endColumn;
	}

	/**
	 * Each call builds a new TextSpan from a line and column pair, so callers never share one span
	 * object.
	 */
	public TextSpan getEnd() {
		return new TextSpan(startLine, startColumn);
	}

	public TextSpan getStart() {
		return new TextSpan(endLine, endColumn);
	}

	public EditorView getEditor() {
		return editor;
	}
}
