/*
 * Maps offsets, selections and whole lines from a source document into a target document through a
 * caller-supplied line mapper. Offsets keep their column and move to the mapped line. A selection
 * is rejected unless every source line it covers has a counterpart. Its end is mapped separately
 * so that an end at a line start stays at a line boundary in the target.
 */
package com.intellij.air.shared.code

import com.intellij.diff.util.LineCol
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import org.jetbrains.annotations.ApiStatus
import kotlin.math.max
import kotlin.math.min

// lineMapper returns a negative line when the source line has no counterpart in the target document.
@ApiStatus.Internal
fun mapOffsetToMappedDocument(
  sourceDocument: Document,
  targetDocument: Document,
  offset: Int,
  lineMapper: (sourceLine: Int) -> Int,
): Int? {
  // The offset is clamped into the document so an out-of-range caller value still resolves to a
  // line and column.
  val sourcePosition = LineCol.fromOffset(sourceDocument, offset.coerceIn(0, sourceDocument.textLength))
  val targetLine = lineMapper(sourcePosition.line)
  if (targetLine < 0) return null
  return LineCol(targetLine, sourcePosition.column).toOffset(targetDocument)
}

@ApiStatus.Internal
fun mapSelectionToMappedRange(
  sourceDocument: Document,
  targetDocument: Document,
  startOffset: Int,
  endOffset: Int,
  lineMapper: (sourceLine: Int) -> Int,
): TextRange? {
  val normalizedStart = min(startOffset, endOffset).coerceIn(0, sourceDocument.textLength)
  val normalizedEnd = max(startOffset, endOffset).coerceIn(0, sourceDocument.textLength)
  if (normalizedStart >= normalizedEnd) {
    return null
  }

  // The end is exclusive, so a selection ending exactly at a line start does not pull that line
  // into the check.
  val lastSelectedOffset = normalizedEnd - 1
  for (sourceLine in sourceDocument.getLineNumber(normalizedStart)..sourceDocument.getLineNumber(lastSelectedOffset)) {
    if (lineMapper(sourceLine) < 0) return null
  }

  val mappedStart = mapOffsetToMappedDocument(sourceDocument, targetDocument, normalizedStart, lineMapper) ?: return null
  val mappedEnd = mapSelectionEndToMappedDocument(sourceDocument, targetDocument, normalizedEnd, lineMapper) ?: return null
  // A selection that collapses to zero length in the target is reported as null.
  return TextRange(mappedStart, mappedEnd).takeUnless { it.isEmpty }
}

private fun mapSelectionEndToMappedDocument(
  sourceDocument: Document,
  targetDocument: Document,
  endOffset: Int,
  lineMapper: (sourceLine: Int) -> Int,
): Int? {
  val clampedEnd = endOffset.coerceIn(0, sourceDocument.textLength)
  if (clampedEnd <= 0) return 0
  if (clampedEnd == sourceDocument.textLength) {
    return mapOffsetToMappedDocument(sourceDocument, targetDocument, clampedEnd, lineMapper)
  }

  val endLine = sourceDocument.getLineNumber(clampedEnd)
  return if (clampedEnd == sourceDocument.getLineStartOffset(endLine) && endLine > 0) {
    lineMapper(endLine).takeIf { it >= 0 }
      ?.let { targetDocument.getLineStartOffset(it) }
    ?: lineMapper(endLine - 1).takeIf { it >= 0 }
      ?.let { targetDocument.getLineEndOffset(it) }
  } else {
    mapOffsetToMappedDocument(sourceDocument, targetDocument, clampedEnd, lineMapper)
  }
}

@ApiStatus.Internal
fun mapLineToMappedRange(
  sourceDocument: Document,
  targetDocument: Document,
  line: Int,
  lineMapper: (sourceLine: Int) -> Int,
): TextRange? {
  // Lines outside 0 to lineCount minus 1 yield null before the mapper is called.
  if (line !in 0..<sourceDocument.lineCount) {
    return null
  }

  val targetLine = lineMapper(line)
  if (targetLine < 0) return null
  return TextRange(targetDocument.getLineStartOffset(targetLine), targetDocument.getLineEndOffset(targetLine))
}
