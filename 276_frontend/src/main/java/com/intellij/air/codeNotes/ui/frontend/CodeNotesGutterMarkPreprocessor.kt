/*
 * Merges a line's code-note gutter marks into one mark and keeps the other marks in their order. A
 * transient add mark wins. Otherwise attached notes become a counting icon, and with none attached
 * a draft mark is used.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.codeInsight.daemon.GutterMark
import com.intellij.openapi.editor.GutterMarkPreprocessor

internal class CodeNotesGutterMarkPreprocessor : GutterMarkPreprocessor {
  // Collapses all code note marks of a line into a single mark at the position of the first one.
  override fun processMarkers(markers: List<GutterMark>): List<GutterMark> {
    val codeNoteMarks = markers.filterIsInstance<CodeNoteGutterIconRenderer>()
    if (codeNoteMarks.isEmpty()) return markers

    val selected = selectMark(codeNoteMarks)
    var inserted = false
    // Capacity is the non-note marks plus the one merged mark; for example, 5 marks including 3
    // notes gives 3.
    return buildList(markers.size - codeNoteMarks.size + 1) {
      for (marker in markers) {
        if (marker is CodeNoteGutterIconRenderer) {
          if (!inserted) {
            add(selected)
            inserted = true
          }
        }
        else {
          add(marker)
        }
      }
    }
  }

  private fun selectMark(marks: List<CodeNoteGutterIconRenderer>): CodeNoteGutterIconRenderer {
    marks.firstOrNull { it.kind == CodeNoteGutterMarkKind.TRANSIENT_ADD }?.let { return it }

    val attached = marks.filter { it.kind == CodeNoteGutterMarkKind.ATTACHED }
    if (attached.isEmpty()) {
      // first throws NoSuchElementException when no DRAFT mark exists, so every note mark must be
      // TRANSIENT_ADD, ATTACHED or DRAFT.
      val draft = marks.first { it.kind == CodeNoteGutterMarkKind.DRAFT }
      return CodeNoteGutterIconRenderer(
        line = draft.line,
        kind = CodeNoteGutterMarkKind.DRAFT,
        icon = CodeNoteGutterDraftIcon,
        hoverState = draft.hoverState,
        tooltip = CodeNotesUiBundle.message("code.notes.gutter.note.tooltip"),
        null,
        null,
      )
    }

    val first = attached.first()
    // For example, 3 attached marks yield the first mark's icon wrapped with count 3 and a tooltip
    // formatted with 3.
    return CodeNoteGutterIconRenderer(
      line = first.line,
      kind = CodeNoteGutterMarkKind.ATTACHED,
      icon = CodeNoteGutterCountIcon(first.icon, attached.size),
      hoverState = first.hoverState,
      tooltip = CodeNotesUiBundle.message("code.notes.gutter.line.notes.tooltip", attached.size),
      null,
      null,
    )
  }
}
