package com.intellij.air.acp.cloud

import com.intellij.air.acp.api.AirCloudGitTarget
import com.intellij.air.acp.api.AirCloudGitTargetFailure
import com.intellij.air.acp.api.AirCloudGitTargetResult
import com.intellij.air.shared.session.AgentGenerationSettingsFacts
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.compose
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import io.ktor.client.HttpClient
import io.ktor.client.engine.java.Java
import io.ktor.client.plugins.websocket.WebSockets
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.jetbrains.annotations.TestOnly

/**
 * Submission-time read-only discovery of the submitter's repository environment configs.
 *
 * It is an independent, short-lived lookup that returns generation-settings facts only (never a
 * launched session). All infrastructure (target resolution, credentials, connector) is injected so
 * the lookup can be tested against fakes.
 */
@Service(Service.Level.APP)
class AirCloudEnvironmentConfigDiscoveryService @TestOnly internal constructor(
  private val serviceScope: CoroutineScope,
  private val cloudRunsEnabled: () -> Boolean = AirCloudFeatureFlags::cloudRunsEnabled,
  private val resolveCredentials: suspend () -> AirCloudCredentials = ::ResolveCredentials,
  private val resolveTarget: suspend (project: Project, projectDir: Path) -> AirCloudGitTargetResult = ::ResolveTarget,
  private val targetResolutionTimeout: Duration = CLOUD_GIT_TARGET_DISCOVERY_TIMEOUT,
  private val connectorFactory: (AirCloudCredentials) -> AirCloudConnector = { credentials ->
    AirCloudWebSocketConnector(credentials, HttpClient(Java) { install(WebSockets) })
  },
  private val deleteSession: suspend (AirCloudCredentials, sessionId: String) -> Unit = ::DeleteSession,
  private val rememberedConfigId: (remoteUrl: String) -> String? = { remoteUrl ->
    AirCloudEnvironmentConfigPreferenceStore.getInstance().get(remoteUrl)
  },
  private val rememberedAgentOptionId: (remoteUrl: String) -> String? = { remoteUrl ->
    AirCloudAgentPreferenceStore.getInstance().get(remoteUrl)
  },
) {
  /** Production wiring used by the service container: the WebSocket connector over a ktor Java client. */
  @Suppress("UNUSED")
  constructor(serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    cloudRunsEnabled = AirCloudFeatureFlags::cloudRunsEnabled,
    resolveCredentials = ::ResolveCredentials,
    resolveTarget = ::ResolveTarget,
    targetResolutionTimeout = CLOUD_GIT_TARGET_DISCOVERY_TIMEOUT,
    connectorFactory = { credentials ->
      AirCloudWebSocketConnector(credentials, HttpClient(Java) { install(WebSockets) })
    },
    deleteSession = ::DeleteSession,
    rememberedConfigId = { remoteUrl ->
      AirCloudEnvironmentConfigPreferenceStore.getInstance().get(remoteUrl)
    },
    rememberedAgentOptionId = { remoteUrl ->
      AirCloudAgentPreferenceStore.getInstance().get(remoteUrl)
    },
  )

  /**
   * Look up submission-time generation settings for [project]/[projectDir], probing with [agentOptionId]
   * when given. Returns an unavailable [AgentPromptGenerationSettingsLookupResult.Hit] when cloud runs are
   * disabled or the project is unknown, and [AgentPromptGenerationSettingsLookupResult.LaunchBlocked] when
   * the git target cannot be resolved.
   */
  suspend fun lookup(
    project: Project?,
    projectDir: Path?,
    agentOptionId: String? = null,
  ): AgentPromptGenerationSettingsLookupResult {
    // These cases yield an empty Hit rather than LaunchBlocked. Only an unresolved git target
    // blocks the launch.
    if (!cloudRunsEnabled() || project == null || projectDir == null) return unavailable()

    val target = when (val resolved = resolveTargetWithTimeout(project, projectDir)) {
      is AirCloudGitTargetResult.Resolved -> resolved.target
      is AirCloudGitTargetResult.Failed -> {
        // An unresolved git target blocks the launch; the reason is logged and shown to the user.
        LOG.warn("Cloud environment-config discovery: git target unresolved for $projectDir (${resolved.failure.message})")
        return AgentPromptGenerationSettingsLookupResult.LaunchBlocked(resolved.failure.message)
      }
    }

    // Credentials are resolved only after a target is resolved. A blocked launch never asks for
    // credentials.
    val credentials = resolveCredentials()

    // Exceptions from the probe are not mapped to LaunchBlocked. They reach the caller of lookup.
    val facts = probe(credentials, target, agentOptionId)
    val snapshot = compose(facts)
    return AgentPromptGenerationSettingsLookupResult.Hit(snapshot)
  }

  private suspend fun resolveTargetWithTimeout(project: Project, projectDir: Path): AirCloudGitTargetResult {
    return try {
      // This timeout covers target resolution only. Credential resolution is not bounded here, and
      // the probe has its own backstop.
      withTimeout(targetResolutionTimeout) {
        resolveTarget(project, projectDir)
      }
    }
    catch (e: TimeoutCancellationException) {
      // Map target-resolution timeout to the blocked submit gate rather than leaking a
      // TimeoutCancellationException into launch submit. Caller-cancel skips this because it throws.
      currentCoroutineContext().ensureActive()
      val message = cloudGitTargetResolutionTimeoutMessage(projectDir)
      LOG.warn("Cloud environment-config discovery: $message")
      AirCloudGitTargetResult.Failed(AirCloudGitTargetFailure.ResolutionFailed(message))
    }
  }

  /**
   * Probe the resolved target's backend and extract config and agent facts within
   * [PROBE_TOTAL_BACKSTOP]. The created session and the connection are always cleaned up afterwards,
   * also when the probe fails or the caller is cancelled.
   */
  private suspend fun probe(
    credentials: AirCloudCredentials,
    target: AirCloudGitTarget,
    requestedAgentOptionId: String?,
  ): AgentGenerationSettingsFacts {
    val connector = connectorFactory(credentials)
    // Set as soon as the session exists, so the finally block can delete it even if the backstop
    // fires or the probe throws afterwards.
    val createdSessionId = AtomicReference<String?>()
    // Assigned inside the timeout block once connect returns. It stays null if connect fails, so
    // the finally block then closes only the connector.
    var connection: AirCloudConnection? = null
    try {
      // One timeout bounds connecting, session creation and the probe together. Its
      // TimeoutCancellationException is not caught here or in lookup, unlike the timeout on target
      // resolution.
      return withTimeout(PROBE_TOTAL_BACKSTOP) {
        val opened = connector.connect(credentials)
        connection = opened
        val sessions = AirCloudEnsembleSessionFacade(opened)
        sessions.connect(credentials)
        val session = sessions.getOrCreateSession(target)
        createdSessionId.set(session.sessionId)
        // The requested agent option is used only if the session's startup config lists it among
        // the available agents. Otherwise, including when none was requested, the default agent
        // option is used.
        AirCloudEnvironmentConfigProbe(PROBE_SESSION_OPERATIONS)
          .probe(
            session,
            agentOptionId = requestedAgentOptionId
              ?.takeIf { it in AirCloudEnvironmentConfigFacts.fromSnapshot(session.startupConfigOptions).availableAgents }
              ?: AIR_CLOUD_DEFAULT_AGENT_OPTION_ID,
          )
      }
    }
    finally {
      // Cleanup also runs when the caller has been cancelled.
      withContext(NonCancellable) {
        // Each step is wrapped on its own so that one failed cleanup does not skip the rest. The
        // session is deleted first, then the connection and the connector are closed.
        runCatching { createdSessionId.get()?.let { deleteSession(credentials, it) } }
        runCatching { connection?.close() }
        runCatching { connector.close() }
      }
    }
  }

  private fun unavailable(): AgentPromptGenerationSettingsLookupResult =
    // Unavailable means the caller has no eligible target/service path, not a discovered empty catalog.
    AgentPromptGenerationSettingsLookupResult.Hit(compose(AgentGenerationSettingsFacts.EMPTY))

  companion object {
    fun getInstance(): AirCloudEnvironmentConfigDiscoveryService =
      ApplicationManager.getApplication().service()

    /**
     * Session operations used by the environment-config probe.
     */
    private val PROBE_SESSION_OPERATIONS = object : AirCloudEnvironmentConfigProbeSessionOperations {
      override suspend fun createSession(agentOptionId: String, startupConfigOptions: List<SessionConfigOption>): AirCloudEnvironmentConfigProbeSession? {
        // Probe sessions are opened through this discovery connection, not the connection opened
        // in probe. They are not recorded in createdSessionId, so they are torn down only through
        // close below.
        val session = connectForPrivateAirCloudEnsembleDiscovery()
          .getOrCreateSession(
            agentOptionId = agentOptionId,
            requestedStartupConfigOptions = startupConfigOptions,
          )
        // The getters read the underlying session on every access and do not keep a snapshot.
        return object : AirCloudEnvironmentConfigProbeSession {
          override val agentOptionId: String
            get() = session.agentOptionId
          override val startupConfigOptions: List<SessionConfigOption>
            get() = session.startupConfigOptions
          override suspend fun prompt(
            text: String,
            startupConfigOptions: List<SessionConfigOption>,
          ): AirCloudEnvironmentConfigProbeFacts? =
            try {
              session.autonomousPrompt(text, parentSessionId = null, requestedStartupConfigOptions = startupConfigOptions)?.let { reply ->
                AirCloudEnvironmentConfigFacts(reply.configs, reply.availableAgents)
              }
            }
            catch (error: Throwable) {
              // Only the error type is logged before rethrowing.
              LOG.warn("Cloud environment-config discovery: prompt failed (${error::class.java.name})")
              // Rethrowing keeps the original error, including cancellation, for the probe to
              // handle.
              throw error
            }
          override suspend fun close() {
            session.teardownProbeSession()
          }
        }
      }
    }
  }
}
