/*
 * Remote RPC contract for sending live Figma state and deleted-node updates, each keyed by a
 * project id, with getInstance resolving it.
 */
package com.intellij.figma.shared.rpc

import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor

@Rpc
interface FigmaLiveStateApi : RemoteApi<Unit> {
    suspend fun updateState(projectId: ProjectId, state: FigmaLiveState): Unit
    /**
     * Deletions travel separately from full state snapshots.
     */
    suspend fun updateDeletedNodes(projectId: ProjectId, deleted: FigmaDeletedNodes): Unit

    companion object {
        suspend fun getInstance(): FigmaLiveStateApi =
            RemoteApiProviderService.resolve(remoteApiDescriptor<FigmaLiveStateApi>())
    }
}
