/*
 * Runs a suspending block and publishes the current agent load states only if the block is still
 * running after loadingDelayMs. With a zero or negative delay, they are published at once, before
 * the block starts. An empty state map is never published.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.shared.core.thread.AgentId
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AgentThreadWorkspaceLoadRunner(
  private val loadingDelayMs: Long = DEFAULT_AGENT_SESSION_LOADING_DELAY_MS,
) {
  suspend fun <T> runWithDelayedLoading(
    agentLoadStates: () -> Map<AgentId, AgentIdLoadState>,
    publishLoading: (Map<AgentId, AgentIdLoadState>) -> Unit,
    block: suspend () -> T,
  ): T {
    if (loadingDelayMs <= 0L) {
      agentLoadStates().takeIf { it.isNotEmpty() }?.let(publishLoading)
      return block()
    }
    return coroutineScope {
      // Loading states are published only if the block is still running after the delay.
      val loadingJob = launch {
        delay(loadingDelayMs.milliseconds)
        agentLoadStates().takeIf { it.isNotEmpty() }?.let(publishLoading)
      }
      try {
        block()
      }
      finally {
        // Cancelling and joining in finally stops a pending publish once the block returns or
        // throws, so loading states are never published after completion.
        loadingJob.cancelAndJoin()
      }
    }
  }
}
