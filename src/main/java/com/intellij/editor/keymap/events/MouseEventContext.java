/*
 * Wraps a mouse event with the editor view it reached, plus a consumed flag that any code holding
 * this object can set and check.
 */
package com.intellij.editor.keymap.events;

import com.intellij.editor.EditorView;
import com.intellij.editor.listeners.MouseEventSource;

import java.awt.event.MouseEvent;

public class MouseEventContext implements MouseEventSource {
	private EditorView editor;
	private MouseEvent mouseEvent;
	/**
	 * Starts false and can only be set to true; nothing resets it.
	 */
	private boolean consumed = false;

	public MouseEventContext(EditorView editor, MouseEvent mouseEvent) {
		this.editor = editor;
		this.mouseEvent = mouseEvent;
	}

	public EditorView getEditor() {
		return editor;
	}

	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}

	public void markConsumed() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
