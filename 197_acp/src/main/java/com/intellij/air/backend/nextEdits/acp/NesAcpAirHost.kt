/*
 * Exposes the agent catalog, sign-in and provisioning services as providers for next-edit
 * suggestions, and launches a selected agent as a stdio protocol connection. Each query reads the
 * catalog's current snapshot through currentEntries and looks up a provider by parsing its id into
 * an AcpAgentId. Services are reached through lambdas, so each lookup happens at call time and an
 * absent application yields empty results. connect resolves the target, checks that the project
 * directory is trusted, starts the process, wraps its stdio in a filtering transport and starts a
 * Protocol before handing back the connection.
 */
package com.intellij.air.backend.nextEdits.acp

import com.agentclientprotocol.model.Implementation
import com.agentclientprotocol.protocol.Protocol
import com.agentclientprotocol.protocol.ProtocolOptions
import com.intellij.air.acp.api.AcpAgentAuthentications
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.api.AcpClientIdentity
import com.intellij.air.acp.api.AcpLaunchableAgents
import com.intellij.air.acp.api.AcpPendingProvisioning
import com.intellij.air.acp.api.AcpProcessLauncher
import com.intellij.air.acp.api.AcpProcessLauncherFactory
import com.intellij.air.acp.api.AcpProvisioningSteps
import com.intellij.air.acp.api.AcpStdioTransportFactory
import com.intellij.air.shared.session.isAgentProjectDirectoryTrusted
import com.intellij.air.shared.session.logUntrustedAgentProject
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.getEelDescriptor
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * [NesAcpHost] backed by AIR's own agent services
 * ([AcpLaunchableAgents], [AcpAgentAuthentications], [AcpProvisioningSteps]).
 */
