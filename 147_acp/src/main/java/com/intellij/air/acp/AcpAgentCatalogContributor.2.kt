/*
 * Turns ACP catalog entries into agent-catalog launch targets and gives display names and log text
 * for them. The public extension first reduces each entry to a fact holding its full id, display
 * name and whether it can be launched. The private overload then keeps only launchable facts and
 * drops those whose full id is a key of the folded mappings. The same folded map lets
 * acpDeferredEntryDisplayName show a folded entry under the fallback name of its canonical agent.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.backend.session.launch.AgentCatalogLaunchTargetContribution
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.acpCatalogAgentId
import com.intellij.air.shared.session.FOLDED_ACP_AGENTS
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AcpAgentCatalogContributor>()
private const val MAX_LAUNCH_TARGET_LOG_ITEMS = 20

internal fun acpDeferredEntryDisplayName(acpAgentId: AcpAgentId): String {
  // A folded full id takes its mapped agent's fallback name; any other id falls back to its raw
  // id.
  val mappedAgentId = FOLDED_ACP_AGENTS[acpAgentId.fullId] ?: return acpAgentId.rawId
  return fallbackPresentationKeys(mappedAgentId).displayNameFallback
}

/**
 * Covers only the four canonical agents; any other value throws IllegalStateException through
 * error, so every agent in the folded map must appear here.
 */
private fun fallbackPresentationKeys(agentId: AgentId): AcpFallbackPresentationKeys {
  return when (agentId.value) {
    "claude" -> AcpFallbackPresentationKeys(
      displayNameKey = "toolwindow.agent.claude",
      displayNameFallback = "Claude",
      actionTextKey = "toolwindow.action.new.thread.claude",
      errorMessageKey = "toolwindow.error.claude.cli",
    )
    "opencode" -> AcpFallbackPresentationKeys(
      displayNameKey = "toolwindow.agent.opencode",
      displayNameFallback = "OpenCode",
      actionTextKey = "toolwindow.action.new.thread.opencode",
      errorMessageKey = "toolwindow.error.opencode.cli",
    )
    "codex" -> AcpFallbackPresentationKeys(
      displayNameKey = "toolwindow.agent.codex",
      displayNameFallback = "Codex",
      actionTextKey = "toolwindow.action.new.thread.codex",
      errorMessageKey = "toolwindow.error.cli",
    )
    "junie" -> AcpFallbackPresentationKeys(
      displayNameKey = "toolwindow.agent.junie",
      displayNameFallback = "Junie",
      actionTextKey = "toolwindow.action.new.thread.junie",
      errorMessageKey = "toolwindow.error.junie.cli",
    )
    else -> error("No canonical ACP fallback presentation for ${agentId.value}")
  }
}

/**
 * foldedMappings defaults to FOLDED_ACP_AGENTS but can be replaced, for example with an empty map
 * so that no entry is folded.
 */
internal fun Collection<AcpCatalogEntry>.buildAcpLaunchTargetContributions(
  isInstalled: (AcpAgentId) -> Boolean,
  foldedMappings: Map<String, AgentId> = FOLDED_ACP_AGENTS,
): List<AgentCatalogLaunchTargetContribution> {
  // isLaunchableAcpEntry runs once per entry, before any filtering.
  val facts = map { entry ->
    AcpCatalogEntryFact(
      fullId = entry.id.fullId,
      displayName = entry.displayName,
      launchable = isLaunchableAcpEntry(entry, isInstalled),
    )
  }
  return facts.buildAcpLaunchTargetContributions(foldedMappings)
}

private fun Collection<AcpCatalogEntryFact>.buildAcpLaunchTargetContributions(
  foldedMappings: Map<String, AgentId>,
): List<AgentCatalogLaunchTargetContribution> {
  val foldedAgentIds = foldedMappings.keys
  // Unlaunchable facts are removed first, and mapNotNull then discards folded ones, so output
  // order follows input order.
  return filter { it.launchable }.mapNotNull { fact ->
    val acpAgentFullId = fact.fullId
    // Folded entries get no separate ACP launch target.
    if (acpAgentFullId in foldedAgentIds) {
      null
    }
    else {
      // Throws IllegalStateException if no agent id can be derived from the full id.
      val agentId = checkNotNull(acpCatalogAgentId(acpAgentFullId))
      // This id is passed in both the first and the fifth constructor arguments.
      val launchTargetId = acpAgentLaunchTargetId(acpAgentFullId)
      AgentCatalogLaunchTargetContribution(
        launchTargetId,
        fact.displayName,
        agentId,
        AgentThreadLaunchMode.DEFAULT,
        launchTargetId,
        AgentThreadInteractionSurfaces.NATIVE,
      )
    }
  }
}

/**
 * Shows at most 20 items as "agentId:name"; with 25 contributions it shows the first 20 followed
 * by ",...+5]".
 */
internal fun List<AgentCatalogLaunchTargetContribution>.launchTargetDebugText(): String {
  return take(MAX_LAUNCH_TARGET_LOG_ITEMS)
    .joinToString(prefix = "[", postfix = if (size > MAX_LAUNCH_TARGET_LOG_ITEMS) ",...+${size - MAX_LAUNCH_TARGET_LOG_ITEMS}]" else "]") { contribution ->
      "${acpAgentIdFromLaunchTargetId(contribution.launchTargetId)}:${contribution.name}"
    }
}
