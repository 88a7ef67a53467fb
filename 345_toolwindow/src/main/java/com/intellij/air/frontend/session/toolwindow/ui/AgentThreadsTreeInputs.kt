/*
 * Holds every input the agent threads tree is built from in one immutable value: session
 * discovery, attached projects, workspace projection, view state, tabs, pins, presentations,
 * action errors, folders, changed files, automations, settings, project scope, paging and
 * interaction. Each field has a default, so a caller can start from an empty value and change
 * single inputs through copy() while the rest stay as they were.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import com.intellij.air.frontend.session.state.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.state.SessionFoldersSnapshot
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.state.SessionTreePaging
import com.intellij.air.frontend.session.toolwindow.tree.SelectedSessionViewTab
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeSettingsInput
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.session.AgentAutomationsSnapshot
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationState

/**
 * All sixteen properties sit in the primary constructor, so the generated equals and hashCode
 * cover every input, and a change in any one, even a single map entry, makes two values unequal.
 * Only selectedTab and automations are nullable, and both default to null; settings defaults with
 * both of its arguments false.
 */
data class AgentThreadsTreeInputs(
  val discovery: SessionDiscoveryStateSnapshot = SessionDiscoveryStateSnapshot.EMPTY,
  val attachedProjects: List<AgentAttachedProject> = emptyList(),
  val workspaceProjection: AgentSessionTreeWorkspaceProjection = AgentSessionTreeWorkspaceProjection.EMPTY,
  val viewState: AgentThreadViewState = AgentThreadViewState(),
  val selectedTab: SelectedSessionViewTab? = null,
  val openTabs: AgentThreadViewOpenTabsPresentationState = AgentThreadViewOpenTabsPresentationState.EMPTY,
  val pinnedSessionIds: Set<SessionId> = emptySet(),
  val presentations: Map<AgentSessionAddress, AgentThreadPresentation> = emptyMap(),
  val actionErrors: Map<SessionId, SessionTreeActionError> = emptyMap(),
  val folders: SessionFoldersSnapshot = SessionFoldersSnapshot.EMPTY,
  val changedFiles: ChangedFilesSnapshot = ChangedFilesSnapshot.EMPTY,
  val automations: AgentAutomationsSnapshot? = null,
  val settings: SessionTreeSettingsInput = SessionTreeSettingsInput(false, false),
  val projectScope: AgentThreadsProjectScope = AgentThreadsProjectScope.AllProjects,
  val paging: SessionTreePaging = SessionTreePaging.DEFAULT,
  val interaction: AgentThreadsTreeInteraction = AgentThreadsTreeInteraction(),
)
