/*
 * Builds a push preparation for one session's managed worktree and returns an empty preparation
 * whenever no usable status exists.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreePushPreparation
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import java.nio.file.Path
import kotlinx.coroutines.sync.withLock

internal class SessionPushPreparer(
    private val service: ManagedWorktreeService,
    private val session: AirWorktreeSessionCoordinate,
) {

    /**
     * Prepares a push for the session's managed worktree while holding its operation lock.
     */
    suspend fun prepare(): AirWorktreePushPreparation {
        val snapshot = service.status(session) ?: return AirWorktreePushPreparation()
        // The status is read again under the lock because another operation may have replaced or
        // disabled the worktree in the meantime. Its id must match the pre-lock snapshot, and it
        // must still be available for session operations.
        return service.operationLock(snapshot.id.value).withLock {
            val status = service.status(session)
                ?.takeIf { it.id == snapshot.id && it.isAvailableForSessionOperation() }
                ?: return@withLock AirWorktreePushPreparation()
            AirWorktreePushPreparation(
                status.id,
                status.worktreeRootPath,
                AirGitWorktreePush(service.git).status(
                    Path.of(status.worktreeRootPath),
                    service.resolveStatusProject(status),
                ),
            )
        }
    }
}
