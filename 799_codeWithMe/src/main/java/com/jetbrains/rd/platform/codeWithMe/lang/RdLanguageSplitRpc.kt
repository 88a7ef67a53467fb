/*
 * Declares a suspending RPC contract for reading plugin id strings and the module info of one
 * backend plugin from the remote side.
 */
package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface RdLanguageSplitRpc : RemoteApi<Unit> {

  suspend fun getPluginIdList(): List<String>
  suspend fun getModulesInfo(backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo

  companion object {
    /**
     * Each call resolves a proxy through RemoteApiProviderService from this interface's
     * descriptor.
     */
    @JvmStatic
    suspend fun getInstance(): RdLanguageSplitRpc = RemoteApiProviderService.resolve(remoteApiDescriptor<RdLanguageSplitRpc>())
  }
}
