/*
 * Declares an internal RPC contract that supplies commit context for prompts. It can look up
 * commit entries by request or by hash, stream snapshots of the log selection, and ask for a
 * commit to be shown in the log.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.airRpc

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc

import kotlinx.coroutines.flow.Flow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentPromptVcsCommitContextApi : RemoteApi<Unit> {
  suspend fun commitEntries(request: AgentPromptVcsCommitEntriesRequest): AgentPromptVcsCommitEntriesSnapshot

  suspend fun commitEntriesByHash(request: AgentPromptVcsCommitLookupRequest): List<AgentPromptVcsCommitEntry>

  /**
   * Returns a Flow, so callers receive successive snapshots as they collect it rather than a
   * single value.
   */
  suspend fun selectedLogContextUpdates(request: AgentPromptVcsLogContextRequest): Flow<AgentPromptVcsLogContextSnapshot>

  suspend fun showCommitInLog(request: AgentPromptVcsShowCommitRequest): Boolean

  companion object {
    /**
     * Suspends while obtaining the instance from airRpc, so it can only be called from a
     * coroutine.
     */
    suspend fun getInstance(): AgentPromptVcsCommitContextApi = airRpc()
  }
}
