package com.intellij.air.codeNotes.ui.frontend

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.util.Segment
import com.intellij.openapi.util.TextRange

/**
 * Tracks the live range of a note's anchor through document edits.
 *
 * The anchor is a [com.intellij.openapi.editor.RangeMarker] on the document, so it follows the surrounding
 * text as it is edited.
 */
internal class LiveCodeNoteRange(
  document: Document,
  range: TextRange,
  keepsEmptiedRange: Boolean = false,
) : Disposable {
  // When set, a range that is or becomes zero-width still counts as a location instead of being dropped.
  private val emptyRangeIsLocation = keepsEmptiedRange || range.isEmpty

  private val marker: RangeMarker = run {
    // Offsets must lie within [0, textLength]; anything outside fails here with
    // IllegalArgumentException before a marker is created.
    require(range.startOffset >= 0 && range.endOffset <= document.textLength) {
      "Code note range $range is outside document [0, ${document.textLength}]"
    }
    document.createRangeMarker(range.startOffset, range.endOffset)
  }

  /**
   * The marker's current range, or null once it has no meaningful range to present from.
   *
   * A non-empty marker that edits have collapsed to zero width counts as gone unless empty ranges are
   * treated as locations.
   */
  fun currentRange(): TextRange? {
    // A marker invalidated by edits, or with start past end, has no range to present.
    if (!marker.isValid || marker.startOffset > marker.endOffset) return null
    // Zero-width counts as gone only when neither the caller nor the initial range allowed empty
    // locations.
    if (!emptyRangeIsLocation && marker.startOffset == marker.endOffset) return null
    return TextRange.create(marker as Segment)
  }

  override fun dispose() = marker.dispose()
}
