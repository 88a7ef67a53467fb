/*
 * Target id callback whose invoke discards its argument, with no effect.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private object TargetIdNoOpSecond : (AgentLaunchTargetId) -> Unit {
  override fun invoke(id: AgentLaunchTargetId) = Unit
}
