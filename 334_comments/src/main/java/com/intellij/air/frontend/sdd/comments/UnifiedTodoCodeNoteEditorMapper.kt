/*
 * Translates positions between a side document, where notes are stored, and a unified editor that
 * shows that document's lines at other positions. Notes are projected forward through
 * lineToUnified, while selections and lines in the unified editor are mapped back through
 * lineFromUnified. Each method returns null for any editor other than the unified one.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.code.mapLineToMappedRange
import com.intellij.air.shared.code.mapOffsetToMappedDocument
import com.intellij.air.shared.code.mapSelectionToMappedRange
import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class UnifiedTodoCodeNoteEditorMapper(
  private val unifiedEditor: Editor,
  private val sideDocument: Document,
  private val lineToUnified: (Int) -> Int?,
  private val lineFromUnified: (Int) -> Int?
) : TodoCodeNoteEditorMapper {
  override fun projectNote(editor: Editor, note: TodoCodeNoteDto): TodoCodeNoteEditorProjection? {
    if (editor != unifiedEditor) return null
    // Both note ends must map, so a note whose start or end line has no unified counterpart is not
    // shown at all.
    val start = mapOffsetToMappedDocument(sideDocument, editor.document, note.startOffset, lineToUnified) ?: return null
    val end = mapOffsetToMappedDocument(sideDocument, editor.document, note.endOffset, lineToUnified) ?: return null
    // A range that comes out reversed is dropped rather than swapped; for example, a start mapped
    // to 40 and an end mapped to 12.
    if (start > end) return null
    return TodoCodeNoteEditorProjection(startOffset = start, endOffset = end, null)
  }

  override fun mapSelectionToNoteRange(editor: Editor, startOffset: Int, endOffset: Int): TextRange? {
    if (editor != unifiedEditor) return null
    // Unlike projection, this maps the opposite way, from unified lines back to side-document
    // lines.
    return mapSelectionToMappedRange(editor.document, sideDocument, startOffset, endOffset, lineFromUnified)
  }

  override fun mapLineToNoteRange(editor: Editor, line: Int): TextRange? {
    if (editor != unifiedEditor) return null
    return mapLineToMappedRange(editor.document, sideDocument, line, lineFromUnified)
  }
}
