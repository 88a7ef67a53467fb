package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentOrigin
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.api.AcpCustomAgentId
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.AcpRegistryManager
import com.intellij.air.acp.runtime.registry.AcpRegistryStateService
import com.intellij.air.acp.runtime.registry.AcpRegistryStatus
import com.intellij.air.acp.runtime.registry.AcpRegistryView
import com.intellij.air.acp.runtime.registry.ExternalAgent
import com.intellij.air.acp.runtime.registry.allowsAgent
import com.intellij.air.acp.runtime.registry.awaitSettledRegistryStatus
import com.intellij.air.acp.runtime.registry.catalogOrNull
import com.intellij.air.shared.session.AgentPrebundledAgentsService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import java.nio.file.Path
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun AcpAgentsCatalog.awaitLaunchableEntry(
  agentId: AcpAgentId,
): AcpCatalogEntry? {
  // An id already in the snapshot is answered at once, so an entry that is present but not
  // installed yields null rather than waiting for a later install.
  val currentEntries = agentsFlow.value
  if (currentEntries.firstOrNull { it.id == agentId } != null) {
    return currentEntries.firstLaunchableAcpEntryOrNull(agentId)
  }

  // Suspends until some entry with this id appears, with no timeout of its own; the entry found
  // may still be non-launchable, giving null.
  return agentsFlow
    .first { entries -> entries.any { entry -> entry.id == agentId } }
    .firstLaunchableAcpEntryOrNull(agentId)
}

@ApiStatus.Internal
fun AcpCatalogEntry.isLaunchableAcpEntry(
  isInstalled: (AcpAgentId) -> Boolean,
): Boolean = when (origin) {
  AcpAgentOrigin.LOCAL -> true
  AcpAgentOrigin.EXTERNAL_REGISTRY -> isInstalled(id)
}

fun launchableAcpEntries(
  entries: Flow<List<AcpCatalogEntry>>,
  installedAgentIds: Flow<Set<AcpAgentId>>,
): Flow<List<AcpCatalogEntry>> = combine(entries, installedAgentIds) { catalogEntries, installedIds ->
  catalogEntries.filter { entry ->
    entry.isLaunchableAcpEntry(isInstalled = { id -> id in installedIds })
  }
}

@ApiStatus.Internal
fun isAcpCatalogSettled(
  view: AcpRegistryView,
  entries: List<AcpCatalogEntry>,
  licenseBlockedAcpAgentIds: Set<String>,
): Boolean {
  // A registry still in progress is never settled, even when the id sets already match.
  if (view.status is AcpRegistryStatus.InProgress) return false
  // Only registry-sourced (external) catalog entries are compared against the registry snapshot,
  // and license-blocked ids are excluded from the snapshot before comparing the ID spaces.
  val registryIds = view.status.catalogOrNull?.agentIds.orEmpty()
    .filterTo(HashSet()) { it.fullId !in licenseBlockedAcpAgentIds }
  val catalogIds = entries.asSequence()
    .filter { it.origin == AcpAgentOrigin.EXTERNAL_REGISTRY }
    .mapTo(HashSet()) { it.id }
  return registryIds == catalogIds
}

@ApiStatus.Internal
suspend fun awaitAcpCatalogEntryPresence(
  catalog: AcpAgentsCatalog,
  agentId: AcpAgentId,
  registryStatusFlow: StateFlow<AcpRegistryStatus>? = null,
  settleTimeout: Duration = 15.seconds,
  propagationTimeout: Duration = 2.seconds,
): Boolean {
  // The registry service is resolved before the fast-path check, so it is looked up even when the
  // id is already present.
  val registryStatus = registryStatusFlow
                       ?: ApplicationManager.getApplication().serviceAsync<AcpRegistryManager>().registryStatusFlow
  if (catalog.agentsFlow.value.any { it.id == agentId }) return true

  // Custom agents wait for the local-agents catalog read instead of the registry settle.
  if (agentId is AcpCustomAgentId) {
    // A timeout here is not an error; the current catalog is checked either way.
    withTimeoutOrNull(settleTimeout) { catalog.awaitLocalAgentsRead() }
    return catalog.agentsFlow.value.any { it.id == agentId }
  }

  // Null means the settle timed out.
  val settled = registryStatus.awaitSettledRegistryStatus(timeout = settleTimeout)
  // Fallback: settle didn't complete in time → check the current catalog.
  if (settled == null) return catalog.agentsFlow.value.any { it.id == agentId }
  // Fast path: an id absent from the settled registry snapshot is answered from the current catalog
  // without waiting for the propagation grace.
  val registryHasAgent = settled.catalogOrNull?.agentIds.orEmpty().any { it == agentId }
  if (!registryHasAgent) return catalog.agentsFlow.value.any { it.id == agentId }
  // The registry snapshot is settled; await the catalog entry with a short grace, then fall back
  // to the current catalog.
  return withTimeoutOrNull(propagationTimeout) {
    // Reaching this line means the entry appeared; a null from the timeout falls through to the
    // current catalog.
    catalog.agentsFlow.first { entries -> entries.any { it.id == agentId } }
    true
  } ?: catalog.agentsFlow.value.any { it.id == agentId }
}

