/*
 * Recomputes which changed files belong to which agent session for one workspace state and
 * publishes the result through a working-set draft. `recompute` takes one of four paths: disabled,
 * no available sessions, a fast path with no working-tree changes and no relevant invalidations,
 * and a full path that hydrates session analyses and attributes changes. Each publishing path
 * creates a draft, commits it through `commitAttribution` and closes it in a `finally` block. A
 * false commit ends the call before the retry reset. After a full commit, cache deltas are
 * acknowledged, consumed invalidations are dropped, and the retry is either rescheduled or reset.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkingTreeCompleteness
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

private val LOG = logger<AgentSessionChangedFilesAttribution>()

/**
 * `fileSystemCaseSensitivity` is asked once per binding with its project directory.
 * `beforePublication` is invoked only when candidate trees are not yet complete.
 */
internal class AgentSessionChangedFilesAttribution(
  private val state: AgentSessionChangedFilesPipelineState,
  private val enabled: StateFlow<Boolean>,
  private val analysisCache: AgentSessionAnalysisCache,
  private val workingSet: AgentSessionAttributionWorkingSet,
  private val analysisInvalidations: AgentSessionAnalysisInvalidations,
  private val evidencePathFence: AwaitingEvidencePathFence,
  private val fileSystemCaseSensitivity: (String) -> Boolean,
  private val beforePublication: suspend () -> Unit,
  private val retry: AgentSessionChangedFilesRetry,
  private val diagnostics: AgentSessionChangedFilesDiagnostics,
) {
  /**
   * Recomputes the changed-files attribution for the given workspace state and commits it through a working-set draft.
   */
  suspend fun recompute(workspace: WorkspaceChangesState) {
    val threadsState = workspace.threadsState
    // The flag is read once, so one recompute never mixes the enabled and disabled paths.
    val isEnabled = enabled.value
    diagnostics.logEnabled(isEnabled)
    if (!isEnabled) {
      // Disabled: drop cached analyses and publish an empty snapshot.
      withContext(Dispatchers.IO) { analysisCache.clear() }
      diagnostics.clearDetails()
      val draft = workingSet.createDraft()
      try {
        // The draft's working set is emptied so that the commit publishes nothing retained; this
        // path commits with `openTransaction = false`.
        draft.workingSet.clearForDraft()
        if (!commitAttribution(
            workspace = workspace,
            snapshot = AgentSessionsChangedFilesSnapshot.EMPTY,
            draft = draft,
            confirmedCleanFiles = emptySet(),
            openTransaction = false,
          )) {
          // A false commit returns here and skips the retry reset below.
          return
        }
      }
      finally {
        closeDraft(draft)
      }
      resetRetryAfterStableCommit(workspace)
      return
    }
    // Pending invalidations are read once; every later filter, and the final `consume`, works from
    // this same map.
    val pendingAnalysisInvalidations = analysisInvalidations.pending()
    // Sessions enter the selection through rendered keys, keys still retained by the working set,
    // or keys with pending analysis invalidations.
    val selection = collectChangedFilesSessionSelection(
      threadsState = threadsState,
      renderedSessionKeys = workspace.renderedSessionKeys,
      workingSetSessionKeys = workingSet.retainedSessionKeys(),
      analysisInvalidationSessionKeys = pendingAnalysisInvalidations.keys,
    )
    val catalogTreePaths = workspace.catalogTreePaths
    val bindingsByTreePath = workspace.bindingsByTreePath
    // Trees listed in `uncommittedOwnersByTreePath` are dropped here, so their changes are neither
    // counted nor reported as available.
    val workingTrees = workspace.workingTreesByTreePath.filterKeys { treePath ->
      treePath !in workspace.uncommittedOwnersByTreePath
    }
    val pathIdentitiesByTreePath = bindingsByTreePath.mapValues { (_, binding) ->
      WorkspacePathIdentity(binding, fileSystemCaseSensitivity(binding.projectDirectory))
    }
    // Changes from every remaining tree are included whether or not it is available; scoping to
    // bindings happens later.
    val unscopedChanges = workingTrees.values.flatMap { snapshot -> toWorkingTreeFileChanges(snapshot) }
    // Only availability is checked here; completeness is tested separately for
    // `completeTreePaths`.
    fun treePathIsAvailable(treePath: String): Boolean {
      val snapshot = workingTrees[treePath]
      return snapshot?.availability == WorkingTreeAvailability.AVAILABLE
    }
    // A tree counts as complete only if it is bound, available and reports `COMPLETE`; the
    // `LinkedHashSet` keeps binding order.
    val completeTreePaths = bindingsByTreePath.keys.filterTo(LinkedHashSet()) { treePath ->
      val snapshot = workingTrees[treePath]
      snapshot?.availability == WorkingTreeAvailability.AVAILABLE &&
        snapshot.completeness == WorkingTreeCompleteness.COMPLETE
    }
    val scopedChanges = scopeWorkingTreeChanges(
      unscopedChanges,
      bindingsByTreePath.values.filter { binding -> treePathIsAvailable(binding.treePath) },
      pathIdentitiesByTreePath,
      true,
    )
    if (workspace.vcsScanInProgress && LOG.isDebugEnabled) {
      LOG.debug("Agent session changed-files recompute continues with the available partial VCS snapshot")
    }
    // Changes with no tree path yield no file id and are left out of the observed set.
    val currentFiles = scopedChanges.mapNotNullTo(LinkedHashSet()) { change ->
      change.treePath?.let { treePath -> WorkspaceFileId(treePath, change.path) }
    }
    val candidates = selection.hydrationCandidates
    val candidateRefs = candidates.mapTo(HashSet()) { candidate -> candidate.key.toAnalysisInvalidationRef() }
    val relevantAnalysisInvalidations = pendingAnalysisInvalidations.filterKeys { ref -> ref in candidateRefs }
    val candidateTreePaths = candidates.mapTo(LinkedHashSet()) { candidate -> candidate.repoKey.treePath }
    // For example, with no working-tree changes, an invalidation for session A, and candidates A
    // and B on available trees, only A is hydrated. If any candidate tree is unavailable, both A
    // and B are hydrated.
    val candidatesToHydrate = if (unscopedChanges.isEmpty() && relevantAnalysisInvalidations.isNotEmpty()) {
      // With every candidate tree available and clean, only the invalidated sessions need hydration.
      if (candidateTreePaths.all(::treePathIsAvailable)) {
        candidates.filter { candidate -> candidate.key.toAnalysisInvalidationRef() in relevantAnalysisInvalidations }
      }
      else {
        candidates
      }
    }
    else {
      candidates
    }
    val availableSessionKeys = selection.availableSessionKeys

    // All candidates are retained in the cache, not only those chosen for hydration.
    analysisCache.retain(candidates)
    val observableTreePaths = bindingsByTreePath.values
      .filter { binding -> treePathIsAvailable(binding.treePath) }
      .mapTo(LinkedHashSet()) { binding -> binding.treePath }
    // Files awaiting VCS observation are checked against the observed files, per-tree path
    // identities and complete trees, giving the set confirmed clean.
    val confirmedCleanFiles = evidencePathFence.confirmedCleanFiles(
      pending = workingSet.awaitingVcsObservationFiles(),
      observedFiles = currentFiles,
      pathIdentitiesByTreePath = pathIdentitiesByTreePath,
      completeTreePaths = completeTreePaths,
    )
    diagnostics.logConfirmedClean(confirmedCleanFiles)
    // No session is available, so an empty snapshot is published, after observing changes if any
    // tree is complete.
    if (availableSessionKeys.isEmpty()) {
      // A workspace that is no longer current is abandoned before any draft is created.
      if (!state.isCurrent(workspace)) {
        return
      }
      val draft = workingSet.createDraft()
      try {
        if (completeTreePaths.isNotEmpty()) {
          withContext(Dispatchers.IO) {
            draft.workingSet.observeWorkingTreeChanges(scopedChanges, confirmedCleanFiles, completeTreePaths, catalogTreePaths)
          }
        }
        if (!commitAttribution(
            workspace = workspace,
            snapshot = AgentSessionsChangedFilesSnapshot.EMPTY,
            draft = draft,
            confirmedCleanFiles = confirmedCleanFiles,
            retainedSessionKeys = availableSessionKeys,
          )) {
          return
        }
      }
      finally {
        closeDraft(draft)
      }
      resetRetryAfterStableCommit(workspace)
      diagnostics.logSummary("no available sessions (projects=${threadsState.projects.size})")
      return
    }
    // No working-tree changes and nothing invalidated: publish an empty snapshot without hydrating analyses.
    if (unscopedChanges.isEmpty() &&
        relevantAnalysisInvalidations.isEmpty() &&
        candidateTreePaths.all(::treePathIsAvailable)) {
      if (!state.isCurrent(workspace)) {
        return
      }
      // With any candidate tree still incomplete, nothing is published and the retry is not reset;
      // only `beforePublication` runs.
      if (candidateTreePaths.any { treePath -> treePath !in completeTreePaths }) {
        // Some candidate trees are not complete yet; wait instead of publishing.
        beforePublication()
        return
      }
      val emptyDraft = workingSet.createDraft()
      val awaitingVcsFiles: Set<WorkspaceFileId>
      try {
        withContext(Dispatchers.IO) {
          emptyDraft.workingSet.observeWorkingTreeChanges(emptyList(), confirmedCleanFiles, completeTreePaths, catalogTreePaths)
        }
        // The awaiting set is captured while the draft is open, because `finally` closes the draft
        // before it is used below.
        awaitingVcsFiles = emptyDraft.workingSet.awaitingVcsObservationFiles()
        if (!commitAttribution(
            workspace = workspace,
            snapshot = AgentSessionsChangedFilesSnapshot.EMPTY,
            draft = emptyDraft,
            confirmedCleanFiles = confirmedCleanFiles,
            retainedSessionKeys = availableSessionKeys,
          )) {
          return
        }
      }
      finally {
        closeDraft(emptyDraft)
      }
      resetRetryAfterStableCommit(workspace)
      observeAwaitingEvidenceFiles(awaitingFiles = awaitingVcsFiles, observableTreePaths = observableTreePaths,
                                   pathIdentitiesByTreePath = pathIdentitiesByTreePath)
      return
    }
    // Force refresh is limited to hydrated candidates that carry a relevant pending invalidation.
    val forceRefreshKeys = candidatesToHydrate.asSequence()
      .filter { candidate -> candidate.key.toAnalysisInvalidationRef() in relevantAnalysisInvalidations }
      .mapTo(HashSet()) { candidate -> candidate.key }
    // A null result from hydration schedules a retry and publishes nothing.
    val observations = analysisCache.hydrate(
      candidates = candidatesToHydrate,
      forceRefreshKeys = forceRefreshKeys,
    ) ?: run {
      retry.schedule()
      return
    }
    // Hydration can suspend, so currency is checked again before building a draft.
    if (!state.isCurrent(workspace)) {
      return
    }
    val replayDiagnostics = ArrayList<Any>()
    val activeAgentReportedScopes = collectActiveAgentReportedScopes(
      observations = observations,
      relevantRawAnalysisInvalidations = relevantAnalysisInvalidations,
    )
    val draft = workingSet.createDraft()
    val publishedSnapshot: AgentSessionsChangedFilesSnapshot
    val awaitingVcsFiles: Set<WorkspaceFileId>
    try {
      // The arguments are positional, so their order must match the callee.
      // `!workspace.vcsScanInProgress` and `completeTreePaths` tell it how far the VCS snapshot
      // can be trusted.
      val snapshot = try {
        attributeChangedFilesSnapshotDispatched(
          observations,
          unscopedChanges,
          ::treePathIsAvailable,
          true,
          draft.workingSet,
          activeAgentReportedScopes,
          !workspace.vcsScanInProgress,
          emptySet(),
          completeTreePaths,
          confirmedCleanFiles,
          selection.unhydratedTreePaths,
          bindingsByTreePath,
          pathIdentitiesByTreePath,
          false,
          catalogTreePaths,
          diagnostics::logSnapshotDispatch,
          { diagnostic -> replayDiagnostics += diagnostic },
        )
      }
      catch (e: StaleWorkingTreeSnapshotException) {
        if (LOG.isDebugEnabled) {
          LOG.debug("Agent session changed-files VCS snapshot changed during deferred text loading; recomputing", e)
        }
        // The working-tree snapshot changed while text was loading, so a fresh recompute is
        // requested instead of publishing mixed data.
        state.requestRecompute()
        return
      }
      // The published snapshot carries the workspace's current scan flag.
      publishedSnapshot = snapshot.copy(vcsScanInProgress = workspace.vcsScanInProgress)
      awaitingVcsFiles = draft.workingSet.awaitingVcsObservationFiles()
      if (!commitAttribution(
          workspace = workspace,
          snapshot = publishedSnapshot,
          draft = draft,
          confirmedCleanFiles = confirmedCleanFiles,
          retainedSessionKeys = availableSessionKeys,
        )) {
        return
      }
    }
    finally {
      closeDraft(draft)
    }
    // Cache deltas are acknowledged only after a successful commit; an early return leaves them to
    // be replayed next time.
    analysisCache.acknowledgeChangedPathsDelta(observations)
    observeAwaitingEvidenceFiles(
      awaitingFiles = awaitingVcsFiles,
      observableTreePaths = observableTreePaths,
      pathIdentitiesByTreePath = pathIdentitiesByTreePath,
    )
    analysisCache.acknowledgeReportScopeDelta(observations)
    val refreshedSessionRefs = observations.asSequence()
      .filter { observation -> observation.refreshed }
      .mapTo(HashSet()) { observation -> observation.key.toAnalysisInvalidationRef() }
    // Invalidations are consumed using the set of sessions whose observations report `refreshed`.
    analysisInvalidations.consume(
      rawInvalidations = relevantAnalysisInvalidations,
      refreshedSessionRefs = refreshedSessionRefs,
    )
    // If a relevant invalidation is still pending after consumption, another pass is scheduled
    // instead of resetting the retry.
    if (relevantAnalysisInvalidations.keys.any { it in analysisInvalidations.pending() }) {
      retry.schedule()
    }
    else {
      resetRetryAfterStableCommit(workspace)
    }
    val awaitingVcsPaths = awaitingVcsFiles.mapTo(LinkedHashSet()) { fileId -> fileId.filePath }
    val summary = changedFilesDiagnosticSummary(observations, unscopedChanges, publishedSnapshot, replayDiagnostics)
    // `sourceCoordinates` counts distinct pairs of agent id and launch target id across all
    // candidates, not only the hydrated ones.
    diagnostics.logSummary(
      "hydratedCandidates=${candidatesToHydrate.size}, availableSessions=${availableSessionKeys.size}, " +
      "sourceCoordinates=${candidates.map { candidate -> candidate.thread.agentId to candidate.thread.launchTargetId }.distinct().size}, " +
      "analyses=${summary.analysisCount}, analysesWithEdits=${summary.analysesWithEdits}, " +
      "editEvidence=${summary.editEvidenceCount}, analysisDiagnostics=${summary.analysisDiagnosticCount}, " +
      "workingTreeChanges=${unscopedChanges.size}, vcsScanInProgress=${workspace.vcsScanInProgress}, " +
      "threadEntries=${summary.sessionEntryCount}, sessionFileRows=${summary.sessionFileRowCount}, " +
      "sessionFiles=${summary.sessionFileCount}, otherChangesPaths=${publishedSnapshot.otherChangesByPath.size}, " +
      "otherFiles=${summary.otherFileCount}, evidenceInOtherFiles=${summary.evidenceInOtherFileCount}, " +
      "pendingReplayEdits=${summary.pendingReplayEditCount}, awaitingVcsFiles=${awaitingVcsPaths.size}, " +
      "unscopedFiles=${summary.unscopedFileCount}"
    )
    diagnostics.logDetails(observations, unscopedChanges, publishedSnapshot, replayDiagnostics, awaitingVcsPaths)
  }
}