class NesAcpAirHost(
  private val launchableEntries: () -> StateFlow<List<AcpCatalogEntry>?>?,
  private val signIns: () -> Flow<AcpAgentId>,
  private val launcher: (EelDescriptor) -> AcpProcessLauncher,
  private val transportFactory: () -> AcpStdioTransportFactory,
  private val clientIdentity: () -> Implementation,
  private val signIn: AirNesAcpSignIn,
  private val provisioningSteps: () -> AcpProvisioningSteps?,
  private val providerFilterEnabled: () -> Boolean = NesAcpFeatureToggles::isProviderFilterEnabled,
  private val agentsPage: AirNesAcpAgentsPage = AirNesAcpAgentsPage.Default,
) : NesAcpHost {

  /**
   * Production wiring against the real application services and factories. Each service is
   * looked up only when it is used.
   */
  constructor() : this(
    launchableEntries = { ApplicationManager.getApplication()?.getService(AcpLaunchableAgents::class.java)?.entriesFlow },
    signIns = { ApplicationManager.getApplication()?.getService(AcpAgentAuthentications::class.java)?.completed ?: emptyFlow() },
    launcher = { descriptor -> AcpProcessLauncherFactory.getInstance().createLauncher(descriptor) },
    transportFactory = { AcpStdioTransportFactory.getInstance() },
    clientIdentity = { AcpClientIdentity.getInstance().implementation() },
    signIn = AirNesAcpSignIn.Default,
    provisioningSteps = { ApplicationManager.getApplication()?.getService(AcpProvisioningSteps::class.java) },
  )

  override fun providers(project: Project): List<NesAcpProvider> {
    if (project.isDisposed) return emptyList()
    // The feature toggle is re-read for every entry; while it is on, only the one fixed catalog id
    // passes. Results are sorted by display name, so the order does not depend on catalog order.
    return currentEntries()
      .filter { !providerFilterEnabled() || it.id.fullId == "acp.registry.github-copilot" }
      .sortedBy { it.displayName }
      .map { entry -> NesAcpProvider(id = entry.id.fullId, displayName = entry.displayName) }
  }

  override fun isProvider(project: Project, providerId: String): Boolean {
    if (project.isDisposed) return false
    // A providerId that does not parse or is missing from the current snapshot gives false, just
    // like a disposed project.
    return findLaunchableEntry(providerId) != null
  }

  override fun launchableProviderIds(): Flow<Set<String>> {
    // With no catalog service, the flow emits one empty set and completes. A null catalog list is
    // treated as empty.
    val entries = launchableEntries() ?: return flowOf(emptySet())
    // distinctUntilChanged drops emissions where the catalog changed but its set of ids did not,
    // for example a renamed display name.
    return entries
      .map { list -> list.orEmpty().mapTo(mutableSetOf()) { it.id.fullId } }
      .distinctUntilChanged()
  }

  override suspend fun pendingProvisioning(project: Project, providerId: String, projectDir: Path?): AcpPendingProvisioning? {
    if (project.isDisposed) return null
    val entry = findLaunchableEntry(providerId) ?: return null
    // Returns null when the provider is unknown or no provisioning service is registered, so the
    // caller sees "nothing pending".
    return provisioningSteps()?.pendingStep(entry.id, projectDir)
  }

  override fun completedSignIns(): Flow<String> = signIns().map { it.fullId }

  override fun canOpenAuthentication(project: Project, providerId: String): Boolean =
    findLaunchableEntry(providerId) != null && signIn.canOpen(project)

  /**
   * Provisioning can be opened if either the agents page or the sign-in flow is available,
   * matching the fallback order in openProvisioning.
   */
  override fun canOpenProvisioning(project: Project, providerId: String): Boolean =
    !project.isDisposed && findLaunchableEntry(providerId) != null && (agentsPage.canOpen(project) || signIn.canOpen(project))

  override fun openProvisioning(project: Project, providerId: String): Boolean {
    if (project.isDisposed) return false
    val providerEntry = findLaunchableEntry(providerId) ?: return false
    // The agents page takes priority. Sign-in, which is tied to this provider's agent id, is used
    // only when the page cannot open.
    if (agentsPage.canOpen(project)) return agentsPage.open(project)
    return signIn.canOpen(project) && signIn.open(project, providerEntry.id)
  }

  override fun openAuthentication(project: Project, providerId: String): Boolean {
    val providerEntry = findLaunchableEntry(providerId) ?: return false
    return signIn.open(project, providerEntry.id)
  }

  override suspend fun connect(
    project: Project,
    target: NesAcpLaunchTarget,
    projectDir: Path,
    scope: CoroutineScope,
    forwardRequestCancellation: Boolean,
  ): NesAcpConnection {
    // Resolution runs first, so an unknown provider or a pending provisioning step fails before
    // the trust check and before any process exists.
    val resolved = resolveLaunch(project, target, projectDir)
    // This check sits before startProcess, so an untrusted directory throws without spawning the
    // agent.
    requireTrustedProjectDir(resolved.agentName, projectDir)
    val agentProcess = resolved.launcher.startProcess(
      agentName = resolved.agentName,
      startConfig = resolved.startConfig,
      projectPath = projectDir,
      processScope = scope,
      anchor = projectDir,
      agentId = resolved.agentId,
    )
    val processHandler = agentProcess
    // When the pid cannot be read, the failure is swallowed and "unknown" is used. The pid only
    // feeds the transport's debug name, e.g. "nes:my-agent#4321".
    val pid = runCatching { processHandler.eelProcess.pid.value }.getOrNull()?.toString() ?: "unknown"
    val transport = NesAcpFilteringTransport(
      delegate = transportFactory().createTransport(scope, processHandler, "nes:${resolved.processName}#$pid"),
      forwardRequestCancellation = forwardRequestCancellation,
    )
    val protocol = Protocol(
      parentScope = scope,
      transport = transport,
      protocolOptions = ProtocolOptions(protocolDebugName = "NesAcp"),
    )
    // The protocol is started here, so the returned connection is already reading from the
    // transport.
    protocol.start()
    return AirNesAcpConnection(
      agentName = resolved.agentName,
      processHandler = processHandler,
      protocol = protocol,
      transport = transport,
      clientIdentity = clientIdentity,
    )
  }

  /**
   * Refuses to run an agent inside a project directory that is not trusted for agents,
   * logging the refusal before throwing it.
   */
  private fun requireTrustedProjectDir(agentName: String, projectDir: Path) {
    if (isAgentProjectDirectoryTrusted(projectDir)) return

    val refusal = NesAcpUntrustedProjectException(agentName, projectDir)
    logUntrustedAgentProject(refusal.message!!)
    throw refusal
  }

  private fun currentEntries(): List<AcpCatalogEntry> = launchableEntries()?.value.orEmpty()

  private fun findLaunchableEntry(providerId: String): AcpCatalogEntry? {
    // An id that does not parse returns null without scanning the catalog. Equality is on the
    // parsed AcpAgentId, not on the raw string.
    val agentId = AcpAgentId.tryToParse(providerId) ?: return null
    return currentEntries().find { catalogEntry -> catalogEntry.id == agentId }
  }

  private suspend fun resolveLaunch(
    project: Project,
    target: NesAcpLaunchTarget,
    projectDir: Path,
  ): NesAcpResolvedLaunch = when (target) {
    is NesAcpLaunchTarget.Agent -> {
      // An Agent target needs a live catalog entry and throws IllegalStateException otherwise. A
      // Launcher target skips both the catalog and the provisioning checks.
      val providerEntry = findLaunchableEntry(target.providerId)
        ?: error("ACP provider '${target.providerId}' is unavailable")
      // An outstanding provisioning step blocks the launch.
      provisioningSteps()?.pendingStep(providerEntry.id, projectDir)?.let { step ->
        throw NesAcpProvisioningRequiredException(step)
      }
      // The launcher is created for the eel descriptor of projectDir, so the agent runs in the
      // environment that owns that directory. The start config comes from the catalog entry for
      // this project.
      NesAcpResolvedLaunch(
        agentId = providerEntry.id,
        agentName = providerEntry.displayName,
        processName = providerEntry.id.fullId,
        launcher = launcher(projectDir.getEelDescriptor()),
        startConfig = providerEntry.resolveStartConfig(project),
      )
    }
    is NesAcpLaunchTarget.Launcher -> NesAcpResolvedLaunch(
      agentId = null,
      agentName = target.agentName,
      processName = target.agentName,
      launcher = target.launcher,
      startConfig = AcpAgentStartConfig.create(
        agentName = target.agentName,
        command = emptyList(),
        arguments = emptyList(),
        environment = emptyMap(),
      ),
    )
  }

}
