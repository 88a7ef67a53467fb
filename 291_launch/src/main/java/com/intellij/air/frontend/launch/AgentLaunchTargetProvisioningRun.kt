/*
 * Records one provisioning run for a target: its id, starting status, whether it repairs or was
 * started automatically, its latest progress and, once finished, its outcome and any remaining
 * presentation.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentLaunchTargetProvisioningRun(
  @JvmField val id: Long,
  val targetId: AgentLaunchTargetId,
  @JvmField val displayName: String,
  @JvmField val initialStatus: AgentLaunchTargetProvisioningStatus,
  @JvmField val isRepair: Boolean,
  @JvmField val isAutomatic: Boolean,
  @JvmField val progress: AgentLaunchTargetProvisioningProgress? = null,
  @JvmField val outcome: AgentLaunchTargetProvisioningRunOutcome? = null,
  @JvmField val remaining: AgentLaunchTargetProvisioningPresentation? = null,
) {
  /**
   * A run counts as running exactly as long as outcome is null.
   */
  val isRunning: Boolean
    get() = outcome == null
}
