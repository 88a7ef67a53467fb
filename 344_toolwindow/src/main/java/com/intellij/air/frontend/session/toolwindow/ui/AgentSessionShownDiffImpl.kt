/*
 * Adapts a diff viewer to AgentSessionShownDiff by choosing the editor and document that show the
 * current (right) side, then answering line queries in that side's line numbers. Changed and
 * dimmed lines are turned into end-exclusive ranges through changedLineRange. Unified-view lines
 * are mapped back to the current side, and pure deletions fall back to deletionMarker. Revision
 * checks compute a text revision of the current document and keep it in a one-entry cache, keyed
 * by modification stamp and algorithm, so repeated checks between edits reuse one computation.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.agentSessionTextRevision
import com.intellij.diff.FrameDiffTool
import com.intellij.diff.tools.fragmented.UnifiedDiffViewer
import com.intellij.diff.tools.simple.SimpleDiffViewer
import com.intellij.diff.tools.simple.SimpleOnesideDiffViewer
import com.intellij.diff.util.Side
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.VisualPosition
import java.awt.Point
import java.awt.Rectangle

class AgentSessionShownDiffImpl(
  private val viewer: FrameDiffTool.DiffViewer,
  private val dimHunkLinesOf: (Editor) -> IntRange? = { null },
) : AgentSessionShownDiff {
  private class CachedRevision(val stamp: Long, val algorithm: String, val revision: AgentSessionChangedFileRevision?)

  // editor2 is the right-hand editor of a two-sided viewer. Any other viewer type gives null, so
  // showsText is false and every query returns null or zero.
  private val editor: Editor? = when (viewer) {
    is SimpleDiffViewer -> viewer.editor2
    is UnifiedDiffViewer -> viewer.editor
    is SimpleOnesideDiffViewer -> viewer.editor
    else -> null
  }

  // Document of the current (right) side, or null when the viewer doesn't show that side.
  private val currentDocument: Document? = when (viewer) {
    is SimpleDiffViewer -> editor?.document
    is UnifiedDiffViewer -> viewer.getDocument(Side.RIGHT)
    is SimpleOnesideDiffViewer -> if (viewer.side == Side.RIGHT) editor?.document else null
    else -> null
  }

  // Only one entry is held, so a change in stamp or algorithm replaces it.
  private var cachedRevision: CachedRevision? = null

  val showsText: Boolean get() = editor != null

  override val modificationStamp: Long get() = editor?.document?.modificationStamp ?: 0L

  override val lineCount: Int get() = editor?.document?.lineCount ?: 0

  // An empty change list gives null rather than an empty list. A one-sided viewer reports its
  // whole document as a single changed range.
  override fun changedLines(): List<IntRange>? = when (viewer) {
    is SimpleDiffViewer -> viewer.diffChanges.takeIf { it.isNotEmpty() }
      ?.map { changedLineRange(it.getStartLine(Side.RIGHT), it.getEndLine(Side.RIGHT)) }
    is UnifiedDiffViewer -> viewer.diffChanges?.takeIf { it.isNotEmpty() }
      ?.map { changedLineRange(it.line1, it.line2) }
    is SimpleOnesideDiffViewer -> editor?.let { e -> listOf(0..maxOf(0, e.document.lineCount - 1)) }
    else -> null
  }

  override fun visibleLines(): IntRange? {
    val e = editor ?: return null
    return e.logicalLinesIn(e.contentComponent.visibleRect)
  }

  override fun dimHunkLines(): IntRange? {
    val e = editor ?: return null
    // dimHunkLinesOf gives an inclusive range, so last + 1 turns it into an exclusive end: for
    // example, 3..5 becomes changedLineRange(3, 6), which is 3 until 6.
    return dimHunkLinesOf(e)?.let { changedLineRange(it.first, it.last + 1) }
  }

  // A unified line with no right-side counterpart transfers to a negative value, and only then is
  // deletionMarker tried.
  override fun currentLine(line: Int): Int? = when (viewer) {
    is SimpleDiffViewer -> line
    is UnifiedDiffViewer -> viewer.transferLineFromOnesideStrict(Side.RIGHT, line).takeIf { it >= 0 } ?: deletionMarker(viewer, line)
    is SimpleOnesideDiffViewer -> if (viewer.side == Side.RIGHT) line else null
    else -> null
  }

  // True when the shown current-side text has the given revision's value; without a current
  // document only a null revision matches.
  override fun showsRevision(revision: AgentSessionChangedFileRevision?): Boolean {
    val document = currentDocument ?: return revision == null
    if (revision == null) return false
    return textRevision(document, revision.algorithm)?.value.equals(revision.value, ignoreCase = true)
  }

  private fun textRevision(document: Document, algorithm: String): AgentSessionChangedFileRevision? {
    val cached = cachedRevision
    // A hit needs both the same stamp and the same algorithm.
    if (cached != null && cached.stamp == document.modificationStamp && cached.algorithm == algorithm) return cached.revision
    val revision = agentSessionTextRevision(document.immutableCharSequence, algorithm)
    cachedRevision = CachedRevision(document.modificationStamp, algorithm, revision)
    return revision
  }
}

fun changedLineRange(startLine: Int, endLine: Int): IntRange =
  if (endLine > startLine) startLine until endLine else startLine..startLine

// For a line inside a unified change that has no current-side lines (a pure deletion), returns
// the current-side line where the deleted text was.
private fun deletionMarker(viewer: UnifiedDiffViewer, line: Int): Int? {
  val change = viewer.diffChanges?.firstOrNull { it.line1 <= line && line < it.line2 } ?: return null
  val fragment = change.lineFragment ?: return null
  // A value is returned only when the fragment's right side is empty; a change with current-side
  // lines gives null here.
  return fragment.startLine2.takeIf { fragment.startLine2 == fragment.endLine2 }
}

// Logical lines covered by the given area, clamped to the document; null for an empty area or range.
fun Editor.logicalLinesIn(area: Rectangle): IntRange? {
  if (area.isEmpty) return null
  val maxLine = maxOf(0, document.lineCount - 1)
  val first = xyToLogicalPosition(Point(0, area.y)).line.coerceIn(0, maxLine)
  val lastVisualLine = yToVisualLine(area.y + area.height - 1) + 1
  val last = (visualToLogicalPosition(VisualPosition(lastVisualLine, 0)).line - 1).coerceIn(0, maxLine)
  // Clamping can leave last before first, and that empty range becomes null.
  return (first..last).takeIf { !it.isEmpty() }
}
