/*
 * Sealed set of value-type identifiers, one variant per kind of tree entry, each holding only the
 * workspace, session, folder, agent, file or key values that set it apart. Data classes and data
 * objects give structural equality and hashing, so two independently built ids with equal fields
 * compare equal. GenerateSummary and ChangedFilesDirectory wrap another id, which nests
 * identities.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.ChangedFileEntityId
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSubAgentId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

/**
 * Because the interface is sealed, any exhaustive when over it without an else branch stops
 * compiling when a variant is added.
 */
internal sealed interface SessionTreeId {
  data object Automations : SessionTreeId

  data object CreateAutomation : SessionTreeId

  data class Automation(val automationId: String) : SessionTreeId

  data object Pinned : SessionTreeId

  data object PinnedSeparator : SessionTreeId

  /**
   * The index is the only field, so gaps with the same index are equal and distinct gaps need
   * distinct indexes.
   */
  data class SectionGap(val index: Int) : SessionTreeId

  data class Project(val workspaceId: SessionWorkspaceId) : SessionTreeId

  data class SessionFolder(
    val workspaceId: SessionWorkspaceId,
    val folderId: SessionFolderId,
  ) : SessionTreeId

  data class Thread(val sessionId: SessionId) : SessionTreeId

  data class SubAgent(
    val sessionId: SessionId,
    val subAgentId: SessionSubAgentId,
  ) : SessionTreeId

  data class Warning(
    val workspaceId: SessionWorkspaceId,
    val agentId: AgentId,
  ) : SessionTreeId

  data class Error(val workspaceId: SessionWorkspaceId) : SessionTreeId

  data object MoreProjects : SessionTreeId

  data class MoreThreads(val workspaceId: SessionWorkspaceId) : SessionTreeId

  data class NoSessions(val workspaceId: SessionWorkspaceId) : SessionTreeId

  data class ProjectUnavailable(val workspaceId: SessionWorkspaceId) : SessionTreeId

  data class Worktree(val workspaceId: SessionWorkspaceId) : SessionTreeId

  data class WorktreeThread(val sessionId: SessionId) : SessionTreeId

  /**
   * Unlike SubAgent, equality also compares projectWorkspaceId, so the same session and sub-agent
   * under two project workspaces give two different ids.
   */
  data class WorktreeSubAgent(
    val projectWorkspaceId: SessionWorkspaceId,
    val sessionId: SessionId,
    val subAgentId: SessionSubAgentId,
  ) : SessionTreeId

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

  data class TopLevelSessionGroup(val groupKey: String) : SessionTreeId

  data object TopLevelMoreThreads : SessionTreeId

  /**
   * Equality recurses into groupId, so summaries for different groups stay distinct.
   */
  data class GenerateSummary(val groupId: SessionTreeId) : SessionTreeId

  data class ThreadChanges(val sessionId: SessionId) : SessionTreeId

  data class ThreadChangedFile(
    val sessionId: SessionId,
    val fileId: ChangedFileEntityId,
  ) : SessionTreeId {
    /**
     * The check also runs on copy(); a mismatch throws IllegalArgumentException.
     */
    init {
      require(fileId.workspaceId == sessionId.workspaceId) {
        "Session changed file must belong to the session workspace"
      }
    }
  }

  data class OtherChanges(val workspaceId: SessionWorkspaceId) : SessionTreeId

  data class OtherChangedFile(val fileId: ChangedFileEntityId) : SessionTreeId

  /**
   * The same relativePath under different groupId values yields different ids.
   */
  data class ChangedFilesDirectory(
    val groupId: SessionTreeId,
    val relativePath: String,
  ) : SessionTreeId
}
