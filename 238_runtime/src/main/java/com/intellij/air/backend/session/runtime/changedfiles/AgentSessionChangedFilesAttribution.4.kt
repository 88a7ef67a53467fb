/*
 * Commits attribution results for changed files and drives observation of files that are waiting
 * for evidence. A commit runs beforePublication, then either commits the draft directly through
 * state.commitAttribution, or first builds an automatic snapshot and hands it to
 * reconcileAssignments, which commits inside the same block. Observation asks evidencePathFence
 * which files to request and sends their paths to observeAwaitingPaths. The fenced and aborted
 * callbacks update the fence and may request a recompute.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

private val LOG = logger<AgentSessionChangedFilesAttribution>()

// Assigns changed files to agent sessions: commits attribution results, reconciles persisted
// assignments and tracks files that wait for evidence before they can be attributed.
class AgentSessionChangedFilesAttribution(
  private val state: AgentSessionChangedFilesPipelineState,
  private val workingSet: AgentSessionAttributionWorkingSet,
  private val evidencePathFence: AwaitingEvidencePathFence,
  private val observeAwaitingPaths: (
    paths: Set<String>,
    onFenced: (Set<String>) -> Unit,
    onAborted: (Set<String>) -> Unit,
  ) -> Unit,
  private val reconcileAssignments: suspend (
    snapshot: AgentSessionsChangedFilesSnapshot,
    availableSessionKeys: Set<AgentSessionChangedFilesKey>,
    retainMissingTreePaths: Set<String>,
    commitAssignments: (() -> Unit) -> Boolean,
  ) -> Boolean,
  private val beforePublication: suspend () -> Unit,
  private val retry: AgentSessionChangedFilesRetry,
  private val diagnostics: AgentSessionChangedFilesDiagnostics,
) {
  // A commit made while a VCS scan is in progress leaves the retry state untouched.
  private fun resetRetryAfterStableCommit(workspace: WorkspaceChangesState) {
    if (!workspace.vcsScanInProgress) {
      retry.reset()
    }
  }

  // NonCancellable lets the draft close even when the calling coroutine is already cancelled.
  private suspend fun closeDraft(draft: AgentSessionAttributionWorkingSetDraft) {
    withContext(NonCancellable + Dispatchers.IO) { draft.close() }
  }

  private suspend fun commitAttribution(
    workspace: WorkspaceChangesState,
    snapshot: AgentSessionsChangedFilesSnapshot,
    draft: AgentSessionAttributionWorkingSetDraft,
    confirmedCleanFiles: Set<WorkspaceFileId>,
    availableSessionKeys: Set<AgentSessionChangedFilesKey> = emptySet(),
    reconcilePersistedAssignments: Boolean = true,
  ): Boolean {
    beforePublication()
    // On this path the draft commit and the consumption of confirmed clean files run in one
    // state.commitAttribution block, and its result is returned unchanged.
    if (!reconcilePersistedAssignments) {
      return state.commitAttribution(workspace, snapshot) {
        draft.commit()
        evidencePathFence.consumeConfirmedFiles(confirmedCleanFiles)
      }
    }
    // The automatic snapshot comes from the workspace revision, the given snapshot and the source
    // identities, with an empty list as the last argument.
    val automaticSnapshot = distributeFiles(
      workspace,
      SessionAttributionState(
        workspace.revision,
        snapshot,
        workspace.sourceIdentitiesByTreePath,
      ),
      emptyList(),
    ).snapshot
    // The reconciler's own commit runs last in the same block, after the draft commit and the
    // fence update, and reconcileAssignments decides the returned value.
    return reconcileAssignments(
      automaticSnapshot,
      availableSessionKeys,
      workspace.retainMissingTreePaths,
    ) { commitAssignments ->
      state.commitAttribution(workspace, snapshot) {
        draft.commit()
        evidencePathFence.consumeConfirmedFiles(confirmedCleanFiles)
        commitAssignments()
      }
    }
  }

  private fun observeAwaitingEvidenceFiles(
    awaitingFiles: Set<WorkspaceFileId>,
    observableTreePaths: Set<String>,
    pathIdentitiesByTreePath: Map<String, WorkspacePathIdentity>,
  ) {
    // The fence resets observation attempts for the files the working set drains as fresh, before
    // it picks which files to request.
    evidencePathFence.resetObservationAttempts(workingSet.drainFreshObservationFiles())
    val filesToRequest = evidencePathFence.filesToRequest(
      awaitingFiles,
      observableTreePaths,
      pathIdentitiesByTreePath,
    )
    if (filesToRequest.isEmpty()) {
      return
    }
    // Several file ids can share one path. For example, two ids with path "a.txt" become one
    // requested path, and both ids are mapped back in either callback.
    val filesByPath = filesToRequest.groupBy(WorkspaceFileId::filePath)
    val pathsToRequest = filesByPath.keys
    diagnostics.logObservationRequest(pathsToRequest)
    observeAwaitingPaths(
      pathsToRequest,
      { fencedPaths ->
        evidencePathFence.markFilesFenced(fencedPaths.flatMap { path -> filesByPath[path].orEmpty() })
        state.requestRecompute()
      },
      { paths ->
        LOG.debug {
          "Awaiting evidence path observation aborted (paths=${paths.size}); " +
            "fences will re-arm later"
        }
        // A recompute is requested only when dropFileRequests returns true.
        if (evidencePathFence.dropFileRequests(
            paths.flatMap { path -> filesByPath[path].orEmpty() }
          )
        ) {
          state.requestRecompute()
        }
      },
    )
  }
}
