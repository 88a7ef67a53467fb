/*
 * Callback whose only method, getEditorsFor, receives a SelectionRange.
 */
package com.intellij.editor.listeners;

public interface SelectionListener {
	void getEditorsFor(SelectionRange selectionRange);
}
