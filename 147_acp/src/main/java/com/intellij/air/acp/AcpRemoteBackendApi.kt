/*
 * Implements AcpBackendApi by passing each call unchanged to one of two backends. Agent management
 * calls go to agentManagement, and provisioning status queries go to launchTargetProvisioning.
 */
package com.intellij.air.acp

import com.intellij.air.acp.shared.AcpAgentManagementSnapshot
import com.intellij.air.acp.shared.AcpBackendApi
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningRequest
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningStatusDto

internal class AcpRemoteBackendApi(
  private val agentManagement: AcpAgentManagementBackend,
  private val launchTargetProvisioning: AcpLaunchTargetProvisioningBackend,
) : AcpBackendApi {
  /**
   * refreshRegistry is forwarded as is, and the result is whatever snapshot the management backend
   * builds.
   */
  override suspend fun getAgentManagementSnapshot(refreshRegistry: Boolean): AcpAgentManagementSnapshot {
    return agentManagement.snapshot(refreshRegistry)
  }

  override suspend fun getLaunchTargetProvisioningStatus(
    request: AcpLaunchTargetProvisioningRequest,
  ): AcpLaunchTargetProvisioningStatusDto {
    return launchTargetProvisioning.status(request)
  }

  /**
   * Returns an AcpAgentManagementSnapshot taken from agentManagement, the same type that
   * getAgentManagementSnapshot returns.
   */
  override suspend fun setLaunchOverlayEnabled(agentId: String, enabled: Boolean): AcpAgentManagementSnapshot {
    return agentManagement.setLaunchOverlayEnabled(agentId, enabled)
  }
}
