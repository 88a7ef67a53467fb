/*
 * Merges change-list update ticks with ticks tied to the end of the initial VFS refresh into one
 * flow. Each change-list update is also reported to a startup stabilizer, which callers can query
 * through isStartupStable.
 */
package com.intellij.air.backend.session.runtime.workingtree

import com.intellij.openapi.project.InitialVfsRefreshService
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

internal class OpenProjectVcsSnapshotTracker(
    project: Project,
    scope: CoroutineScope,
    initialVfsRefreshService: InitialVfsRefreshService,
) {
    private val startupStabilizer = InitialVfsChangeListStabilizer(
        initialVfsRefreshService::isInitialVfsRefreshFinished,
    )
    /**
     * The stabilizer is notified inside onEach, so change-list updates are recorded only while
     * something collects ticks. Ticks from the two sources interleave in whatever order they
     * arrive.
     */
    val ticks: Flow<Unit> = merge(
        changeListUpdateTicks(project, scope).onEach { startupStabilizer.onChangeListUpdate() },
        initialVfsRefreshStabilizationTicks(initialVfsRefreshService, startupStabilizer),
    )

    fun isStartupStable(): Boolean = startupStabilizer.isStable()
}
