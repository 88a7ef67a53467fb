/*
 * A key event with its editor view and a consumed flag that handlers can set and query.
 */
package com.intellij.editor.listeners;

import com.intellij.editor.EditorView;

import java.awt.event.KeyEvent;

public interface KeyEventSource {
	EditorView getEditor();
	KeyEvent getKeyEvent();
	void markConsumed();
	boolean isConsumed();
}
