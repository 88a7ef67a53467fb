/*
 * Defines a closed set of identifiers for the nodes of a session tree: headers, separators,
 * projects, folders, threads, worktrees, placeholders, changed files and contributed lists. Each
 * variant is a data object or data class, so equality and hashing come from its type and fields,
 * and two ids built from the same values can stand for the same node. Some variants wrap another
 * SessionTreeId, so they name a node relative to a parent group.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.catalog.ChangedFileEntityId
import com.intellij.air.frontend.session.catalog.SessionId
import com.intellij.air.frontend.session.ui.AgentSessionGroupProviderId
import com.intellij.air.frontend.session.ui.AgentSessionTreeListContributorId
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.thread.view.AgentSessionChangedFileNoteId

/**
 * Because the interface is sealed, a when over SessionTreeId can be exhaustive, and adding a
 * variant makes every such when report the new case.
 */
internal sealed interface SessionTreeId {
  data object Automations : SessionTreeId
  data object CreateAutomation : SessionTreeId
  data class Automation(val automationId: String) : SessionTreeId
  data object ApplicationSeparator : SessionTreeId
  data class ApplicationLauncher(val agentId: AgentId) : SessionTreeId
  data object Pinned : SessionTreeId
  data object PinnedSeparator : SessionTreeId
  data class Project(val workspaceId: SessionWorkspaceId) : SessionTreeId
  data class SessionFolder(
    val workspaceId: SessionWorkspaceId,
    val folderId: SessionFolderId,
  ) : SessionTreeId

  /**
   * Thread and WorktreeThread both hold only a rowId, but equality also compares the class, so the
   * same rowId under each type gives two unequal ids.
   */
  data class Thread(val rowId: SessionRowId) : SessionTreeId
  data class PendingThread(val sessionId: SessionId) : SessionTreeId
  /**
   * Equality covers both fields, so there is one warning id per workspace and agent pair.
   */
  data class Warning(
    val workspaceId: SessionWorkspaceId,
    val agentId: AgentId,
  ) : SessionTreeId

  data class Error(val workspaceId: SessionWorkspaceId) : SessionTreeId
  data object MoreProjects : SessionTreeId
  data class MoreThreads(val workspaceId: SessionWorkspaceId) : SessionTreeId
  data class NoSessions(val workspaceId: SessionWorkspaceId) : SessionTreeId
  data class ProjectUnavailable(val workspaceId: SessionWorkspaceId) : SessionTreeId
  data class WorktreeGroup(val projectWorkspaceId: SessionWorkspaceId) : SessionTreeId
  data class MoreWorktrees(val projectWorkspaceId: SessionWorkspaceId) : SessionTreeId
  data class Worktree(val workspaceId: SessionWorkspaceId) : SessionTreeId
  data class WorktreeThread(val rowId: SessionRowId) : SessionTreeId
  data class PendingWorktreeThread(val sessionId: SessionId) : SessionTreeId
  data class WorktreeWarning(
    val workspaceId: SessionWorkspaceId,
    val agentId: AgentId,
  ) : SessionTreeId

  data class WorktreeMoreThreads(val workspaceId: SessionWorkspaceId) : SessionTreeId
  data class WorktreeError(val workspaceId: SessionWorkspaceId) : SessionTreeId
  data class SessionGroup(
    val workspaceId: SessionWorkspaceId,
    val groupKey: String,
  ) : SessionTreeId

  data class CustomSessionGroup(
    val workspaceId: SessionWorkspaceId,
    val providerId: AgentSessionGroupProviderId,
  ) : SessionTreeId

  data class TopLevelSessionGroup(val groupKey: String) : SessionTreeId
  data object TopLevelMoreThreads : SessionTreeId
  /**
   * The wrapped groupId can be any variant, so a summary node is tied to the exact group id it
   * sits under.
   */
  data class GenerateSummary(val groupId: SessionTreeId) : SessionTreeId
  data class ThreadChanges(val rowId: SessionRowId) : SessionTreeId
  data class ThreadChangedFile(
    val rowId: SessionRowId,
    val fileId: ChangedFileEntityId,
  ) : SessionTreeId {
    /**
     * Construction fails with IllegalArgumentException when the file's workspace differs from the
     * row's. For example, a file from workspace A paired with a row from workspace B never
     * produces an id.
     */
    init {
      require(fileId.workspaceId == rowId.workspaceId) {
        "Session changed file must belong to the session workspace"
      }
    }
  }

  /**
   * The hunk holds a whole ThreadChangedFile, so the workspace check in its init has already
   * passed before any hunk id exists.
   */
  data class ThreadChangedFileHunk(
    val fileId: ThreadChangedFile,
    val hunkKey: String,
  ) : SessionTreeId

  data class ThreadChangedFileNote(
    val fileId: ThreadChangedFile,
    val noteId: AgentSessionChangedFileNoteId,
  ) : SessionTreeId

  data class OtherChanges(val workspaceId: SessionWorkspaceId) : SessionTreeId
  data class OtherChangedFile(val fileId: ChangedFileEntityId) : SessionTreeId
  /**
   * Keying by groupId as well as relativePath keeps equal paths under different groups distinct,
   * for example "src" under two thread change groups.
   */
  data class ChangedFilesDirectory(
    val groupId: SessionTreeId,
    val relativePath: String,
  ) : SessionTreeId

  data class ContributedList(
    val workspaceId: SessionWorkspaceId,
    val contributorId: AgentSessionTreeListContributorId,
  ) : SessionTreeId

  data class ContributedListGroup(
    val workspaceId: SessionWorkspaceId,
    val contributorId: AgentSessionTreeListContributorId,
    val groupKey: String,
  ) : SessionTreeId

  /**
   * An item key only has to be unique within one workspace and contributor, since all three fields
   * take part in equality.
   */
  data class ContributedListItem(
    val workspaceId: SessionWorkspaceId,
    val contributorId: AgentSessionTreeListContributorId,
    val key: String,
  ) : SessionTreeId
}
