/*
 * Wraps cleanupFailedCreation as a step taking the record, an optional origin project and the
 * error.
 */
package com.intellij.air.backend.worktree

import com.intellij.openapi.project.Project

private suspend fun ManagedWorktreeService.cleanupFailedCreationStep(
  record: ManagedWorktreeEntry,
  originProject: Project?,
  error: Throwable,
) = cleanupFailedCreation(record, originProject, error)
