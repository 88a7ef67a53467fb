/*
 * Keeps only visible projects, then drops their hidden worktrees; a hidden project is removed
 * along with all its worktrees.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration

fun List<AgentProjectThreads>.visibleWorkspaces(): List<AgentProjectThreads> {
  return mapNotNull { project ->
    if (!AgentSessionWorkspaceIntegration.isVisible(project.path)) return@mapNotNull null
    val worktrees = project.worktrees.filter { AgentSessionWorkspaceIntegration.isVisible(it.path) }
    // Returns the project as-is when nothing was filtered; 3 worktrees with 1 hidden gives a copy
    // holding 2.
    if (worktrees.size == project.worktrees.size) project else project.copy(worktrees = worktrees)
  }
}
