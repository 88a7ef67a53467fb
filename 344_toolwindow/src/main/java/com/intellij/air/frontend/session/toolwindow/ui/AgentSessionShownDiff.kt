/*
 * Describes a diff on screen: its modification stamp, line count, changed, visible and dimmed line
 * ranges, line mapping and revision check.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision

internal interface AgentSessionShownDiff {
  val modificationStamp: Long
  val lineCount: Int
  fun changedLines(): List<IntRange>?
  fun visibleLines(): IntRange?
  fun dimHunkLines(): IntRange?
  fun currentLine(line: Int): Int?
  fun showsRevision(revision: AgentSessionChangedFileRevision?): Boolean
}
