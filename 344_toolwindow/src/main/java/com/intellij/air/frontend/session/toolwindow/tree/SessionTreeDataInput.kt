/*
 * Gathers every source the session tree is built from into one immutable value. These sources are
 * the session, folder, changed-file and automation snapshots, grouping and list state, issue
 * state, application-level sessions, agents and workspaces, and per-session review hunks,
 * seen-line marks and file notes. Only the sessions snapshot must be supplied. Each other field
 * falls back to an empty or disabled default, so a caller can fill in just what it has.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.catalog.SessionFoldersSnapshot
import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.frontend.session.toolwindow.state.AgentSessionSeenChangedLines
import com.intellij.air.frontend.session.ui.AgentSessionGroupState
import com.intellij.air.frontend.session.ui.AgentSessionTreeListState
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.session.AgentAutomationsSnapshot
import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.thread.view.AgentSessionChangedFileNote
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk

/**
 * As a data class it compares by value, and copy() replaces one source while keeping the rest;
 * automationsSnapshot alone defaults to null rather than an empty object.
 */
internal data class SessionTreeDataInput(
  val sessionsSnapshot: SessionsSnapshot,
  val workspaceProjection: AgentSessionTreeWorkspaceProjection = AgentSessionTreeWorkspaceProjection.EMPTY,
  val sessionFoldersSnapshot: SessionFoldersSnapshot = SessionFoldersSnapshot.EMPTY,
  val changedFilesSnapshot: ChangedFilesSnapshot = ChangedFilesSnapshot.EMPTY,
  val automationsSnapshot: AgentAutomationsSnapshot? = null,
  val customGroups: List<AgentSessionGroupState> = emptyList(),
  val contributedLists: List<AgentSessionTreeListState> = emptyList(),
  val issueStates: SessionIssueStates = SessionIssueStates.DISABLED,
  val applicationSessions: List<SessionSummary> = emptyList(),
  val applicationAgents: List<SessionTreeApplicationAgent> = emptyList(),
  val applicationWorkspaces: List<SessionTreeApplicationWorkspace> = emptyList(),
  val changedFileHunks: Map<SessionRowId, Map<String, List<AgentSessionCodeReviewHunk>>> = emptyMap(),
  val seenChangedLines: Map<AgentSessionChangedFilesKey, Map<String, AgentSessionSeenChangedLines>> = emptyMap(),
  val changedFileNotes: Map<String, List<AgentSessionChangedFileNote>> = emptyMap(),
)
