/*
 * Models the rows of the session workspace tree as variants of one sealed interface, so code that
 * switches on a node with when can cover the variants exhaustively. Each variant is an immutable
 * data class or data object that holds only the values its row needs: workspace records for
 * projects and worktrees, a SessionSummary plus display flags for sessions, and SessionChangedFile
 * lists for the change rows. Data classes compare by value, so two nodes built from equal fields
 * are equal. Count-only variants such as MoreProjects describe hidden rows by their number alone.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.catalog.PathRef
import com.intellij.air.frontend.session.catalog.ProjectWorkspace
import com.intellij.air.frontend.session.catalog.SessionChangedFile
import com.intellij.air.frontend.session.catalog.SessionProviderKey
import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.catalog.WorktreeWorkspace
import com.intellij.air.frontend.session.ui.AgentSessionGroupPresentation
import com.intellij.air.frontend.session.ui.AgentSessionTreeList
import com.intellij.air.frontend.session.ui.AgentSessionTreeListGroup
import com.intellij.air.frontend.session.ui.AgentSessionTreeListItem
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentSessionFolder
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.thread.view.AgentSessionChangedFileNote
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk
import com.intellij.openapi.actionSystem.AnAction

  /**
   * Item model for the session workspace tree.
   */
  internal sealed interface SessionTreeNode {
    data class Automation(val item: AutomationTreeItem) : SessionTreeNode

    /**
     * Rows with no data are data objects, so one shared instance serves each and equality needs no
     * fields.
     */
    data object PinnedSection : SessionTreeNode

    data object SectionSeparator : SessionTreeNode

    /**
     * isLoading has no default, so every caller must state it; the other flags default to an
     * available, non-current row with role GLOBAL, no provider snapshot and no path qualifier.
     */
    data class Project(
      val project: ProjectWorkspace,
      val pathQualifier: String? = null,
      val isLoading: Boolean,
      val hasProviderSnapshot: Boolean = false,
      val role: SessionTreeProjectRole = SessionTreeProjectRole.GLOBAL,
      val isAvailable: Boolean = true,
      val isCurrent: Boolean = false,
    ) : SessionTreeNode

    /**
     * Carries only the number of worktrees, not the worktree records themselves.
     */
    data class WorktreeGroup(val worktreeCount: Int) : SessionTreeNode

    /**
     * hiddenCount is the number of worktrees this row stands for; the row holds no worktree data.
     */
    data class MoreWorktrees(val hiddenCount: Int) : SessionTreeNode

    data class Worktree(
      val worktree: WorktreeWorkspace,
      val pathQualifier: String? = null,
      val isLoading: Boolean,
      val hasProviderSnapshot: Boolean = false,
      val role: SessionTreeProjectRole = SessionTreeProjectRole.GLOBAL,
      val isAvailable: Boolean = true,
    ) : SessionTreeNode

    /**
     * Most fields default to a plain, non-worktree session with no changes, errors, issues or
     * actions, so callers set only what differs; cascadeLine defaults to DOTTED while
     * cascadeConnector and cascadeDepth stay null.
     */
    data class Session(
      val session: SessionSummary,
      val isWorktree: Boolean = false,
      val worktreeBadgeHidden: Boolean = false,
      val sourceProjectName: String? = null,
      val parentWorktreeBranch: String? = null,
      val workspaceBranch: String? = null,
      val temporaryWorktree: Boolean = false,
      val changedFilesSummary: SessionTreeChangedFilesSummary? = null,
      val changedFiles: List<SessionChangedFile> = emptyList(),
      val actionError: SessionTreeActionError? = null,
      val issues: SessionTreeIssues? = null,
      val cascadeConnector: SessionCascadeConnector? = null,
      val cascadeLine: SessionCascadeLine = SessionCascadeLine.DOTTED,
      val cascadeDepth: Int? = null,
      val automation: Boolean = false,
      val viewed: Boolean = false,
      val description: String? = null,
      val actions: List<AnAction> = emptyList(),
      val application: Boolean = false,
    ) : SessionTreeNode {
      /**
       * Computed on each read rather than stored, so it is left out of equals, hashCode and copy;
       * for example isWorktree true with worktreeBadgeHidden true yields false.
       */
      val showsWorktreeBadge: Boolean
        get() = isWorktree && !worktreeBadgeHidden
    }

    data class PendingSession(val session: SessionTreePendingSession) : SessionTreeNode

    data class ApplicationLauncher(val agentId: AgentId, val title: String, val workspace: SessionTreeApplicationWorkspace? = null) : SessionTreeNode

    data class SessionFolder(val folder: AgentSessionFolder, val assignedSessionCount: Int) : SessionTreeNode

    data class SessionGroup(
      val title: String,
      val customPresentation: AgentSessionGroupPresentation? = null,
      val projectLabel: String? = null,
    ) : SessionTreeNode

    data class ProviderWarning(val providerKey: SessionProviderKey, val messages: List<String>, val details: List<String> = emptyList()) : SessionTreeNode

    data class WorkspaceError(val message: String) : SessionTreeNode

    data class MoreProjects(val hiddenCount: Int) : SessionTreeNode

    /**
     * hiddenCount is nullable, so this row can be built without a known count, unlike MoreProjects
     * and MoreWorktrees.
     */
    data class MoreSessions(val hiddenCount: Int?, val isAvailable: Boolean = true) : SessionTreeNode

    /**
     * relativePath defaults to the display text of the file's path, read once when the node is
     * built; callers may pass a different path, and the value takes part in equality.
     */
    data class ChangedFile(
      val file: SessionChangedFile,
      val relativePath: String = file.id.filePath.displayText,
      val projectDirectory: PathRef? = null,
      val unread: Boolean = false,
      val noteCount: Int = 0,
    ) : SessionTreeNode

    /**
     * unread and noteCount default to false and 0, the same defaults as ChangedFile.
     */
    data class ChangedFileHunk(
      val file: SessionChangedFile,
      val hunk: AgentSessionCodeReviewHunk,
      val unread: Boolean = false,
      val noteCount: Int = 0,
    ) : SessionTreeNode

    data class ChangedFileNote(val file: SessionChangedFile, val note: AgentSessionChangedFileNote) : SessionTreeNode

    /**
     * Groups files under a directory name; unlike ChangedFile, relativePath has no default and
     * must be given by the caller.
     */
    data class ChangedFilesDirectory(
      val name: String,
      val relativePath: String,
      val files: List<SessionChangedFile>,
      val projectDirectory: PathRef? = null,
      val unread: Boolean = false,
    ) : SessionTreeNode

    data class GenerateSummary(val scope: AgentChangedFilesReportScope, val sourceLabel: String) : SessionTreeNode

    /**
     * unreadCount and noteCount are taken as passed in and are not derived from files here.
     */
    data class SessionChanges(
      val files: List<SessionChangedFile>,
      val projectDirectory: PathRef? = null,
      val unreadCount: Int = 0,
      val noteCount: Int = 0,
    ) : SessionTreeNode

    data class OtherChanges(
      val files: List<SessionChangedFile>,
      val projectDirectory: PathRef? = null,
      val workspaceLabel: String? = null,
    ) : SessionTreeNode

    data class ContributedList(val list: AgentSessionTreeList, val workspaceLabel: String? = null) : SessionTreeNode

    /**
     * workingCopy is a plain String carried beside the contributed group or item.
     */
    data class ContributedListGroup(val workingCopy: String, val group: AgentSessionTreeListGroup) : SessionTreeNode

    data class ContributedListItem(val workingCopy: String, val item: AgentSessionTreeListItem) : SessionTreeNode

    /**
     * NoSessions and ProjectUnavailable carry no data, so the row kind alone decides what is
     * shown.
     */
    data object NoSessions : SessionTreeNode

    data object ProjectUnavailable : SessionTreeNode
  }
