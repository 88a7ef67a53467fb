/*
 * Turns note presentation data and text ranges into what the editor shows: card models, gutter
 * tooltips, inlay priorities, and the line or one-based line range a note covers. The
 * CodeNoteEditorProjection extensions wrap their offsets in a TextRange and reuse the TextRange
 * versions.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardModel
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardState
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange

const val CODE_NOTE_DRAFT_INLAY_PRIORITY = -1_000_000

/**
 * Existing notes open with the draft text equal to the saved text; drafts always start in
 * NEW_DRAFT, editable and not deletable, with their parent choices passed through.
 */
internal fun NotePresentationData.createCardModel(
  location: CodeNoteLocationPresentation
): CodeNoteCardModel = when (this) {
  is NotePresentationData.Existing -> CodeNoteCardModel(
    originalText = note.text,
    draftText = note.text,
    state = state,
    actions = actions,
    canDelete = note.canDelete,
    canEdit = note.canEdit,
    parentHeader = parentHeader,
    location = location,
    noteUi = noteUi,
  )

  is NotePresentationData.Draft -> CodeNoteCardModel(
    state = CodeNoteCardState.NEW_DRAFT,
    actions = actions,
    canDelete = false,
    canEdit = true,
    location = location,
    draftParentItems = draftItems,
    noteUi = noteUi,
    isDraftTargetChoosable = isTargetChoosable,
  )
}

internal fun CodeNoteGutterMarkKind.tooltip(): String = when (this) {
  CodeNoteGutterMarkKind.ATTACHED, CodeNoteGutterMarkKind.DRAFT -> CodeNotesUiBundle.message("code.notes.gutter.note.tooltip")
  CodeNoteGutterMarkKind.TRANSIENT_ADD -> CodeNotesUiBundle.message("code.notes.gutter.add.tooltip")
}

/**
 * Returns a zero-based line: range 10..20 uses offset 19, an empty range at 20 uses 20, and
 * offsets past the text are clamped.
 */
fun TextRange.presentationLine(document: Document): Int {
  // The end offset is exclusive, so a non-empty range ends on the line of its last character
  val offset = if (endOffset > startOffset) endOffset - 1 else endOffset
  return document.getLineNumber(offset.coerceIn(0, document.textLength))
}

fun CodeNoteEditorProjection.presentationLine(document: Document): Int =
  TextRange(startOffset, endOffset).presentationLine(document)

/**
 * Index 0 gives 1_000_000 and index 2 gives 999_998, so each later note ranks lower.
 */
fun codeNoteAttachedInlayPriority(index: Int): Int =
  1_000_000 - index

fun TextRange.locationPresentation(document: Document): CodeNoteLocationPresentation {
  val startLine = document.getLineNumber(startOffset.coerceIn(0, document.textLength))
  val endLineOffset = if (endOffset > startOffset) endOffset - 1 else endOffset
  val endLine = document.getLineNumber(endLineOffset.coerceIn(0, document.textLength))
  val firstLine = minOf(startLine, endLine) + 1
  val lastLine = maxOf(startLine, endLine) + 1
  return if (firstLine == lastLine) {
    CodeNoteLocationPresentation.Line(firstLine)
  } else {
    CodeNoteLocationPresentation.LineRange(firstLine, lastLine)
  }
}

fun CodeNoteEditorProjection.locationPresentation(document: Document): CodeNoteLocationPresentation =
  TextRange(startOffset, endOffset).locationPresentation(document)
