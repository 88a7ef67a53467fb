/*
 * Holds what a popup action in the agent threads tree works on: the project, the clicked target,
 * the sessions, folders and automations it can act on, and flags for whether folder creation and
 * new-thread actions are offered. It is an immutable value with no behaviour; callers build one
 * and actions read its fields.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentAutomation
import com.intellij.openapi.project.Project

/**
 * Some defaults are built from earlier parameters, so their order matters. sessionIdTarget falls
 * back to sessionTarget's id. sessionFolderTargets falls back to a list holding
 * sessionFolderTarget, or an empty list if that is null. markableSessionFolderTargets keeps only
 * the entries that are not done, so a single done folder gives one folder target but no markable
 * ones. Passing any of these explicitly skips the derivation.
 */
internal data class AgentThreadsTreePopupActionContext(
  @JvmField val project: Project,
  val target: AgentThreadsTreePopupTarget? = null,
  @JvmField val sessionTarget: SessionSummary? = null,
  @JvmField val sessionIdTarget: SessionId? = sessionTarget?.id,
  @JvmField val subAgentTarget: AgentSubAgentActionTarget? = null,
  @JvmField val sessionFolderTarget: SessionFolderActionTarget? = null,
  @JvmField val sessionFolderTargets: List<SessionFolderActionTarget> = listOfNotNull(sessionFolderTarget),
  @JvmField val markableSessionFolderTargets: List<SessionFolderActionTarget> = sessionFolderTargets.filterNot(SessionFolderActionTarget::isDone),
  @JvmField val archiveSessionIds: List<SessionId> = emptyList(),
  @JvmField val unarchiveSessionTargets: List<Pair<SessionId, LocalSessionIdentity>> = emptyList(),
  @JvmField val selectedActiveSessionIds: List<SessionId> = emptyList(),
  @JvmField val sessionFolderArchiveSessionIds: List<SessionId> = emptyList(),
  @JvmField val sessionFolderCreationAvailable: Boolean = true,
  @JvmField val newThreadActionAvailable: Boolean = true,
  @JvmField val sourceWorkspaceContext: AgentThreadsSourceWorkspaceContext? = null,
  @JvmField val sourceWorkspaceId: SessionWorkspaceId? = null,
  @JvmField val hasChangedFilesContext: Boolean = false,
  @JvmField val automationTarget: AgentAutomation? = null,
  @JvmField val automationAgentSession: SessionId? = null,
)
