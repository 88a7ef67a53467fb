/*
 * Builds a project's working-tree dependencies. It creates a source registry from the
 * application-level file watcher, a factory for per-project VCS snapshot trackers, a
 * project-lifecycle subscription and a detached-source retry interval. It pairs the registry with
 * the invalidation service's event stream.
 */
package com.intellij.air.backend.session.runtime.workingtree

import com.intellij.air.backend.session.runtime.service.DETACHED_SOURCE_RESOLUTION_RETRY_INTERVAL
import com.intellij.air.backend.session.runtime.service.WorkspaceWorkingTreeInvalidationService
import com.intellij.air.backend.session.runtime.service.WorkspaceWorkingTreeSourceRegistry
import com.intellij.air.backend.session.runtime.workingtree.watcher.WorkspaceFileWatcher
import com.intellij.air.backend.session.runtime.workingtree.watcher.WorkspaceFileWatcherService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.InitialVfsRefreshService
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CoroutineScope

internal object WorkspaceWorkingTreeCompositionRoot {
    fun create(
        project: Project,
        scope: CoroutineScope,
    ): WorkspaceWorkingTreeDependencies {
        val application = ApplicationManager.getApplication()
        // checkNotNull throws IllegalStateException if the service is not registered. The later
        // cast throws ClassCastException if the service is not a WorkspaceFileWatcher.
        val fileWatcher = checkNotNull(application.getService(WorkspaceFileWatcherService::class.java))
        val sourceRegistry = WorkspaceWorkingTreeSourceRegistry(
            project = project,
            scope = scope,
            vcsSnapshotTrackerFactory = ::createVcsSnapshotTracker,
            watcher = fileWatcher as WorkspaceFileWatcher,
            subscribeToProjectLifecycle = { listener ->
                application.messageBus
                    .connect(scope)
                    .subscribe(ProjectManager.TOPIC, listener)
            },
            detachedSourceResolutionRetryInterval = DETACHED_SOURCE_RESOLUTION_RETRY_INTERVAL,
        )

        return WorkspaceWorkingTreeDependencies(
            sourceRegistry = sourceRegistry,
            invalidationEvents = checkNotNull(application.getService(WorkspaceWorkingTreeInvalidationService::class.java)).events,
        )
    }

    /**
     * Passed to the registry as a factory, so each project and scope gets its own tracker. It
     * throws IllegalStateException when the project has no InitialVfsRefreshService.
     */
    fun createVcsSnapshotTracker(
        project: Project,
        scope: CoroutineScope,
    ): OpenProjectVcsSnapshotTracker = OpenProjectVcsSnapshotTracker(
        project = project,
        scope = scope,
        initialVfsRefreshService = checkNotNull(project.getService(InitialVfsRefreshService::class.java)),
    )
}
