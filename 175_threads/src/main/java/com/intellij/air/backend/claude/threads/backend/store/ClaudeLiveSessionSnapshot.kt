/*
 * Answers per-session liveness and status questions from one captured map of registry records. An
 * unavailable snapshot reports UNKNOWN liveness instead of NOT_LIVE, so callers can tell a missing
 * registry from a session that has ended.
 */
package com.intellij.air.backend.claude.threads.backend.store

import com.intellij.air.backend.claude.common.ClaudeLiveSessionRecord
import com.intellij.air.backend.claude.common.ClaudeLiveSessionStatus
import com.intellij.air.backend.claude.threads.ClaudeThreadLiveness
import com.intellij.air.backend.claude.threads.claudeReportsNoRunningWork

/** Lookup of registry records keyed by Claude session id. */
class ClaudeLiveSessionSnapshot(
  @JvmField val available: Boolean,
  @JvmField val recordsBySessionId: Map<String, ClaudeLiveSessionRecord>,
) {
  fun livenessOf(sessionId: String): ClaudeThreadLiveness {
    if (!available) return ClaudeThreadLiveness.UNKNOWN
    return if (sessionId in recordsBySessionId) ClaudeThreadLiveness.LIVE else ClaudeThreadLiveness.NOT_LIVE
  }

  /**
   * Returns null both when no record exists for the id and when the record has no status.
   */
  fun statusOf(sessionId: String): ClaudeLiveSessionStatus? = recordsBySessionId[sessionId]?.status

  /** Delegates to [claudeReportsNoRunningWork] with this snapshot's liveness and status. */
  fun reportsNoRunningWork(sessionId: String): Boolean =
    claudeReportsNoRunningWork(livenessOf(sessionId), statusOf(sessionId))

  companion object {
    // A shared empty instance for when registry records cannot be read.
    @JvmField
    val UNAVAILABLE: ClaudeLiveSessionSnapshot = ClaudeLiveSessionSnapshot(available = false, recordsBySessionId = emptyMap())
  }
}
