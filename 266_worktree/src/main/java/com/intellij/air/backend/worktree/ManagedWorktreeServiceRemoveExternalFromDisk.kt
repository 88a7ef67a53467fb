/*
 * Deletes an unmanaged linked git worktree by running git from the parent workspace. It then
 * refreshes the project catalog for both the requested path and the root that git reports as
 * removed.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project

import java.nio.file.Path

import kotlin.collections.setOf

internal suspend fun ManagedWorktreeService.removeExternalFromDiskImpl(
  workspaceId: SessionWorkspaceId,
  parentWorkspaceId: SessionWorkspaceId,
) {
  val workspacePath = Path.of(workspaceId.value).toAbsolutePath().normalize()
  // Throws IllegalArgumentException if the path is a managed worktree or lies under a managed
  // root, because those need managed cleanup. Normalizing the paths lets differently written forms
  // of the same path match.
  require(
    statuses.value.none { status ->
      Path.of(status.worktreePath).toAbsolutePath().normalize() == workspacePath ||
        workspacePath.startsWith(Path.of(status.worktreeRootPath).toAbsolutePath().normalize())
    },
  ) {
    "A managed worktree must use managed cleanup: ${workspaceId.value}"
  }
  val parentProject: Project? = projectOpenResolver(parentWorkspaceId.value, null)
  val removedRoot = git.removeLinkedWorktree(
    operationRoot = Path.of(parentWorkspaceId.value),
    root = workspacePath,
    project = parentProject,
  )

  requestProjectCatalogRefresh(
    rootPaths = setOf(workspaceId.value, removedRoot.toString()),
    reason = "external_git_worktree_removed",
  )
}
