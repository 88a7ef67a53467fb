package com.intellij.air.shared.session

import com.intellij.air.settings.AgentCommitMessageSettings
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentModelFamily
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentCommitMessageAgentPolicy {
  /**
   * Fixed priority order: Junie Lite, Codex Luna, Claude Haiku. Each candidate starts on its
   * native ACP route and carries a model family.
   */
  val autoCandidates: List<AgentCommitMessageCandidate> = listOf(
    "acp.registry.junie" to AgentModelFamily.JUNIE_LITE,
    "acp.registry.codex-acp" to AgentModelFamily.LUNA,
    "acp.registry.claude-acp" to AgentModelFamily.HAIKU,
  ).map { (acpId, family) ->
    AgentCommitMessageCandidate(
      route = AgentLaunchRoute(acpOwnerAgentId(acpId), acpAgentLaunchTargetId(acpId), AgentThreadInteractionSurfaces.NATIVE),
      modelFamily = family,
    )
  }

  /**
   * Only Codex and Claude have terminal siblings, so Junie is dropped when its native route is
   * unavailable.
   */
  val terminalRoutes: Set<AgentLaunchRoute> = buildSet {
    for (acpId in listOf("acp.registry.codex-acp", "acp.registry.claude-acp")) add(AgentLaunchRoute.terminal(acpOwnerAgentId(acpId)))
  }

  /**
   * Builds the deterministic automatic order: remembered success first, then Junie Lite, Codex Luna,
   * and Claude Haiku. Native routes fall back to their terminal sibling when the native route is not available.
   * Remaining available manual routes of other agents follow, sorted by agent and target.
   */
  fun autoOrder(
    history: AgentCommitMessageSettings.SettingsState,
    available: Set<AgentLaunchRoute>,
  ): List<AgentCommitMessageCandidate> {
    // Uses the native route when available, otherwise the terminal sibling if it is known and
    // available; otherwise the candidate is dropped. The copy keeps the model family.
    val resolved = autoCandidates.mapNotNull { candidate ->
      when {
        candidate.route in available -> candidate
        else -> {
          val terminal = AgentLaunchRoute.terminal(candidate.route.agentId)
          candidate.copy(route = terminal).takeIf { terminal in terminalRoutes && terminal in available }
        }
      }
    }
    // Both the agent id and the model family name must match the last successful default.
    val remembered = resolved.firstOrNull {
      it.route.agentId == history.lastSuccessfulDefaultAgentId &&
        it.modelFamily?.name == history.lastSuccessfulDefaultModelFamily
    }
    val prioritized = buildList {
      if (remembered != null) add(remembered)
      // Removes the remembered candidate so it is not listed twice; when nothing is remembered,
      // nothing is removed.
      addAll(resolved.filterNot { it == remembered })
    }
    // Agents that already have a built-in candidate get no fallback entry, even if they have other
    // manual routes.
    val representedAgents = prioritized.mapTo(HashSet()) { it.route.agentId }
    // Fallback entries have no model family. Sorting makes the order independent of set iteration.
    val fallback = available
      .filter { supportsManualRoute(it) && it.agentId !in representedAgents }
      .sortedWith(compareBy({ it.agentId }, { it.targetId }))
      .map { AgentCommitMessageCandidate(it, null) }
    return prioritized + fallback
  }

  fun startingProfile(candidate: AgentCommitMessageCandidate): AgentPromptLaunchProfile =
    candidate.route.temporaryAgentThreadLaunchProfile()

  /**
   * Keeps the profile when its route is still available and supported for manual selection;
   * otherwise picks another available manual route of the same agent, ordered by interaction
   * surface and target.
   */
  fun resolveManualProfile(
    profile: AgentPromptLaunchProfile,
    available: Set<AgentLaunchRoute>,
  ): AgentPromptLaunchProfile? {
    // A profile without a launch route cannot be resolved.
    val route = profile.agentLaunchRouteOrNull() ?: return null
    if (supportsManualRoute(route) && route in available) return profile
    // Returns null when the agent has no other available manual route.
    return available
      .filter { it.agentId == route.agentId && it != route && supportsManualRoute(it) }
      .minWithOrNull(compareBy({ it.interactionSurfaceId }, { it.targetId }))
      ?.temporaryAgentThreadLaunchProfile()
  }

  /**
   * Manual routes are the known terminal routes, or native routes whose target id yields an ACP
   * agent id.
   */
  fun supportsManualRoute(route: AgentLaunchRoute): Boolean =
    route in terminalRoutes || route.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE && acpAgentIdFromLaunchTargetId(route.targetId) != null
}
