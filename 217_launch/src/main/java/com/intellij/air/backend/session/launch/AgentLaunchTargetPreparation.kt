/*
 * Models the result of preparing a launch target as either Prepared or Failed; because the
 * interface is sealed, a when over it needs only these two cases.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentPromptLaunchError

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentLaunchTargetPreparation {
  /**
   * Only launchSpec is required; the defaults are no preallocated thread id, an empty dispatch
   * plan, no atomic handoff and an abandon that does nothing.
   */
  data class Prepared(
    @JvmField val launchSpec: AgentThreadLaunchSpec,
    @JvmField val preallocatedThreadId: String? = null,
    @JvmField val initialMessageDispatchPlan: AgentInitialPromptLaunchPlan = AgentInitialPromptLaunchPlan.EMPTY,
    @JvmField val atomicHandoff: Boolean = false,
    @JvmField val abandon: suspend () -> Unit = {},
  ) : AgentLaunchTargetPreparation

  data class Failed(
    @JvmField val error: AgentPromptLaunchError,
  ) : AgentLaunchTargetPreparation
}
