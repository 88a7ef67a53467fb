/*
 * Helps build diff requests for per-turn diffs. It maps a line index in the concatenated turn
 * regions to a real line on one side, builds the review target for a turn, and chooses the message
 * shown when a turn diff cannot be produced.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffTurnRegionsDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffUnsupportedReason
import com.intellij.air.shared.threads.model.AgentSessionDiffOwner
import com.intellij.diff.util.Side

import java.util.function.IntUnaryOperator

internal fun AgentSessionDiffTurnRegionsDto.lineConvertor(side: Side): IntUnaryOperator? {
  // Without regions there is no mapping, and null is returned rather than an identity function.
  if (regions.isEmpty()) return null
  val spans = regions.map {
    if (side == Side.LEFT) it.beforeStart to it.beforeCount else it.afterStart to it.afterCount
  }
  return IntUnaryOperator { line ->
    var offset = 0
    for ((start, count) in spans) {
      if (line < offset + count) return@IntUnaryOperator start + line - offset
      offset += count
    }
    -1
  }
}

internal fun turnRegionsReviewTarget(
  owner: AgentSessionDiffOwner,
  descriptor: AgentSessionDiffItemDescriptorDto,
  turnRegions: AgentSessionDiffTurnRegionsDto,
): AgentSessionReviewTarget? {
  // No review target is built when the owner's row yields no session key.
  val sessionKey = sessionKeyOrNull(owner.row) ?: return null
  return AgentSessionReviewTarget(sessionKey, descriptor.id.filePath, turnRegions.liveFilePath)
}

private fun turnMessage(reason: AgentSessionDiffUnsupportedReason): String? = when (reason) {
  // This reason gets no message, so the caller receives null for it, while every other reason maps
  // to its own bundle text.
  AgentSessionDiffUnsupportedReason.REVISION_UNAVAILABLE -> null
  AgentSessionDiffUnsupportedReason.TURN_START_NOT_RECORDED -> AgentThreadsBundle.message("session.diff.turn.start.not.recorded")
  AgentSessionDiffUnsupportedReason.TURN_END_NOT_RECORDED -> AgentThreadsBundle.message("session.diff.turn.end.not.recorded")
  AgentSessionDiffUnsupportedReason.TURN_NOT_TOUCHED_BEFORE -> AgentThreadsBundle.message("session.diff.turn.not.touched")
  AgentSessionDiffUnsupportedReason.TURN_TOO_LARGE -> AgentThreadsBundle.message("session.diff.turn.too.large")
  AgentSessionDiffUnsupportedReason.TURN_TIME_LIMIT -> AgentThreadsBundle.message("session.diff.turn.time.limit")
  AgentSessionDiffUnsupportedReason.TURN_FILE_TYPE -> AgentThreadsBundle.message("session.diff.turn.file.type")
  AgentSessionDiffUnsupportedReason.TURN_RESTARTED -> AgentThreadsBundle.message("session.diff.turn.restarted")
  AgentSessionDiffUnsupportedReason.TURN_LABEL_DROPPED -> AgentThreadsBundle.message("session.diff.turn.label.dropped")
  AgentSessionDiffUnsupportedReason.TURN_UNAVAILABLE -> AgentThreadsBundle.message("session.diff.turn.unavailable")
}
