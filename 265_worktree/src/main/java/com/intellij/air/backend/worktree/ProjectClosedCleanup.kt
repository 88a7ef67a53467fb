/*
 * Resumes pending cleanup for the project, then republishes store state using the closed project's
 * location hash.
 */
package com.intellij.air.backend.worktree

import com.intellij.openapi.project.Project

private suspend fun ManagedWorktreeService.projectClosedCleanup(
  project: Project,
  closedProjectLocationHash: String,
) {
  resumePendingCleanup(project)
  publishFromStore(closedProjectLocationHash)
}
