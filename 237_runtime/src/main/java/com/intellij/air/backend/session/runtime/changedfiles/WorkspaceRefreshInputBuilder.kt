/*
 * Combines thread state, rendered and held session keys, awaiting bindings and a recompute
 * generation into one WorkspaceRefreshInput.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.shared.core.identity.SessionRowId

private fun WorkspaceRefreshInputBuilder(
  threadsState: AgentThreadsState,
  renderedAvailability: Pair<Set<SessionRowId>, Set<SessionRowId>>,
  @Suppress("unused") fileCatalogRevision: Unit,
  recomputeGeneration: Long,
  awaitingBindings: Set<WorkspaceBinding>,
): WorkspaceRefreshInput {
  // The pair's first element is the rendered keys and its second the held keys. The constructor
  // takes them positionally, with held keys last.
  val (renderedSessionKeys, heldSessionKeys) = renderedAvailability
  return WorkspaceRefreshInput(
    threadsState,
    renderedSessionKeys,
    awaitingBindings,
    recomputeGeneration,
    heldSessionKeys,
  )
}
