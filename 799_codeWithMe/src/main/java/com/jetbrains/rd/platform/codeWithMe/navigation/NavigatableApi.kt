/*
 * Declares a suspending RPC contract that asks for navigation to a target known by an integer id,
 * optionally requesting focus, with getInstance resolving the proxy.
 */
package com.jetbrains.rd.platform.codeWithMe.navigation

import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface NavigatableApi : RemoteApi<Unit> {
  suspend fun navigate(id: Int, requestFocus: Boolean)

  companion object {
    @JvmStatic
    suspend fun getInstance(): NavigatableApi = RemoteApiProviderService.resolve(remoteApiDescriptor<NavigatableApi>())
  }
}
