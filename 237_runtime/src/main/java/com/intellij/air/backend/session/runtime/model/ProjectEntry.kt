/*
 * Holds one project row's state: its workspace identity, an optional directory and open project,
 * branch, worktrees, availability flags and session restore seeds. It also derives whether the row
 * can be detached.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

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
  val isLinkedWorktree: Boolean = false,
  val isIdeProject: Boolean = false,
  val isAttached: Boolean = false,
  val isContributed: Boolean = false,
) {
  /**
   * True only when no project is open, the entry is not contributed, and it is an IDE project or
   * attached; for example project=null, isContributed=false, isAttached=true gives true.
   */
  val isDetachable: Boolean
    get() = project == null && !isContributed && (isIdeProject || isAttached)
}
