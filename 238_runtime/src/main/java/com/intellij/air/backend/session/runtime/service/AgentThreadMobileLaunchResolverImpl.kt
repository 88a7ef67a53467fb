/*
 * Builds the agent choices offered when a new session is started from mobile. Each call assembles
 * a fresh catalog snapshot and derives launch availability from the agent ID settings. It then
 * keeps only spawn targets on the native interaction surface that are not cloud launch targets.
 * The profile lookup and the offer list both read this filtered list, so the first surviving
 * target supplies both the default profile and the recommended offer. The update flow rebuilds the
 * offers whenever the catalog generation or the settings state emits.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionSpawnTarget
import com.intellij.air.backend.session.launch.AgentCatalogGenerationState
import com.intellij.air.backend.session.launch.AgentThreadMobileAgentOffer
import com.intellij.air.backend.session.launch.AgentThreadMobileLaunchResolver
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal class AgentThreadMobileLaunchResolverImpl : AgentThreadMobileLaunchResolver {
  override fun resolveMobileNewSessionLaunchProfile(requiredAgent: AgentId?): AgentPromptLaunchProfile? {
    val targets = mobileTargets()
    // With a required agent, this takes its first matching target and gives null if none survived
    // the filter. Without one, it takes the first target, or null when the list is empty.
    val mobileTarget = if (requiredAgent != null) targets.firstOrNull { it.agentId == requiredAgent.value } else targets.firstOrNull()
    return mobileTarget?.let(::spawnProfile)
  }

  override fun listMobileNewSessionAgents(): List<AgentThreadMobileAgentOffer> {
    val targets = mobileTargets()
    val firstAgentId = targets.firstOrNull()?.agentId
    // Keeps one offer per agent ID, from the first target in list order. Only the agent of the
    // very first target is marked recommended.
    return targets
      .distinctBy(AgentSessionSpawnTarget::agentId)
      .map { target ->
        AgentThreadMobileAgentOffer(
          agentId = AgentId.from(target.agentId),
          name = target.name,
          recommended = target.agentId == firstAgentId,
        )
      }
  }

  override fun mobileNewSessionAgentUpdates(): Flow<List<AgentThreadMobileAgentOffer>> {
    val settingsService = service<AgentIdSettingsService>()
    // combine emits only after both flows have emitted once. distinctUntilChanged drops rebuilt
    // lists that equal the previous one.
    return combine(AgentCatalogGenerationState.generation, settingsService.stateFlow) { _, _ ->
      listMobileNewSessionAgents()
    }.distinctUntilChanged()
  }

  private fun mobileTargets(): List<AgentSessionSpawnTarget> {
    val catalog = service<AgentCatalogSnapshotAssembler>().assemble(Agents.catalogAssemblySnapshot())
    val settingsService = service<AgentIdSettingsService>()
    val availability = assembleAgentLaunchAvailabilityModel(catalog = catalog, settingsService = settingsService)
    return sessionSpawnTargets(catalog, availability).filter { target ->
      AgentThreadInteractionSurfaceId.from(target.interactionSurfaceId) == AgentThreadInteractionSurfaces.NATIVE &&
        !isCloudLaunchTarget(AgentLaunchTargetId.from(target.launchTargetId))
    }
  }
}
