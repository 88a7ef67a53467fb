/*
 * Defines the remote API for agent session terminals: a client observes a session's terminal state
 * as a flow, claims a terminal by its reference, and sends reports about it. getInstance builds
 * the API descriptor and resolves a stub through airRpc.
 */
package com.intellij.air.shared.session.terminal

import com.intellij.air.shared.core.airRpc
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface AgentSessionTerminalApi : RemoteApi<Unit> {
  /**
   * The flow's elements are nullable, so collectors must handle a null state.
   */
  suspend fun observe(session: LocalSessionIdentity): Flow<SessionTerminalState?>

  suspend fun claim(
    ref: SessionTerminalRef,
    sessionWorkspaceId: SessionWorkspaceId?,
    frameProject: ProjectId?,
  ): SessionTerminalClaim

  suspend fun report(
    ref: SessionTerminalRef,
    report: SessionTerminalReport,
  ): Boolean

  companion object {
    suspend fun getInstance(): AgentSessionTerminalApi {
      return airRpc(remoteApiDescriptor<AgentSessionTerminalApi>())
    }
  }
}
