/*
 * Defines three prebundled agents, each paired with its full ACP id, and the set of those ids in
 * list order.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AIR_PREBUNDLED_AGENTS: List<AgentPrebundledAgent> = listOf(
  AgentId.from("codex"),
  CLAUDE_AGENT_ID,
  JUNIE_AGENT_ID,
).map { agentId ->
  val acpAgentFullId = FOLDED_ACP_AGENTS.entries.single { it.value == agentId }.key
  AgentPrebundledAgent(agentId.value, acpAgentFullId, null)
}

@ApiStatus.Internal
val AIR_PREBUNDLED_ACP_AGENT_IDS: Set<String> = AIR_PREBUNDLED_AGENTS.mapTo(linkedSetOf(), AgentPrebundledAgent::acpAgentFullId)
