package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import java.util.BitSet

/**
 * Seen line numbers of one changed file, tagged with their revision. holds tests the range
 * startLine until endLine, or only startLine when endLine is not greater.
 */
data class AgentSessionSeenChangedLines(
  val revision: AgentSessionChangedFileRevision?,
  val lines: BitSet,
) {
  fun holds(startLine: Int, endLine: Int): Boolean =
    if (endLine > startLine) {
      (startLine until endLine).all(lines::get)
    }
    else {
      lines[startLine]
    }
}
