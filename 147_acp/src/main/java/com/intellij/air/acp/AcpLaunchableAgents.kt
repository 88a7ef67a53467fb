package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentOrigin
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.AcpRecommendedAgents
import com.intellij.air.acp.runtime.registry.AcpRegistryManager
import com.intellij.air.acp.runtime.registry.AcpRegistryStatus
import com.intellij.air.acp.runtime.registry.ExternalAgent
import com.intellij.air.shared.session.AIR_PREBUNDLED_ACP_AGENT_IDS
import com.intellij.openapi.components.service
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

suspend fun AcpAgentsCatalog.awaitLaunchableEntry(agentId: AcpAgentId): AcpCatalogEntry? {
  // Wait only for an emission that lists the target id.
  val current = agentsFlow.value
  // If the id is already listed, this does not wait, so an entry that is present but not
  // launchable yields null at once.
  return if (current.any { it.id == agentId }) {
    current.firstLaunchableAcpEntryOrNull(agentId)
  }
  else {
    // This has no timeout and suspends until some emission lists the id.
    agentsFlow
      .first { list -> list.any { it.id == agentId } }
      .firstLaunchableAcpEntryOrNull(agentId)
  }
}

fun AcpCatalogEntry.isLaunchableAcpEntry(isInstalled: (AcpAgentId) -> Boolean): Boolean {
  return when (origin) {
    AcpAgentOrigin.LOCAL -> true
    // A registry entry is launchable only once it is installed.
    AcpAgentOrigin.EXTERNAL_REGISTRY -> isInstalled(id)
  }
}

/**
 * Whether the catalog lists [agentId]. When it is absent, waits up to [settleTimeout] for the registry status to
 * settle and, if the settled registry contains the agent, up to [propagationTimeout] for the catalog to list it.
 */
suspend fun awaitAcpCatalogEntryPresence(
  catalog: AcpAgentsCatalog,
  agentId: AcpAgentId,
  registryStatusFlow: StateFlow<AcpRegistryStatus> = service<AcpRegistryManager>().registryStatusFlow,
  settleTimeout: Duration = 15.seconds,
  propagationTimeout: Duration = 2.seconds,
): Boolean {
  if (catalog.agentsFlow.value.any { it.id == agentId }) return true

  val settled = withTimeoutOrNull(settleTimeout) {
    registryStatusFlow.first { status -> status is AcpRegistryStatus.Ready }
  }
  // If the registry never settles, the answer falls back to the current snapshot rather than
  // false.
  if (settled == null) return catalog.agentsFlow.value.any { it.id == agentId }

  // Only a settled registry that contains the target is worth a propagation wait.
  val readyContainsTarget = (settled as? AcpRegistryStatus.Ready)?.registry?.agents?.any { it.id == agentId } == true
  // settled can only be Ready because of the predicate above; the wait is skipped when the
  // registry lacks the agent.
  if (!readyContainsTarget) return catalog.agentsFlow.value.any { it.id == agentId }

  // Bounded wait for the catalog to pick up the registry agent.
  val presenceResolved = withTimeoutOrNull(propagationTimeout) {
    catalog.agentsFlow.first { entries -> entries.any { it.id == agentId } }
    // The flow value is discarded; true tells a match apart from the null that withTimeoutOrNull
    // returns on timeout.
    true
  }
  // A final snapshot check covers an emission that arrives as the timeout fires.
  if (presenceResolved == null) return catalog.agentsFlow.value.any { it.id == agentId }
  return true
}

/**
 * Whether [agentId] may be provisioned: a pre-bundled agent or a curated recommended agent.
 */
internal fun isAcpProvisioningEligibleAgent(agentId: AcpAgentId): Boolean {
  return agentId.fullId in AIR_PREBUNDLED_ACP_AGENT_IDS ||
         agentId in AcpRecommendedAgents
}

/**
 * Whether the calling launch path may start a spawn for [agentId] right away, or must park:
 *
 *  - a LOCAL catalog entry, or a [AcpAgentProvisioningVerdict.READY] verdict -> [AcpAgentLaunchProvisioning.Ready],
 *  - otherwise -> [AcpAgentLaunchProvisioning.Blocked]. It carries a pending entry when parking is possible: for a
 *    consent or install verdict when the agent is eligible, installed or has a registry entry, for an unavailable
 *    verdict only when it is eligible.
 *
 * The pending entry is the registry catalog entry when there is one, else a deferred entry synthesized only for an
 * eligible id.
 */
