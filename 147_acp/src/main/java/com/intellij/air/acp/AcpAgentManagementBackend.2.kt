/*
 * Carries out agent management requests (install or update, accept terms, accept and install,
 * uninstall) and builds the snapshots that describe every agent's state. Installs run under a
 * cancellable background progress when a project is given. A user Cancel there becomes a Cancelled
 * result, while outside cancellation still propagates. Snapshots merge registry status, installed
 * versions, launch overlay state, per-region consent terms and locally configured agents into
 * ordered entries. The operation dispatcher receives install, uninstall and consent checks as
 * functions, so the side effects come from the caller and it only decides order and outcome.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig
import com.intellij.air.acp.runtime.registry.AcpAgentArtifactCache
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationFailureReason
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationResult
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.localAcpAgentConfigs
import com.intellij.air.acp.runtime.registry.AcpDistributionResolver
import com.intellij.air.acp.runtime.registry.AcpInstallProgressSink
import com.intellij.air.acp.runtime.registry.AcpInstallationStateMutationResult
import com.intellij.air.acp.runtime.registry.AcpInstalledOverlayAgentState
import com.intellij.air.acp.runtime.registry.AcpInstalledOverlayService
import com.intellij.air.acp.runtime.registry.AcpRecommendedAgents
import com.intellij.air.acp.runtime.registry.AcpRegistryManager
import com.intellij.air.acp.runtime.registry.AcpRegistryStatus
import com.intellij.air.acp.runtime.registry.ExternalAgent
import com.intellij.air.acp.runtime.registry.installOrUpdateAgent
import com.intellij.air.acp.shared.AcpAgentDownloadConsent
import com.intellij.air.acp.shared.AcpAgentLaunchOverlayState
import com.intellij.air.acp.shared.AcpAgentManagementEntry
import com.intellij.air.acp.shared.AcpAgentManagementFailureReason
import com.intellij.air.acp.shared.AcpAgentManagementOperation
import com.intellij.air.acp.shared.AcpAgentManagementOperationOutcome
import com.intellij.air.acp.shared.AcpAgentManagementSnapshot
import com.intellij.air.acp.shared.AcpAgentManagementState
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.acpCatalogAgentId
import com.intellij.air.shared.session.FOLDED_ACP_AGENTS
import com.intellij.ide.Region
import com.intellij.ide.RegionSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress

import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

private val logger = logger<AcpAgentManagementBackend>()

/**
 * The region lookup runs on the IO dispatcher so a caller on the UI or default dispatcher is not
 * blocked while it is read.
 */
internal suspend fun consentDocumentRegion(): Region {
  return withContext(Dispatchers.IO) {
    RegionSettings.getRegion()
  }
}

internal suspend fun installUnderBackgroundProgress(
  agentId: AcpAgentId,
  project: Project?,
  overriddenRuntimeCommands: Set<String>,
  progress: AcpInstallProgressSink,
): AcpAgentInstallationResult {
  // With no project there is nowhere to show progress, so the install runs directly and is not
  // wrapped in withCancellationAsResult; any cancellation reaches the caller as an exception.
  if (project == null) {
    return installOrUpdateAgent(
      agentId = agentId,
      project = null,
      overriddenRuntimeCommands = overriddenRuntimeCommands,
      progress = progress,
    )
  }
  // The title names the agent by its registry display name, or by its raw id when the registry is
  // not ready or lacks the agent.
  val title = AcpBundle.message("acp.install.progress.title", acpAgentDisplayName(agentId))
  return withCancellationAsResult {
    // cancellable = true is what lets the user's Cancel reach withCancellationAsResult and turn
    // into a Cancelled result.
    withBackgroundProgress(project = project, title = title, cancellable = true) {
      installOrUpdateAgent(
        agentId = agentId,
        project = project,
        overriddenRuntimeCommands = overriddenRuntimeCommands,
        progress = progress,
      )
    }
  }
}

// withBackgroundProgress rethrows cancellation, so distinguish a deliberate Cancel (terminal result) from
// external cancellation such as service shutdown (must propagate to keep structured cancellation).
suspend fun withCancellationAsResult(
  install: suspend () -> AcpAgentInstallationResult,
): AcpAgentInstallationResult {
  return try {
    install()
  }
  catch (e: CancellationException) {
    // If the caller's own job is still active, the cancellation came from inside install and the
    // function returns Cancelled; if the caller was cancelled, ensureActive throws again.
    coroutineContext.ensureActive()
    AcpAgentInstallationResult.Cancelled
  }
}

