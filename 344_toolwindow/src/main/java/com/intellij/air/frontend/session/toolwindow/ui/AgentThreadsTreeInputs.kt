/*
 * Gathers every input the agent threads tree reads into one immutable value, from session
 * discovery and attached projects through changed-file data, automations, paging and interaction
 * state. It carries no behavior of its own. Because it is a data class, an update is a `copy` that
 * replaces only the fields that changed, and two instances are equal only when all 24 properties
 * are equal, nested maps and lists included.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.catalog.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.catalog.SessionFoldersSnapshot
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionSeenChangedLines
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.state.SessionTreePaging
import com.intellij.air.frontend.session.toolwindow.tree.SelectedSessionViewTab
import com.intellij.air.frontend.session.toolwindow.tree.SessionProviderWarningKey
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeApplicationAgent
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeSettingsInput
import com.intellij.air.frontend.session.ui.AgentSessionGroupState
import com.intellij.air.frontend.session.ui.AgentSessionTreeListState
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentAutomationsSnapshot
import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.thread.view.AgentSessionChangedFileNote
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationState

/**
 * Every property has a default, so `AgentThreadsTreeInputs()` is a valid starting state. In that
 * state collections are empty, snapshots are their `EMPTY` values, the optional fields are null,
 * scope is `AllProjects`, both settings flags are false, paging is `DEFAULT` and issue states are
 * `DISABLED`. The two nested maps are looked up in two steps: `changedFileHunks` by `SessionRowId`
 * and then by a string key, and `seenChangedLines` by `AgentSessionChangedFilesKey` and then by a
 * string key. A missing entry at either level is simply absent, not an error.
 */
data class AgentThreadsTreeInputs(
  val discovery: SessionDiscoveryStateSnapshot = SessionDiscoveryStateSnapshot.EMPTY,
  val attachedProjects: List<AgentAttachedProject> = emptyList(),
  val workspaceProjection: AgentSessionTreeWorkspaceProjection = AgentSessionTreeWorkspaceProjection.EMPTY,
  val customGroups: List<AgentSessionGroupState> = emptyList(),
  val viewState: AgentThreadViewState = AgentThreadViewState(),
  val selectedTab: SelectedSessionViewTab? = null,
  val openTabs: AgentThreadViewOpenTabsPresentationState = AgentThreadViewOpenTabsPresentationState.EMPTY,
  val pinnedSessions: Set<LocalSessionIdentity> = emptySet(),
  val actionErrors: Map<LocalSessionIdentity, SessionTreeActionError> = emptyMap(),
  val hiddenProviderWarnings: Set<SessionProviderWarningKey> = emptySet(),
  val folders: SessionFoldersSnapshot = SessionFoldersSnapshot.EMPTY,
  val changedFiles: ChangedFilesSnapshot = ChangedFilesSnapshot.EMPTY,
  val changedFileHunks: Map<SessionRowId, Map<String, List<AgentSessionCodeReviewHunk>>> = emptyMap(),
  val seenChangedLines: Map<AgentSessionChangedFilesKey, Map<String, AgentSessionSeenChangedLines>> = emptyMap(),
  val changedFileNotes: Map<String, List<AgentSessionChangedFileNote>> = emptyMap(),
  val automations: AgentAutomationsSnapshot? = null,
  val settings: SessionTreeSettingsInput = SessionTreeSettingsInput(false, false),
  val contributedLists: List<AgentSessionTreeListState> = emptyList(),
  val projectScope: AgentThreadsProjectScope = AgentThreadsProjectScope.AllProjects,
  val frameWorkspaceId: SessionWorkspaceId? = null,
  val paging: SessionTreePaging = SessionTreePaging.DEFAULT,
  val interaction: AgentThreadsTreeInteraction = AgentThreadsTreeInteraction(),
  val issueStates: SessionIssueStates = SessionIssueStates.DISABLED,
  val applicationAgents: List<SessionTreeApplicationAgent> = emptyList(),
)
