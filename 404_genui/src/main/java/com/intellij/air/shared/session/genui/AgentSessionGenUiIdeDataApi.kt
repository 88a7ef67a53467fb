/*
 * Declares a suspending RPC contract for reading file text, change sets and session preview texts
 * from the IDE host; callers get a client through the companion's getInstance.
 */
package com.intellij.air.shared.session.genui

import com.intellij.air.shared.core.airRpc
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

/**
 * IDE-host data operations.
 */
@Rpc
@ApiStatus.Internal
interface AgentSessionGenUiIdeDataApi : RemoteApi<Unit> {
  /**
   * Both this call and changes take the project directory as a separate argument, so every lookup
   * names its project explicitly.
   */
  suspend fun fileText(projectDirectory: String, path: String): AgentSessionGenUiFileText

  suspend fun changes(projectDirectory: String, request: AgentSessionGenUiChangesRequest): AgentSessionGenUiChanges

  /** Returns preview texts for the given sessions. */
  suspend fun sessionPreviews(sessions: List<LocalSessionIdentity>): Map<String, String>

  companion object {
    suspend fun getInstance(): AgentSessionGenUiIdeDataApi = airRpc()
  }
}
