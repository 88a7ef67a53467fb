/*
 * A mouse event with its editor view and a consumed flag that handlers can set and query.
 */
package com.intellij.editor.listeners;

import com.intellij.editor.EditorView;

import java.awt.event.MouseEvent;

public interface MouseEventSource {
	EditorView getEditor();
	MouseEvent getMouseEvent();
	void markConsumed();
	boolean isConsumed();
}
