/*
 * Holds everything a popup action on the agent threads tree needs, as one immutable value: the
 * project, the clicked target, the selected sessions and folders, the local identities to archive
 * or unarchive, the selected row ids, the workspace contexts, automation and issue links. Every
 * field except project has a default, so callers set only what applies to the current selection.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.frontend.session.ui.AgentSessionTreeListItemRef
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentAutomation
import com.intellij.air.shared.session.SessionIssueLink
import com.intellij.openapi.project.Project

/**
 * Defaults are evaluated left to right, so the folder lists derive from sessionFolderTarget.
 * Passing only a not-done folder X gives sessionFolderTargets [X] and markableSessionFolderTargets
 * [X]. If X is done, the markable list is empty, and a null target gives two empty lists. copy()
 * keeps the existing lists even when sessionFolderTarget changes.
 */
internal data class AgentThreadsTreePopupActionContext(
  @JvmField val project: Project,
  val target: AgentThreadsTreePopupTarget? = null,
  @JvmField val sessionTarget: SessionSummary? = null,
  @JvmField val sessionFolderTarget: SessionFolderActionTarget? = null,
  @JvmField val sessionFolderTargets: List<SessionFolderActionTarget> = listOfNotNull(sessionFolderTarget),
  // by default only folders that are not done yet can be marked
  @JvmField val markableSessionFolderTargets: List<SessionFolderActionTarget> =
    sessionFolderTargets.filterNot(SessionFolderActionTarget::isDone),
  @JvmField val archiveLocalIdentities: List<LocalSessionIdentity> = emptyList(),
  @JvmField val unarchiveLocalIdentities: List<LocalSessionIdentity> = emptyList(),
  @JvmField val archiveTransitionLocalIdentities: Set<LocalSessionIdentity> = emptySet(),
  @JvmField val selectedActiveSessionRowIds: List<SessionRowId> = emptyList(),
  @JvmField val selectedSessionRowIds: List<SessionRowId> = emptyList(),
  @JvmField val sessionFolderArchiveLocalIdentities: List<LocalSessionIdentity> = emptyList(),
  @JvmField val contributedItems: List<AgentSessionTreeListItemRef> = emptyList(),
  @JvmField val sessionFolderCreationAvailable: Boolean = true,
  @JvmField val sourceWorkspaceContext: AgentThreadsSourceWorkspaceContext? = null,
  @JvmField val newSessionWorkspaceContext: AgentThreadsSourceWorkspaceContext? = null,
  @JvmField val sourceWorkspaceId: SessionWorkspaceId? = null,
  @JvmField val hasChangedFilesContext: Boolean = false,
  @JvmField val automationTarget: AgentAutomation? = null,
  @JvmField val automationAgentSession: SessionRowId? = null,
  @JvmField val issueLinks: List<SessionIssueLink> = emptyList(),
)
