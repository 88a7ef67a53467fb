package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesSource
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.view.gui.services.ThreadGuiNewSessionModel
import com.intellij.air.shared.core.flatMapState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.switchedToRoute

import kotlinx.coroutines.flow.StateFlow

/**
 * The Thread GUI's [ThreadGuiNewSessionModel]. The launch route comes from [launchProfile] when it has one,
 * otherwise from the agent and launch target persisted in the session metadata, falling back to
 * [initialAgentId] and [initialLaunchTargetId]. A persisted launch mode overrides the seed's own.
 *
 * [profile] then lets [preferences] supply the profile for that seed.
 */
internal class ThreadGuiNewSessionModelImpl(
  session: AirSessionPreferencesSource,
  preferences: AirSessionPreferencesViewModel,
  launchProfile: AgentPromptLaunchProfile?,
  initialAgentId: AgentId?,
  initialLaunchTargetId: AgentLaunchTargetId?,
) : ThreadGuiNewSessionModel {
  /**
   * Recomputed on every metadata change. Without a route in launchProfile, the agent comes from
   * metadata and then initialAgentId, and the target is resolved the same way. If either is still
   * missing, the profile is null. A route built here is always NATIVE.
   */
  private val initialProfile: StateFlow<AgentPromptLaunchProfile?> = session.metadataState.mapState { metadata ->
    val launchRoute = launchProfile?.agentLaunchRouteOrNull()
      ?: AgentLaunchRoute(
        metadata.agentId?.let { AgentId.fromOrNull(it) } ?: initialAgentId ?: return@mapState null,
        AgentLaunchTargetId.fromOrNull(metadata.launchTargetId) ?: initialLaunchTargetId ?: return@mapState null,
        AgentThreadInteractionSurfaces.NATIVE,
      )
    // Without a launchProfile, the profile starts with only the agent id and is then moved onto
    // the route.
    val fallback = launchProfile ?: AgentPromptLaunchProfile(agentId = launchRoute.agentId)
    val seed = fallback.switchedToRoute(launchRoute)
    // The persisted launch mode wins only when its name parses. An absent or unknown name keeps
    // the seed's mode.
    seed.copy(
      launchMode = AgentThreadLaunchMode.fromPersistentName(metadata.launchMode) ?: seed.launchMode,
    )
  }

  /**
   * Switches to the preferences profile for the current seed. A null seed gives a state that stays
   * null.
   */
  override val profile: StateFlow<AgentPromptLaunchProfile?> = initialProfile.flatMapState { seed ->
    seed?.let(preferences::profileFor) ?: initialProfile.mapState { null }
  }
}
