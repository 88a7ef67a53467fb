package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

/**
 * Target check that accepts every target id.
 */
private class AlwaysTrueTargetCheck : suspend (AgentLaunchTargetId) -> Boolean {
  /**
   * Returns true for any id, without suspending or looking up the target.
   */
  override suspend fun invoke(id: AgentLaunchTargetId): Boolean = true
}
