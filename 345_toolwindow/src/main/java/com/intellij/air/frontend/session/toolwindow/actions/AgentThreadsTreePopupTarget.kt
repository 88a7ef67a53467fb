/*
 * Describes what a node in the agent threads tree popup stands for and which workspace each popup
 * action may launch into, detach, open or copy a path for; null means that action doesn't apply.
 * Project and Worktree derive these from their role, directory and availability. MoreProjects and
 * MoreSessions placeholder rows offer at most a launch workspace id.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeProjectRole
import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal sealed interface AgentThreadsTreePopupTarget {
  /**
   * By default this follows launchWorkspaceContext, so it is null whenever the context is null;
   * MoreSessions overrides it to give an id without a context.
   */
  val launchWorkspaceId: SessionWorkspaceId? get() = launchWorkspaceContext?.workspaceId
  val launchWorkspaceContext: AgentThreadsSourceWorkspaceContext?
  val detachWorkspaceId: SessionWorkspaceId? get() = null
  val copyPathDirectory: String? get() = null

  fun openWorkspaceId(inSessionsWindow: Boolean): SessionWorkspaceId? = null

  data class Project(
    val workspaceId: SessionWorkspaceId,
    val projectDirectory: String?,
    val isOpen: Boolean,
    val role: SessionTreeProjectRole = SessionTreeProjectRole.GLOBAL,
    val isAvailable: Boolean = true,
  ) : AgentThreadsTreePopupTarget {
    /**
     * A context needs both a known directory and availability; a missing directory or an
     * unavailable project gives null.
     */
    override val launchWorkspaceContext: AgentThreadsSourceWorkspaceContext?
      get() = if (projectDirectory != null) {
        AgentThreadsSourceWorkspaceContext(workspaceId, projectDirectory).takeIf { isAvailable }
      } else null

    /**
     * An open project whose role isn't detachable gives null even if its role leaves recent
     * projects; once closed, that rule alone makes it detachable.
     */
    override val detachWorkspaceId: SessionWorkspaceId?
      get() = workspaceId.takeIf { role.detachable || (role.leavesRecentProjects && !isOpen) }

    override val copyPathDirectory: String? get() = projectDirectory

    /**
     * An already open project yields its id only when inSessionsWindow is true; an unavailable
     * project or a role that doesn't open as a project always yields null.
     */
    override fun openWorkspaceId(inSessionsWindow: Boolean): SessionWorkspaceId? =
      workspaceId.takeIf { isAvailable && role.opensAsProject && (!isOpen || inSessionsWindow) }
  }

  data class Worktree(
    val workspaceId: SessionWorkspaceId,
    val projectDirectory: String?,
    val role: SessionTreeProjectRole = SessionTreeProjectRole.GLOBAL,
    val isAvailable: Boolean = true,
  ) : AgentThreadsTreePopupTarget {
    override val launchWorkspaceContext: AgentThreadsSourceWorkspaceContext?
      get() = if (projectDirectory != null) {
        AgentThreadsSourceWorkspaceContext(workspaceId, projectDirectory).takeIf { isAvailable }
      } else null

    /**
     * Unlike Project, worktrees ignore the open state and the recent-projects rule when detaching.
     */
    override val detachWorkspaceId: SessionWorkspaceId? get() = workspaceId.takeIf { role.detachable }
    override val copyPathDirectory: String? get() = projectDirectory

    /**
     * No isOpen check here, so an available worktree with a suitable role gives its id in either
     * window.
     */
    override fun openWorkspaceId(inSessionsWindow: Boolean): SessionWorkspaceId? =
      workspaceId.takeIf { isAvailable && role.opensAsProject }
  }

  data class MoreProjects(
    val hiddenCount: Int,
  ) : AgentThreadsTreePopupTarget {
    /**
     * hiddenCount is not read here; this row offers no workspace for any action.
     */
    override val launchWorkspaceContext: AgentThreadsSourceWorkspaceContext? get() = null
  }

  data class MoreSessions(
    val workspaceId: SessionWorkspaceId,
    val hiddenCount: Int?,
    val isAvailable: Boolean = true,
  ) : AgentThreadsTreePopupTarget {
    override val launchWorkspaceContext: AgentThreadsSourceWorkspaceContext? get() = null
    /**
     * There is no launch context, yet the workspace id is still exposed while available.
     */
    override val launchWorkspaceId: SessionWorkspaceId? get() = workspaceId.takeIf { isAvailable }
  }
}
