/*
 * Callback told the caret's new offset, through a CaretLocation, when it moves.
 */
package com.intellij.editor.listeners;

public interface CaretListener {
	void caretMoved(CaretLocation caret);
}
