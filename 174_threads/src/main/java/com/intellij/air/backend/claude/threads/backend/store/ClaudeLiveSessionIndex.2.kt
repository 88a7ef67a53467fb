/*
 * Turns a live Claude session record into an agent activity update, or null when the record should
 * not drive activity. Daemon and daemon-worker records and idle or missing status give null. Busy
 * and shell map to processing, and waiting maps to needs-input. A second helper renders a record's
 * status-related fields as one string.
 */
package com.intellij.air.backend.claude.threads.backend.store

import com.intellij.air.backend.claude.common.ClaudeLiveSessionKind
import com.intellij.air.backend.claude.common.ClaudeLiveSessionRecord
import com.intellij.air.backend.claude.common.ClaudeLiveSessionStatus
import com.intellij.air.backend.claude.common.hostedByDaemon
import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.AgentSessionActivityUpdate
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration.Companion.minutes

internal val LOG = logger<ClaudeLiveSessionIndex>()

internal val CLAUDE_LIVE_SESSION_START_TOLERANCE = 5.minutes

internal fun ClaudeLiveSessionRecord.toAgentSessionActivityUpdateOrNull(): AgentSessionActivityUpdate? {
  if (kind == ClaudeLiveSessionKind.DAEMON || kind == ClaudeLiveSessionKind.DAEMON_WORKER) {
    return null
  }
  val mappedActivity =
    when (status) {
      ClaudeLiveSessionStatus.BUSY, ClaudeLiveSessionStatus.SHELL -> AgentSessionActivity.PROCESSING
      ClaudeLiveSessionStatus.WAITING -> AgentSessionActivity.NEEDS_INPUT
      ClaudeLiveSessionStatus.IDLE,
      null -> {
        return null
      }
    }
  // The evidence time falls back to updatedAt when statusUpdatedAt is null, and daemon-hosted
  // sessions are marked live even without a descriptor.
  return AgentSessionActivityUpdate(
    activity = mappedActivity,
    evidenceAt = statusUpdatedAt ?: updatedAt,
    evidence = AgentSessionActivityEvidence.SEMANTIC,
    liveDespiteMissingDescriptor = hostedByDaemon,
  )
}

/**
 * Two records give equal strings when status, statusUpdatedAt and waitingFor match, so changes to
 * other fields go unseen; a null record gives "gone".
 */
internal fun describeEmissionState(record: ClaudeLiveSessionRecord?): String {
  if (record == null) return "gone"
  return "${record.status}|${record.statusUpdatedAt}|${record.waitingFor}"
}