fun isAcpProvisioningEligibleAgent(
  agentId: AcpAgentId,
  offeredPrebundledAcpAgentIds: Set<String> =
    AgentPrebundledAgentsService.getInstance().offeredAcpAgentIdsFlow.value,
): Boolean = agentId.fullId in offeredPrebundledAcpAgentIds

private fun isAcpAgentBlockedByLicense(agentId: AcpAgentId): Boolean =
  agentId.fullId in AgentPrebundledAgentsService.getInstance().licenseBlockedAcpAgentIdsFlow.value

@ApiStatus.Internal
suspend fun resolveAcpAgentLaunchProvisioning(
  agentId: AcpAgentId,
  projectDir: Path?,
  catalogEntries: () -> List<AcpCatalogEntry> = { AcpAgentsCatalog.getInstance().agentsFlow.value },
  installedAgent: (AcpAgentId) -> ExternalAgent? = { agentId ->
    service<AcpAgentInstallationState>().getInstalledAgent(agentId)
  },
  isProvisioningEligible: (AcpAgentId) -> Boolean = ::isAcpProvisioningEligibleAgent,
  provisioningVerdict: suspend (AcpAgentId, Path?) -> AcpAgentProvisioningVerdict = { id, dir ->
    service<AcpAgentInstallationState>().provisioningVerdict(id, projectDir = dir)
  },
  registryState: AcpRegistryStateService? = null,
  isBlockedByLicense: (AcpAgentId) -> Boolean = ::isAcpAgentBlockedByLicense,
): AcpAgentLaunchProvisioning {
  // The license check runs first, so a blocked id never resolves the registry service or reads the
  // catalog.
  if (isBlockedByLicense(agentId)) return AcpAgentLaunchProvisioning.Blocked(pendingEntry = null)

  // Without an injected registry state, resolve the registry manager from the application container.
  val registry = registryState ?: ApplicationManager.getApplication().serviceAsync<AcpRegistryManager>()
  if (!registry.registryViewFlow.value.allowsAgent(agentId)) return AcpAgentLaunchProvisioning.Blocked(pendingEntry = null)
  // A LOCAL entry wins over any external entry with the same id.
  val matchingEntries = catalogEntries().filter { it.id == agentId }
  val hasLocalEntry = matchingEntries.any { it.origin == AcpAgentOrigin.LOCAL }

  // Fast path: a local custom agent has nothing to install, so it is ready without consulting
  // the provisioning signals below.
  if (hasLocalEntry) return AcpAgentLaunchProvisioning.Ready

  val isEligible = isProvisioningEligible(agentId)
  val installed = installedAgent(agentId) != null
  val externalCatalogEntry = matchingEntries.any { it.origin == AcpAgentOrigin.EXTERNAL_REGISTRY }

  // This call suspends, which is why the registry view is read again right after it.
  val provisioning = provisioningVerdict(agentId, projectDir)
  // Re-check the registry view: it may have changed while the verdict was being computed.
  if (!registry.registryViewFlow.value.allowsAgent(agentId)) return AcpAgentLaunchProvisioning.Blocked(pendingEntry = null)
  if (provisioning == AcpAgentProvisioningVerdict.READY) return AcpAgentLaunchProvisioning.Ready

  // Not ready. Decide whether the caller may park on a pending entry instead of settling as unavailable.
  val mayParkDuringSettle = when (provisioning) {
    // Agents that need consent or install may park if any signal says they can become launchable:
    // offered prebundled, already installed, or listed by the registry.
    AcpAgentProvisioningVerdict.CONSENT_REQUIRED,
    AcpAgentProvisioningVerdict.CONSENT_AND_INSTALL_REQUIRED,
    AcpAgentProvisioningVerdict.INSTALL_REQUIRED -> isEligible || installed || externalCatalogEntry
    // An unavailable verdict may park only for an offered prebundled id, which then gets a
    // deferred entry when the registry has none.
    AcpAgentProvisioningVerdict.UNAVAILABLE -> isEligible
    // Unreachable: READY returned just above, but `when` must stay exhaustive.
    AcpAgentProvisioningVerdict.READY -> error("handled above")
  }
  val pendingEntry = if (mayParkDuringSettle) {
    // A real registry entry is preferred over a synthetic deferred one.
    matchingEntries.firstOrNull { it.origin == AcpAgentOrigin.EXTERNAL_REGISTRY }
    ?: deferredRegistryEntryOrNull(agentId = agentId, eligible = isEligible)
  } else {
    null
  }
  return AcpAgentLaunchProvisioning.Blocked(pendingEntry = pendingEntry)
}

