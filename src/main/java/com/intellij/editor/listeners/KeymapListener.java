/*
 * Callbacks for a keymap change and a keymap reset, each given a KeymapHolder.
 */
package com.intellij.editor.listeners;

public interface KeymapListener {
	public void keymapChanged(KeymapHolder holder);
	public void keymapReset(KeymapHolder holder);
}
