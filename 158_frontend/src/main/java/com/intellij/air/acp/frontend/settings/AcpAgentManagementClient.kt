/*
 * Frontend contract for agent management. Callers can fetch a snapshot, optionally refreshing the
 * registry first; run a management request while receiving provisioning progress; and toggle an
 * agent's launch overlay, receiving the updated snapshot.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.acp.shared.AcpAgentManagementOperationResult
import com.intellij.air.acp.shared.AcpAgentManagementRequest
import com.intellij.air.acp.shared.AcpAgentManagementSnapshot
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningProgress

internal interface AcpAgentManagementClient {
  suspend fun snapshot(refreshRegistry: Boolean): AcpAgentManagementSnapshot
  /**
   * onProgress is a suspend callback, so reporting progress can itself suspend the operation.
   */
  suspend fun perform(
    request: AcpAgentManagementRequest,
    onProgress: suspend (AgentLaunchTargetProvisioningProgress) -> Unit,
  ): AcpAgentManagementOperationResult

  suspend fun setLaunchOverlayEnabled(
    agentId: String,
    enabled: Boolean,
  ): AcpAgentManagementSnapshot
}
