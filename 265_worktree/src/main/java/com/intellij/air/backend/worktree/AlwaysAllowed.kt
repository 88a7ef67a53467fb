/*
 * Permission check taking a path and project that approves every request.
 */
package com.intellij.air.backend.worktree

import com.intellij.platform.project.ProjectId

private suspend fun alwaysAllowed(
  path: String,
  anchor: ProjectId,
): Boolean = true
