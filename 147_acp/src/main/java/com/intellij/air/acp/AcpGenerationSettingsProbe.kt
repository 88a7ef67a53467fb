/*
 * Discovers an agent's generation settings over an already initialized pooled client by opening a
 * short-lived session, without sending any prompt. discoverWithClient first waits for a known auth
 * status and stops early when the agent is not authenticated. It then calls openDiscoverySession,
 * which opens a detached session. That session's operations factory records the created session id
 * and response, and its notification handler captures the first available-commands advertisement.
 * Both results are passed to discoveredFacts. A JSON-RPC failure that is not about authentication
 * becomes empty facts, and the opened session is closed only if the agent advertises close
 * support.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientOperationsFactory
import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.AcpCreatedSessionResponse
import com.agentclientprotocol.model.AvailableCommand
import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.protocol.JsonRpcException
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.pool.AcpInitializedClient
import com.intellij.air.acp.pool.AcpSessionUpdateGate
import com.intellij.air.shared.session.AgentGenerationSettingsFacts
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonElement
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference

/**
 * Discover ACP generation facts without sending a prompt.
 *
 * Discovery opens a `session/new`; a JSON-RPC failure that is not an
 * authentication requirement yields empty facts.
 */
class AcpGenerationSettingsProbe {
  /**
   * createdSessionId is set as soon as the agent creates the session, so the caller holds the id
   * even if discovery fails or is cancelled afterwards.
   */
  suspend fun discoverWithClient(
    pooledClient: AcpGenerationSettingsProbeClient,
    agentId: AcpAgentId,
    projectDir: Path,
    createdSessionId: AtomicReference<String>,
  ): AgentGenerationSettingsFacts {
    val client = pooledClient.initializedClient
    // Null statuses are skipped, so this suspends until the first real status is published.
    val authStatus = client.awaitFirstAuthStatus()
    // Only NotAuthenticated aborts here; any other status goes on to open a session.
    if (authStatus == AcpAuthStatus.NotAuthenticated) {
      throw AcpPreflightException.AgentAuthRequired(agentId)
    }

    // Declared outside the inner try so the finally block can see it. It stays null when
    // openDiscoverySession throws, and then nothing is closed.
    var probeSession: ClientSession? = null
    try {
      // The outer finally runs on success, on the empty-facts fallback, and when an authentication
      // error is rethrown.
      return try {
        val opened = openDiscoverySession(
          client = client,
          agentId = agentId,
          projectDir = projectDir,
          createdSessionId = createdSessionId,
          sessionUpdateGate = pooledClient.sessionUpdateGate,
        )
        probeSession = opened.session
        opened.facts
      }
      catch (error: JsonRpcException) {
        // Authentication failures surface to the caller; any other JSON-RPC
        // failure only means models are unavailable.
        if (isAcpAuthenticationRequired(error)) throw error
        LOG.info("ACP generation-settings discovery: session/new failed for ${agentId.fullId}; models are unavailable", error)
        AgentGenerationSettingsFacts.EMPTY
      }
    }
    finally {
      // Close the discovery session only when the agent supports closing sessions.
      val session = probeSession
      if (session != null && client.agentInfo.capabilities.sessionCapabilities.close != null) {
        session.close()
      }
    }
  }

  /**
   * coroutineScope only wraps the suspending first call; the result is the first non-null value of
   * the state.
   */
  private suspend fun AcpInitializedClient.awaitFirstAuthStatus(): AcpAuthStatus? = coroutineScope {
    authStatus.state.first { it != null }
  }

  private suspend fun openDiscoverySession(
    client: AcpInitializedClient,
    agentId: AcpAgentId,
    projectDir: Path,
    createdSessionId: AtomicReference<String>,
    sessionUpdateGate: AcpSessionUpdateGate,
  ): OpenedDiscoverySession = coroutineScope {
    // Both deferreds are completed only from session callbacks, so the awaits below depend on the
    // agent actually creating the session and sending notifications.
    val response = CompletableDeferred<AcpCreatedSessionResponse>()
    val availableCommands = CompletableDeferred<List<AvailableCommand>>()
    val session = ActiveAcpSession.openDetached(
      operationsFactory = object : ClientOperationsFactory {
        override suspend fun createClientOperations(
          sessionId: SessionId,
          created: AcpCreatedSessionResponse,
        ): ClientSessionOperations {
          // The id is stored before the response is completed, so it is already set by the time
          // response.await() resumes.
          createdSessionId.set(sessionId.value)
          response.complete(created)
          return discoverySessionOperations(availableCommands)
        }
      },
      client = client,
      agentId = agentId,
      projectDir = projectDir,
      authCapabilities = null,
      environment = emptyMap(),
      sessionUpdateGate = sessionUpdateGate,
    )
    // The returned facts are not available until the agent sends an available-commands
    // notification and the created-session response has arrived.
    val commands = async { availableCommands.await() }
    OpenedDiscoverySession(
      facts = discoveredFacts(response.await(), commands.await()),
      session = session,
    )
  }

  private data class OpenedDiscoverySession(
    val facts: AgentGenerationSettingsFacts,
    val session: ClientSession,
  )

  companion object {
    private val LOG = logger<AcpGenerationSettingsProbe>()

    /**
     * Session operations used during discovery: permission requests are
     * rejected, and notifications only record the first available-commands
     * advertisement.
     */
    private fun discoverySessionOperations(
      availableCommands: CompletableDeferred<List<AvailableCommand>>,
    ): ClientSessionOperations = object : ClientSessionOperations {
      override suspend fun requestPermissions(
        toolCall: SessionUpdate.ToolCallUpdate,
        permissions: List<PermissionOption>,
        meta: JsonElement?,
      ): RequestPermissionResponse {
        // error throws IllegalStateException, so any permission request from the agent fails
        // during discovery.
        error("ACP generation-settings discovery does not allow permission requests")
      }

      override suspend fun notify(notification: SessionUpdate, meta: JsonElement?) {
        // Only the first command advertisement completes the deferred; later ones are ignored.
        if (notification is SessionUpdate.AvailableCommandsUpdate) {
          // CompletableDeferred.complete returns false and changes nothing once the deferred has
          // already been completed.
          availableCommands.complete(notification.availableCommands)
        }
        // Every notification reaches this debug line, including the commands update recorded just
        // above.
        LOG.debug("Ignoring ACP session notification during generation-settings discovery: ${notification::class.java.simpleName}")
      }
    }
  }
}
