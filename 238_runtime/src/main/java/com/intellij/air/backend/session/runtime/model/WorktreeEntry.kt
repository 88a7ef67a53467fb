/*
 * Immutable record of one worktree in a session workspace: its name, optional directory and
 * branch, its project, and addresses of sessions to restore.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * Unless given separately, loadingProject takes the value of project, so both start out equal.
 */
@ApiStatus.Internal
data class WorktreeEntry(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String? = null,
  val name: String,
  val branch: String?,
  val project: Project?,
  val loadingProject: Project? = project,
  val isAvailable: Boolean = true,
  val sessionRestoreSeeds: List<AgentSessionAddress> = emptyList(),
)
