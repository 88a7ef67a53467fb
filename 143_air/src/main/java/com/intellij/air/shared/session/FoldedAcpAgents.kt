/*
 * Defines shared agent ids and maps four ACP registry keys onto the agent ids they fold into; the
 * linked collections keep insertion order.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public val CLAUDE_AGENT_ID: AgentId = AgentId.from("claude")

@ApiStatus.Internal
public val JUNIE_AGENT_ID: AgentId = AgentId.from("junie")

@ApiStatus.Internal
public val FOLDED_ACP_AGENTS: Map<String, AgentId> = linkedMapOf(
  "acp.registry.claude-acp" to AgentId.from("claude"),
  "acp.registry.codex-acp" to AgentId.from("codex"),
  "acp.registry.junie" to AgentId.from("junie"),
  "acp.registry.opencode" to AgentId.from("opencode"),
)

/**
 * Holds "claude" and its registry key; single throws at initialization unless exactly one map
 * entry targets CLAUDE_AGENT_ID.
 */
@ApiStatus.Internal
public val CLAUDE_AGENT_IDS: Set<String> = linkedSetOf(
  CLAUDE_AGENT_ID.value,
  FOLDED_ACP_AGENTS.entries.single { it.value == CLAUDE_AGENT_ID }.key,
)
