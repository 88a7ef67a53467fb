/*
 * Emits session banner data for a managed worktree into a flow collector. It uses the host project
 * while that project is not disposed, otherwise it resolves one from the status, and it emits a
 * single null when there is no status or no project. Otherwise it follows the latest working-tree
 * snapshot together with repository changes and reloads banner data for each.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.project.Project

import java.nio.file.Path

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
internal suspend fun FlowCollector<AirWorktreeSessionBannerData?>.sessionBannerDataTransform(
  status: ManagedWorktreeStatus?,
  hostProject: Project?,
  service: ManagedWorktreeService,
) {
  val resolvedProject = when {
    hostProject != null && !hostProject.isDisposed -> hostProject
    status != null -> service.resolveStatusProject(status)
    else -> null
  }
  if (status == null || resolvedProject == null) {
    emitAll(flowOf<AirWorktreeSessionBannerData?>(null))
    return
  }

  val snapshots = service.workingTreeService.invoke(resolvedProject)
    .observeSnapshots(status.worktreePath)
    .flatMapLatest { it }
  emitAll(
    // Re-emit the latest snapshot whenever the worktree repository changes.
    combine(snapshots, worktreeRepositoryChanges(Path.of(status.worktreeRootPath), resolvedProject)) { snapshot, _ -> snapshot }
      .mapLatest { snapshot -> service.loadSessionBannerDataOrNull(status, snapshot, resolvedProject) }
  )
}
