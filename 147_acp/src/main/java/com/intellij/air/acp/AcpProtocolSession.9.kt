package com.intellij.air.acp

import com.agentclientprotocol.rpc.MethodName
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// This part of the class AcpProtocolSession deals with closing the session: the goodbye
// to the agent within the release budget, the cleanup that follows, and closing the
// provider session. The remaining members are declared in the other parts.
//
// Members used here that are declared in other parts:
//   fun isConnected(): Boolean
//   private suspend fun releaseConnection(budget: AcpDeadlineBudget)
//   sealed interface GoodbyeOutcome permits GoodbyeOutcome.Answered, GoodbyeOutcome.Cancelled, GoodbyeOutcome.WireClosed
class AcpProtocolSession internal constructor(
  private val threadId: SessionId,
  private val resources: AcpProtocolSessionResources,
) {
  private companion object {
    private val LOG: Logger = logger<AcpProtocolSession>()
  }

  /**
   * Says goodbye to the provider session within [budget] while the agent process is
   * still reachable, then cancels the MCP session scope and releases the connection,
   * also when the goodbye fails.
   */
  suspend fun close(budget: AcpDeadlineBudget = AcpDeadlineBudget.start(5.seconds)) {
    try {
      var cause: Throwable? = null
      val missed: String? = when {
        // With no reachable agent process there is nothing to send and nothing to warn about.
        !reachesAgentProcess() -> null
        budget.isExpired -> "was skipped because the ${budget.total} release budget was already spent"
        else -> when (val outcome = withTimeoutOrNull(budget.remaining) { closeProviderSessionWhileConnected() }) {
          // withTimeoutOrNull returns null only when the remaining budget ran out.
          null -> "got no answer within the ${budget.total} release budget"
          // A closed wire ends the goodbye without a warning.
          GoodbyeOutcome.Answered, GoodbyeOutcome.WireClosed -> null
          is GoodbyeOutcome.Cancelled -> {
            // Kept so the warning carries the cancellation's stack trace.
            cause = outcome.cause
            "was cancelled while the agent process was still connected (${outcome.cause.message})"
          }
        }
      }
      if (missed != null) {
        LOG.warn("[$threadId] the ${providerSessionGoodbye()} goodbye for provider session " +
                 "${resources.clientSession.sessionId.value} of agent ${resources.connection.agentId.fullId} $missed" +
                 "; the release goes on without it", cause)
      }
    }
    finally {
      // Runs even when the goodbye throws or the caller is cancelled.
      resources.mcpSessionScope.cancel()
      // The same budget is shared, so the release gets only what the goodbye left, possibly
      // nothing.
      releaseConnection(budget)
    }
  }

  /**
   * Whether this session's connection is still open and the session still connected.
   */
  internal fun reachesAgentProcess(): Boolean =
    !resources.connection.isClosed && isConnected()

  /**
   * Runs the provider-session goodbye of [close] and waits for whichever comes first:
   * the goodbye's answer or the closing of the connection.
   */
  private suspend fun closeProviderSessionWhileConnected(): GoodbyeOutcome = coroutineScope {
    val goodbye = async {
      closeProviderSession()
    }
    // When both clauses are ready, select takes the first, so an answered goodbye counts as
    // Answered rather than WireClosed.
    val outcome = select {
      goodbye.onAwait { GoodbyeOutcome.Answered }
      resources.connection.onClosed { GoodbyeOutcome.WireClosed }
    }
    // Cancel the goodbye in every case: if the connection closed first, the still-running request
    // would otherwise keep coroutineScope waiting. If the answer won, this does nothing.
    goodbye.cancel()
    outcome
  }

  /** True while the agent advertises the `session/close` capability. */
  private val closesProviderSession: Boolean
    get() = resources.connection.agentInfo.capabilities.sessionCapabilities.close != null

  /** What goodbye [close] sends, for readable log messages. */
  private fun providerSessionGoodbye(): String =
    if (closesProviderSession) "session/close" else "session/cancel and delivery fence"

  /**
   * Sends the provider-session goodbye: `session/close` to an agent that advertises it,
   * otherwise a raw `_session/facade_cancel` request for the session.
   */
  internal suspend fun closeProviderSession() {
    if (closesProviderSession) {
      resources.clientSession.close()
    }
    else {
      // Used for agents that do not advertise session/close.
      resources.clientSession.client.protocol.sendRequestRaw(
        MethodName("_session/facade_cancel"),
        buildJsonObject { put("sessionId", resources.clientSession.sessionId.value) },
        sessionId = resources.clientSession.sessionId,
      )
    }
  }

}
