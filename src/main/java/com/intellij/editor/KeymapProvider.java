/*
 * Exposes a Swing Keymap from whatever implements it.
 */
package com.intellij.editor;

import javax.swing.text.Keymap;

public interface KeymapProvider {
  Keymap getKeymap();
}
