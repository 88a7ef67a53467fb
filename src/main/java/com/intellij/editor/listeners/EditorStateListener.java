/*
 * Callback told, through an EditorHolder, which editor view's state changed.
 */
package com.intellij.editor.listeners;

public interface EditorStateListener {
	public void editorStateChanged(EditorHolder editorStateChanged);
}
