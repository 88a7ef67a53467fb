/*
 * Holds the UI view of one agent management operation: which operation it is, whether it is
 * running, an optional error text and provisioning progress, and the coroutine Job behind it.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.acp.shared.AcpAgentManagementOperation
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningProgress
import kotlinx.coroutines.Job

internal data class AcpAgentOperationUiState(
  @JvmField val operation: AcpAgentManagementOperation,
  @JvmField val isInProgress: Boolean,
  @JvmField val error: String? = null,
  @JvmField val progress: AgentLaunchTargetProvisioningProgress? = null,
  @JvmField val job: Job? = null,
) {
  // The job is not part of equality
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    val that = other as? AcpAgentOperationUiState ?: return false
    return operation == that.operation && isInProgress == that.isInProgress &&
           error == that.error && progress == that.progress
  }

  /**
   * Uses the same four fields as equals, so two states that differ only in their job are equal and
   * hash alike.
   */
  override fun hashCode(): Int {
    var result = operation.hashCode()
    result = 31 * result + isInProgress.hashCode()
    result = 31 * result + (error?.hashCode() ?: 0)
    result = 31 * result + (progress?.hashCode() ?: 0)
    return result
  }
}
