/*
 * Describes a closeable working-tree source whose implementers must supply only identity
 * properties and snapshot; the other hooks default to no watch roots, no operations, a null
 * ignored-path list and a no-op close.
 */
package com.intellij.air.backend.session.working.tree.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface WorkspaceWorkingTreeSource : AutoCloseable {
  val sourceId: String
  val sourceKind: WorkspaceWorkingTreeSourceKind
  val binding: WorkspaceBinding

  fun getWatchRoots(): Set<WorkspaceWorkingTreeWatchRoot> = emptySet()

  /**
   * By default this reports CHANGED on every call, whatever the tree's state.
   */
  suspend fun probeMetadata(): WorkingTreeMetadataProbe? {
    return WorkingTreeMetadataProbe.CHANGED
  }

  fun getOperations(): WorkspaceWorkingTreeOperations {
    return WorkspaceWorkingTreeOperations.NONE
  }

  suspend fun snapshot(request: WorkingTreeSnapshotRequest): WorkspaceWorkingTreeSnapshot?

  suspend fun ignoredPaths(): List<WorkspaceIgnoredPath>? {
    return null
  }

  override fun close() {
  }
}
