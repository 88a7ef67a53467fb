/*
 * Undo step that restores an editor view's selection from a SelectionRange captured at
 * construction, or clears the selection when no position was recorded.
 */
package com.intellij.editor.keymap.undo;

import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.SelectionRange;
import com.intellij.undo.Undoable;
import com.intellij.util.text.TextSpan;

public class SelectionUndo implements Undoable {
	private EditorView editor;
	/**
	 * -1 marks a position the range did not provide; a null span leaves its pair of fields at -1.
	 */
	private int startLine = -1;
	private int startColumn = -1;
	private int endLine = -1;
	private int endColumn = -1;

	public SelectionUndo(SelectionRange range) {
		this.editor = range.getEditor();
		TextSpan start = range.getStart();
		if (start != null) {
			// Here a TextSpan's start is read as the line and its end as the column.
			startLine = start.getStart();
			startColumn = start.getEnd();
		}
		TextSpan end = range.getEnd();
		if (end != null) {
			endLine = end.getStart();
			endColumn = end.getEnd();
		}
	}

	public void perform() {
		// A negative end line means the captured range had no end span, so the selection is
		// cleared.
		if (endLine >= 0) {
			editor.setSelectionRange(endLine, endColumn);
		} else {
			editor.clearSelection();
		}
	}

	public boolean isUndoable() {
		return true;
	}
}
