/*
 * Helpers for placing note anchors in text, picking a line or whole-line range from a selection
 * and caret, and building projections from offsets or lines. Offset inputs are ordered with min
 * and max and clamped to the document length, so reversed or out-of-range selections are accepted.
 * Line arguments outside the document yield null, except the caret line, which is clamped.
 */
@file:JvmName("CodeNoteEditorMapperKt")

package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteTextSnapshot
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.anchor.AnchorTextLocation
import com.intellij.air.codeNotes.ui.shared.CodeNoteDto
import com.intellij.air.codeNotes.ui.shared.placeIn
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange

private val LOG = Logger.getInstance(UnifiedCodeNoteEditorMapper::class.java)
/** Places each note's anchor in the text; notes that cannot be placed are left out. */
fun placeCodeNotes(
  notes: Collection<CodeNoteDto>,
  text: CharSequence,
): Map<FindingPointer, AnchorTextLocation> {
  if (notes.isEmpty()) return emptyMap()
  // One snapshot is built and shared by every note's placement.
  val snapshot = CodeNoteTextSnapshot(text)
  // If two notes share a pointer, toMap keeps the later note's location.
  return notes.mapNotNull { note -> note.anchor.placeIn(snapshot)?.let { note.pointer to it } }.toMap()
}

/** Expands the selection to whole lines when the clicked line lies within it. */
fun lineExpandedSelectionRange(document: Document, selectionStart: Int, selectionEnd: Int, clickedLine: Int): TextRange? {
  if (clickedLine !in 0 until document.lineCount) return null
  // Example: a selection from 30 to 12 in a 20-character document becomes start 12, end 20.
  val start = minOf(selectionStart, selectionEnd).coerceIn(0, document.textLength)
  val end = maxOf(selectionStart, selectionEnd).coerceIn(0, document.textLength)
  if (start >= end) return null
  val firstLine = document.getLineNumber(start)
  // End is exclusive, so end - 1 is the last selected character. A selection that stops exactly at
  // a line start does not pull in that line.
  val lastLine = document.getLineNumber(end - 1)
  if (clickedLine !in firstLine..lastLine) return null
  // Runs from the first line's start to the last line's end, without the final line break. It is
  // null when that span is empty.
  return TextRange(document.getLineStartOffset(firstLine), document.getLineEndOffset(lastLine)).takeUnless { it.isEmpty }
}

/** Line for a new note: the first line of a non-empty selection, otherwise the caret line. */
fun lineForNewNoteAction(
  document: Document,
  hasSelection: Boolean,
  selectionStart: Int,
  selectionEnd: Int,
  caretLine: Int,
): Int? {
  // With no lines there is no valid line to clamp the caret into.
  if (document.lineCount == 0) return null
  if (hasSelection) {
    val start = minOf(selectionStart, selectionEnd).coerceIn(0, document.textLength)
    val end = maxOf(selectionStart, selectionEnd).coerceIn(0, document.textLength)
    // A selection that clamps to zero length falls through to the caret line.
    if (start < end) return document.getLineNumber(start)
  }
  return caretLine.coerceIn(0, document.lineCount - 1)
}

/**
 * The note range and the editor projection use identical offsets.
 */
internal fun TextRange.toDirectMappedRange(): CodeNoteEditorMappedRange =
  CodeNoteEditorMappedRange(
    noteRange = this,
    editorProjection = CodeNoteEditorProjection(startOffset, endOffset),
  )

internal fun mapSelectionToProjection(document: Document, startOffset: Int, endOffset: Int): CodeNoteEditorProjection {
  // Orders and clamps like the helpers above but never returns null, so the projection may be
  // empty.
  val start = minOf(startOffset, endOffset).coerceIn(0, document.textLength)
  val end = maxOf(startOffset, endOffset).coerceIn(0, document.textLength)
  return CodeNoteEditorProjection(start, end)
}

internal fun mapLineToProjection(document: Document, line: Int): CodeNoteEditorProjection? {
  if (line !in 0 until document.lineCount) return null
  val start = document.getLineStartOffset(line)
  // The line end offset excludes the line separator.
  val end = document.getLineEndOffset(line)
  return CodeNoteEditorProjection(start, end)
}
