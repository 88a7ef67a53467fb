/*
 * Holds the changed-files pipeline's published state as StateFlows: a recompute counter, the
 * workspace tree with its revision, the session attribution tied to a revision, and the bindings
 * still awaiting observation. The workspace and attribution flows, together with the assignments,
 * feed ChangedFilesState. Workspace publication, attribution commit and the currency check all
 * share publicationLock. As a result, an attribution is committed only if the workspace revision
 * it was computed against is still the current one.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignmentService
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class AgentSessionChangedFilesPipelineState(
  scope: CoroutineScope,
  assignments: StateFlow<List<AgentSessionFileAssignmentService.FileAssignmentState>>,
) {
  /**
   * Serializes workspace writes with commitAttribution's revision check, so a workspace cannot be
   * replaced between that check and the attribution write.
   */
  private val publicationLock = Any()

  private val mutableRecomputeGeneration = MutableStateFlow(0L)
  private val mutableWorkspaceChanges = MutableStateFlow(WorkspaceChangesState.EMPTY)
  private val mutableSessionAttribution = MutableStateFlow(SessionAttributionState.EMPTY)

  /** Awaiting observation bindings are published outside `publicationLock`. */
  private val mutableAwaitingObservationBindings =
    MutableStateFlow<Set<WorkspaceBinding>>(emptySet())

  /**
   * Starts at 0 and is bumped only by requestRecompute.
   */
  val recomputeGeneration: StateFlow<Long> = mutableRecomputeGeneration.asStateFlow()

  /** The current workspace tree; attribution commits are checked against its revision. */
  val workspaceChanges: StateFlow<WorkspaceChangesState> = mutableWorkspaceChanges.asStateFlow()

  /** Latest raw attribution snapshot valid for [workspaceChanges].revision. */
  val sessionAttribution: StateFlow<SessionAttributionState> = mutableSessionAttribution.asStateFlow()

  /** Evidence bindings whose VFS/VCS observations are still outstanding. */
  val awaitingObservationBindings: StateFlow<Set<WorkspaceBinding>> =
    mutableAwaitingObservationBindings.asStateFlow()

  /**
   * Built once from the workspace and attribution flows plus the assignments, running in the given
   * scope.
   */
  val changedFiles: ChangedFilesState =
    ChangedFilesState(
      scope = scope,
      workspaceChanges = workspaceChanges,
      sessionAttribution = sessionAttribution,
      assignments = assignments,
    )

  fun requestRecompute() {
    // update increments atomically, so concurrent requests each bump the counter, though a
    // StateFlow collector may see only the latest value.
    mutableRecomputeGeneration.update { it + 1 }
  }

  /**
   * Replaces the workspace with an empty state at the next revision, keeping only the observed
   * threads state and the rendered session keys.
   */
  fun publishDisabledWorkspace(
    threadsState: AgentThreadsState,
    renderedSessionKeys: Set<AgentSessionChangedFilesKey>?,
  ) {
    synchronized(publicationLock) {
      // The revision is read and bumped under the lock. For example, revision 7 becomes 8, so an
      // attribution computed for 7 is then rejected by commitAttribution.
      mutableWorkspaceChanges.value =
        WorkspaceChangesState.EMPTY.copy(
          revision = mutableWorkspaceChanges.value.revision + 1,
          observedThreadsState = threadsState,
          renderedSessionKeys = renderedSessionKeys,
        )
    }
  }

  fun publishUnavailableWorkspace(
    threadsState: AgentThreadsState,
    renderedSessionKeys: Set<AgentSessionChangedFilesKey>?,
  ) {
    // Publishes exactly the same empty state as the disabled case.
    publishDisabledWorkspace(threadsState, renderedSessionKeys)
  }

  fun publishWorkspace(workspace: WorkspaceChangesState) {
    synchronized(publicationLock) {
      // The incoming revision is kept as given, not bumped here. retainedEntries comes from
      // retainWorkspaceDisplay applied to the new workspace and the previous retainedEntries.
      mutableWorkspaceChanges.value =
        workspace.copy(
          retainedEntries =
            retainWorkspaceDisplay(
              workspace = workspace,
              previousEntries = mutableWorkspaceChanges.value.retainedEntries,
            )
        )
    }
  }

  /**
   * Attribution and its prepared source projection become visible atomically, and only
   * when they still belong to the current materialized workspace revision.
   */
  fun commitAttribution(
    workspace: WorkspaceChangesState,
    snapshot: AgentSessionsChangedFilesSnapshot,
    commitState: () -> Unit,
  ): Boolean =
    synchronized(publicationLock) {
      // A stale workspace returns false before commitState runs, so neither the caller's state nor
      // sessionAttribution changes.
      if (mutableWorkspaceChanges.value.revision != workspace.revision) return false
      // Runs inside the lock and before the attribution write, so the caller's state is in place
      // before collectors see the new attribution.
      commitState()
      mutableSessionAttribution.value =
        SessionAttributionState(
          revision = workspace.revision,
          snapshot = snapshot,
          sourceIdentitiesByTreePath = workspace.sourceIdentitiesByTreePath,
        )
      true
    }

  fun publishAwaitingObservationBindings(bindings: Set<WorkspaceBinding>) {
    // A plain overwrite outside the lock with no revision check: the last writer wins.
    mutableAwaitingObservationBindings.value = bindings
  }

  fun isCurrent(workspace: WorkspaceChangesState): Boolean =
    synchronized(publicationLock) { mutableWorkspaceChanges.value.revision == workspace.revision }
}
