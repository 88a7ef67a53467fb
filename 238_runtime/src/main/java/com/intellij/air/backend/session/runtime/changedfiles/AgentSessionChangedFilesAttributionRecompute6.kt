/*
 * Marks a tree as refreshed on a draft by finishing its working set with no changes, passing only
 * the clean-file and tree-path sets.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import java.util.LinkedHashSet

internal fun AgentSessionAttributionWorkingSetDraft.markTreeRefreshed(
  confirmedCleanFiles: Set<WorkspaceFileId>,
  completeTreePaths: LinkedHashSet<String>,
  catalogTreePaths: Set<String>,
) {
  // The empty list is the only difference from recompute, which passes scoped changes in this
  // position.
  workingSet.finish(
    emptyList(),
    confirmedCleanFiles = confirmedCleanFiles,
    completeTreePaths = completeTreePaths,
    catalogTreePaths = catalogTreePaths,
  )
}
