/*
 * Helpers for the selection flows: they resolve a stored manual profile against the loaded routes,
 * turn an automatic candidate into a starting profile, and fill in a missing display name.
 * resolvedFor and withAgentName return the receiver unchanged unless routes are loaded.
 */
package com.intellij.air.frontend.vcs.commit

import com.intellij.air.frontend.prompt.api.AgentLaunchSettingsAvailableRoutes
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentCommitMessageAgentPolicy
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.defaultAgentDisplayName

internal fun AgentPromptLaunchProfile.resolvedFor(
  availableRoutes: AgentLaunchSettingsAvailableRoutes,
): AgentPromptLaunchProfile =
  when (availableRoutes) {
    is AgentLaunchSettingsAvailableRoutes.Loaded ->
      AgentCommitMessageAgentPolicy.resolveManualProfile(this, availableRoutes.routes.keys) ?: this
    else -> this
  }

internal fun AgentCommitMessageAutoCandidate.startingProfile(): AgentPromptLaunchProfile? =
  when (this) {
    is AgentCommitMessageAutoCandidate.First -> AgentCommitMessageAgentPolicy.startingProfile(candidate)
    // With no usable candidate the starting profile is null, so the selection stays empty.
    AgentCommitMessageAutoCandidate.Loading,
    AgentCommitMessageAutoCandidate.Failed,
    AgentCommitMessageAutoCandidate.None,
    -> null
  }

internal fun AgentPromptLaunchProfile.withAgentName(
  availableRoutes: AgentLaunchSettingsAvailableRoutes,
): AgentPromptLaunchProfile {
  if (name.isNotEmpty()) return this
  val routes = availableRoutes as? AgentLaunchSettingsAvailableRoutes.Loaded ?: return this
  val route = agentLaunchRouteOrNull() ?: return this
  // The loaded routes supply the name; a route missing from them falls back to the default name
  // for the agent id.
  val displayName = routes.routes[route] ?: defaultAgentDisplayName(agentId)
  return copy(name = displayName)
}
