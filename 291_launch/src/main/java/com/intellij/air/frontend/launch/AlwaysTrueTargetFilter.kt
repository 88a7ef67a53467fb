package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

/**
 * Target filter that accepts every target id.
 */
private class AlwaysTrueTargetFilter : suspend (AgentLaunchTargetId) -> Boolean {
  /**
   * Never suspends and ignores the id, so every target passes this filter.
   */
  override suspend fun invoke(id: AgentLaunchTargetId): Boolean = true
}
