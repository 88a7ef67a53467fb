/*
 * Models the launch-target provisioning panel as a closed set of states: hidden, a target being
 * resolved, a step showing a presentation, or an install under way. Every state except the hidden
 * one carries the target id it describes.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

@ApiStatus.Internal
sealed interface AgentLaunchTargetProvisioningUiState {
  object Hidden : AgentLaunchTargetProvisioningUiState

  data class Resolving(val targetId: AgentLaunchTargetId) : AgentLaunchTargetProvisioningUiState

  data class Step(
    val targetId: AgentLaunchTargetId,
    val presentation: AgentLaunchTargetProvisioningPresentation,
  ) : AgentLaunchTargetProvisioningUiState

  /**
   * Defaults describe a plain install, not a repair, before any progress has been reported.
   */
  data class Installing(
    val targetId: AgentLaunchTargetId,
    @param:Nls(Nls.Capitalization.Title)
    val displayName: String,
    val progress: AgentLaunchTargetProvisioningProgress? = null,
    val initialStatus: AgentLaunchTargetProvisioningStatus = AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED,
    val isRepair: Boolean = false,
  ) : AgentLaunchTargetProvisioningUiState
}
