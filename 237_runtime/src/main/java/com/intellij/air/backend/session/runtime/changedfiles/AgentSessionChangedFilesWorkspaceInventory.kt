/*
 * Returns true only when a new refresh input matches the current workspace changes state on every
 * compared part: thread recompute inputs, rendered, held and available session keys, uncommitted
 * owners, result-owned sessions, catalog tree paths, bindings and working trees. Working trees are
 * not compared with plain equality but through a refresh-identity check per tree path, which looks
 * at snapshot metadata and the identity of each change.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot

internal fun WorkspaceChangesState.hasSameRefreshInput(
  input: WorkspaceRefreshInput,
  selection: ChangedFilesSessionSelection,
  catalogBindingsByTreePath: Map<String, WorkspaceBinding>,
  bindingsByTreePath: Map<String, WorkspaceBinding>,
  workingTreesByTreePath: Map<String, WorkspaceWorkingTreeSnapshot>,
): Boolean {
  return threadsState.haveSameChangedFilesRecomputeInputs(input.threadsState) &&
         renderedSessionKeys == input.renderedSessionKeys &&
         heldSessionKeys == input.heldSessionKeys &&
         availableSessionKeys == selection.availableSessionKeys &&
         uncommittedOwnersByTreePath == selection.uncommittedOwnersByTreePath &&
         resultsOwnedSessions == selection.resultsOwnedSessions &&
         catalogTreePaths == catalogBindingsByTreePath.keys &&
         this.bindingsByTreePath == bindingsByTreePath &&
         this.workingTreesByTreePath.hasSameRefreshIdentity(workingTreesByTreePath)
}

private fun Map<String, WorkspaceWorkingTreeSnapshot>.hasSameRefreshIdentity(
  other: Map<String, WorkspaceWorkingTreeSnapshot>,
): Boolean {
  // Checking sizes first lets the loop below run over this map alone: with equal sizes and every
  // path found in other, other cannot hold extra paths.
  if (size != other.size) return false
  // A path missing from other gives null, and comparing with true turns that into false.
  return all { (treePath, snapshot) ->
    other[treePath]?.let { otherSnapshot ->
      snapshot.hasSameRefreshIdentity(otherSnapshot)
    } == true
  }
}

/**
 * Changes are matched by index, so the same changes in another order count as different.
 */
private fun WorkspaceWorkingTreeSnapshot.hasSameRefreshIdentity(other: WorkspaceWorkingTreeSnapshot): Boolean {
  return binding == other.binding &&
         sourceId == other.sourceId &&
         sourceEpoch == other.sourceEpoch &&
         lineCountsRevision == other.lineCountsRevision &&
         sourceGeneration == other.sourceGeneration &&
         sourceKind == other.sourceKind &&
         availability == other.availability &&
         completeness == other.completeness &&
         observedPaths == other.observedPaths &&
         changes.size == other.changes.size &&
         changes.indices.all { index ->
           val change = changes[index]
           val existingChange = other.changes[index]
           // Only these four properties of a change take part; any other property of a change can
           // differ without breaking refresh identity.
           change.fileId == existingChange.fileId &&
           change.kind == existingChange.kind &&
           change.rootId == existingChange.rootId &&
           change.previousPath == existingChange.previousPath
         }
}
