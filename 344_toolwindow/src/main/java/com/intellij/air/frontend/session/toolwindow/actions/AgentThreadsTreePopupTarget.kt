package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeProjectRole
import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * Defines the row-scoped target passed from right-click popup menus to actions that need hierarchy
 * context for the right-clicked row.
 */
sealed interface AgentThreadsTreePopupTarget {

  /**
   * Returns the row-scoped workspace context to seed for an operation launched from this target.
   */
  val launchWorkspaceContext: AgentThreadsSourceWorkspaceContext?

  /**
   * Returns the workspace id represented by this row, or `null` for rows without workspace scope.
   */
  val launchWorkspaceId: SessionWorkspaceId?
    get() = launchWorkspaceContext?.workspaceId

  /**
   * The workspace id this row should detach, or `null` when the row cannot be detached.
   */
  val detachWorkspaceId: SessionWorkspaceId?
    get() = null

  /**
   * Whether this row stays in the tree after a detach.
   */
  val keepsRowAfterDetach: Boolean
    get() = false

  /**
   * The user-facing project name, or `null` for targets with no project.
   */
  val displayName: String?
    get() = null

  /**
   * Local directory for path-copy actions, or `null` when the target exposes none.
   */
  val copyPathDirectory: String?
    get() = null

  /**
   * Returns the workspace target selected by "Open", or `null` when Open is not available.
   */
  fun openWorkspaceId(inSessionsWindow: Boolean): SessionWorkspaceId? = null

  /**
   * Describes workspace directory rows that can point to a local project directory.
   */
  sealed interface WorkspaceDirectoryRow : AgentThreadsTreePopupTarget {

    /**
     * Returns the workspace id represented by this row.
     */
    val workspaceId: SessionWorkspaceId

    /**
     * Returns the local directory associated with this workspace row.
     */
    val projectDirectory: String?

    /**
     * Returns whether the row can currently seed a workspace operation.
     */
    val isAvailable: Boolean

    /**
     * Returns the user-facing label the row shows.
     */
    override val displayName: String

    /**
     * Null when there is no directory or the row is unavailable, so launchWorkspaceId is null in
     * both cases too.
     */
    override val launchWorkspaceContext: AgentThreadsSourceWorkspaceContext?
      get() = projectDirectory
        ?.let { AgentThreadsSourceWorkspaceContext(workspaceId, it) }
        ?.takeIf { isAvailable }

    // The directory stays copyable even when the row is unavailable.
    override val copyPathDirectory: String?
      get() = projectDirectory
  }

  /**
   * Right-clicked workspace root row.
   *
   * [role] decides whether Open is intended and whether Detach is allowed.
   */
  data class Project(
    override val workspaceId: SessionWorkspaceId,
    override val projectDirectory: String?,
    val isOpen: Boolean,
    val role: SessionTreeProjectRole = SessionTreeProjectRole.GLOBAL,
    override val isAvailable: Boolean = true,
    /**
     * Whether "Detach Project" is permitted on this row regardless of [role].
     */
    val isDetachable: Boolean = false,
    override val displayName: String,
  ) : WorkspaceDirectoryRow {
    /**
     * A project is detachable through either its role or its own isDetachable flag.
     */
    override val detachWorkspaceId: SessionWorkspaceId?
      get() = workspaceId.takeIf { role.detachable || isDetachable }

    /**
     * An open project keeps its row after a detach; a closed one does not.
     */
    override val keepsRowAfterDetach: Boolean
      get() = isOpen

    /**
     * The result is the id for a closed project from anywhere, and for an open project only when
     * inSessionsWindow is true.
     */
    override fun openWorkspaceId(inSessionsWindow: Boolean): SessionWorkspaceId? {
      // An unavailable row, or a role that does not open as a project, never offers Open,
      // whichever window asks.
      if (!isAvailable || !role.opensAsProject) return null
      // A closed project is only offered for Open from the Sessions window.
      return workspaceId.takeIf { !isOpen || inSessionsWindow }
    }
  }

  /**
   * Right-clicked worktree row.
   *
   * Detach and Open are both read off [role], with Open additionally requiring the row to be available.
   */
  data class Worktree(
    override val workspaceId: SessionWorkspaceId,
    override val projectDirectory: String?,
    val role: SessionTreeProjectRole = SessionTreeProjectRole.GLOBAL,
    override val isAvailable: Boolean = true,
    override val displayName: String,
  ) : WorkspaceDirectoryRow {
    /**
     * Only the role decides here, and keepsRowAfterDetach stays false, so a detached worktree
     * loses its row.
     */
    override val detachWorkspaceId: SessionWorkspaceId?
      get() = workspaceId.takeIf { role.detachable }

    /**
     * inSessionsWindow is ignored: a worktree row has no open state to weigh.
     */
    override fun openWorkspaceId(inSessionsWindow: Boolean): SessionWorkspaceId? =
      if (isAvailable && role.opensAsProject) workspaceId else null
  }

  /**
   * Right-clicked "More Projects" root row.
   */
  data class MoreProjects(
    val hiddenCount: Int,
  ) : AgentThreadsTreePopupTarget {
    /**
     * This row has no workspace, so launchWorkspaceId is null too.
     */
    override val launchWorkspaceContext: AgentThreadsSourceWorkspaceContext?
      get() = null
  }

  /**
   * Right-clicked project "More" sessions row.
   */
  data class MoreSessions(
    val workspaceId: SessionWorkspaceId,
    val hiddenCount: Int?,
    val isAvailable: Boolean = true,
  ) : AgentThreadsTreePopupTarget {
    override val launchWorkspaceContext: AgentThreadsSourceWorkspaceContext?
      get() = null

    /**
     * With no directory there is no context, but the workspace id is still exposed while the row
     * is available.
     */
    override val launchWorkspaceId: SessionWorkspaceId?
      get() = workspaceId.takeIf { isAvailable }
  }
}
