/*
 * Wraps one pooled ACP agent connection for a single client key, opening existing sessions and
 * listing or deleting sessions on that agent. Session callbacks are routed through slots kept in
 * the shared sessionCallbackSlots map, keyed by session id. The list and delete requests check
 * ensureActive first and run under the adjustable requestTimeout.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.client.ClientOperationsFactory
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.common.SessionCreationParameters
import com.agentclientprotocol.model.AcpCreatedSessionResponse
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.rpc.MethodName
import com.intellij.air.acp.AcpAgentIdentityWriter
import com.intellij.air.acp.AcpListedSession
import com.intellij.air.acp.AcpSessionListFilter
import com.intellij.air.acp.AcpSessionListMapper
import com.intellij.air.acp.AcpSessionListUnsupportedException
import com.intellij.air.acp.collectAcpSessionListPages
import com.intellij.air.acp.withAcpRequestTimeout
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path
import java.util.LinkedHashMap
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AcpAgentClient(
  private val key: AcpClientKey,
  private val client: Client,
  private val agentInfo: AgentInfo,
  private val sessionCallbackSlots: LinkedHashMap<SessionId, AcpClientSessionOperationsSlot>,
  private val identityWriter: AcpAgentIdentityWriter,
  private var requestTimeout: Duration,
) {

  companion object {
    private val LOG = logger<AcpAgentClient>()
  }

  /**
   * Only clients keyed to the own proxy configuration clear the subscription-blocked flag; every
   * other configuration returns without touching the identity writer.
   */
  private fun recordSessionCreatedOnOwnConfiguration() {
    if (key.proxyConfigurationId != AirLlmProxyConfigurationId.OWN_CONFIGURATION) {
      return
    }
    identityWriter.recordSubscriptionBlocked(false)
  }

  private fun retainFailedNewSessionSlot(callbackSlot: AcpClientSessionOperationsSlot, lease: AcpClientLease) {
    // putIfAbsent keeps any slot already stored for this id, so a different instance under the
    // same id is only logged, not stored. The slot is detached from the lease in either case.
    val retainedSlot = sessionCallbackSlots.putIfAbsent(callbackSlot.sessionId, callbackSlot)
    if (retainedSlot != null && retainedSlot !== callbackSlot) {
      LOG.warn("client ${getKeyShort()}: session/new failure produced duplicate ACP session id ${callbackSlot.sessionId}")
    }
    callbackSlot.detachOwnedBy(lease)
  }

  internal suspend fun loadSession(
    lease: AcpClientLease,
    sessionId: SessionId,
    params: SessionCreationParameters,
    operations: ClientSessionOperations,
  ): AcpClientSessionOpenResult {
    // Filled by the factory callback below; the check after continueSession makes sure the agent
    // called the factory before loadSession returned, so the later await does not suspend.
    val response = CompletableDeferred<AcpCreatedSessionResponse>()
    val session = continueSession(lease, sessionId, "session/load", operations) { callbackSlot ->
      // hands the agent's session response over and routes callbacks to the slot
      val wrapper = object : ClientOperationsFactory {
        override suspend fun createClientOperations(
          createdSessionId: SessionId,
          sessionResponse: AcpCreatedSessionResponse,
        ): ClientSessionOperations {
          // A second completion would be ignored, so the first response delivered for this load is
          // the one returned.
          response.complete(sessionResponse)
          return callbackSlot
        }
      }
      client.loadSession(sessionId, params, wrapper)
    }
    check(response.isCompleted) { "session/load returned without creating callback operations" }
    return AcpClientSessionOpenResult(session, response.await())
  }

  suspend fun listSessions(cwd: Path, additionalDirectories: List<Path> = emptyList()): List<AcpListedSession> {
    ensureActive()
    // Fails before sending anything when the agent does not advertise the list capability,
    // reporting the agent's full id.
    if (agentInfo.capabilities.sessionCapabilities.list == null) {
      throw AcpSessionListUnsupportedException(key.agentId.fullId)
    }
    val filter = AcpSessionListFilter.create(cwd, additionalDirectories)
    // The timeout block encloses the whole paging loop, so one limit covers all pages together.
    val sessions = withAcpRequestTimeout("session/list", requestTimeout) {
      collectAcpSessionListPages { cursor ->
        client.listSessions(filter.toRequest(cursor))
      }
    }
    return AcpSessionListMapper.map(sessions)
  }

  suspend fun deleteSession(sessionId: String) {
    ensureActive()
    withAcpRequestTimeout("session/delete", requestTimeout) {
      // Sends session/delete as a raw request whose only parameter is the session id string; the
      // reply is discarded.
      client.protocol.sendRequestRaw(
        MethodName("session/delete"),
        buildJsonObject {
          put("sessionId", sessionId)
        },
      )
    }
  }

}
