/*
 * Combines workspace changes, session attribution and file assignments into a distributed
 * changed-files snapshot. distributeFiles runs again whenever any input emits. Both flows start
 * eagerly in the given scope and seed their initial values synchronously from the inputs' current
 * values, so value is readable right after construction.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignmentService
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Changed-files state derived from workspace changes, session attribution and file assignments.
 *
 * Derived outputs:
 * - `state`: distributed [ChangedFilesStateSnapshot]
 * - `snapshot`: the [AgentSessionsChangedFilesSnapshot] projected from `state`
 */
internal class ChangedFilesState(
  scope: CoroutineScope,
  workspaceChanges: StateFlow<WorkspaceChangesState>,
  sessionAttribution: StateFlow<SessionAttributionState>,
  assignments: StateFlow<List<AgentSessionFileAssignmentService.FileAssignmentState>>,
) {
  /**
   * distributeFiles runs once in the constructor for initialValue and again when combine first
   * emits.
   */
  val state: StateFlow<ChangedFilesStateSnapshot> =
    combine(workspaceChanges, sessionAttribution, assignments) { workspace, attribution, currentAssignments ->
      distributeFiles(workspace, attribution, currentAssignments)
    }
      .stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = distributeFiles(workspaceChanges.value, sessionAttribution.value, assignments.value),
      )

  /**
   * Seeded from state.value so it matches state from the start rather than waiting for the first
   * mapped emission.
   */
  val snapshot: StateFlow<AgentSessionsChangedFilesSnapshot> =
    state
      .map { it.snapshot }
      .stateIn(scope, SharingStarted.Eagerly, state.value.snapshot)
}
