/*
 * Bundles thread state, visibility, the cost setting, rendered keys and pricing revision into one
 * snapshot flow that re-emits whenever any of these inputs changes.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Immutable inputs for a single hydration decision, of the kind the hydration loop consumes.
 */
internal data class VisibleCostHydrationSnapshot(
  val state: AgentThreadsState,
  val toolWindowVisible: Boolean,
  val costEnabled: Boolean,
  val renderedKeys: Set<AgentSessionChangedFilesKey>,
  val pricingRevision: Int,
)

/**
 * combine emits nothing until all five flows have emitted once, then emits a fresh snapshot on
 * every change to any of them.
 */
private fun AgentThreadVisibleCostHydrationSupport.visibleCostHydrationSnapshots(): Flow<VisibleCostHydrationSnapshot> =
  combine(
    stateStore.state,
    toolWindowVisibleFlow,
    costEnabledFlow,
    renderedThreadKeysFlow,
    pricingRevisionFlow,
  ) { state, toolWindowVisible, costEnabled, renderedKeys, revision ->
    VisibleCostHydrationSnapshot(state, toolWindowVisible, costEnabled, renderedKeys, revision)
  }
