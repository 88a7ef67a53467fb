/*
 * Checks whether a session can be forked; if the adapter refuses, it reconnects the session and
 * waits up to 30 seconds for its presentation to settle, then asks the adapter again.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@ApiStatus.Internal
object AgentSessionForkSupport {
  private val FORK_CONNECT_TIMEOUT = 30.toDuration(DurationUnit.SECONDS)

  /** Returns true when the session can be forked, connecting it first if needed. */
  suspend fun ensureForkReady(adapter: AgentSessionRuntimeAdapter, ref: SessionRef): Boolean {
    if (adapter.canFork(ref)) return true
    val log = Logger.getInstance(AgentSessionForkSupport::class.java)
    val presentation = adapter.presentationState(ref) ?: run {
      log.warn("Cannot fork $ref: the runtime presentation is unavailable")
      return false
    }
    log.info("Session fork waits for the runtime connection: $ref")
    adapter.connectOnRestore(ref)
    val ready = withTimeoutOrNull(FORK_CONNECT_TIMEOUT) {
      // Any of the three states ends the wait, so a disabled or missing agent returns promptly and
      // canFork decides the result.
      presentation.first { it.isReadyForPrompt || it.isAgentDisabled || it.isAgentNotFound }
      adapter.canFork(ref)
    }
    // Null means the timeout elapsed; false means the state settled but forking is still refused.
    if (ready != true) {
      log.warn(
        "Cannot fork $ref: timedOut=${ready == null}, " +
        "readyForPrompt=${presentation.value.isReadyForPrompt}, " +
        "agentDisabled=${presentation.value.isAgentDisabled}, canFork=${adapter.canFork(ref)}"
      )
    }
    return ready == true
  }
}
