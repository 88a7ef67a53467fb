/*
 * Wraps a key event with the editor view it reached, plus a consumed flag that any code holding
 * this object can set and check.
 */
package com.intellij.editor.keymap.events;

import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.KeyEventSource;

import java.awt.event.KeyEvent;

public class KeyEventContext implements KeyEventSource {
	private EditorView editor;
	private KeyEvent keyEvent;
	/**
	 * Starts false and can only be set to true; nothing resets it.
	 */
	private boolean consumed = false;

	public KeyEventContext(EditorView editor, KeyEvent keyEvent) {
		this.editor = editor;
		this.keyEvent = keyEvent;
	}

	public EditorView getEditor() {
		return editor;
	}

	public KeyEvent getKeyEvent() {
		return keyEvent;
	}

	public void markConsumed() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
