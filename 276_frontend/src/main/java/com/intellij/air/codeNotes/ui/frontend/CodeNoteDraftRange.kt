/*
 * Tracks a draft note's range with a range marker, so the range follows edits to the document, and
 * turns the current range into an anchor fragment inside a read action. The marker is released by
 * dispose. Both queries return null once the marker is no longer valid.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteAnchorFragmentResult
import com.intellij.air.codeNotes.api.createCodeAnchorFragment
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.util.TextRange

class CodeNoteDraftRange(
  private val document: Document,
  range: TextRange,
) : Disposable {
  private val marker: RangeMarker = document.createRangeMarker(range.startOffset, range.endOffset)

  /**
   * Null when the marker is invalid or its start has passed its end; otherwise the marker's
   * offsets after any edits.
   */
  fun currentRange(): TextRange? =
    if (marker.isValid && marker.startOffset <= marker.endOffset) TextRange.create(marker) else null

  /** Builds the anchor fragment for the current range inside a read action; null once the range is gone. */
  fun captureFragment(): CodeNoteAnchorFragmentResult? =
    ReadAction.computeBlocking<CodeNoteAnchorFragmentResult?, Throwable> {
      val r = currentRange() ?: return@computeBlocking null
      // Offsets and text are read in the same read action, so the range matches the characters
      // passed in.
      createCodeAnchorFragment(document.immutableCharSequence, r.startOffset, r.endOffset)
    }

  override fun dispose() {
    marker.dispose()
  }
}
