/*
 * Callback that ignores the target id it receives and returns Unit.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private object TargetIdNoOpFirst : (AgentLaunchTargetId) -> Unit {
  override fun invoke(id: AgentLaunchTargetId) = Unit
}
