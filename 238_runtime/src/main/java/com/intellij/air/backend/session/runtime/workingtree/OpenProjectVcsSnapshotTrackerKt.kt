/*
 * Supplies the tick flows that OpenProjectVcsSnapshotTracker merges and a check on whether a path
 * is currently unversioned. The VFS-refresh flow emits once the refresh finishes, then once more
 * after a delay if the stabilizer asks for a retry.
 */
@file:JvmName("OpenProjectVcsSnapshotTrackerKt")

package com.intellij.air.backend.session.runtime.workingtree

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.project.InitialVfsRefreshService
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.ChangeListListener
import com.intellij.openapi.vcs.changes.ChangeListManager
import com.intellij.vcsUtil.VcsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.milliseconds

internal fun ChangeListManager.isCurrentUnversionedPath(path: String): Boolean {
    val filePath = VcsUtil.getFilePath(path, false)
    // A path with a recorded change counts as versioned, so it returns false before the
    // unversioned list is scanned.
    if (getChange(filePath) != null) {
        return false
    }

    // Only the unversioned paths are normalized before comparing, so a path passed in unnormalized
    // form never matches.
    return unversionedFilesPaths.any { unversionedPath -> unversionedPath.path.normalizeAirPath() == path }
}

internal fun changeListUpdateTicks(project: Project, scope: CoroutineScope): Flow<Unit> {
    // With replay = 1, a collector that subscribes late still receives the latest update. The
    // extra slot lets tryEmit buffer a tick instead of dropping it while a collector is slow.
    val ticks = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1)
    // Tying the connection to scope removes the listener when that scope ends.
    project.messageBus.connect(scope).subscribe(
        ChangeListListener.TOPIC,
        object : ChangeListListener {
            override fun changeListUpdateDone() {
                ticks.tryEmit(Unit)
            }
        },
    )
    return ticks
}

internal fun initialVfsRefreshStabilizationTicks(
    service: InitialVfsRefreshService,
    stabilizer: InitialVfsChangeListStabilizer,
): Flow<Unit> = flow {
    service.awaitInitialVfsRefreshFinished()
    emit(Unit)
    // The retry check runs 500 ms after the first tick, not right away.
    delay(INITIAL_VFS_SNAPSHOT_STABILIZATION_DELAY_MS.milliseconds)
    // One more tick once the stabilizer asks for a retry after the initial refresh
    if (stabilizer.onRetryAfterInitialRefresh()) {
        emit(Unit)
    }
}

private const val INITIAL_VFS_SNAPSHOT_STABILIZATION_DELAY_MS: Long = 500
