/*
 * Declares how an editor's selections and lines map to ranges in the note document, and how note
 * ranges project back into the editor.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.anchor.AnchorTextLocation
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange

interface CodeNoteEditorMapper {

  /** Inverted locations have no projection. */
  fun projectRange(editor: Editor, range: AnchorTextLocation): CodeNoteEditorProjection? {
    // For example, start 10 and end 4 returns null without reaching the TextRange overload.
    if (range.startOffset > range.endOffset) return null
    return projectRange(editor, TextRange(range.startOffset, range.endOffset))
  }

  fun projectRange(editor: Editor, range: TextRange): CodeNoteEditorProjection?

  fun mapSelectionToNoteRange(editor: Editor, startOffset: Int, endOffset: Int): CodeNoteEditorMappedRange?

  fun mapLineToNoteRange(editor: Editor, line: Int): CodeNoteEditorMappedRange?

  fun noteRangeDocument(editor: Editor): Document
}
