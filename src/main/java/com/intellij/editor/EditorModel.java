/*
 * Holds a document's text and supports edits by character offset, conversion between offsets and
 * line numbers, and attached markers, highlights and key-value properties. Listeners passed to
 * addEditorListener are DocumentListeners. The modified flag changes through setModified.
 */
package com.intellij.editor;

import com.intellij.editor.listeners.DocumentListener;

public interface EditorModel {
  String getText();

  int getLength();

  void addEditorListener(DocumentListener listener);

  void removeEditorListener(DocumentListener listener);

  void insertText(String text, int position);

  void deleteRange(int startOffset, int endOffset);

  void replaceRange(String text, int startOffset, int endOffset);

  void stripTrailingSpaces(boolean changedLinesOnly);

  String indentLines(String text, int offset);

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);

  int getLineSeparatorLength(int line);

  int getLineCount();

  /**
   * Returns a CaretModel for walking the text one line at a time.
   */
  CaretModel createLineIterator();

  RangeMarker addBreakpointMarker(int line);

  void removeMarker(RangeMarker marker);

  RangeMarker[] getMarkers();

  void setModified(boolean value);

  boolean isModified();

  void putProperty (Object key,Object value);

  Object getProperty(Object key);

  Bounded getRangeMarker(int start, int end);

  /**
   * Takes the Bounded obtained from getRangeMarker. Highlights are removed through removeHighlight
   * instead.
   */
  void removeRangeMarker(Bounded bounded);

  AttributedMarker[] getHighlights();

  /**
   * A highlight is placed by start and end offset here. removeHighlight takes a ready-made marker
   * off again.
   */
  AttributedMarker addHighlight(int startOffset, int endOffset, TextAttributes attributes);

  void removeHighlight(AttributedMarker marker);

  void refresh();

  char[] getChars();

  void disableUndo(boolean ignored);
}
