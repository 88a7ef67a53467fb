/*
 * Builds the list of agents a mobile client can start a new session with, and picks the launch
 * profile for such a session. Every public method goes through mobileTargets, which assembles a
 * fresh catalog snapshot and availability model on each call, keeps only native-surface, non-cloud
 * spawn targets, and moves the product default agent's targets to the front. The update flow
 * recomputes the offers whenever the catalog generation or the agent settings state emits. Failed
 * reads are skipped, and repeated equal lists are suppressed.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.launch.AgentCatalogGenerationState
import com.intellij.air.backend.session.launch.AgentThreadMobileAgentOffer
import com.intellij.air.backend.session.launch.AgentThreadMobileLaunchResolver
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.firstProductDefaultAgentItem
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

private val LOG: Logger = Logger.getInstance(AgentThreadMobileLaunchResolverImpl::class.java)

internal class AgentThreadMobileLaunchResolverImpl : AgentThreadMobileLaunchResolver {
  override fun resolveMobileNewSessionLaunchProfile(requiredAgent: AgentId?): AgentPromptLaunchProfile? {
    val mobileTargets = mobileTargets()
    // With no required agent the first target wins, which is a default agent's target whenever a
    // default exists; otherwise the first target whose agentId matches is used, and the result is
    // null when nothing matches.
    return (if (requiredAgent == null) mobileTargets.firstOrNull()
    else mobileTargets.find { target -> target.agentId == requiredAgent.value })?.spawnProfile()
  }

  override fun listMobileNewSessionAgents(): List<AgentThreadMobileAgentOffer> {
    // distinctBy keeps the first target of each agent, so the ordering from mobileTargets decides
    // which target's name an agent is shown with.
    return mobileTargets()
      .distinctBy { target -> target.agentId }
      .map { target ->
        AgentThreadMobileAgentOffer(
          agentId = AgentId.from(target.agentId),
          displayName = target.name,
          availabilityIssue = null,
        )
      }
  }

  override fun mobileNewSessionAgentUpdates(): Flow<List<AgentThreadMobileAgentOffer>> {
    // The emitted values are ignored and serve only as triggers; combine emits nothing until both
    // flows have emitted at least once.
    return combine(
      AgentCatalogGenerationState.generation,
      service<AgentIdSettingsService>().stateFlow,
    ) { _, _ -> offerOrNull() }
      .filterNotNull()
      .distinctUntilChanged()
  }

  private fun offerOrNull(): List<AgentThreadMobileAgentOffer>? {
    // A failed read must not break the update flow: the update is skipped instead.
    return try {
      listMobileNewSessionAgents()
    } catch (error: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown here so that only real read
      // failures are logged and turned into null.
      rethrowControlFlowException(error)
      LOG.warn("the mobile agent offer could not be read: ${error.message}", error)
      null
    }
  }

  private fun mobileTargets(): List<AgentLaunchTarget> {
    val catalog = service<AgentCatalogSnapshotAssembler>().assemble(Agents.catalogRegistrySnapshot())
    val availability = assembleAgentLaunchAvailabilityModel(catalog, service<AgentIdSettingsService>())
    // A target is dropped when its interaction surface is not NATIVE or when its launch target is
    // a cloud one.
    val targets = sessionSpawnTargets(catalog, availability)
      .filterNot { target ->
        AgentThreadInteractionSurfaceId.from(target.interactionSurfaceId) != AgentThreadInteractionSurfaces.NATIVE ||
          isCloudLaunchTarget(AgentLaunchTargetId.from(target.launchTargetId))
      }
    // partition keeps the relative order inside each group, so targets [a1, b1, a2] with default
    // agent b become [b1, a1, a2]; when no default is found the filtered list is returned
    // unchanged.
    return firstProductDefaultAgentItem(targets) { target -> AgentId.from(target.agentId) }
      ?.agentId
      ?.let { defaultAgentId -> targets.partition { it.agentId == defaultAgentId } }
      ?.let { (defaultTargets, others) -> defaultTargets + others }
      ?: targets
  }
}
