/*
 * Discovers an ACP agent's generation-settings facts and records its subscription identity by
 * opening short-lived probe sessions on clients borrowed from a pool keyed by process. Both
 * discover and probeIdentity run their work inside clients.withClient, and both wait for the
 * agent's first auth status before creating a session with no client capabilities and no MCP
 * servers. Each session id goes into an AtomicReference as soon as the session exists. This lets
 * the finally blocks close the session, build a disposal request and make the session-update gate
 * forget the id, even when a timeout or exception cut the work short. Authentication-required
 * JSON-RPC errors become auth-required facts or identity records, while other errors propagate.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.AvailableCommand
import com.agentclientprotocol.model.ClientCapabilities
import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.model.ToolCallUpdate
import com.agentclientprotocol.protocol.JsonRpcException
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpProbeSessionDisposalRequest
import com.intellij.air.acp.pool.AcpInitializedClient
import com.intellij.air.acp.pool.AcpInitializedClientFactory
import com.intellij.air.acp.pool.AcpLlmProviderConfiguratorImpl
import com.intellij.air.acp.pool.AcpSessionUpdateGate
import com.intellij.air.acp.pool.acpAuthStatusAdvertised
import com.intellij.air.shared.session.AgentGenerationSettingsFacts
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import com.intellij.openapi.diagnostic.Logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement

internal class AcpGenerationSettingsProbe(
  serviceScope: CoroutineScope,
  llmProviderConfigurator: AcpLlmProviderConfiguratorImpl,
  initializedClientFactory: () -> AcpInitializedClientFactory,
) {
  /**
   * The new-session timeout doubles as the pool's acquire timeout, and
   * DISCOVERY_PROCESS_IDLE_TIMEOUT (two minutes) is passed as its process idle timeout.
   */
  private val clients = AcpGenerationSettingsProbeClientPool(
    serviceScope = serviceScope,
    initializedClientFactory = initializedClientFactory,
    acquireTimeout = ACP_GENERATION_SETTINGS_NEW_SESSION_TIMEOUT,
    initializeTimeout = ACP_GENERATION_SETTINGS_INITIALIZE_TIMEOUT,
    processIdleTimeout = DISCOVERY_PROCESS_IDLE_TIMEOUT,
  )
  /**
   * Used only by discoverWithClient, whose whole auth check and discovery run inside
   * withConfiguration.
   */
  private val providerConfiguration = AcpGenerationSettingsProbeProviderConfiguration(llmProviderConfigurator)

  fun invalidate(predicate: (String) -> Boolean) {
    clients.invalidate(predicate)
  }

  suspend fun resetForTest() {
    clients.resetForTest()
  }

  /** Discovers the agent's generation settings through a pooled probe client. */
  suspend fun discover(
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    projectDir: Path,
    sourceAgentId: String?,
    sourceId: AgentPromptGenerationSettingsSourceId,
    processKey: AcpGenerationSettingsProbeProcessKey,
    totalTimeout: Duration,
  ): AgentGenerationSettingsFacts =
    clients.withClient(
      processKey = processKey,
      agentId = agentId,
      startConfig = startConfig,
      projectDir = projectDir,
    ) { pooled ->
      discoverWithClient(pooled, agentId, projectDir, sourceAgentId, sourceId, totalTimeout)
    }

  /** Opens the discovery session and collects its initial generation-settings facts. */
  internal suspend fun AcpInitializedClient.openDiscoverySession(
    agentId: AcpAgentId,
    projectDir: Path,
    createdSessionId: AtomicReference<String>,
    sessionUpdateGate: AcpSessionUpdateGate,
  ): OpenedDiscoverySession = withTimeout(ACP_GENERATION_SETTINGS_NEW_SESSION_TIMEOUT) {
    // The first lambda sets the socket idle timeout for the RPC calls made while opening the
    // session, and the block's receiver is passed on as deliverySerializationContext.
    withTrpcRuntime({
      it.configureSocketIdleTimeout(ACP_GENERATION_SETTINGS_RPC_IDLE_TIMEOUT)
    }) {
      // Completed by the first AvailableCommandsUpdate, since complete on an already finished
      // deferred has no effect. It is placed in the facts unawaited, so consumers decide whether
      // and how long to wait.
      val observedCommands = CompletableDeferred<List<AvailableCommand>>()
      val operations = AcpGenerationSettingsProbe.discoverySessionOperations(observedCommands)
      val session = this@openDiscoverySession.clientSession(
        deliverySerializationContext = this,
        sessionOperations = operations,
        sessionParameters = ClientSessionRequest(cwd = projectDir, mcpServers = emptyList()),
      ) {
        // Declare no ACP client capabilities to the agent.
        capabilities = ClientCapabilities()
      }
      // Set before anything else can fail, so the caller's finally block can still dispose of the
      // session if the timeout fires later.
      createdSessionId.set(session.sessionId.value)
      // Release the updates held back for this session now that the probe owns it.
      sessionUpdateGate.acceptAndFlush(session.sessionId)
      AcpGenerationSettingsProbe.LOG.debug(
        "ACP generation-settings probe discovery retaining session defaults for " +
          "agent=$agentId session=${session.sessionId.value}",
      )
      // newSessionResponse is left null and authentication is marked as not required, because this
      // point is reached only after the session opened.
      OpenedDiscoverySession(
        session = session,
        facts = AcpGenerationSettingsFacts(
          agentCapabilities = this@openDiscoverySession.agentInfo.capabilities,
          supportedLlmApiTypes = this@openDiscoverySession.supportedLlmApiTypes,
          agentInfo = this@openDiscoverySession.agentInfo,
          discoveredSessionId = session.sessionId.value,
          newSessionResponse = null,
          initialAvailableCommands = observedCommands,
          authenticationRequired = false,
          authenticationFailureMessage = null,
          authenticationFailureReason = null,
        ),
      )
    }
  }

  /** Opens a fresh probe session to record the agent's subscription identity, then disposes of it. */
  suspend fun probeIdentity(
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    projectDir: Path,
    processKey: AcpGenerationSettingsProbeProcessKey,
  ) {
    // The whole identity probe is bounded by ACP_GENERATION_SETTINGS_PROBE_TOTAL_BACKSTOP, and
    // session creation is bounded additionally by the new-session timeout.
    clients.withClient(
      processKey = processKey,
      agentId = agentId,
      startConfig = startConfig,
      projectDir = projectDir,
    ) { pooled ->
      withTimeout(ACP_GENERATION_SETTINGS_PROBE_TOTAL_BACKSTOP) {
        probeIdentityWithClient(pooled, agentId, projectDir)
      }
    }
  }

  internal suspend fun probeIdentityWithClient(
    pooledClient: AcpGenerationSettingsProbeClient,
    agentId: AcpAgentId,
    projectDir: Path,
  ) {
    val client = pooledClient.initializedClient
    val writer = pooledClient.identityWriter
    // The returned status is ignored here, so the call only holds session creation back until a
    // status arrives or the grace period ends.
    client.awaitFirstAuthStatus()
    // An AtomicReference lets finally read an id that was set inside the timeout block, even when
    // withTimeout cancels that block.
    val createdSessionId = AtomicReference<String>()
    var probeSession: ClientSession? = null

    try {
      val session = withTimeout(ACP_GENERATION_SETTINGS_NEW_SESSION_TIMEOUT) {
        withTrpcRuntime({
          it.configureSocketIdleTimeout(ACP_GENERATION_SETTINGS_RPC_IDLE_TIMEOUT)
        }) {
          // Uses the shared AcpGlobalSessionOperations, unlike discovery, which installs its own
          // update handler.
          client.clientSession(
            deliverySerializationContext = this,
            sessionOperations = AcpGlobalSessionOperations,
            sessionParameters = ClientSessionRequest(cwd = projectDir, mcpServers = emptyList()),
          ) {
            capabilities = ClientCapabilities()
          }
        }.also {
          createdSessionId.set(it.sessionId.value)
        }
      }
      // Assigned only after withTimeout returns, so a timeout right after creation leaves
      // probeSession null, while the id still reaches the disposal request.
      probeSession = session
      pooledClient.sessionUpdateGate.acceptAndFlush(session.sessionId)
      // A session that opened means the subscription is not blocked.
      writer.recordSubscriptionBlocked(false)
    }
    catch (exception: JsonRpcException) {
      // Only auth-required errors are handled here, and anything else propagates after finally has
      // run.
      if (!exception.isAcpAuthenticationRequired()) {
        throw exception
      }
      // Records blocked only when the failure reason is exactly
      // "claude_subscription_not_supported", and any other auth failure records false.
      writer.recordSubscriptionBlocked(
        exception.acpAuthenticationFailureReason() == "claude_subscription_not_supported",
      )
    }
    finally {
      // Always close and dispose of the probe session, then drop its held-back updates.
      val closeSession: suspend () -> Unit = { closePooledProbeSession(probeSession, client) }
      // Yields null when no id was recorded, when the id trims to empty (for example "  "), or
      // when the process handler has no launch context.
      val disposalRequest = {
        val openedSessionId = createdSessionId.get()?.trim()?.takeIf(String::isNotEmpty)
        val launchContext = client.processHandler.launchContext
        if (openedSessionId != null && launchContext != null) {
          AcpProbeSessionDisposalRequest(agentId, openedSessionId, projectDir, launchContext)
        }
        else {
          null
        }
      }
      finishAcpGenerationSettingsProbeSession(closeSession, disposalRequest) {}
      val openedSessionId = createdSessionId.get()
      // Forgets the raw stored id, not the trimmed one used for disposal.
      if (openedSessionId != null) {
        pooledClient.sessionUpdateGate.forget(openedSessionId)
      }
    }
  }

  private suspend fun AcpInitializedClient.awaitFirstAuthStatus(
    grace: Duration = ACP_AUTH_STATUS_PROBE_GRACE,
  ): AcpAuthStatus? {
    // When an agent does not advertise auth status, its current value returns at once, which may
    // be null.
    if (!agentInfo.capabilities.acpAuthStatusAdvertised()) {
      return authStatus.state.value
    }

    // Otherwise waits for the first non-null status for up to grace and returns null if none
    // arrives in time.
    return withTimeoutOrNull(grace) {
      authStatus.state.first { it != null }
    }
  }

  private suspend fun discoverWithClient(
    pooled: AcpGenerationSettingsProbeClient,
    agentId: AcpAgentId,
    projectDir: Path,
    sourceAgentId: String?,
    sourceId: AgentPromptGenerationSettingsSourceId,
    totalTimeout: Duration,
  ): AgentGenerationSettingsFacts {
    val client = pooled.initializedClient
    val createdSessionId = AtomicReference<String>()
    var probeSession: ClientSession? = null
    // Captured by the configuration lambda, it stays false unless the status demanded
    // authentication, which keeps the later OWN_CONFIGURATION branch from clearing the block.
    var authRequiredByStatus = false

    return try {
      // totalTimeout bounds provider configuration, the auth-status wait, session opening and fact
      // discovery together.
      val facts = withTimeout(totalTimeout) {
        providerConfiguration.withConfiguration(pooled, agentId, sourceAgentId, sourceId) {
          val authStatus = client.awaitFirstAuthStatus()
          // A null status, whether unadvertised or timed out, counts as not requiring
          // authentication, so discovery goes ahead.
          if (authStatus?.authRequired == true) {
            authRequiredByStatus = true
            pooled.identityWriter.recordAuthenticationRequired()
            val reason = authStatus.reason
            recordSubscriptionRefusal(pooled.identityWriter, reason)
            // The status reason serves as both message and reason, and no session is opened on
            // this path.
            authRequiredGenerationSettingsFacts(
              agentCapabilities = client.agentInfo.capabilities,
              supportedLlmApiTypes = client.supportedLlmApiTypes,
              authMethods = client.agentInfo.authMethods,
              message = reason,
              reason = reason,
            )
          }
          else {
            // The opened facts carry a null newSessionResponse, which is passed unchanged to
            // discoverAcpGenerationSettingsFacts.
            val opened = client.openDiscoverySession(agentId, projectDir, createdSessionId, pooled.sessionUpdateGate)
            probeSession = opened.session
            LOG.debug(
              "ACP generation-settings probe starting authenticated discovery for " +
                "agent=${agentId.value} session=${opened.session.sessionId.value}",
            )

            discoverAcpGenerationSettingsFacts(
              client = client,
              session = opened.session,
              newSessionResponse = opened.facts.newSessionResponse,
              discoveredSessionId = opened.facts.discoveredSessionId,
              initialAvailableCommands = opened.facts.initialAvailableCommands,
            )
          }
        }
      }
      // The subscription block is cleared only for the agent's own configuration, and only when
      // discovery completes without an exception and the auth status did not require authentication.
      if (sourceId == AgentPromptGenerationSettingsSourceId.OWN_CONFIGURATION && !authRequiredByStatus) {
        pooled.identityWriter.recordSubscriptionBlocked(false)
      }
      facts
    }
    catch (exception: JsonRpcException) {
      // Non-auth errors, including the timeout from withTimeout, are rethrown, and on this path
      // the subscription block is never cleared.
      if (!exception.isAcpAuthenticationRequired()) {
        throw exception
      }
      pooled.identityWriter.recordAuthenticationRequired()
      recordSubscriptionRefusal(pooled.identityWriter, exception.acpAuthenticationFailureReason())
      // Unlike the status path, the message comes from the exception, while the reason comes from
      // the parsed authentication failure reason.
      authRequiredGenerationSettingsFacts(
        agentCapabilities = client.agentInfo.capabilities,
        supportedLlmApiTypes = client.supportedLlmApiTypes,
        authMethods = client.agentInfo.authMethods,
        message = exception.message,
        reason = exception.acpAuthenticationFailureReason(),
      )
    }
    finally {
      // Always close and dispose of the probe session, then drop its held-back updates.
      val closeSession: suspend () -> Unit = { closePooledProbeSession(probeSession, client) }
      // Follows the same rule as in probeIdentityWithClient, so a blank id or a missing launch
      // context produces no disposal request.
      val disposalRequest = {
        val openedSessionId = createdSessionId.get()?.trim()?.takeIf(String::isNotEmpty)
        val launchContext = client.processHandler.launchContext
        if (openedSessionId != null && launchContext != null) {
          AcpProbeSessionDisposalRequest(agentId, openedSessionId, projectDir, launchContext)
        }
        else {
          null
        }
      }
      finishAcpGenerationSettingsProbeSession(closeSession, disposalRequest) {}
      val openedSessionId = createdSessionId.get()
      if (openedSessionId != null) {
        pooled.sessionUpdateGate.forget(openedSessionId)
      }
    }
  }

  /**
   * Pairs the opened session, which the caller must close, with the facts gathered when it opened.
   */
  internal data class OpenedDiscoverySession(
    val session: ClientSession,
    val facts: AgentGenerationSettingsFacts,
  )

  private companion object {
    private val LOG = Logger.getInstance(AcpGenerationSettingsProbe::class.java)
    private val DISCOVERY_PROCESS_IDLE_TIMEOUT = 2.minutes

    /**
     * Only discovery sessions use this handler, which forwards the first available-commands list
     * into the deferred and ignores every other update.
     */
    private fun discoverySessionOperations(
      availableCommands: CompletableDeferred<List<AvailableCommand>>,
    ): ClientSessionOperations = object : ClientSessionOperations {
      override suspend fun sessionUpdate(notification: SessionUpdate) {
        when (notification) {
          is SessionUpdate.AvailableCommandsUpdate -> {
            availableCommands.complete(notification.availableCommands)
          }

          else -> Unit
        }
      }

      override suspend fun requestPermissions(
        toolCall: ToolCallUpdate,
        permissions: List<PermissionOption>,
        _meta: JsonElement?,
      ): RequestPermissionResponse {
        // Any permission request from the agent fails with IllegalStateException instead of
        // returning a response.
        throw IllegalStateException("Generation-settings discovery must not request permissions")
      }
    }
  }
}
