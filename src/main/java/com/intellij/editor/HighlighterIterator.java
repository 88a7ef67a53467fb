/*
 * Walks runs of text in both directions, each run with its own start, end and TextAttributes.
 */
package com.intellij.editor;

public interface HighlighterIterator {
  TextAttributes getAttributes();

  int getStart();

  int getEnd();

  void advance();

  void retreat();

  boolean atEnd();
}
