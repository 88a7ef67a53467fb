/*
 * Holds one immutable snapshot of a workspace's changed-files state, keyed mostly by tree path,
 * with two lookup views derived once at construction. Both views normalize tree paths (and file
 * paths) with normalizeAirPath, while the input maps keep their keys as given, so lookups must
 * match the right form. EMPTY supplies a revision-zero starting value.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSourceIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.ChangedFilesEntry

/**
 * Because the derived fields are body properties, each copy() recomputes them from the new
 * constructor values, and they take no part in equals, hashCode or toString.
 */
internal data class WorkspaceChangesState(
  val revision: Long,
  val threadsState: AgentThreadsState = AgentThreadsState(),
  val renderedSessionKeys: Set<SessionRowId>? = null,
  val heldSessionKeys: Set<SessionRowId> = emptySet(),
  val availableSessionKeys: Set<AgentSessionChangedFilesKey> = emptySet(),
  val uncommittedOwnersByTreePath: Map<String, AgentSessionChangedFilesKey> = emptyMap(),
  val resultsOwnedSessions: Map<AgentSessionChangedFilesKey, ResultsOwnedSession> = emptyMap(),
  val catalogTreePaths: Set<String> = emptySet(),
  val filesByTreePath: Map<String, List<AgentSessionChangedFile>>,
  val bindingsByTreePath: Map<String, WorkspaceBinding>,
  val workingTreesByTreePath: Map<String, WorkspaceWorkingTreeSnapshot>,
  val retainMissingTreePaths: Set<String> = emptySet(),
  val vcsScanInProgress: Boolean = false,
  val retainedEntries: Map<AgentSessionChangedFilesKey, ChangedFilesEntry<AgentSessionChangedFile, AgentSessionChangedFileLineCounts>> = emptyMap(),
) {
  /**
   * Flattens every file of every tree into a normalized id; the linked set keeps first-seen order
   * and collapses entries that normalize to the same tree path and file path.
   */
  val fileIds: Set<WorkspaceFileId> = filesByTreePath.flatMapTo(linkedSetOf()) { (treePath, files) ->
    files.map { file ->
      WorkspaceFileId(
        treePath = normalizeAirPath(treePath),
        path = normalizeAirPath(file.path),
      )
    }
  }
  /**
   * Trees whose snapshot gives null from fromSnapshot are left out; if two tree paths normalize to
   * one key, the later entry in map order wins.
   */
  val sourceIdentitiesByTreePath: Map<String, WorkspaceWorkingTreeSourceIdentity> = workingTreesByTreePath
    .mapNotNull { (treePath, snapshot) ->
      WorkspaceWorkingTreeSourceIdentity.fromSnapshot(snapshot)?.let { normalizeAirPath(treePath) to it }
    }
    .toMap(LinkedHashMap())

  companion object {
    // Sets only revision and the three required maps; every other field keeps its default, so
    // renderedSessionKeys is null rather than an empty set.
    val EMPTY = WorkspaceChangesState(
      revision = 0L,
      filesByTreePath = emptyMap(),
      bindingsByTreePath = emptyMap(),
      workingTreesByTreePath = emptyMap(),
    )
  }
}
