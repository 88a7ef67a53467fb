/*
 * Read-only view of one document edit: offset, old and new text and lengths, the model, its line
 * and single-line status.
 */
package com.intellij.editor.listeners;

import com.intellij.editor.EditorModel;

public interface DocumentChange {
	int getOffset();
	int getNewLength();
	int getOldLength();
	String getOldText();
	String getNewText();
	EditorModel getEditor();
	boolean isSingleLine();
	int getLine();
}
