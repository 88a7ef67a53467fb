/*
 * Applies one logical agent's thread load outcome to the runtime state of a single workspace.
 * apply first lets the content repository narrow the incoming rows to sources it still holds.
 * applyAvailableRows then submits a refresh outcome for the agent's discovery scope to the state
 * store. The store's transform canonicalizes the outcome once, which also pushes rows into the
 * presentation model. It then rewrites the matching project or worktree and merges pending
 * created-session publications. Afterwards, a rejected scope clears stale loading state and, if
 * canonicalization ran, resyncs presentation from runtime threads; an applied scope completes the
 * recorded publication refresh.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.state.agentSessionDiscoveryScope
import com.intellij.air.backend.session.runtime.state.AgentThreadsProviderRefreshOutcome
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

/**
 * consumeBootstrapReconciliation is queried once per source key during canonicalization, with
 * whether that source has incoming rows; its answer becomes isInitialBootstrapReplacement for that
 * source's presentation update.
 */
internal class AgentThreadLogicalAgentOutcomeApplier(
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  private val presentationModel: AgentThreadPresentationModel,
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
  private val consumeBootstrapReconciliation: (
    projectPath: String,
    sourceKey: AgentThreadSourceKey,
    hasRowsToApply: Boolean,
  ) -> Boolean,
) {
  /**
   * Returns the Boolean that applyAvailableSourceRows yields; that value comes from
   * applyAvailableRows, run on the rows the repository hands to the lambda.
   */
  fun apply(
    workspaceId: SessionWorkspaceId,
    generation: Long,
    outcome: AgentThreadLogicalAgentLoadOutcome,
    previousSnapshotThreads: List<AgentThread>,
  ): Boolean =
    contentRepository.applyAvailableSourceRows(outcome.result.threads) { availableRows ->
      val availableOutcome = if (availableRows === outcome.result.threads) {
        // Reference identity means the repository passed back the very list it was given, so the
        // outcome is reused without copying.
        outcome
      }
      else {
        // The dropped count is plain arithmetic: 5 incoming rows with 3 available logs "2 row(s)".
        LOG.info(
          "Logical-agent outcome dropped " +
            "${outcome.result.threads.size - availableRows.size} row(s) of ${outcome.agentId} " +
            "sources that left the catalog while the refresh was in flight",
        )
        // Only the thread list is replaced; agentId, kind and the rest of the result stay as
        // received.
        outcome.copy(result = outcome.result.copy(threads = availableRows))
      }
      applyAvailableRows(
        workspaceId = workspaceId,
        generation = generation,
        outcome = availableOutcome,
        previousSnapshotThreads = previousSnapshotThreads,
      )
    }

  private fun applyAvailableRows(
    workspaceId: SessionWorkspaceId,
    generation: Long,
    outcome: AgentThreadLogicalAgentLoadOutcome,
    previousSnapshotThreads: List<AgentThread>,
  ): Boolean {
    val projectPath = workspaceId.toLegacySourceProjectPath()
    // The scope pairs workspace and agent; it is the key matched against the store's current
    // outcomes and its appliedScopes.
    val discoveryScope = agentSessionDiscoveryScope(workspaceId = workspaceId, agentId = outcome.agentId)
    // Lives outside the transform so a retried transform reuses the first canonicalization and its
    // presentation side effects are not repeated.
    var canonicalizedOutcome: AgentThreadLogicalAgentLoadOutcome? = null
    // Holds the publication from whichever transform attempt ran last, read only after the store
    // returns.
    var createdSessionPublicationTarget: AppliedLogicalCreatedSessionPublication? = null
    // Provider errors become a newline-joined message only for kinds that publish diagnostics; an
    // empty error list joins to a blank string and is sent as null.
    val applyResult = stateStore.applyProviderRefreshStateAndPublishEvents(
      outcomes = listOf(
        AgentThreadsProviderRefreshOutcome(
          scope = discoveryScope,
          generation = generation,
          null,
          kind = outcome.kind.toStateOutcomeKind(),
          supersededLocalIdentities = outcome.result.supersededLocalIdentities,
          providerErrorMessage = outcome.result.providerErrors
            .takeIf { outcome.kind.publishesDiagnostics() }
            ?.joinToString(separator = "\n", transform = AgentProviderError::logicalAgentProviderErrorMessage)
            ?.takeIf(String::isNotBlank),
        ),
      ),
    ) { state, currentOutcomes ->
      if (currentOutcomes.none { it.scope == discoveryScope }) {
        // When the store no longer lists this scope among the outcomes to apply, the state is
        // returned untouched and canonicalization is skipped.
        return@applyProviderRefreshStateAndPublishEvents state
      }
      // Only the publication recorded by the latest transform attempt is kept.
      var attemptedPublication: AppliedLogicalCreatedSessionPublication? = null
      // Canonicalization runs once; repeated transform attempts reuse its result.
      val currentOutcome =
        canonicalizedOutcome ?: canonicalize(
          projectPath = projectPath,
          outcome = outcome,
          previousSnapshotThreads = previousSnapshotThreads,
        ).also { candidate -> canonicalizedOutcome = candidate }
      // Taken fresh on each attempt, so the publication recorded below matches the snapshot used
      // for merging.
      val publicationSnapshot = contentRepository.createdSessionPublicationSnapshot(workspaceId)
      // Set when the workspace is found either as a project or as a worktree of some project; if
      // neither matches, the original state is kept.
      var pathFound = false
      val nextProjects = state.projects.map { project ->
        if (project.workspaceId == workspaceId) {
          pathFound = true
          applyOutcomeToWorkspace(
            workspace = project,
            publicationSnapshot = publicationSnapshot,
            outcome = currentOutcome,
            refresh = { currentProject ->
              currentProject.withLogicalAgentOutcome(
                projectPath = projectPath,
                outcome = currentOutcome,
                previousSnapshotThreads = previousSnapshotThreads,
              )
            },
            copyThreads = { currentProject, threads -> currentProject.copy(threads = threads) },
            onCreatedSessionPublicationApplied = { projectedSessions ->
              attemptedPublication = AppliedLogicalCreatedSessionPublication(
                snapshot = publicationSnapshot,
                projectedSessions = projectedSessions,
                canRetirePublication = currentOutcome.kind == AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT,
              )
            },
          )
        }
        else {
          // A non-matching project is searched for a worktree with the workspace id.
          val nextWorktrees = project.worktrees.map { worktree ->
            if (worktree.workspaceId == workspaceId) {
              pathFound = true
              applyOutcomeToWorkspace(
                workspace = worktree,
                publicationSnapshot = publicationSnapshot,
                outcome = currentOutcome,
                refresh = { currentWorktree ->
                  currentWorktree.withLogicalAgentOutcome(
                    projectPath = projectPath,
                    outcome = currentOutcome,
                    previousSnapshotThreads = previousSnapshotThreads,
                  )
                },
                copyThreads = { currentWorktree, threads -> currentWorktree.copy(threads = threads) },
                onCreatedSessionPublicationApplied = { projectedSessions ->
                  attemptedPublication = AppliedLogicalCreatedSessionPublication(
                    snapshot = publicationSnapshot,
                    projectedSessions = projectedSessions,
                    canRetirePublication = currentOutcome.kind == AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT,
                  )
                },
              )
            }
            else {
              worktree
            }
          }
          // Keeping the original project when worktrees compare equal lets the later nextProjects
          // == state.projects check detect "no change".
          if (nextWorktrees == project.worktrees) project else project.copy(worktrees = nextWorktrees)
        }
      }
      // Copied out of the transform so the post-store step knows which snapshot and projected
      // sessions were last applied.
      createdSessionPublicationTarget = attemptedPublication
      // updatedAtMs is only bumped when something actually changed.
      if (!pathFound || nextProjects == state.projects) state
      else state.copy(projects = nextProjects, updatedAtMs = System.currentTimeMillis())
    }
    val applied = discoveryScope in applyResult.appliedScopes
    if (!applied) {
      // The outcome was not applied, so any terminal loading state it would have ended is cleared
      // through a separate inactive refresh.
      clearStaleTerminalLoadingState(workspaceId, outcome)
      // Canonicalization already wrote the outcome's rows into the presentation model, so
      // presentation is rebuilt from what the runtime state actually holds.
      if (canonicalizedOutcome != null) {
        restoreCanonicalPresentationFromRuntime(
          workspaceId = workspaceId,
          projectPath = projectPath,
          agentId = outcome.agentId,
          previousSnapshotThreads = previousSnapshotThreads,
          outcomeThreads = outcome.result.threads,
        )
      }
    }
    else {
      // Retiring the publication requires a complete snapshot and no source reporting a
      // MATERIALIZED_REPLICA kind; otherwise the refresh is recorded but the publication stays.
      createdSessionPublicationTarget?.let { publicationTarget ->
        contentRepository.completeCreatedSessionPublicationRefresh(
          snapshot = publicationTarget.snapshot,
          currentThreads = publicationTarget.projectedSessions,
          refreshedThreads = outcome.result.threads,
          successfulAgentId = outcome.agentId,
          providerListSucceeded = true,
          canRetirePublication = publicationTarget.canRetirePublication &&
            outcome.result.sourceKindsBySourceKey.none {
              AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA in it.value
            },
        )
      }
    }
    return applied
  }

  /**
   * Does nothing when the outcome has no stale terminal provider load state.
   */
  private fun clearStaleTerminalLoadingState(
    workspaceId: SessionWorkspaceId,
    outcome: AgentThreadLogicalAgentLoadOutcome,
  ) {
    val loadState = outcome.staleTerminalProviderLoadState() ?: return
    val discoveryScope = agentSessionDiscoveryScope(workspaceId = workspaceId, agentId = outcome.agentId)
    stateStore.applyInactiveProviderRefreshStateAndPublishEvents(
      discoveryScope,
      outcome.kind.toStaleLoadingClearOutcomeKind(),
      null,
    ) { state ->
      state.withStaleLogicalAgentLoadingStateCleared(
        workspaceId = workspaceId,
        outcome = outcome,
        loadState = loadState,
      )
    }
  }

  /**
   * Shared by projects and worktrees; refresh and copyThreads supply the type-specific rebuild and
   * copy.
   */
  private fun <T : AgentWorkspaceThreads> applyOutcomeToWorkspace(
    workspace: T,
    publicationSnapshot: CreatedSessionPublicationSnapshot,
    outcome: AgentThreadLogicalAgentLoadOutcome,
    refresh: (T) -> T,
    copyThreads: (T, List<AgentThread>) -> T,
    onCreatedSessionPublicationApplied: (List<AgentThread>) -> Unit,
  ): T {
    val refreshedWorkspace = refresh(workspace)
    // Current threads minus superseded identities, so replaced rows are not carried into the
    // merge.
    val currentVisibleThreads = workspace.threads.filterNot { thread ->
      thread.localIdentity in outcome.result.supersededLocalIdentities
    }
    val refreshedThreads = refreshedWorkspace.threads
    // The raw incoming rows, filtered the same way, serve as the observed set for publication
    // merging.
    val incomingVisibleThreads = outcome.result.threads.filterNot { thread ->
      thread.localIdentity in outcome.result.supersededLocalIdentities
    }
    val visibleThreads = reconcileCreatedSessionPublications(
      publicationSnapshot = publicationSnapshot,
      currentThreads = currentVisibleThreads,
      refreshedThreads = refreshedThreads,
      observedThreads = incomingVisibleThreads,
    )
    // Called on every matched workspace, even when the merged list equals the refreshed one.
    onCreatedSessionPublicationApplied(visibleThreads)
    // If merging and filtering returned the refreshed list instance itself, the refreshed
    // workspace is kept without a copy.
    return if (visibleThreads === refreshedWorkspace.threads) {
      refreshedWorkspace
    }
    else {
      copyThreads(refreshedWorkspace, visibleThreads)
    }
  }

  /**
   * Only partial and snapshot-style kinds touch the presentation model; the others keep the result
   * object unchanged.
   */
  private fun canonicalize(
    projectPath: String,
    outcome: AgentThreadLogicalAgentLoadOutcome,
    previousSnapshotThreads: List<AgentThread>,
  ): AgentThreadLogicalAgentLoadOutcome {
    val canonicalResult = when (outcome.kind) {
      // Partial kinds never mark any source complete, because no agent becomes authoritative when
      // isComplete is false.
      AgentThreadLogicalAgentLoadOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE,
      AgentThreadLogicalAgentLoadOutcomeKind.INCOMPLETE_SNAPSHOT ->
        syncCanonicalPresentationFromLoadResult(
          projectPath = projectPath,
          result = outcome.result,
          previousSnapshotThreads = previousSnapshotThreads,
          isComplete = false,
        )
      // Complete snapshots and scope removals may mark sources complete for this project path.
      AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT,
      AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED ->
        syncCanonicalPresentationFromLoadResult(
          projectPath = projectPath,
          result = outcome.result,
          previousSnapshotThreads = previousSnapshotThreads,
          isComplete = true,
        )
      AgentThreadLogicalAgentLoadOutcomeKind.LOADING,
      AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED,
      AgentThreadLogicalAgentLoadOutcomeKind.FAILURE -> outcome.result
    }
    // A copy is made only when canonicalization produced a different result object.
    return if (canonicalResult === outcome.result) outcome else outcome.copy(result = canonicalResult)
  }

  /**
   * Rebuilds presentation for every source key this agent could have touched: catalog sources,
   * previous snapshot rows, outcome rows and threads now in the runtime state.
   */
  private fun restoreCanonicalPresentationFromRuntime(
    workspaceId: SessionWorkspaceId,
    projectPath: String,
    agentId: AgentId,
    previousSnapshotThreads: List<AgentThread>,
    outcomeThreads: List<AgentThread>,
  ) {
    val currentAgentThreads = findWorkspaceThreads(stateStore.snapshot(), workspaceId)
      .filter { thread -> thread.agentId == agentId }
    // LinkedHashSet deduplicates keys collected from the four origins and keeps first-seen order.
    val affectedSourceKeys = threadSourcesProvider()
      .asSequence()
      .map(AgentSessionSource::sourceKey)
      .filterTo(LinkedHashSet()) { sourceKey -> sourceKey.agentId == agentId }
    previousSnapshotThreads
      .asSequence()
      .filter { thread -> thread.agentId == agentId }
      .mapTo(affectedSourceKeys) { thread -> thread.sourceKey }
    outcomeThreads
      .asSequence()
      .filter { thread -> thread.agentId == agentId }
      .mapTo(affectedSourceKeys) { thread -> thread.sourceKey }
    currentAgentThreads.mapTo(affectedSourceKeys) { thread -> thread.sourceKey }
    // Each source gets the runtime threads matching its agent and launch target, marked complete
    // for the project path, which replaces whatever canonicalization pushed.
    for (sourceKey in affectedSourceKeys) {
      presentationModel.updateProviderSnapshot(
        agentId = sourceKey.agentId,
        providerInstanceId = sourceKey.launchTargetId,
        completeProjectPaths = setOf(projectPath),
        threadsByProjectPath = mapOf(
          projectPath to currentAgentThreads.filter { thread ->
            thread.agentId == sourceKey.agentId && thread.launchTargetId == sourceKey.launchTargetId
          },
        ),
      )
    }
  }

  private fun reconcileCreatedSessionPublications(
    publicationSnapshot: CreatedSessionPublicationSnapshot,
    currentThreads: List<AgentThread>,
    refreshedThreads: List<AgentThread>,
    observedThreads: List<AgentThread>,
  ): List<AgentThread> {
    // The repository merges pending created sessions using the current, refreshed and observed
    // rows; archive suppressions then filter that merge.
    val threads = contentRepository.mergePendingCreatedSessionsAfterRefresh(
      snapshot = publicationSnapshot,
      currentThreads = currentThreads,
      refreshedThreads = refreshedThreads,
      observedThreads = observedThreads,
    )
    return archiveTransitionSuppressions.filterActiveSnapshot(
      workspaceId = publicationSnapshot.workspaceId,
      projectPath = publicationSnapshot.workspaceId.resolveSourceProjectDirectory(),
      threads = threads,
    )
  }

  /**
   * Removes superseded rows from presentation, replaces presentation rows per source, then patches
   * each visible row with its resolved canonical presentation.
   */
  private fun syncCanonicalPresentationFromLoadResult(
    projectPath: String,
    result: AgentThreadLoadResult,
    previousSnapshotThreads: List<AgentThread>,
    isComplete: Boolean,
  ): AgentThreadLoadResult {
    // Rows whose address cannot be created are left out of the removal set.
    val supersededAddresses = previousSnapshotThreads
      .asSequence()
      .filter { it.localIdentity in result.supersededLocalIdentities }
      .mapNotNull { AgentSessionAddress.create(projectPath, it.agentId, it.launchTargetId, it.id) }
      .toSet()
    if (supersededAddresses.isNotEmpty()) {
      presentationModel.remove(supersededAddresses)
    }
    val visibleRows = result.threads.filterNot { thread ->
      thread.localIdentity in result.supersededLocalIdentities
    }
    val incomingRowsBySource = visibleRows.groupBy { thread -> thread.sourceKey }
    // An agent counts as authoritative only in complete outcomes, when LOADED and not listed with
    // an unknown thread count.
    val authoritativeAgentIds = buildSet {
      if (isComplete) {
        for ((agentId, loadState) in result.agentLoadStates) {
          if (
            loadState == AgentIdLoadState.LOADED &&
            agentId !in result.agentsWithUnknownThreadCount
          ) {
            add(agentId)
          }
        }
      }
    }
    // Authoritative sources come from the catalog, the result's source kinds and the previous
    // snapshot, each limited to authoritative agents.
    val authoritativeSources = buildSet<AgentThreadSourceKey> {
      threadSourcesProvider()
        .asSequence()
        .map { source -> source.sourceKey }
        .filterTo(this) { source -> source.agentId in authoritativeAgentIds }
      result.sourceKindsBySourceKey.keys
        .asSequence()
        .filterTo(this) { source -> source.agentId in authoritativeAgentIds }
      previousSnapshotThreads
        .asSequence()
        .filter { thread -> thread.agentId in authoritativeAgentIds }
        .mapTo(this) { thread -> thread.sourceKey }
    }
    // With no rows and no authoritative source there is nothing to publish, so the result is
    // returned as is.
    if (incomingRowsBySource.isEmpty() && authoritativeSources.isEmpty()) return result
    // A source with rows but not authoritative gets empty completeProjectPaths; an authoritative
    // source without rows gets an empty list marked complete for the path.
    for (sourceKey in incomingRowsBySource.keys + authoritativeSources) {
      presentationModel.updateProviderSnapshot(
        agentId = sourceKey.agentId,
        providerInstanceId = sourceKey.launchTargetId,
        completeProjectPaths = if (sourceKey in authoritativeSources) setOf(projectPath) else emptySet(),
        threadsByProjectPath = mapOf(
          projectPath to incomingRowsBySource[sourceKey].orEmpty(),
        ),
        isInitialBootstrapReplacement =
          consumeBootstrapReconciliation(
            projectPath,
            sourceKey,
            sourceKey in incomingRowsBySource,
          ),
      )
    }
    // With no visible rows, the result is copied only if superseded rows were filtered out.
    return if (visibleRows.isEmpty()) {
      return if (visibleRows == result.threads) result else result.copy(threads = visibleRows)
    }
    else {
      var changed = false
      // Rows with no resolvable address or no presentation stay as they are; changed flips when
      // any patched row differs.
      val patchedThreads = visibleRows.map { thread ->
        val address = AgentSessionAddress.create(projectPath, thread.agentId, thread.launchTargetId, thread.id)
        val presentation = address?.let(presentationModel::resolve)
        if (presentation == null) {
          thread
        }
        else {
          thread.withCanonicalPresentation(presentation).also { patchedThread ->
            if (patchedThread != thread) changed = true
          }
        }
      }
      // The original result survives only if no row was patched and no row was filtered out.
      if (!changed && visibleRows == result.threads) {
        result
      }
      else {
        result.copy(threads = patchedThreads)
      }
    }
  }
}
