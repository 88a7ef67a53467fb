/*
 * Receives key-pressed and key-typed events as KeyEventSource objects carrying the editor and a
 * consumed flag.
 */
package com.intellij.editor.listeners;

public interface KeyEventListener {
	void keyPressed(KeyEventSource keyEventSource);
	void keyTyped(KeyEventSource keyEventSource);
}
