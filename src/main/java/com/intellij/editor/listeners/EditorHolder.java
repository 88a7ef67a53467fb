/*
 * Carries one editor view, with no setter, to EditorStateListener callbacks.
 */
package com.intellij.editor.listeners;

import com.intellij.editor.EditorView;

public class EditorHolder {
	private EditorView editor;

	public EditorHolder(EditorView editor) {
		this.editor = editor;
	}

	public EditorView getEditor() {
		return editor;
	}
}
