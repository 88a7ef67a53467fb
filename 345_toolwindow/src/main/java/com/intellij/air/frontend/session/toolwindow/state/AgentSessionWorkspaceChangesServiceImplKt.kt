/*
 * Maps one changed-files snapshot and the enabled flag to the UI model for a single workspace, and
 * declares the logger used by the service class.
 */
@file:JvmName("AgentSessionWorkspaceChangesServiceImplKt")

package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import com.intellij.air.frontend.session.state.WorkspaceChangedFile
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.ui.AgentSessionChangedFileRow
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChanges
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<AgentSessionWorkspaceChangesServiceImpl>()

/**
 * Disabled always gives Unknown. An empty file list while a VCS scan is running also gives
 * Unknown, not an empty Known. With the feature enabled, no files and no scan running, the result
 * is Known with an empty list.
 */
fun agentSessionWorkspaceChanges(
  workspaceId: SessionWorkspaceId,
  snapshot: ChangedFilesSnapshot,
  enabled: Boolean,
): AgentSessionWorkspaceChanges {
  if (!enabled) {
    return AgentSessionWorkspaceChanges.Unknown
  }
  val workspaceFiles = snapshot.getWorkspaceFiles(workspaceId)
  if (workspaceFiles.isEmpty() && snapshot.vcsScanInProgress) {
    return AgentSessionWorkspaceChanges.Unknown
  }
  // Converted once here and shared by every row built below.
  val workspaceTreePath = workspaceId.toLegacyBackendPathString()
  return AgentSessionWorkspaceChanges.Known(
    files = workspaceFiles.map { file -> sessionChangedFileRow(workspaceTreePath = workspaceTreePath, file = file) }
  )
}

/**
 * The file path goes through the same legacy conversion as the workspace id, and the change kind
 * is copied as is.
 */
private fun sessionChangedFileRow(workspaceTreePath: String, file: WorkspaceChangedFile): AgentSessionChangedFileRow {
  return AgentSessionChangedFileRow(
    workspaceTreePath = workspaceTreePath,
    filePath = file.filePath.toLegacyBackendPathString(),
    kind = file.kind,
  )
}
