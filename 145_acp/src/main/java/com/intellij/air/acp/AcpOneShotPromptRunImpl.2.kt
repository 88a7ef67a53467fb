/*
 * Runs one prompt turn: Turn races connecting the session against a sign-in prompt, and exposes
 * the turn's events as a flow that may be collected only once, failing the shared result if
 * collection throws.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentOneShotPromptEvent
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.api.connectAndAwaitSettled
import com.intellij.air.backend.session.log.SessionPromptOutcome
import com.intellij.diagnostic.rethrowControlFlowException
import kotlin.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.selects.select

internal class AcpOneShotPromptRunImpl : AcpOneShotPromptRun {
  inner class Turn {
    private val sendPromptBlock: suspend () -> SessionPromptOutcome = { sendPrompt() }

    // Yields the settled state, or null when the sign-in prompt shows up first.
    suspend fun connectOrSignIn(): SessionRuntimePresentationState? = coroutineScope {
      // The connect wait has no timeout, so it can lose the race only to the sign-in branch.
      val connect = async {
        connectAndAwaitSettled(adapter = adapter, sessionRef = ref, waitTimeout = Duration.INFINITE)
      }
      val signIn = async { reader.awaitSignInShown() }
      try {
        select<SessionRuntimePresentationState?> {
          connect.onAwait { it }
          signIn.onAwait { null }
        }
      } finally {
        // Cancels the branch that lost the select; cancelling the one that already finished does
        // nothing.
        connect.cancel()
        signIn.cancel()
      }
    }

    fun events(): Flow<AgentOneShotPromptEvent> = flow {
      // A second collection throws here because the flag is already set.
      check(collected.compareAndSet(false, true)) { "The one-shot stream has one reader" }
      try {
        collectEvents(this)
      }
      catch (error: Throwable) {
        try {
          rethrowControlFlowException(error)
          throw error
        }
        finally {
          // Runs even when the error is rethrown as a control-flow exception, so result still
          // fails with it.
          result.completeExceptionally(error)
        }
      }
    }
  }
}
