/*
 * Bundles the inputs of one workspace refresh, tagged with a recompute generation; held session
 * keys default to an empty set when not given.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.shared.core.identity.SessionRowId

internal data class WorkspaceRefreshInput(
  val threadsState: AgentThreadsState,
  val renderedSessionKeys: Set<SessionRowId>?,
  val awaitingObservationBindings: Set<WorkspaceBinding>,
  val recomputeGeneration: Long,
  val heldSessionKeys: Set<SessionRowId> = emptySet(),
)
