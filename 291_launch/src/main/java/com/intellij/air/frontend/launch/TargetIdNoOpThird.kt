/*
 * Accepts any target id and does nothing with it.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private object TargetIdNoOpThird : (AgentLaunchTargetId) -> Unit {
  override fun invoke(id: AgentLaunchTargetId) = Unit
}
