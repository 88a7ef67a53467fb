/*
 * Callback that receives a full CaretState when the caret state changes.
 */
package com.intellij.editor.listeners;

public interface CaretStateListener {
	void caretStateChanged(CaretState caret);
}
