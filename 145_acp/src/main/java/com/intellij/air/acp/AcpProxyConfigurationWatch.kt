/*
 * Waits until the side channel's proxy configuration payload is ready, then enqueues a ready
 * command carrying the pending client. Meanwhile, each LLM proxy access state is forwarded as a
 * lifecycle command tagged with this attempt's generation.
 */
package com.intellij.air.acp

import com.intellij.air.acp.facade.AcpFacadeSideChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private class AcpProxyConfigurationWatch(
  private val sideChannel: AcpFacadeSideChannel,
  private val owner: AcpSessionRuntimeOwner,
  private val attempt: AcpConnectionAttempt,
  private val result: AcpConnectionResult.PendingClient,
) {
  suspend fun CoroutineScope.watch() {
    val accessStateCollection = launch {
      sideChannel.llmProxyAccessStates().collect { state ->
        owner.tryEnqueue(
          AcpSessionLifecycleCommand.LlmProxyAccessChanged(
            attempt.generation,
            state,
          ),
        )
      }
    }
    try {
      sideChannel.llmProxyConfigurationState.first { it.isPayloadReady }
      owner.tryEnqueue(
        AcpSessionLifecycleCommand.ProxyConfigurationReady(
          attempt.generation,
          result.pendingClient,
        ),
      )
    }
    finally {
      // Cancels the access-state collector on success, failure or cancellation, so it never
      // outlives the wait.
      accessStateCollection.cancel()
    }
  }
}
