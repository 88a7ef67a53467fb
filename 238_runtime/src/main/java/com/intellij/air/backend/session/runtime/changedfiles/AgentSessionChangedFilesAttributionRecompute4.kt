/*
 * Recomputes a draft's attribution by passing the scoped changes and the clean-file, complete-tree
 * and catalog-tree sets straight to its working set's finish.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import java.util.LinkedHashSet

internal fun AgentSessionAttributionWorkingSetDraft.recompute(
  scopedChanges: List<WorkingTreeFileChange>,
  confirmedCleanFiles: Set<WorkspaceFileId>,
  completeTreePaths: LinkedHashSet<String>,
  catalogTreePaths: Set<String>,
) {
  // completeTreePaths is a LinkedHashSet, so its insertion order reaches finish unchanged.
  workingSet.finish(
    scopedChanges,
    confirmedCleanFiles = confirmedCleanFiles,
    completeTreePaths = completeTreePaths,
    catalogTreePaths = catalogTreePaths,
  )
}
