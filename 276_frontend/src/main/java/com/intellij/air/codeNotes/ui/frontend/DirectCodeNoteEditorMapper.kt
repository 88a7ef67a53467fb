/*
 * Maps editor offsets to code-note ranges one-to-one, so note ranges live in the editor's own
 * document. Offsets are clamped to 0..textLength and lines are bounds-checked, and unusable input
 * yields null rather than an exception.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import kotlin.ranges.coerceIn

internal object DirectCodeNoteEditorMapper : CodeNoteEditorMapper {
    override fun projectRange(
        editor: Editor,
        range: TextRange,
    ): CodeNoteEditorProjection? {
        // Both ends are clamped on their own; clamping keeps their order, so a range with start <=
        // end still passes the check below.
        val start = range.startOffset.coerceIn(0, editor.document.textLength)
        val end = range.endOffset.coerceIn(0, editor.document.textLength)
        return if (start <= end) {
            CodeNoteEditorProjection(start, end)
        } else {
            null
        }
    }

    override fun mapSelectionToNoteRange(
        editor: Editor,
        startOffset: Int,
        endOffset: Int,
    ): CodeNoteEditorMappedRange? {
        // Offsets may come in either order: 12 and 4 in an 8-character document give 4..8, while
        // 10 and 20 both clamp to 8, and the empty 8..8 returns null.
        val normalizedRange = TextRange(
            minOf(startOffset, endOffset).coerceIn(0, editor.document.textLength),
            maxOf(startOffset, endOffset).coerceIn(0, editor.document.textLength),
        ).takeIf { !it.isEmpty } ?: return null
        return normalizedRange.toDirectMappedRange()
    }

    override fun mapLineToNoteRange(
        editor: Editor,
        line: Int,
    ): CodeNoteEditorMappedRange? {
        if (line !in 0 until editor.document.lineCount) {
            return null
        }
        val start = editor.document.getLineStartOffset(line)
        // The line end excludes the line separator, and an empty line gives an empty range that,
        // unlike a selection, is not rejected.
        val end = editor.document.getLineEndOffset(line)
        return TextRange(start, end).toDirectMappedRange()
    }

    override fun noteRangeDocument(editor: Editor): Document = editor.document
}
