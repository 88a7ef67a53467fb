/*
 * Bundles the snapshots the session tree is built from into one value.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import com.intellij.air.frontend.session.state.SessionFoldersSnapshot
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.session.AgentAutomationsSnapshot

/**
 * Only the sessions snapshot is required. The workspace projection, folders and changed files
 * default to their EMPTY values and automations default to null, so callers can pass only the
 * parts they have.
 */
internal data class SessionTreeDataInput(
  val sessionsSnapshot: SessionsSnapshot,
  val workspaceProjection: AgentSessionTreeWorkspaceProjection = AgentSessionTreeWorkspaceProjection.EMPTY,
  val sessionFoldersSnapshot: SessionFoldersSnapshot = SessionFoldersSnapshot.EMPTY,
  val changedFilesSnapshot: ChangedFilesSnapshot = ChangedFilesSnapshot.EMPTY,
  val automationsSnapshot: AgentAutomationsSnapshot? = null,
)
