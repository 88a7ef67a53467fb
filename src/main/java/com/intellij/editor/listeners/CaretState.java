/*
 * Full caret position: logical line, column, offset, visual line and editor view.
 */
package com.intellij.editor.listeners;

import com.intellij.editor.EditorView;

public interface CaretState {
	int getLine();
	int getColumn();
	int getOffset();
	int getVisualLine();
	EditorView getEditor();
}
