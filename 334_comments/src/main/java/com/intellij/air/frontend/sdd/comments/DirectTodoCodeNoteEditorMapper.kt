/*
 * Converts between stored note offsets and editor ranges, clamping every offset to the current
 * document length so stale or out-of-range values never reach TextRange.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object DirectTodoCodeNoteEditorMapper : TodoCodeNoteEditorMapper {
  override fun projectNote(editor: Editor, note: TodoCodeNoteDto): TodoCodeNoteEditorProjection? {
    val document = editor.document
    // Clamping maps offsets past the end to textLength, so a note at 120..140 in a 100-character
    // document becomes the empty range 100..100 rather than null.
    val start = note.startOffset.coerceIn(0, document.textLength)
    val end = note.endOffset.coerceIn(0, document.textLength)
    // Only a note stored with start after end, such as 50..10, is rejected.
    if (start > end) return null
    return TodoCodeNoteEditorProjection(
        startOffset = start,
        endOffset = end,
        exactRange = TextRange(start, end),
    )
  }

  override fun mapSelectionToNoteRange(editor: Editor, startOffset: Int, endOffset: Int): TextRange? {
    // A backwards selection such as (30, 10) is swapped to 10..30 before clamping.
    val normalizedStart = minOf(startOffset, endOffset).coerceIn(0, editor.document.textLength)
    val normalizedEnd = maxOf(startOffset, endOffset).coerceIn(0, editor.document.textLength)
    val range = TextRange(normalizedStart, normalizedEnd)
    // Empty ranges, like a plain caret where start equals end, yield null, so no note is made.
    return range.takeIf { it.startOffset < it.endOffset }
  }

  override fun mapLineToNoteRange(editor: Editor, line: Int): TextRange? {
    val document = editor.document
    // Out-of-range lines return null; the range ends before the line separator.
    if (line !in 0 until document.lineCount) return null
    val startOffset = document.getLineStartOffset(line)
    val endOffset = document.getLineEndOffset(line)
    return TextRange(startOffset, endOffset)
  }
}
