package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding

/**
 * Inputs a workspace refresh reads, bundled into one value. [renderedSessionKeys] may be null;
 * [enabled] toggles the refresh; [recomputeGeneration] distinguishes otherwise equal inputs.
 */
internal data class WorkspaceRefreshInput(
  val threadsState: AgentThreadsState,
  val renderedSessionKeys: Set<AgentSessionChangedFilesKey>?,
  val awaitingObservationBindings: Set<WorkspaceBinding>,
  val enabled: Boolean,
  val recomputeGeneration: Long,
)
