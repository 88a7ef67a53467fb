/*
 * Builds a map from normalized file path to diff line counts for the changes in a working tree
 * snapshot.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts

private const val CONCURRENT_COMMIT_COUNTS = 2

internal const val MAX_COUNTED_COMMIT_FILES: Int = 500

internal fun WorkspaceWorkingTreeSnapshot.lineCountsByPath(): Map<String, AgentSessionChangedFileLineCounts> {
  // Changes whose loadLineCounts gives null are left out, and if two paths normalize to the same
  // key, toMap keeps the later one.
  return changes.mapNotNull { change ->
    change.loadLineCounts()?.let { counts ->
      change.fileId.filePath.normalizeAirPath() to counts
    }
  }.toMap()
}