// Purges the agent's cached artifacts and logs any path that could not be deleted.
internal suspend fun purgeUninstalledAgentArtifacts(agentId: AcpAgentId) {
  // The cache service is fetched with the suspending lookup, so this function never blocks on
  // service creation.
  val cache = (ApplicationManager.getApplication() as ComponentManagerEx)
    .getServiceAsync(AcpAgentArtifactCache::class.java)
  // purgeEverywhere returns the paths that remain; an empty result means everything was removed.
  // Leftover paths are only logged, so an uninstall still counts as done even when cleanup is
  // partial.
  val surviving = cache.purgeEverywhere(agentId)
  if (surviving.isNotEmpty()) {
    logger.warn("Uninstalled ${agentId.fullId}, but these cache paths could not be deleted: $surviving")
  }
}

private fun acpAgentDisplayName(agentId: AcpAgentId): String {
  // Reads the flow's current value without waiting for the registry to load.
  val registry = ApplicationManager.getApplication().service<AcpRegistryManager>().registryStatusFlow.value
    .let { status -> (status as? AcpRegistryStatus.Ready)?.registry }
  return registry?.agents?.firstOrNull { it.id == agentId }?.name ?: agentId.rawId
}

/**
 * Maps one management request to a terminal result. The consent checks default to "not required"
 * and "not saved", so callers that pass neither skip consent. Example: INSTALL_OR_UPDATE with
 * consent required returns CONSENT_REQUIRED and never calls installOrUpdate.
 */
internal suspend fun performAcpAgentManagementOperation(
  operation: AcpAgentManagementOperation,
  agentId: AcpAgentId,
  installOrUpdate: suspend (AcpAgentId) -> AcpAgentInstallationResult,
  uninstall: suspend (AcpAgentId) -> AcpInstallationStateMutationResult,
  isConsentRequired: (AcpAgentId) -> Boolean = { false },
  acceptConsent: (AcpAgentId) -> Boolean = { false },
): AcpAgentManagementTerminalResult {
  return when (operation) {
    AcpAgentManagementOperation.INSTALL_OR_UPDATE -> {
      if (isConsentRequired(agentId)) {
        // This return exits the whole function, so no install is started until terms are accepted.
        return AcpAgentManagementTerminalResult(outcome = AcpAgentManagementOperationOutcome.CONSENT_REQUIRED)
      }
      installOrUpdate(agentId).toManagementTerminalResult()
    }
    AcpAgentManagementOperation.ACCEPT_TERMS -> {
      // acceptConsent is called only when consent is required. With no consent policy,
      // ACCEPT_TERMS succeeds without saving anything.
      if (isConsentRequired(agentId) && !acceptConsent(agentId)) {
        AcpAgentManagementTerminalResult(
          outcome = AcpAgentManagementOperationOutcome.FAILURE,
          failureReason = AcpAgentManagementFailureReason.SAVE_FAILED,
        )
      }
      else {
        AcpAgentManagementTerminalResult(outcome = AcpAgentManagementOperationOutcome.SUCCESS)
      }
    }
    AcpAgentManagementOperation.ACCEPT_AND_INSTALL -> {
      // The install starts only after consent is saved or found unnecessary. A failed save returns
      // SAVE_FAILED and no install is attempted.
      if (isConsentRequired(agentId) && !acceptConsent(agentId)) {
        return AcpAgentManagementTerminalResult(
          outcome = AcpAgentManagementOperationOutcome.FAILURE,
          failureReason = AcpAgentManagementFailureReason.SAVE_FAILED,
        )
      }
      installOrUpdate(agentId).toManagementTerminalResult()
    }
    AcpAgentManagementOperation.UNINSTALL -> {
      // Any mutation result other than CHANGED is reported as UNINSTALL_FAILED.
      if (uninstall(agentId) == AcpInstallationStateMutationResult.CHANGED) {
        AcpAgentManagementTerminalResult(outcome = AcpAgentManagementOperationOutcome.SUCCESS)
      }
      else {
        AcpAgentManagementTerminalResult(
          outcome = AcpAgentManagementOperationOutcome.FAILURE,
          failureReason = AcpAgentManagementFailureReason.UNINSTALL_FAILED,
        )
      }
    }
  }
}

