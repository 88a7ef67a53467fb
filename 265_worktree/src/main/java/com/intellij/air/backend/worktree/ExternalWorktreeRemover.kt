/*
 * Removes a linked Git worktree that the managed service does not track. It refuses when the
 * workspace path or its repository root matches any managed status, then asks the service to drop
 * both the workspace and the removed root from the project catalog.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import java.nio.file.Path

internal class ExternalWorktreeRemover(
    private val workspaceId: SessionWorkspaceId,
    private val service: ManagedWorktreeService
) {

    /**
     * Removes one non-managed linked Git checkout after re-checking its identity.
     */
    fun remove() {
        val workspacePath = Path.of(workspaceId.value).toAbsolutePath().normalize()
        val git = service.git
        val root = checkNotNull(git.repositoryRoot(workspacePath)) {
            "Workspace is not in a Git worktree: ${workspaceId.value}"
        }
        // Both sides are compared as absolute, normalized paths, so relative or dotted spellings
        // of the same directory still match.
        require(service.statuses.value.none {
            Path.of(it.worktreePath).toAbsolutePath().normalize() == workspacePath ||
                Path.of(it.worktreeRootPath).toAbsolutePath().normalize() == root
        }) {
            "A managed worktree must use managed cleanup: ${workspaceId.value}"
        }
        val removedRoot = git.removeLinkedWorktree(workspacePath)
        service.requestProjectCatalogRefresh(
            pathsToRemove = setOf(workspaceId.value, removedRoot.toString()),
            reason = "external_git_worktree_removed",
        )
    }
}
