package com.intellij.air.thread.view.codex

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.thread.view.AgentSessionLinkConsumer

/**
 * Registers interest in Codex agent session ids.
 */
class CodexSessionConsumer : AgentSessionLinkConsumer {
  /**
   * Must equal CODEX_AGENT_ID, which parsed Codex links are tagged with.
   */
  override fun consumableSessionAgentIds(): Set<AgentId> = setOf(AgentId.from("codex"))
}