internal suspend fun resolveAcpAgentLaunchProvisioning(
  agentId: AcpAgentId,
  projectDir: Path?,
  catalogEntries: () -> List<AcpCatalogEntry> = { AcpAgentsCatalog.getInstance().agentsFlow.value },
  installedAgent: (AcpAgentId) -> ExternalAgent? = { id -> service<AcpAgentInstallationState>().getInstalledAgent(id) },
  isProvisioningEligible: (AcpAgentId) -> Boolean = ::isAcpProvisioningEligibleAgent,
  provisioningVerdict: suspend (AcpAgentId, Path?) -> AcpAgentProvisioningVerdict = ::defaultAcpAgentProvisioningVerdict,
): AcpAgentLaunchProvisioning {
  // The same id may appear with both origins, so all matches are kept.
  val entries = catalogEntries().filter { it.id == agentId }
  // A LOCAL entry is launchable without the external registry, regardless of any verdict.
  if (entries.any { it.origin == AcpAgentOrigin.LOCAL }) return AcpAgentLaunchProvisioning.Ready

  val eligible = isProvisioningEligible(agentId)
  val installed = installedAgent(agentId) != null
  val hasExternalEntry = entries.any { it.origin == AcpAgentOrigin.EXTERNAL_REGISTRY }
  // The verdict is queried only after the LOCAL shortcut, so LOCAL agents never reach the
  // provisioning verdict.
  val verdict = provisioningVerdict(agentId, projectDir)
  if (verdict == AcpAgentProvisioningVerdict.READY) return AcpAgentLaunchProvisioning.Ready

  // Whether the launch can park on a pending entry. An UNAVAILABLE verdict parks only for eligible
  // ids; being installed or listed in the registry is not enough.
  val park = when (verdict) {
    AcpAgentProvisioningVerdict.CONSENT_REQUIRED,
    AcpAgentProvisioningVerdict.CONSENT_AND_INSTALL_REQUIRED,
    AcpAgentProvisioningVerdict.INSTALL_REQUIRED -> eligible || installed || hasExternalEntry
    AcpAgentProvisioningVerdict.UNAVAILABLE -> eligible
    // Unreachable because READY already returned above, but the when must be exhaustive.
    AcpAgentProvisioningVerdict.READY -> error("handled above")
  }
  val entry = if (park) {
    // A real registry entry is preferred. The deferred fallback is null for ineligible ids, so
    // parking can still end with no entry.
    val catalogEntry = entries.firstOrNull { it.origin == AcpAgentOrigin.EXTERNAL_REGISTRY } ?: deferredRegistryEntryOrNull(agentId, eligible)
    catalogEntry
  } else null
  return AcpAgentLaunchProvisioning.Blocked(entry)
}

/**
 * Resolves the launch-capable entry for [agentId]. An entry-free [AcpAgentLaunchProvisioning.Blocked] yields
 * [AcpProvisionedLaunchEntry.Unavailable], as does an agent the catalog does not list.
 */
suspend fun resolveProvisionedAcpLaunchEntry(
  agentId: AcpAgentId,
  projectDir: Path?,
  catalog: AcpAgentsCatalog = AcpAgentsCatalog.getInstance(),
  awaitCatalogEntryPresence: suspend (AcpAgentsCatalog, AcpAgentId) -> Boolean = ::awaitAcpCatalogEntryPresence,
  resolveLaunchableEntry: suspend (AcpAgentsCatalog, AcpAgentId) -> AcpCatalogEntry? =
    { currentCatalog, currentAgentId -> currentCatalog.awaitLaunchableEntry(currentAgentId) },
  resolveProvisioning: suspend (AcpAgentId, Path?) -> AcpAgentLaunchProvisioning =
    { currentAgentId, currentProjectDir -> resolveAcpAgentLaunchProvisioning(currentAgentId, currentProjectDir) },
): AcpProvisionedLaunchEntry {
  // Presence is awaited before provisioning, but its result only matters once provisioning is
  // Ready; a Blocked result wins even when the catalog never lists the agent.
  val present = awaitCatalogEntryPresence(catalog, agentId)
  val provisioning = resolveProvisioning(agentId, projectDir)
  // A pending entry may be a synthesized deferred entry that the catalog does not list, so this
  // returns before the presence check.
  if (provisioning is AcpAgentLaunchProvisioning.Blocked) {
    val pendingEntry = provisioning.pendingEntry
    return if (pendingEntry != null) {
      AcpProvisionedLaunchEntry.Pending(pendingEntry)
    }
    else {
      AcpProvisionedLaunchEntry.Unavailable
    }
  }
  if (!present) return AcpProvisionedLaunchEntry.Unavailable

  val entry = resolveLaunchableEntry(catalog, agentId)
  return entry?.let(AcpProvisionedLaunchEntry::Launchable) ?: AcpProvisionedLaunchEntry.Unavailable
}

private fun deferredRegistryEntryOrNull(agentId: AcpAgentId, eligible: Boolean): AcpCatalogEntry? {
  if (!eligible) return null
  return AcpDeferredRegistryCatalogEntry(agentId, acpDeferredEntryDisplayName(agentId))
}

fun Collection<AcpCatalogEntry>.firstLaunchableAcpEntryOrNull(agentId: AcpAgentId): AcpCatalogEntry? {
  val matchingEntries = filter { it.id == agentId }
  if (matchingEntries.isEmpty()) return null

  // A LOCAL entry wins over any EXTERNAL_REGISTRY entry, whatever the list order.
  matchingEntries.firstOrNull { it.origin == AcpAgentOrigin.LOCAL }?.let { return it }

  // The installation service is looked up only when no LOCAL entry matched.
  val installationState = service<AcpAgentInstallationState>()
  return matchingEntries.firstLaunchableAcpEntryOrNull(agentId, installationState::isInstalled)
}

fun Collection<AcpCatalogEntry>.firstLaunchableAcpEntryOrNull(
  agentId: AcpAgentId,
  isInstalled: (AcpAgentId) -> Boolean,
): AcpCatalogEntry? {
  // The id is checked again because this overload can be called on an unfiltered collection.
  return firstOrNull { it.id == agentId && it.isLaunchableAcpEntry(isInstalled) }
}
