/*
 * A DocumentListener that serves highlighted line iterators starting at a given line.
 */
package com.intellij.editor;

import com.intellij.editor.listeners.DocumentListener;

public interface EditorLineSource extends DocumentListener {
  HighlighterIterator getLineAt(int startLine);

}
