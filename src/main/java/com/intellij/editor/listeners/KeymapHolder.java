/*
 * Carries one editor view, exposed through getKeymap, to KeymapListener callbacks.
 */
package com.intellij.editor.listeners;

import com.intellij.editor.EditorView;

public class KeymapHolder {
	private EditorView keymap;

	public KeymapHolder(EditorView map) {
		this.keymap = map;
	}

	public EditorView getKeymap() {
		return keymap;
	}
}
