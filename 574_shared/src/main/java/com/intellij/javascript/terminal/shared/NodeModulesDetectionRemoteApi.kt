package com.intellij.javascript.terminal.shared

import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor

import org.jetbrains.annotations.ApiStatus

/**
 * RPC API to check whether node_modules are available for a project.
 */
@Rpc
@ApiStatus.Internal
interface NodeModulesDetectionRemoteApi : RemoteApi<Unit> {

  /**
   * Checks whether node_modules are available for the given project.
   */
  suspend fun isNodeModulesAvailable(projectId: ProjectId): Boolean

  companion object {
    /**
     * Resolves the RPC proxy through RemoteApiProviderService; answers come from whichever side
     * implements the API, so calls suspend.
     */
    suspend fun getInstance(): NodeModulesDetectionRemoteApi =
      RemoteApiProviderService.resolve(remoteApiDescriptor<NodeModulesDetectionRemoteApi>())
  }
}
