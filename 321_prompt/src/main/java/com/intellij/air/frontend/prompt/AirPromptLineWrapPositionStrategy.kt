/*
 * Soft-wrap strategy for the prompt editor. When the default strategy finds no position, it falls
 * back to wrapping just after a space or tab at the start offset.
 */
package com.intellij.air.frontend.prompt

import com.intellij.openapi.editor.DefaultLineWrapPositionStrategy
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project

internal class AirPromptLineWrapPositionStrategy : DefaultLineWrapPositionStrategy() {
  override fun calculateWrapPosition(
    document: Document,
    project: Project?,
    startOffset: Int,
    endOffset: Int,
    maxPreferredOffset: Int,
    allowToBeyondMaxPreferredOffset: Boolean,
    isSoftWrap: Boolean,
  ): Int {
    val wrapAfterDelimiter = super.calculateWrapPosition(
      document,
      project,
      startOffset,
      endOffset,
      maxPreferredOffset,
      allowToBeyondMaxPreferredOffset,
      isSoftWrap,
    )
    // A non-negative result from the default strategy always wins.
    if (wrapAfterDelimiter >= 0) {
      return wrapAfterDelimiter
    }

    val text = document.immutableCharSequence
    // The fallback needs a valid start and at least two characters in range. Otherwise the
    // default's negative result is returned.
    if (startOffset < 0 || startOffset >= text.length || startOffset + 1 >= endOffset) {
      return wrapAfterDelimiter
    }

    // For example, startOffset 10 holding a space with endOffset 20 wraps at 11.
    return when (text[startOffset]) {
      ' ', '\t' -> startOffset + 1
      else -> wrapAfterDelimiter
    }
  }
}
