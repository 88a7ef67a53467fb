/*
 * Discovers an ACP agent's generation settings (models, reasoning efforts, preselection) and runs
 * sign-in for that agent. Every public path first resolves the request into an agent ID plus start
 * config, then refuses to go on if the project directory is not trusted. lookup and
 * agentIdentityVerdict both build a process key and call probeDirect, which either runs the shared
 * probe or a test override under a timeout. lookup also takes a permit from a semaphore in the
 * companion object, so it is shared by every instance. authenticate starts its own client in a
 * child scope, invalidates cached probe results on success, and always cleans up afterwards.
 */
package com.intellij.air.acp

import com.agentclientprotocol.protocol.JsonRpcException
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.pool.AcpInitializedClient
import com.intellij.air.acp.pool.AcpInitializedClientFactory
import com.intellij.air.acp.pool.AcpLlmProviderConfigurator
import com.intellij.air.acp.pool.AcpLlmProviderConfiguratorImpl
import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscovery
import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscoveryRequest
import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscoverySource
import com.intellij.air.backend.prompt.api.unavailableGenerationSettings
import com.intellij.air.shared.session.AgentGenerationSettingsFacts
import com.intellij.air.shared.session.AgentPromptAgentIdentityVerdict
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.compose
import com.intellij.air.shared.session.isAgentProjectDirectoryTrusted
import com.intellij.air.shared.session.logUntrustedAgentProject
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.util.coroutines.childScope
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AcpGenerationSettingsDiscoveryService private constructor(
  private val serviceScope: CoroutineScope,
  private val llmProviderConfigurator: AcpLlmProviderConfiguratorImpl,
  private val initializedClientFactory: () -> AcpInitializedClientFactory,
  @Suppress("UNUSED_PARAMETER") constructorMarker: Unit,
) : AcpGenerationSettingsDiscovery() {

  /**
   * The factory is passed as a lambda, so each call builds a new AcpInitializedClientFactory, here
   * with a telemetry listener attached to its clients.
   */
  constructor(serviceScope: CoroutineScope) : this(
    serviceScope,
    AcpLlmProviderConfigurator.instance,
    {
      AcpInitializedClientFactory(
        clientOperationListeners = listOf(AcpClientTelemetryListener()),
      )
    },
    Unit,
  )

  @TestOnly
  constructor(
    serviceScope: CoroutineScope,
    llmProviderConfigurator: AcpLlmProviderConfiguratorImpl,
    initializedClientFactory: () -> AcpInitializedClientFactory,
  ) : this(serviceScope, llmProviderConfigurator, initializedClientFactory, Unit)

  /**
   * Built once per service and holds any cached probe results; invalidate only forwards predicates
   * to it.
   */
  private val probe = AcpGenerationSettingsProbe(serviceScope, llmProviderConfigurator, initializedClientFactory)

  /**
   * When set, probeDirect calls this instead of probe.discover, still bounded by the same timeout.
   */
  internal var probeOverride: (suspend (
    AcpAgentId,
    AcpAgentStartConfig,
    Path,
  ) -> AgentGenerationSettingsFacts)? = null

  /**
   * When set, replaces ACP_GENERATION_SETTINGS_PROBE_TOTAL_BACKSTOP for both the override and the
   * real probe.
   */
  internal var probeTimeoutOverride: Duration? = null

  @ApiStatus.Internal
  @TestOnly
  fun installNoOpProbeForTests() {
    // Returns empty facts without starting any agent process.
    probeOverride = { _, _, _ -> AgentGenerationSettingsFacts() }
  }

  @ApiStatus.Internal
  @TestOnly
  fun clearProbeOverrideForTests() {
    probeOverride = null
  }

  override fun invalidate(predicate: (String) -> Boolean) {
    probe.invalidate(predicate)
  }

  override suspend fun authenticate(
    request: AcpGenerationSettingsDiscoveryRequest,
    project: Project?,
    authenticationMethodId: String,
  ): Boolean {
    // A blank ID returns false before any agent starts; for example "  " trims to an empty string.
    val selectedMethodId = authenticationMethodId.trim().ifEmpty { return false }
    val resolved = resolveSource(request) ?: return false
    if (!isAgentProjectDirectoryTrusted(request.projectDir)) {
      logUntrustedAgentProject(
        "ACP generation-settings authentication: ${request.projectDir} is not trusted; no agent starts there"
      )
      return false
    }
    // The child scope owns the agent process started for this call and is handed to
    // authenticateCleanup in finally.
    val authenticationScope = serviceScope.childScope("ACP generation settings authentication for ${resolved.agentId.fullId}")
    // Declared outside try so finally can still clean up a created client after a later step
    // fails; it stays null if create throws.
    var initializedClient: AcpInitializedClient? = null
    return try {
      val client = initializedClientFactory().create(
        agentId = resolved.agentId,
        startConfig = resolved.startConfig,
        originPath = request.projectDir,
        scope = authenticationScope,
        newSessionTimeout = ACP_GENERATION_SETTINGS_NEW_SESSION_TIMEOUT,
        initializeTimeout = ACP_GENERATION_SETTINGS_INITIALIZE_TIMEOUT,
        operationName = "generation-settings authentication",
      )
      initializedClient = client
      // The method must match the trimmed ID exactly and be supported; otherwise the result is
      // false, and finally still cleans up.
      val authMethod = client.agentInfo.authMethods.firstOrNull { method ->
        method.id == selectedMethodId && method.isSupportedAuthMethod()
      } ?: return false
      // Terminal authentication needs a Project, so a null project yields false.
      if (authMethod.isSupportedTerminalAuth()) {
        val terminalProject = project ?: return false
        AcpTerminalAuthHandler(terminalProject).authenticate(
          authMethod = authMethod,
          startConfig = resolved.startConfig,
          agentFullId = resolved.agentId.fullId,
          originPath = request.projectDir,
        )
      }
      else {
        client.client.authenticate(authMethod.id)
      }
      // Drops cached probe results for this agent only, so the next lookup probes again after
      // sign-in.
      invalidate { acpId -> acpId == resolved.agentId.fullId }
      true
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      LOG.warn(
        "ACP generation-settings authentication failed for ${resolved.agentId.fullId}: " +
        "authMethodId=$selectedMethodId",
        t,
      )
      false
    }
    finally {
      // NonCancellable lets the cleanup suspend and finish even when the caller was cancelled.
      withContext(NonCancellable) {
        authenticateCleanup(authenticationScope, initializedClient)
      }
    }
  }

  override suspend fun lookup(request: AcpGenerationSettingsDiscoveryRequest): AgentPromptGenerationSettingsLookupResult {
    val resolved = resolveSource(request) ?: return unavailableGenerationSettings()
    // The direct probe starts the agent in request.projectDir, so it never runs for an untrusted directory.
    if (!isAgentProjectDirectoryTrusted(request.projectDir)) {
      logUntrustedAgentProject(
        "ACP generation-settings discovery: ${request.projectDir} is not trusted; no probe runs there"
      )
      return unavailableGenerationSettings()
    }
    val processKey = processKey(resolved, request.projectDir)

    // The permit count is two across all instances. The probe in agentIdentityVerdict does not
    // take a permit.
    val facts = GLOBAL_PROBE_PERMITS.withPermit {
      probeDirect(resolved, request, processKey)
    }
    // Auth-required facts also come back as a Hit, composed like any other facts.
    val snapshot = facts.compose()
    return AgentPromptGenerationSettingsLookupResult.Hit(snapshot, request.sourceId)
  }

  private suspend fun probeDirect(
    resolved: ResolvedSource,
    request: AcpGenerationSettingsDiscoveryRequest,
    processKey: AcpGenerationSettingsProbeProcessKey,
  ): AgentGenerationSettingsFacts {
    val projectDir = request.projectDir
    // A non-null override takes precedence. The probe.discover branch also receives the source IDs
    // and the process key.
    val facts = try {
      probeOverride?.let { override ->
        withTimeout(probeTimeoutOverride ?: ACP_GENERATION_SETTINGS_PROBE_TOTAL_BACKSTOP) {
          override(resolved.agentId, resolved.startConfig, projectDir)
        }
      } ?: probe.discover(
        agentId = resolved.agentId,
        startConfig = resolved.startConfig,
        projectDir = projectDir,
        sourceAgentId = request.sourceAgentId,
        sourceId = request.sourceId,
        key = processKey,
        timeout = probeTimeoutOverride ?: ACP_GENERATION_SETTINGS_PROBE_TOTAL_BACKSTOP,
      )
    }
    catch (e: JsonRpcException) {
      // Only authentication-required JSON-RPC errors become facts; any other error propagates to
      // the caller.
      if (!isAcpAuthenticationRequired(e)) {
        throw e
      }
      LOG.info("ACP generation-settings discovery: ${resolved.agentId.fullId} requires authentication; settings unavailable until sign-in")
      // The exception message becomes the label, and acpAuthenticationFailureReason derives the
      // reason from the same exception.
      return authRequiredGenerationSettingsFacts(
        label = e.message,
        authenticationFailureReason = acpAuthenticationFailureReason(e),
      )
    }
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "ACP generation-settings discovered for ${resolved.agentId.fullId}: " +
        "models=${facts.choices.models.size}, authoritative=${facts.choices.modelChoicesAuthoritative}, " +
        "reasoningEfforts=${facts.choices.reportedReasoningEfforts.orEmpty().size}, " +
        "preselection=${facts.preselection != null}, configurableProviders=${facts.choices.configurableProviders}"
      )
    }
    return facts
  }

  override fun agentIdentityVerdict(
    request: AcpGenerationSettingsDiscoveryRequest,
  ): Flow<AgentPromptAgentIdentityVerdict> = flow {
    // If identity checking is disabled, the flow emits a single default verdict and completes.
    val identities = AcpAgentIdentityState.instance
    if (!identities.isEnabled) {
      emit(AgentPromptAgentIdentityVerdict())
      return@flow
    }
    val resolved = resolveSource(request) ?: run {
      emit(AgentPromptAgentIdentityVerdict())
      return@flow
    }
    // Probes never run in an untrusted project directory.
    if (!isAgentProjectDirectoryTrusted(request.projectDir)) {
      logUntrustedAgentProject(
        "ACP agent identity probe: ${request.projectDir} is not trusted; no probe runs there"
      )
      emit(AgentPromptAgentIdentityVerdict())
      return@flow
    }
    val processKey = processKey(resolved, request.projectDir)
    // The identity state receives the probe as a lambda, keyed by the same process key that lookup
    // uses.
    emitAll(identities.identityVerdict(processKey) {
      probeDirect(resolved, request, processKey)
    })
  }

  @TestOnly
  internal suspend fun resetForTest() {
    probe.resetForTest()
  }

  /**
   * Two requests share a key only when the agent ID, the start-config identity and the eel
   * descriptor of projectDir all match.
   */
  private suspend fun processKey(
    resolved: ResolvedSource,
    projectDir: Path,
  ): AcpGenerationSettingsProbeProcessKey {
    return AcpGenerationSettingsProbeProcessKey(
      agentFullId = resolved.agentId.fullId,
      startConfigFingerprint = StartConfigIdentity.of(resolved.startConfig),
      eelDescriptorFingerprint = persistableIdentity(projectDir.getEelDescriptor()),
    )
  }

  /**
   * Returns null when no runnable start config can be had, which callers turn into unavailable
   * settings or a default verdict.
   */
  private suspend fun resolveSource(request: AcpGenerationSettingsDiscoveryRequest): ResolvedSource? {
    val projectDir = request.projectDir
    val resolved = when (val source = request.source) {
      is AcpGenerationSettingsDiscoverySource.CatalogAgent -> {
        // Reads the catalog's current value without waiting for updates.
        val agent = AcpAgentsCatalog.instance.agentsFlow.value.firstOrNull { it.id.fullId == source.agentFullId }
        if (agent == null) {
          if (LOG.isDebugEnabled) {
            LOG.debug("ACP catalog agent '${source.agentFullId}' is unavailable")
          }
          return null
        }
        // Only an already provisioned agent yields a start config; otherwise generation settings stay unavailable.
        when (val provisioned = agent.resolveProvisionedAcpStartConfig(projectDir)) {
          is AcpProvisionedStartConfig.Resolved -> ResolvedSource(agent.id, provisioned.startConfig)
          is AcpProvisionedStartConfig.NotProvisioned -> {
            if (LOG.isDebugEnabled) {
              LOG.debug("Skipping ACP generation-settings discovery for ${source.agentFullId}: not provisioned (${provisioned.verdict})")
            }
            return null
          }
          AcpProvisionedStartConfig.NoHostProject -> {
            LOG.info("No open project can resolve an ACP start config for '${source.agentFullId}' in $projectDir")
            return null
          }
          is AcpProvisionedStartConfig.Failed -> {
            LOG.info("Cannot resolve an ACP start config for ${source.agentFullId} without provisioning it; generation settings stay unavailable: ${provisioned.cause.message}")
            return null
          }
        }
      }
      is AcpGenerationSettingsDiscoverySource.StartConfig -> {
        // A request-supplied start config is used as is, with no provisioning check; the agent ID
        // is parsed from the full ID string.
        ResolvedSource(
          startConfig = AcpAgentStartConfig.create(
            command = source.config.command,
            baseArgs = source.config.baseArgs,
            acpArgs = source.config.acpArgs,
            env = source.config.env,
            workingDir = source.config.workingDir,
          ),
          agentId = AcpAgentId.parse(source.agentFullId),
        )
      }
    }
    // Both branches get the request's ACP launch arguments applied through a copy of the resolved
    // source.
    return resolved.copy(startConfig = resolved.startConfig.withAcpLaunchArguments(request.acpLaunchArguments))
  }

  /**
   * The agent identity and the start config that every probe and authentication call needs.
   */
  private data class ResolvedSource(
    val agentId: AcpAgentId,
    val startConfig: AcpAgentStartConfig,
  )

  private companion object {
    private val LOG = logger<AcpGenerationSettingsDiscoveryService>()
    /**
     * Caps concurrent lookup probes across the whole process.
     */
    private const val MAX_CONCURRENT_PROBES: Int = 2
    private val GLOBAL_PROBE_PERMITS = Semaphore(MAX_CONCURRENT_PROBES)
  }
}
