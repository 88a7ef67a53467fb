/*
 * Maps one workspace's entries in a changed-files snapshot to the row model the UI shows, and
 * holds the logger shared by the service.
 */
@file:JvmName("AgentSessionWorkspaceChangesServiceImplKt")

package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.catalog.WorkspaceChangedFile
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.ui.AgentSessionChangedFileRow
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChanges
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.diagnostic.logger

/**
 * The logger is keyed to the service class, so messages from these helpers and from the service
 * appear under one category.
 */
internal val LOG = logger<AgentSessionWorkspaceChangesServiceImpl>()

internal fun agentSessionWorkspaceChanges(
  workspaceId: SessionWorkspaceId,
  snapshot: ChangedFilesSnapshot,
  vcsShown: Boolean = true,
): AgentSessionWorkspaceChanges {
  // A hidden VCS feature always yields Unknown before the snapshot is read; the default of true
  // lets callers that do not track visibility omit the argument.
  if (!vcsShown) return AgentSessionWorkspaceChanges.Unknown
  val files = snapshot.getWorkspaceFiles(workspaceId)
  // No files yet while a VCS scan is still running means the state is not known
  if (files.isEmpty() && snapshot.vcsScanInProgress) return AgentSessionWorkspaceChanges.Unknown
  // For example, no files and no scan running gives Known with an empty list, meaning the
  // workspace has no changes; files that are present give one row each, in snapshot order, even
  // while a scan is running.
  val workspaceTreePath = workspaceId.toLegacyBackendPathString()
  return AgentSessionWorkspaceChanges.Known(files.map { file -> row(workspaceTreePath, file) })
}

/**
 * Each row repeats the workspace path and stores the file path in the same legacy string form.
 */
private fun row(workspaceTreePath: String, file: WorkspaceChangedFile): AgentSessionChangedFileRow =
  AgentSessionChangedFileRow(
    workspaceTreePath = workspaceTreePath,
    filePath = file.filePath.toLegacyBackendPathString(),
    kind = file.kind,
  )
