/*
 * Declares a suspending RPC contract that fetches the host IDE's product code as a string, with
 * getInstance resolving the proxy from this interface's descriptor.
 */
package com.jetbrains.rd.platform.codeWithMe.rpc

import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface HostIdeInfoApi : RemoteApi<Unit> {
  suspend fun getHostProductCode(): String
  companion object {
    @JvmStatic
    suspend fun getInstance(): HostIdeInfoApi = RemoteApiProviderService.resolve(remoteApiDescriptor<HostIdeInfoApi>())
  }
}
