/*
 * Turns ACP catalog entries into agent-catalog launch-target DTOs and gathers the runtime inputs
 * the catalog needs from a component manager that tests can swap. The public extension first
 * reduces each entry to a fact carrying its launchability, policy-pending flag and workspace. A
 * private overload then keeps launchable entries, drops folded agents and builds one DTO per
 * remaining entry. Other helpers derive a contribution key with a provisionable flag and render a
 * capped debug string of contributions.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.AcpRegistryManager
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpCatalogAgentId
import com.intellij.air.shared.session.AgentCatalogLaunchTargetDto
import com.intellij.air.shared.session.AgentPrebundledAgentsService
import com.intellij.air.shared.session.FOLDED_ACP_AGENTS
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import org.jetbrains.annotations.TestOnly

private val LOG = logger<AcpAgentCatalogContributor>()
/**
 * Caps how many contributions launchTargetDebugText lists before it summarizes the rest as a
 * count.
 */
private const val MAX_LAUNCH_TARGET_LOG_ITEMS = 20

/**
 * Volatile so a swap made by a test on one thread is seen by readers on other threads; by default
 * it resolves to the application.
 */
@Volatile
private var acpCatalogComponentManager: () -> ComponentManager = { ApplicationManager.getApplication() }

@TestOnly
fun <T> withAcpCatalogComponentManagerForTests(componentManager: ComponentManager, create: () -> T): T {
  acpCatalogComponentManager = { componentManager }
  try {
    return create()
  }
  finally {
    // Restored in finally, so a create that throws still leaves later callers on the application.
    acpCatalogComponentManager = { ApplicationManager.getApplication() }
  }
}

private fun isOnEdtOrInReadAction(): Boolean {
  // With no application present, this reports false instead of failing.
  val application: Application = ApplicationManager.getApplication() ?: return false
  return application.isDispatchThread || application.isReadAccessAllowed
}

private fun isAcpRuntimeCreated(components: ComponentManager): Boolean {
  // getServiceIfCreated checks for the registry manager without forcing it to be created.
  return components.getServiceIfCreated(AcpRegistryManager::class.java) != null
}

private fun productionOfferedPrebundledAcpAgentIds(): Set<String> {
  // Makes sure the offer catalog sync service is available before reading the offered ids.
  service<AcpPrebundledAgentOfferCatalogSync>()
  // Reads the flow's current value once, so later changes to the offered set are not seen by this
  // call.
  return AgentPrebundledAgentsService.getInstance().offeredAcpAgentIdsFlow.value
}

private fun productionLicenseBlockedAcpAgentIds(): Set<String> {
  // Makes sure the offer catalog sync service is available before reading the blocked ids.
  service<AcpPrebundledAgentOfferCatalogSync>()
  return AgentPrebundledAgentsService.getInstance().licenseBlockedAcpAgentIdsFlow.value
}

/**
 * The catalog and installation lookups are lambdas, so each call reads current state, while the
 * archive store is a new instance for each inputs object.
 */
private fun productionRuntimeInputs(components: ComponentManager): AcpCatalogRuntimeInputs {
  return AcpCatalogRuntimeInputs(
    { components.service<AcpAgentsCatalog>().agentsFlow.value },
    { components.service<AcpAgentInstallationState>().getInstalledAgent(it) != null },
    AcpSessionLocalArchiveStore(),
    components.service<AcpRegistryManager>(),
  )
}

private fun acpLaunchContributionKey(
  agentId: AgentId,
  acpAgentFullId: String,
  known: Boolean,
  launchable: Boolean,
  policyBlocked: Boolean,
  policyPending: Boolean,
  offeredPrebundledAcpAgentIds: Set<String>,
): AcpLaunchContributionKey {
  // Provisionable means not blocked, not yet launchable, and either known or offered as
  // prebundled; for example, an unknown, unblocked, unlaunchable id found in the offered set is
  // provisionable, but the same id becomes non-provisionable once it is launchable.
  val provisionable = !policyBlocked && !launchable &&
                      (known || acpAgentFullId in offeredPrebundledAcpAgentIds)
  return AcpLaunchContributionKey(
    agentId,
    acpAgentFullId,
    known,
    launchable,
    provisionable,
    policyBlocked,
    policyPending,
  )
}

/**
 * Builds the ACP launch-target contributions for the launchable catalog entries,
 * skipping the agents listed in [foldedMappings].
 */
fun Collection<AcpCatalogEntry>.buildAcpLaunchTargetContributions(
  isInstalled: (AcpAgentId) -> Boolean,
  foldedMappings: Map<String, AgentId> = FOLDED_ACP_AGENTS,
): List<AgentCatalogLaunchTargetDto> =
  this.map {
    AcpCatalogEntryFact(
      it.id.fullId,
      it.displayName,
      isLaunchableAcpEntry(it, isInstalled),
      it.policyPending,
      it.applicationWorkspace,
    )
  }.buildAcpLaunchTargetContributions(foldedMappings)

private fun Collection<AcpCatalogEntryFact>.buildAcpLaunchTargetContributions(foldedMappings: Map<String, AgentId>): List<AgentCatalogLaunchTargetDto> {
  val foldedAgentIds = foldedMappings.keys
  // The launchable filter runs before the fold check, and the output keeps the input order.
  return filter { it.launchable }
    .mapNotNull { entry ->
      if (entry.fullId in foldedAgentIds) {
        // Folded agents are not contributed as ACP launch targets.
        return@mapNotNull null
      }

      // Throws IllegalStateException if the full id yields no catalog agent id.
      val agentId = checkNotNull(acpCatalogAgentId(entry.fullId))
      val launchTargetId = acpAgentLaunchTargetId(entry.fullId)
      AgentCatalogLaunchTargetDto(
        launchTargetId,
        entry.displayName,
        agentId,
        launchTargetId,
        AgentThreadInteractionSurfaces.NATIVE,
        AgentThreadLaunchMode.DEFAULT,
        entry.policyPending,
      )
    }
}

private fun List<AgentCatalogLaunchTargetDto>.launchTargetDebugText(): String {
  // With 25 contributions, the first 20 are printed as "agentId:displayName" separated by ", ",
  // followed by ",...+5]"; with 20 or fewer, the list simply closes with "]".
  val itemsPreview = take(MAX_LAUNCH_TARGET_LOG_ITEMS)
    .joinToString(prefix = "[", postfix = if (size > MAX_LAUNCH_TARGET_LOG_ITEMS) {
        ",...+${size - MAX_LAUNCH_TARGET_LOG_ITEMS}]"
    }
    else {
        "]"
    }) { contribution ->
      "${acpAgentIdFromLaunchTargetId(contribution.launchTargetId)}:${contribution.displayName}"
    }
  return itemsPreview
}
