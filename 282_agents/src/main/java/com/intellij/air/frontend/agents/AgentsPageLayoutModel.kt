/*
 * Builds the agents page layout from managed entries and CLI cards. Agents in the fixed paired set
 * come first as pairs, followed by installed managed agents that also have a CLI card, sorted by
 * lowercased title. A Missing cell fills whichever side of a pair is absent. Featured catalog
 * entries come next as singles, then the remaining installed managed entries, then the unpaired
 * CLI cards, each group sorted by lowercased title. Available entries not already shown as a pair
 * or a featured single are returned separately.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.settings.AgentManagementLaunchOverlay
import com.intellij.air.settings.AgentSettingsEntryId
import com.intellij.air.settings.AgentSettingsEntryKind
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.canonicalAgentLaunchTargetIdOrNull

const val GITHUB_COPILOT_ACP_ID: String = "acp.registry.github-copilot"

private val ALWAYS_PAIRED_AGENT_IDS: List<AgentId> = listOf("junie", "claude", "codex")
  .map(AgentId::from)

private val FEATURED_SINGLE_ACP_IDS: List<String> = listOf(
  GITHUB_COPILOT_ACP_ID,
)

/**
 * Yields null when the target id has no canonical form, so that target never matches a featured
 * id.
 */
private fun acpCatalogIdOf(targetId: AgentLaunchTargetId): String? =
  targetId.value.canonicalAgentLaunchTargetIdOrNull()?.acpAgentIdFromLaunchTargetId()

internal fun agentsPageLayout(
  installedManaged: List<AgentsPageManagedEntry>,
  availableManaged: List<AgentsPageManagedEntry>,
  cliCards: List<AgentCliCardState>,
): AgentsPageLayout {
  // When an installed entry and an available entry share an agent id, toMap keeps the later one,
  // so the available entry wins; entries with no agent id are dropped.
  val managedByAgentId = (installedManaged + availableManaged)
    .mapNotNull { entry -> entry.target.agentId?.let { it to entry } }
    .toMap()
  val cliByAgentId = cliCards.associateBy { it.agentId }
  // Always-paired agents come first, then other installed agents that also have a CLI card, sorted by title
  val pairedIds = ALWAYS_PAIRED_AGENT_IDS + managedByAgentId.keys
    .filter { agentId -> cliByAgentId.containsKey(agentId) && agentId !in ALWAYS_PAIRED_AGENT_IDS && managedByAgentId.getValue(agentId).target.isInstalled }
    .sortedBy { agentId -> pairDisplayName(agentId, managedByAgentId, cliByAgentId).lowercase() }
  val pairedIdSet = pairedIds.toSet()
  // Installed entries are searched before available ones and the first match wins; a featured id
  // with no matching entry is skipped.
  val featuredSingles = FEATURED_SINGLE_ACP_IDS.mapNotNull { acpId ->
    (installedManaged + availableManaged).firstOrNull { acpCatalogIdOf(it.targetId) == acpId }
  }
  val featuredSingleTargetIds = featuredSingles.map { it.targetId }.toSet()

  val items = buildList {
    pairedIds.forEach { agentId ->
      val managed = managedByAgentId[agentId]
      val cli = cliByAgentId[agentId]
      // A fixed-set agent with neither a managed entry nor a CLI card produces no pair at all.
      if (managed == null && cli == null) return@forEach
      val title = pairDisplayName(agentId, managedByAgentId, cliByAgentId)
      add(AgentsPageItem.Pair(
        agentId = agentId, displayName = title,
        managed = managed?.let(AgentsPageCell::Managed)
          ?: AgentsPageCell.Missing(title, AgentSettingsEntryId(agentId, AgentSettingsEntryKind.MANAGED)),
        cli = cli?.let(AgentsPageCell::Cli)
          ?: AgentsPageCell.Missing(title, AgentSettingsEntryId(agentId, AgentSettingsEntryKind.DISCOVERED)),
      ))
    }
    featuredSingles.forEach { entry ->
      add(AgentsPageItem.Single(AgentsPageCell.Managed(entry)))
    }
    installedManaged
      .filter {
        // Excluding featured targets stops an entry from appearing both as a featured single and
        // in the sorted list.
        it.target.agentId !in pairedIdSet &&
          it.targetId !in featuredSingleTargetIds
      }
      .sortedBy { it.displayName.lowercase() }
      .forEach { add(AgentsPageItem.Single(AgentsPageCell.Managed(it))) }
    cliCards
      .filter { it.agentId !in pairedIdSet }
      .sortedBy { it.displayName.lowercase() }
      .forEach { add(AgentsPageItem.Single(AgentsPageCell.Cli(it))) }
  }

  return AgentsPageLayout(
    items = items,
    availableAgents = availableManaged.filter {
      it.target.agentId !in pairedIdSet &&
        it.targetId !in featuredSingleTargetIds
    },
  )
}

/**
 * Uses the CLI card's title when a card exists, wrapped in the overlay message if the managed
 * entry's launch overlay is ACTIVE. Otherwise it uses the managed display name, or falls back to
 * the agent id with its first letter capitalized, so "codex" becomes "Codex".
 */
private fun pairDisplayName(
  agentId: AgentId,
  managedByAgentId: Map<AgentId, AgentsPageManagedEntry>,
  cliByAgentId: Map<AgentId, AgentCliCardState>,
): String = if (cliByAgentId[agentId] != null) {
  val launchOverlay = managedByAgentId[agentId]?.target?.launchOverlay
  if (launchOverlay == AgentManagementLaunchOverlay.ACTIVE) {
    AirAgentsBundle.message(
      "agents.page.pair.title.launch.overlay",
      cliByAgentId.getValue(agentId).displayName,
    )
  }
  else {
    cliByAgentId.getValue(agentId).displayName
  }
} else {
  managedByAgentId[agentId]?.displayName
    ?: agentId.value.replaceFirstChar { it.uppercaseChar() }
}
