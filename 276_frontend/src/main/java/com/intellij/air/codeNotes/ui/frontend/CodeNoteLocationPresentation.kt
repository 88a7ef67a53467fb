/*
 * Maps each location presentation to a localized caption: a single line number, a first-to-last
 * line range, or one fixed label for a selection.
 */
package com.intellij.air.codeNotes.ui.frontend

internal fun CodeNoteLocationPresentation.caption(): String = when (this) {
    is CodeNoteLocationPresentation.Line -> CodeNotesUiBundle.message("code.notes.location.line", number)
    is CodeNoteLocationPresentation.LineRange -> CodeNotesUiBundle.message("code.notes.location.lines", first, last)
    is CodeNoteLocationPresentation.Selection -> CodeNotesUiBundle.message("code.notes.location.selection")
}
