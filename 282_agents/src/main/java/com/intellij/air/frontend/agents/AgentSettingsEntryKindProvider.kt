package com.intellij.air.frontend.agents

import com.intellij.air.settings.AgentSettingsEntryKind
import com.intellij.air.shared.core.thread.AgentId

/**
 * Supplies the settings entry kind for an agent; no agent has one here.
 */
internal object AgentSettingsEntryKindProvider : (AgentId) -> AgentSettingsEntryKind? {
  /**
   * Returns null for every agent id, so callers must handle a missing kind.
   */
  override fun invoke(agentId: AgentId): AgentSettingsEntryKind? = null
}
