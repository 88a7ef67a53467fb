package com.intellij.air.acp.pool

import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.rpc.JsonRpcMessage
import com.agentclientprotocol.rpc.JsonRpcNotification
import com.agentclientprotocol.rpc.JsonRpcRequest
import com.agentclientprotocol.rpc.JsonRpcResponse
import com.agentclientprotocol.rpc.RequestId
import com.intellij.air.acp.facade.withdrawnRequestIdOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.atomic.AtomicLong

/**
 * Live accounting of what an agent process is doing.
 *
 * It observes every JSON-RPC message crossing the connection to the agent, so
 * open work on the process is known without asking the agent anything.
 *
 * What counts:
 * - **Turns**: a `session/prompt` sent to the process opens one, keyed by its
 *   request id and named by the session in its params. Its response ends it,
 *   except that under protocol version 2 only an error response does. An
 *   incoming `state_update` of state `idle` ends all turns of its session, as
 *   do an outgoing `session/cancel` and `session/close`. An outgoing
 *   cancel-request ends the turn whose request id it withdraws.
 * - **Agent-requests** (anything with an id arriving from the process) close on
 *   the response sent back, on an incoming cancel-request that withdraws them,
 *   or on `session/close` for the session carried in their params.
 *
 * Everything is counted by the requests' owning sessions.
 */
@ApiStatus.Internal
class AcpProcessTraffic internal constructor(
  private val selectedVersion: StateFlow<Int?> = MutableStateFlow(null),
) {
  private val incoming = AtomicLong()

  /**
   * Keyed by request id; the value is the session named in the params, or null when none is named.
   * update is a compare-and-set loop, so concurrent records from both directions do not lose
   * entries. A reused id overwrites the earlier entry.
   */
  private val openTurns = MutableStateFlow<Map<RequestId, String?>>(emptyMap())
  private val openAgentRequests = MutableStateFlow<Map<RequestId, String?>>(emptyMap())

  /** Number of messages received from the process so far. */
  val incomingMessageCount: Long get() = incoming.get()

  /**
   * Whether work on the process's connection is in flight that does not
   * belong to [acpSessionId] — a turn or a pending request named for another
   * session, or for none.
   */
  fun hasOpenWorkOutside(acpSessionId: String): Boolean =
    openTurns.value.any { (_, session) -> session != acpSessionId } ||
    openAgentRequests.value.any { (_, session) -> session != acpSessionId }

  /** Observes [message] arriving from the process. */
  internal fun recordIncoming(message: JsonRpcMessage) {
    // Counts every incoming message, including those that change no open work.
    incoming.incrementAndGet()
    when (message) {
      is JsonRpcRequest -> openAgentRequests.update { it + (message.id to namedSession(message.params)) }
      is JsonRpcResponse -> {
        // Under version 2 a successful prompt response leaves the turn open until an idle
        // state_update arrives. A null version is not 2, so any response ends the turn.
        if (endsTurn(message)) openTurns.update { it - message.id }
      }
      is JsonRpcNotification -> recordIncomingNotification(message)
    }
  }

  /** Observes [message] leaving for the process. */
  internal fun recordOutgoing(message: JsonRpcMessage) {
    when (message) {
      is JsonRpcRequest -> recordOutgoingRequest(message)
      is JsonRpcResponse -> openAgentRequests.update { it - message.id }
      is JsonRpcNotification -> recordOutgoingNotification(message)
    }
  }

  private fun recordOutgoingRequest(request: JsonRpcRequest) {
    when (request.method) {
      PROMPT ->
        openTurns.update { it + (request.id to namedSession(request.params)) }
      // Closing a session ends its turns and drops the agent-requests named for it.
      SESSION_CLOSE -> {
        // Params without a sessionId close nothing.
        val session = namedSession(request.params) ?: return
        endTurnsOf(session)
        // Agent-requests named for no session have a null value and survive this filter.
        openAgentRequests.update { requests -> requests.filterValues { it != session } }
      }
    }
  }

  private fun recordIncomingNotification(notification: JsonRpcNotification) {
    when (notification.method) {
      CANCEL_REQUEST -> {
        val id = withdrawnRequestIdOrNull(notification.params) ?: return
        // An incoming cancel-request only withdraws agent-requests; open turns are left as they
        // are.
        openAgentRequests.update { it - id }
      }
      SESSION_UPDATE -> {
        val session = namedSession(notification.params) ?: return
        // Only turns end here; agent-requests of the session stay open.
        if (reportsIdle(notification.params)) endTurnsOf(session)
      }
    }
  }

  private fun recordOutgoingNotification(notification: JsonRpcNotification) {
    when (notification.method) {
      // A cancel-request names the withdrawn request; `session/cancel` names
      // only the session, so it closes all of that session's turns.
      CANCEL_REQUEST -> {
        val id = withdrawnRequestIdOrNull(notification.params) ?: return
        // Only the turn map is touched, so an agent-request with the same id stays open.
        openTurns.update { it - id }
      }
      SESSION_CANCEL -> {
        val session = namedSession(notification.params) ?: return
        endTurnsOf(session)
      }
    }
  }

  private fun endTurnsOf(session: String) {
    // Turns with no named session never match, so only their response or a cancel-request ends
    // them.
    openTurns.update { turns -> turns.filterValues { it != session } }
  }

  /** Whether [response] ends the turn it answers (under v2, only errors do). */
  private fun endsTurn(response: JsonRpcResponse): Boolean =
    response.error != null || selectedVersion.value != 2

  /**
   * Non-object params, or a missing or non-string sessionId, give null.
   */
  private fun namedSession(element: JsonElement): String? =
    (element as? JsonObject)?.stringValue("sessionId")

  private fun reportsIdle(element: JsonElement): Boolean {
    // The state lives in the nested "update" object; anything else is not idle.
    val update = (element as? JsonObject)?.get("update") as? JsonObject ?: return false
    return update.stringValue("sessionUpdate") == "state_update" &&
           update.stringValue("state") == "idle"
  }

  private companion object {
    val PROMPT = AcpMethod.AgentMethods.V1.SessionPrompt.methodName
    val SESSION_CANCEL = AcpMethod.AgentMethods.V1.SessionCancel.methodName
    val SESSION_CLOSE = AcpMethod.AgentMethods.V1.SessionClose.methodName
    val CANCEL_REQUEST = AcpMethod.MetaMethods.CancelRequest.methodName
    val SESSION_UPDATE = AcpMethod.ClientMethods.V1.SessionUpdate.methodName
  }
}
