/*
 * Undo step for a text replacement: it removes the inserted text and puts the replaced text back
 * at the same offset.
 */
package com.intellij.editor.keymap.undo;

import com.intellij.editor.EditorModel;
import com.intellij.undo.Undoable;

public class TextReplaceUndo implements Undoable {
	private EditorModel editor;
	private int offset;
	private String oldText;
	private String newText;

	public TextReplaceUndo(EditorModel editor, int offset, String oldText, String newText) {
		this.editor = editor;
		this.offset = offset;
		this.oldText = oldText;
		if (this.oldText == null) this.oldText = "";
		this.newText = newText;
		if (this.newText == null) this.newText = "";
	}

	/**
	 * Deletes first so the old text goes back in at the original offset; offset 4, old "ab", new
	 * "xyz" deletes 4 to 7, then inserts "ab" at 4. It relies on the new text still sitting at
	 * that offset.
	 */
	public void perform() {
		if (newText != null && newText.length() > 0) {
			editor.deleteRange(offset, offset + newText.length());
		}
		if (oldText != null && oldText.length() > 0) {
			editor.insertText(oldText, offset);
		}
	}

	public boolean isUndoable() {
		return true;
	}
}
