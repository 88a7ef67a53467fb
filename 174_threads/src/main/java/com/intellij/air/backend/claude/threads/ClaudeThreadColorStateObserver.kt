/*
 * Polls a Claude thread backend until a given thread reports an expected user color or a timeout
 * passes. waitForObservedColor calls findThread again and again and pauses between attempts
 * through the injected delay function. It measures elapsed time only with the injected clock.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.shared.core.thread.AgentThreadUserColor
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ClaudeThreadColorStateObserver(
  private val backend: ClaudeThreadBackend,
  private val waitTimeoutMs: Long,
  private val pollIntervalMs: Long,
  private val currentTimeMs: () -> Long,
  private val delayFn: suspend (Duration) -> Unit,
) {
  suspend fun findThread(path: String, threadId: String): ClaudeBackendThread? =
    findClaudeBackendThread(backend, path, threadId)

  suspend fun waitForObservedColor(path: String, threadId: String, expectedColor: AgentThreadUserColor?): Boolean {
    val deadline = currentTimeMs() + waitTimeoutMs
    var lastObservedThread: ClaudeBackendThread? = null
    while (true) {
      // The comparison is strict. With a 1000 ms timeout started at clock 0, a check at exactly
      // 1000 still polls, and only 1001 or later times out and logs the last observation.
      if (currentTimeMs() > deadline) {
        LOG.warn(
          "Timed out waiting for Claude thread color for $threadId " +
          "(expected=${expectedColor.claudeAgentColorName()}, " +
          "observed=${if (lastObservedThread == null) "missing" else lastObservedThread.userColor.claudeAgentColorName()})"
        )
        return false
      }
      val currentThread = findThread(path, threadId)
      lastObservedThread = currentThread
      // A missing thread never matches, even when expectedColor is null.
      if (currentThread != null && currentThread.userColor == expectedColor) {
        return true
      }
      delayFn(pollIntervalMs.toDuration(DurationUnit.MILLISECONDS))
    }
  }
}
