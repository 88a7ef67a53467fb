/*
 * Lists the agents a preview can target, each mapped to its agent id.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.JUNIE_AGENT_ID

internal enum class PreviewAgent(val agentId: AgentId) {
  JUNIE(JUNIE_AGENT_ID), CODEX(AgentId.from("codex")), CLAUDE(AgentId.from("claude")), COPILOT(AgentId.from("copilot"));
}
