/*
 * Answers each backend API call by handing it to a helper and returning that helper's result
 * unchanged. The agent-management and provisioning helpers are built once per API object and
 * reused, while the hook-trust and configuration-file services are looked up with serviceAsync on
 * every call. No call depends on another having run first.
 */
package com.intellij.air.acp

import com.intellij.air.acp.shared.AcpAgentManagementSnapshot
import com.intellij.air.acp.shared.AcpBackendApi
import com.intellij.air.acp.shared.AcpHookTrustRequest
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningRequest
import com.intellij.air.acp.shared.AcpLaunchTargetProvisioningStatusDto
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.Flow

/**
 * Backend-side implementation of [AcpBackendApi]. It delegates agent-management work to
 * [AcpAgentManagementBackend] and launch target provisioning to [AcpLaunchTargetProvisioningBackend],
 * and forwards hook-trust consent requests to [AcpHookTrustConsentService] and configuration file
 * creation to [AcpConfigurationFileService].
 */
internal class BackendAcpBackendApi : AcpBackendApi {
  /**
   * Kept for the object's lifetime, so the snapshot and overlay calls go to the same instance.
   */
  private val agentManagement = AcpAgentManagementBackend()
  private val launchTargetProvisioning = AcpLaunchTargetProvisioningBackend()

  override suspend fun getAgentManagementSnapshot(refreshRegistry: Boolean): AcpAgentManagementSnapshot {
    return agentManagement.snapshot(refreshRegistry)
  }

  override suspend fun getLaunchTargetProvisioningStatus(
    request: AcpLaunchTargetProvisioningRequest,
  ): AcpLaunchTargetProvisioningStatusDto {
    return launchTargetProvisioning.status(request)
  }

  override suspend fun setLaunchOverlayEnabled(agentId: String, enabled: Boolean): AcpAgentManagementSnapshot {
    return agentManagement.setLaunchOverlayEnabled(agentId, enabled)
  }

  /**
   * Suspends only to resolve the service, then hands back its requests property.
   */
  override suspend fun hookTrustRequests(): Flow<AcpHookTrustRequest> {
    return serviceAsync<AcpHookTrustConsentService>().requests
  }

  /**
   * The Boolean comes straight from the service's respond.
   */
  override suspend fun respondToHookTrustRequest(requestId: String, approved: Boolean): Boolean {
    return serviceAsync<AcpHookTrustConsentService>().respond(requestId, approved)
  }

  /**
   * The service is resolved fresh on each call rather than cached in a field.
   */
  override suspend fun ensureConfigurationFile(): VirtualFileId {
    return serviceAsync<AcpConfigurationFileService>().ensureConfigurationFile()
  }
}
