package com.intellij.air.frontend.agents

import com.intellij.air.frontend.launch.AgentComposerReadiness
import com.intellij.air.settings.AgentManagementPresentation
import com.intellij.air.settings.AgentManagementTargetPresentation
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpCatalogAgentId
import javax.swing.Icon

val WELCOME_CARD_SESSION_AGENT_ID: AgentId = AgentId.from("junie")

/** Default number of extra agent icons shown in the mark row. */
const val MORE_AGENT_MARK_LIMIT: Int = 3

/**
 * Advances the onboarding. A `false` answer marks the incomplete state as seen; a `true` answer after that,
 * or any composer whose ready agent differs from the first snapshot, completes it. A completed state is returned unchanged.
 */
internal fun AgentsWelcomeOnboarding.next(
  answer: Boolean?,
  readyComposers: Map<AgentComposerReadiness, AgentId>,
): AgentsWelcomeOnboarding {
  // Once complete, later answers and readiness changes are ignored.
  if (isComplete) return this
  val before = readyBefore
  // This needs a first snapshot, so the first call only records one. Only composers present now
  // are compared, so one that drops out never counts.
  val composerBecameReady = before != null && readyComposers.any { (composer, agent) -> before[composer] != agent }
  val seen = incompleteSeen || answer == false
  // isComplete reads the previous incompleteSeen, so a true answer completes only in a call after
  // the one that recorded a false.
  return copy(
    incompleteSeen = seen,
    readyBefore = before ?: readyComposers,
    isComplete = (incompleteSeen && answer == true) || composerBecameReady,
  )
}

/**
 * GitHub Copilot's registry agent id, derived from the ACP catalog id (`acp.registry.github-copilot`).
 */
val GITHUB_COPILOT_AGENT_ID: AgentId = checkNotNull(acpCatalogAgentId("acp.registry.github-copilot"))

/** Agents offered on the welcome page, in display order. */
val WELCOME_AGENT_IDS: List<AgentId> =
  listOf("junie", "claude", "codex", "gemini").map(AgentId::from) + GITHUB_COPILOT_AGENT_ID

/**
 * Card order differs from WELCOME_AGENT_IDS. Both lists together make the default set excluded
 * from the extra-agent icons.
 */
val WELCOME_CARD_AGENT_IDS: List<AgentId> =
  listOf(
    AgentId.from("claude"),
    GITHUB_COPILOT_AGENT_ID,
    AgentId.from("junie"),
    AgentId.from("codex"),
  )

/**
 * Offers for those of [agentIds] that have a target in [presentation], in the order of [agentIds].
 * Agents without a target are omitted; a target without a display name is shown by its id.
 */
fun agentsWelcomeOffers(
  presentation: AgentManagementPresentation,
  iconOf: (AgentLaunchTargetId, AgentId) -> Icon,
  agentIds: List<AgentId> = WELCOME_AGENT_IDS,
): List<AgentsWelcomeAgentOffer> {
  val targets = targetsByAgentId(presentation)
  return agentIds.mapNotNull { agentId ->
    val (targetId, target) = targets[agentId] ?: return@mapNotNull null
    AgentsWelcomeAgentOffer(
      agentId = agentId,
      targetId = targetId,
      displayName = target.displayName ?: targetId.value,
      icon = iconOf(targetId, agentId),
    )
  }
}

/**
 * Icons of up to [limit] agents that have a target in [presentation] and are not in [namedAgentIds],
 * ordered by lower-cased display name (or agent id when there is none).
 */
fun agentsWelcomeMoreAgentIcons(
  presentation: AgentManagementPresentation,
  iconOf: (AgentLaunchTargetId, AgentId) -> Icon,
  namedAgentIds: Set<AgentId> = (WELCOME_AGENT_IDS + WELCOME_CARD_AGENT_IDS).toSet(),
  limit: Int = MORE_AGENT_MARK_LIMIT,
): List<Icon> =
  targetsByAgentId(presentation)
    .filterKeys { it !in namedAgentIds }
    .entries
    .sortedBy { (agentId, target) -> (target.second.displayName ?: agentId.value).lowercase() }
    .take(limit)
    .map { (agentId, target) -> iconOf(target.first, agentId) }

/**
 * One target per agent: the first one seen, replaced by a later installed target only while the kept one is not installed.
 */
private fun targetsByAgentId(
  presentation: AgentManagementPresentation,
): Map<AgentId, Pair<AgentLaunchTargetId, AgentManagementTargetPresentation>> {
  val byAgentId = mutableMapOf<AgentId, Pair<AgentLaunchTargetId, AgentManagementTargetPresentation>>()
  for ((targetId, target) in presentation.targets) {
    // Targets with no agent id are never offered.
    val agentId = target.agentId ?: continue
    val kept = byAgentId[agentId]
    // For example, targets A (not installed), B (installed) and C (installed) for one agent keep
    // B. The order of presentation.targets decides between equals.
    if (kept != null && (!target.isInstalled || kept.second.isInstalled)) continue
    byAgentId[agentId] = targetId to target
  }
  return byAgentId
}
