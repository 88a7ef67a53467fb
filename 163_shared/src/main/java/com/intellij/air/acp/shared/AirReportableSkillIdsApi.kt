package com.intellij.air.acp.shared

import com.intellij.air.shared.core.airRpcOrNull
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/**
 * Provides the set of skill ids the client should report, as a flow so that updates
 * reach connected clients.
 */
@Rpc
@ApiStatus.Internal
interface AirReportableSkillIdsApi : RemoteApi<Unit> {
  /**
   * Collect the returned flow to keep receiving updated id sets.
   */
  suspend fun reportableSkillIds(): Flow<Set<String>>

  companion object {
    // May return null, and callers must handle that case.
    suspend fun getInstanceOrNull(): AirReportableSkillIdsApi? =
      airRpcOrNull(remoteApiDescriptor<AirReportableSkillIdsApi>())
  }
}
