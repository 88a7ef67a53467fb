/*
 * Minimal caret report: the editor view and the caret's document offset.
 */
package com.intellij.editor.listeners;

import com.intellij.editor.EditorView;

public interface CaretLocation {
	int getOffset();
	EditorView getEditor();
}
