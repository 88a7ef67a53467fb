/*
 * Describes one project as an immutable value, tying its workspace id and optional Project to its
 * branch, badge icon, worktree entries and session addresses to restore.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

/**
 * loadingProject defaults to the project argument, so it stays null whenever project is null
 * unless passed explicitly.
 */
@ApiStatus.Internal
data class ProjectEntry(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String? = null,
  val name: String,
  val project: Project?,
  val loadingProject: Project? = project,
  val branch: String? = null,
  val buildSystemBadgeIcon: Icon? = null,
  val worktreeEntries: List<WorktreeEntry> = emptyList(),
  val isAvailable: Boolean = true,
  val sessionRestoreSeeds: List<AgentSessionAddress> = emptyList(),
) {
}
