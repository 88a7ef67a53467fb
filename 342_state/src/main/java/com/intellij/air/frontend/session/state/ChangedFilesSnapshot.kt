/*
 * Immutable picture of changed files: session entries keyed by session, other changes and
 * workspace files keyed by workspace, plus a VCS-scan flag. Lookups return null or an empty list
 * for absent keys.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ChangedFilesSnapshot(
  val entriesBySessionId: Map<SessionId, SessionChangedFilesEntry> = emptyMap(),
  val otherChangesByWorkspaceId: Map<SessionWorkspaceId, List<SessionChangedFile>> = emptyMap(),
  val workspaceFilesByWorkspaceId: Map<SessionWorkspaceId, List<WorkspaceChangedFile>> = emptyMap(),
  val vcsScanInProgress: Boolean = false,
) {
  init {
    // A file listed under session S whose id names a different workspace makes construction throw
    // IllegalArgumentException; workspace files are not checked.
    require(entriesBySessionId.all { (sessionId, entry) ->
      entry.files.all { it.id.workspaceId == sessionId.workspaceId }
    }) { "Session changed files must belong to the session workspace" }
    require(otherChangesByWorkspaceId.all { (workspaceId, files) ->
      files.all { it.id.workspaceId == workspaceId }
    }) { "Other changed files must belong to the workspace bucket" }
  }

  fun getEntry(sessionId: SessionId): SessionChangedFilesEntry? {
    return entriesBySessionId[sessionId]
  }

  fun getOtherChanges(workspaceId: SessionWorkspaceId): List<SessionChangedFile> {
    return otherChangesByWorkspaceId[workspaceId].orEmpty()
  }

  fun getWorkspaceFiles(workspaceId: SessionWorkspaceId): List<WorkspaceChangedFile> {
    return workspaceFilesByWorkspaceId[workspaceId].orEmpty()
  }

  /**
   * Only session entries and other-change buckets count here; workspace files and the scan flag
   * are ignored.
   */
  fun hasNoBuckets(): Boolean {
    return entriesBySessionId.isEmpty() && otherChangesByWorkspaceId.isEmpty()
  }

  companion object {
    val EMPTY: ChangedFilesSnapshot = ChangedFilesSnapshot()
  }
}
