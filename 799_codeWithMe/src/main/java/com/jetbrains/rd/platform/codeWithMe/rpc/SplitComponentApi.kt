/*
 * Declares a suspending RPC contract for following the disposal of a split UI component by its id,
 * with getInstance resolving the proxy through RemoteApiProviderService.
 */
package com.jetbrains.rd.platform.codeWithMe.rpc

import com.intellij.platform.rpc.RemoteApiProviderService
import com.intellij.ui.split.SplitComponentId
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.Deferred
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface SplitComponentApi : RemoteApi<Unit> {
  /**
   * Returns a Deferred instead of waiting in place, so each caller decides when to await it.
   */
  suspend fun subscribeOnDispose(componentId: SplitComponentId): Deferred<Unit>
  companion object {
    @JvmStatic
    suspend fun getInstance(): SplitComponentApi = RemoteApiProviderService.resolve(remoteApiDescriptor<SplitComponentApi>())
  }
}