@ApiStatus.Internal
suspend fun resolveProvisionedAcpLaunchEntry(
  agentId: AcpAgentId,
  projectDir: Path?,
  catalog: AcpAgentsCatalog = AcpAgentsCatalog.getInstance(),
  awaitCatalogEntryPresence: suspend (AcpAgentsCatalog, AcpAgentId) -> Boolean = { catalogRef, id ->
    awaitAcpCatalogEntryPresence(catalogRef, id)
  },
  resolveLaunchableEntry: suspend (AcpAgentsCatalog, AcpAgentId) -> AcpCatalogEntry? = { catalogRef, id ->
    catalogRef.awaitLaunchableEntry(id)
  },
  resolveProvisioning: suspend (AcpAgentId, Path?) -> AcpAgentLaunchProvisioning = { id, dir ->
    val agentsCatalog = AcpAgentsCatalog.getInstance()
    resolveAcpAgentLaunchProvisioning(
      agentId = id,
      projectDir = dir,
      catalogEntries = { agentsCatalog.agentsFlow.value },
    )
  },
): AcpProvisionedLaunchEntry {
  // Presence is awaited before provisioning, so the catalog provisioning reads has had time to
  // settle.
  val present = awaitCatalogEntryPresence(catalog, agentId)
  val provisioning = resolveProvisioning(agentId, projectDir)

  // Blocked: defer to a pending entry if one was surfaced, else Unavailable.
  if (provisioning is AcpAgentLaunchProvisioning.Blocked) {
    val pendingEntry = provisioning.pendingEntry
    return if (pendingEntry != null) AcpProvisionedLaunchEntry.Pending(pendingEntry)
    else AcpProvisionedLaunchEntry.Unavailable
  }

  // Ready with no presence -> Unavailable.
  if (!present) return AcpProvisionedLaunchEntry.Unavailable

  // Ready + present: resolve to a launchable entry, or Unavailable if none qualifies.
  val entry = resolveLaunchableEntry(catalog, agentId)
  return if (entry != null) AcpProvisionedLaunchEntry.Launchable(entry)
  else AcpProvisionedLaunchEntry.Unavailable
}

private fun deferredRegistryEntryOrNull(agentId: AcpAgentId, eligible: Boolean): AcpCatalogEntry? {
  // Only an eligible id gets a deferred registry entry.
  if (!eligible) return null
  return AcpDeferredRegistryCatalogEntry(
    agentId,
    acpDeferredEntryDisplayName(agentId),
  )
}

@ApiStatus.Internal
fun Collection<AcpCatalogEntry>.firstLaunchableAcpEntryOrNull(
  agentId: AcpAgentId,
): AcpCatalogEntry? {
  // An empty match returns before the installation service is touched.
  val matching = this.filter { it.id == agentId }
  if (matching.isEmpty()) return null
  // Local (custom) agents are always launchable — resolve them directly, no AcpAgentInstallationState touched.
  // Registry entries are delegated to the predicate-based core.
  matching.firstOrNull { it.origin == AcpAgentOrigin.LOCAL }?.let { return it }
  val registry = service<AcpAgentInstallationState>()
  return matching.firstLaunchableAcpEntryOrNull(agentId) { registry.isInstalled(it) }
}

/**
 * Injectable core variant: [isInstalled] decides whether a registry-sourced entry counts as installed/launchable
 * (LOCAL entries are always launchable). The no-arg overload wires it to [AcpAgentInstallationState.isInstalled].
 */
@ApiStatus.Internal
fun Collection<AcpCatalogEntry>.firstLaunchableAcpEntryOrNull(
  agentId: AcpAgentId,
  isInstalled: (AcpAgentId) -> Boolean,
): AcpCatalogEntry? =
  firstOrNull { it.id == agentId && it.isLaunchableAcpEntry(isInstalled) }