/**
 * Because the when is used as a value, adding a new installation result or failure reason causes a
 * compile error until it is mapped here. CONSENT_NOT_GRANTED has no matching management reason and
 * maps to OTHER.
 */
private fun AcpAgentInstallationResult.toManagementTerminalResult(): AcpAgentManagementTerminalResult = when (this) {
  is AcpAgentInstallationResult.Ready -> AcpAgentManagementTerminalResult(
    outcome = AcpAgentManagementOperationOutcome.SUCCESS,
  )
  is AcpAgentInstallationResult.Failed -> AcpAgentManagementTerminalResult(
    outcome = AcpAgentManagementOperationOutcome.FAILURE,
    failureReason = when (reason) {
      AcpAgentInstallationFailureReason.PLAN_FAILED -> AcpAgentManagementFailureReason.PLAN_FAILED
      AcpAgentInstallationFailureReason.RUNTIME_DOWNLOAD_FAILED -> AcpAgentManagementFailureReason.RUNTIME_DOWNLOAD_FAILED
      AcpAgentInstallationFailureReason.BINARY_DOWNLOAD_FAILED -> AcpAgentManagementFailureReason.BINARY_DOWNLOAD_FAILED
      AcpAgentInstallationFailureReason.PACKAGE_INSTALL_FAILED -> AcpAgentManagementFailureReason.PACKAGE_INSTALL_FAILED
      AcpAgentInstallationFailureReason.NOT_EXECUTABLE -> AcpAgentManagementFailureReason.NOT_EXECUTABLE
      AcpAgentInstallationFailureReason.CONSENT_NOT_GRANTED -> AcpAgentManagementFailureReason.OTHER
      AcpAgentInstallationFailureReason.SAVE_FAILED -> AcpAgentManagementFailureReason.SAVE_FAILED
      AcpAgentInstallationFailureReason.OTHER -> AcpAgentManagementFailureReason.OTHER
    },
  )
  AcpAgentInstallationResult.Cancelled -> AcpAgentManagementTerminalResult(
    outcome = AcpAgentManagementOperationOutcome.CANCELLED,
  )
}

/**
 * Uses the current local agent configs and builds registry entries with toManagementEntry for the
 * given installation state and region.
 */
internal fun buildAcpAgentManagementSnapshot(
  registryStatus: AcpRegistryStatus,
  installationState: AcpAgentInstallationState,
  region: Region,
): AcpAgentManagementSnapshot = buildAcpAgentManagementSnapshot(registryStatus, buildLocalAcpAgentManagementEntries(localAcpAgentConfigs())) { agent ->
  toManagementEntry(
    external = agent,
    installationState = installationState,
    region = region,
  )
}

/**
 * Local config agents carry only an id, a name and default args. They are always reported as
 * installed, never recommended, without updates or consent, and their metadata fields are null.
 */
internal fun buildLocalAcpAgentManagementEntries(configs: Map<AcpAgentId, LocalAcpAgentConfig>): List<AcpAgentManagementEntry> {
  return configs.map { (agentId, config) ->
    AcpAgentManagementEntry(
      agentId = agentId.fullId,
      name = config.name,
      description = null,
      version = null,
      installedVersion = null,
      iconUrl = null,
      authors = null,
      website = null,
      isInstalled = true,
      isRecommended = false,
      hasUpdate = false,
      consent = null,
      ownerAcpAgentId = acpManagementOwnerAgentId(agentId.fullId),
      defaultAcpArgs = config.defaultAcpArgs,
    )
  }
}

/**
 * Registry entries exist only in the Ready state. Loading, unavailable and failed states produce
 * an empty agent list, although local agents are still passed through, unsorted.
 */
