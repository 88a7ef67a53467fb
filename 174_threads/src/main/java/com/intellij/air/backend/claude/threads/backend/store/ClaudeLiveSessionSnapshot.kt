/*
 * Wraps live session records keyed by session id with an availability flag, and answers
 * per-session liveness, status and daemon-hosting queries from that map.
 */
package com.intellij.air.backend.claude.threads.backend.store

import com.intellij.air.backend.claude.common.ClaudeLiveSessionRecord
import com.intellij.air.backend.claude.common.ClaudeLiveSessionStatus
import com.intellij.air.backend.claude.common.hostedByDaemon
import com.intellij.air.backend.claude.threads.ClaudeThreadLiveness
import kotlin.jvm.JvmField

class ClaudeLiveSessionSnapshot(
  @JvmField val available: Boolean,
  @JvmField val recordsBySessionId: Map<String, ClaudeLiveSessionRecord>,
) {
  /**
   * An unavailable snapshot always yields UNKNOWN; otherwise only key presence decides, so a
   * record with IDLE or null status still counts as LIVE.
   */
  fun livenessOf(sessionId: String): ClaudeThreadLiveness {
    if (!available) return ClaudeThreadLiveness.UNKNOWN
    return if (recordsBySessionId.containsKey(sessionId)) {
      ClaudeThreadLiveness.LIVE
    }
    else {
      ClaudeThreadLiveness.NOT_LIVE
    }
  }

  fun statusOf(sessionId: String): ClaudeLiveSessionStatus? = recordsBySessionId[sessionId]?.status

  /**
   * A missing record or a null hostedByDaemon gives false.
   */
  fun outlivesIdeExit(sessionId: String): Boolean = recordsBySessionId[sessionId]?.hostedByDaemon == true

  companion object {
    /**
     * Shared empty snapshot whose livenessOf returns UNKNOWN for every id.
     */
    @JvmField
    val UNAVAILABLE: ClaudeLiveSessionSnapshot = ClaudeLiveSessionSnapshot(
      available = false,
      recordsBySessionId = emptyMap(),
    )
  }
}
