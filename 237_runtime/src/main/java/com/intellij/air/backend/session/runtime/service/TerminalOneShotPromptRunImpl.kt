/*
 * Exposes a provider's one-shot terminal run as a prompt turn: collecting events mirrors each one
 * into the shared state, a reported launch failure aborts the collection, and the flow's
 * completion settles the result that awaitResult waits on.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentOneShotPromptEvent
import com.intellij.air.backend.session.api.AgentOneShotPromptResult
import com.intellij.air.backend.session.api.AgentOneShotPromptTurn
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.backend.session.api.AgentTerminalOneShotPromptRun
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

internal class TerminalOneShotPromptRunImpl(
  private val providerRun: AgentTerminalOneShotPromptRun,
  private val state: TerminalOneShotPromptState,
) : AgentOneShotPromptTurn {
  override val session: AgentOneShotSession = providerRun.session

  /**
   * A normal end completes the result with the collected text, while any failure, cancellation
   * included, fails the result instead.
   */
  override val events: Flow<AgentOneShotPromptEvent> = flow {
    state.start()
    coroutineScope {
      // Fails the whole scope as soon as a launch failure is reported.
      val launchFailure = launch { throw state.launchFailure.await() }
      try {
        providerRun.events.collect { event ->
          state.accept(event)
          emit(event)
        }
      }
      finally {
        // The watcher is cancelled once provider events end, because otherwise coroutineScope
        // would wait forever on its pending launchFailure await.
        launchFailure.cancel()
      }
    }
  }.onCompletion { failure ->
    if (failure == null) state.complete(session) else state.result.completeExceptionally(failure)
  }

  override suspend fun awaitResult(): AgentOneShotPromptResult? = state.result.await()
}
