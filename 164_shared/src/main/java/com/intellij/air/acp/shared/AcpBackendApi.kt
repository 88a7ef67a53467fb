/*
 * Declares the suspend RPC contract a client calls on the backend, where each method serializes
 * its arguments and results; enabling or disabling a launch overlay returns the updated agent
 * management snapshot directly.
 */
package com.intellij.air.acp.shared

import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AcpBackendApi : RemoteApi<Unit> {

  suspend fun getAgentManagementSnapshot(refreshRegistry: Boolean): AcpAgentManagementSnapshot
  suspend fun setLaunchOverlayEnabled(agentId: String, enabled: Boolean): AcpAgentManagementSnapshot
  suspend fun getLaunchTargetProvisioningStatus(
    request: AcpLaunchTargetProvisioningRequest,
  ): AcpLaunchTargetProvisioningStatusDto

  companion object {
    suspend fun getInstance(): AcpBackendApi {
      // Resolves a proxy through RemoteApiProviderService using the descriptor generated for this
      // @Rpc interface; nothing is cached here, so each call resolves again.
      return RemoteApiProviderService.resolve(remoteApiDescriptor<AcpBackendApi>())
    }
  }

}
