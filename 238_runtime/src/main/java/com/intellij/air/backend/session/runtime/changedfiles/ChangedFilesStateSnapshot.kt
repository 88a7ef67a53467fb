/*
 * Bundles one computed changed-files state: the workspace change state, the workspace revision
 * used for attribution, the published sessions snapshot and the diff change for each workspace
 * file.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.openapi.vcs.changes.Change

internal data class ChangedFilesStateSnapshot(
  val workspace: WorkspaceChangesState,
  val attributionWorkspaceRevision: Long,
  val snapshot: AgentSessionsChangedFilesSnapshot,
  val diffChangesByFile: Map<WorkspaceFileId, Change>,
)