internal fun buildAcpAgentManagementSnapshot(
  registryStatus: AcpRegistryStatus,
  localAgents: List<AcpAgentManagementEntry> = emptyList(),
  entryMapper: (ExternalAgent) -> AcpAgentManagementEntry,
): AcpAgentManagementSnapshot {
  val registry = (registryStatus as? AcpRegistryStatus.Ready)?.registry
  // The when covers each registry status, so a new status must get a management state here.
  val state = when (registryStatus) {
    AcpRegistryStatus.InProgress -> AcpAgentManagementState.LOADING
    is AcpRegistryStatus.Ready -> AcpAgentManagementState.READY
    AcpRegistryStatus.Unavailable -> AcpAgentManagementState.UNAVAILABLE
    is AcpRegistryStatus.Failure -> AcpAgentManagementState.ERROR
  }

  val agents = registry?.agents.orEmpty()
  val effectiveEntries = agents.map(entryMapper)
    .sortedWith(
      compareBy<AcpAgentManagementEntry>(
        { !it.isInstalled },
        { !it.hasUpdate },
        { !it.isRecommended },
        { it.name.lowercase() },
      )
    )

  return AcpAgentManagementSnapshot(
    state = state,
    agents = effectiveEntries,
    localAgents = localAgents,
  )
}

private fun toManagementEntry(
  external: ExternalAgent,
  installationState: AcpAgentInstallationState,
  region: Region,
): AcpAgentManagementEntry {
  val agentId = external.id
  // Installed version, installed flag and update flag all come from the same installationState, so
  // one entry never mixes two snapshots.
  val installedVersion = installationState.getInstalledVersion(agentId)
  val launchOverlayState = acpLaunchOverlayState(
    ApplicationManager.getApplication().service<AcpInstalledOverlayService>().view.stateOf(agentId),
    installationState.isInstalled(agentId),
  )
  val policy = AcpAgentDownloadConsentPolicies.policyFor(agentId)
  val consentService = ApplicationManager.getApplication().service<AcpAgentDownloadConsentService>()
  // An agent without a download consent policy gets consent = null. Otherwise the terms URL
  // depends on the region and acceptance is read from the consent service.
  val consent = policy?.let {
    AcpAgentDownloadConsent(
      version = it.version,
      termsUrl = it.termsUrl(region),
      isAccepted = consentService.isAccepted(agentId),
      documentKind = it.documentKind,
    )
  }
  return AcpAgentManagementEntry(
    agentId = agentId.fullId,
    name = acpManagementEntryName(external.name, launchOverlayState),
    description = external.description,
    version = external.version,
    installedVersion = installedVersion,
    iconUrl = external.icon,
    authors = external.authors,
    website = external.website ?: external.repository,
    isInstalled = installationState.isInstalled(agentId),
    isRecommended = AcpRecommendedAgents.contains(agentId),
    hasUpdate = installationState.hasUpdate(agentId, external.version),
    consent = consent,
    ownerAcpAgentId = acpManagementOwnerAgentId(agentId.fullId),
    defaultAcpArgs = AcpDistributionResolver.platformFreeDefaultAcpArgs(external),
    launchOverlayState = launchOverlayState,
  )
}

/**
 * An overlay that is ON counts as ACTIVE only when the agent is installed; otherwise it stays ON.
 * NONE and OFF map one to one.
 */
internal fun acpLaunchOverlayState(
  overlayState: AcpInstalledOverlayAgentState,
  isInstalled: Boolean,
): AcpAgentLaunchOverlayState {
  return when (overlayState) {
    AcpInstalledOverlayAgentState.NONE -> AcpAgentLaunchOverlayState.NONE
    AcpInstalledOverlayAgentState.OFF -> AcpAgentLaunchOverlayState.OFF
    AcpInstalledOverlayAgentState.ON -> {
      if (isInstalled) AcpAgentLaunchOverlayState.ACTIVE else AcpAgentLaunchOverlayState.ON
    }
  }
}

/**
 * Marks an active overlay in the visible name; for example "Foo" becomes "Foo [*]", while any
 * other overlay state leaves the name unchanged.
 */
internal fun acpManagementEntryName(name: String, launchOverlay: AcpAgentLaunchOverlayState): String {
  return if (launchOverlay == AcpAgentLaunchOverlayState.ACTIVE) "$name [*]" else name
}

/**
 * The folded-agent map is checked before the catalog lookup. If neither gives an id, error throws
 * IllegalStateException, so every full id passed here must be resolvable.
 */
internal fun acpManagementOwnerAgentId(acpAgentFullId: String): String {
  return (FOLDED_ACP_AGENTS[acpAgentFullId]
          ?: acpCatalogAgentId(acpAgentFullId)?.let(::AgentId)
          ?: error("Required value was null.")).value
}
