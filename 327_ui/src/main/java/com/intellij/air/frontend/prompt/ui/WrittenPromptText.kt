package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.RangeMarker

/** A prompt range and the exact text written into it. */
private class WrittenPromptText(
  @JvmField val range: RangeMarker,
  @JvmField val promptText: String,
  @JvmField val writtenText: String,
) {
  /**
   * Any edit inside the range, or losing the marker, makes this false.
   */
  fun isUnchangedIn(document: Document): Boolean =
    range.isValid && document.getText(range.textRange) == writtenText
}
