/*
 * Holds one immutable snapshot of workspace changed-file state, keyed by tree path, with thread
 * state, session keys and retained entries. Two derived values are computed at construction from
 * the raw maps, so each copy recomputes them from its own maps.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesEntry
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSourceIdentity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFile

internal data class WorkspaceChangesState(
  val revision: Long,
  val threadsState: AgentThreadsState = AgentThreadsState(),
  val renderedSessionKeys: Set<AgentSessionChangedFilesKey>? = null,
  val availableSessionKeys: Set<AgentSessionChangedFilesKey> = emptySet(),
  val uncommittedOwnersByTreePath: Map<String, AgentSessionChangedFilesKey> = emptyMap(),
  val catalogTreePaths: Set<String> = emptySet(),
  val filesByTreePath: Map<String, List<AgentSessionChangedFile>>,
  val bindingsByTreePath: Map<String, WorkspaceBinding>,
  val workingTreesByTreePath: Map<String, WorkspaceWorkingTreeSnapshot>,
  val retainMissingTreePaths: Set<String> = emptySet(),
  val vcsScanInProgress: Boolean = false,
  val retainedEntries: Map<AgentSessionChangedFilesKey, AgentSessionChangedFilesEntry> = emptyMap(),
) {
  /**
   * Flattens each tree path's files into ids with both parts normalized; files that normalize to
   * the same pair collapse into one id.
   */
  val fileIds: Set<WorkspaceFileId> = filesByTreePath.flatMap { (treePath, files) ->
    files.map { file ->
      WorkspaceFileId(
        workspaceId = normalizeAirPath(treePath),
        relativePath = normalizeAirPath(file.path),
      )
    }
  }.toSet()

  /**
   * Snapshots for which fromSnapshot yields null are skipped; keys are normalized here, and when
   * two raw paths normalize alike the later entry wins in toMap.
   */
  val sourceIdentitiesByTreePath: Map<String, WorkspaceWorkingTreeSourceIdentity> = workingTreesByTreePath.mapNotNull { (treePath, snapshot) ->
    WorkspaceWorkingTreeSourceIdentity.fromSnapshot(snapshot)?.let { identity ->
      normalizeAirPath(treePath) to identity
    }
  }.toMap()

  companion object {
    // Revision 0 with no files, bindings or working trees, so both derived values start empty.
    val EMPTY: WorkspaceChangesState = WorkspaceChangesState(
      revision = 0,
      filesByTreePath = emptyMap(),
      bindingsByTreePath = emptyMap(),
      workingTreesByTreePath = emptyMap(),
    )
  }
}
