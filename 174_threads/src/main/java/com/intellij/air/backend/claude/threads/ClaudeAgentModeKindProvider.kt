package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.prompt.api.mode.AgentModeKindProvider
import com.intellij.air.shared.core.thread.AgentModeKind

/**
 * Maps Claude Code's native `--permission-mode` values to the cross-agent [AgentModeKind].
 * Returns null for other agents and for unknown Claude modes.
 */
class ClaudeAgentModeKindProvider : AgentModeKindProvider {
  override fun kindOf(agentId: String, modeId: String): AgentModeKind? {
    // Other agents get null even when their modeId matches a Claude mode name.
    if (agentId != CLAUDE_ACP_ID) return null
    return CLAUDE_MODE_KINDS[modeId]
  }
}
