/*
 * Turns source update events into changes to the shared thread state, and answers per-source
 * questions about refresh eligibility and rebind support. An update event is handled in a fixed
 * order: thread replacements first, then session removals, then presentation hints and session row
 * updates. Each step reads a fresh `stateStore` snapshot. Replacements and hints only take effect
 * while `contentRepository.withAvailableSource` runs their block. Rebind support objects are
 * created once per source key and cached under a lock, so concurrent callers share one instance.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.backend.session.api.AgentSessionRebindHintsSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.isSessionDiscoveryEnabled
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AgentThreadRefreshCoordinator(
  private val serviceScope: CoroutineScope,
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  private val presentationModel: AgentThreadPresentationModel,
  private val openAgentThreadViewPendingSurfacesBinder: suspend (AgentId, Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>) -> Int,
) {
  /**
   * Filled lazily by `refreshSupportFor` and never cleared here, so the cache can only grow. Every
   * read and write goes through `providerRefreshSupportLock`.
   */
  private val providerRefreshSupportBySource = LinkedHashMap<AgentThreadSourceKey, AgentThreadRebindSupport>()
  private val providerRefreshSupportLock = Any()

  private fun collectInvalidatedLogicalAgentScopeTargets(
    agentIds: Set<AgentId>,
  ): List<InvalidatedLogicalAgentScopeTarget> {
    if (agentIds.isEmpty()) {
      return emptyList()
    }
    val targets = ArrayList<InvalidatedLogicalAgentScopeTarget>()
    for (project in stateStore.snapshot().projects) {
      for (agentId in agentIds) {
        if (hasLogicalAgentState(project, agentId)) {
          targets += InvalidatedLogicalAgentScopeTarget(
            workspaceId = project.workspaceId,
            agentId = agentId,
            threads = project.threads,
          )
        }
      }
      for (worktree in project.worktrees) {
        for (agentId in agentIds) {
          if (hasLogicalAgentState(worktree, agentId)) {
            targets += InvalidatedLogicalAgentScopeTarget(
              workspaceId = worktree.workspaceId,
              agentId = agentId,
              threads = worktree.threads,
            )
          }
        }
      }
    }
    return targets
  }

  /**
   * Calls the provider anew on each check. A source counts only if its key matches and session
   * discovery is enabled on it; no matching source gives false.
   */
  fun isSourceRefreshEligible(sourceKey: AgentThreadSourceKey): Boolean {
    return threadSourcesProvider().any { source ->
      source.sourceKey == sourceKey && source.isSessionDiscoveryEnabled()
    }
  }

  private fun findPathThreads(workspaceId: SessionWorkspaceId): List<AgentThread> {
    return resolveAgentThreadPathState(
      state = stateStore.snapshot(),
      workspaceId = workspaceId,
    )?.threads ?: emptyList()
  }

  /**
   * Returns null in three cases: no rebind-hints source has this key, more than one does
   * (`singleOrNull`), or the source supports neither pending-tab binding nor concrete-thread
   * rebinding. Otherwise it returns the cached instance. The `canBindPendingOpenTabs` flag is read
   * on the first successful call, and later calls reuse that instance as it was built.
   */
  fun refreshSupportFor(sourceKey: AgentThreadSourceKey): AgentThreadRebindSupport? {
    val source = threadSourcesProvider()
      .asSequence()
      .filterIsInstance<AgentSessionRebindHintsSource>()
      .singleOrNull { candidate -> candidate.sourceKey == sourceKey }
      ?: return null
    if (!source.canBindPendingOpenThreadViewTabs && !source.canRebindConcreteNewThreads) {
      return null
    }
    return synchronized(providerRefreshSupportLock) {
      providerRefreshSupportBySource.getOrPut(sourceKey) {
        AgentThreadRebindSupport(
          sourceKey = sourceKey,
          canBindPendingOpenTabs = source.canBindPendingOpenThreadViewTabs,
          openAgentThreadViewPendingSurfacesBinder = openAgentThreadViewPendingSurfacesBinder,
        )
      }
    }
  }

  /**
   * Replacements and removals run before the hint block and do not depend on its outcome. Row
   * updates are collected inside the availability scope but published only after it.
   */
  fun applySourceUpdatePresentationHints(
    sourceKey: AgentThreadSourceKey,
    updateEvent: AgentSessionSourceUpdateEvent,
  ) {
    applySourceUpdateThreadReplacements(sourceKey, updateEvent)
    applySourceUpdateSessionRemovals(sourceKey, updateEvent)
    val pendingRowUpdates = ArrayList<Pair<SessionWorkspaceId, AgentThread>>()
    // `applied` is false when the block did not run; that case is only logged at debug level
    // below.
    val applied = contentRepository.withAvailableSource(sourceKey) {
      val agentId = sourceKey.agentId
      val presentationUpdatesByThreadId = updateEvent.presentationUpdatesByThreadId
      val sessionRowUpdatesByThreadId = updateEvent.sessionRowUpdatesByThreadId
      if (presentationUpdatesByThreadId.isEmpty() && sessionRowUpdatesByThreadId.isEmpty()) {
        return@withAvailableSource
      }
      val projectDirectories = updateEvent.projectDirectories
      val stateSnapshot = stateStore.snapshot()
      // A null result means "no directory scope", and the code then falls back to the workspaces
      // that already hold each thread. Active worktree session owners are included only when there
      // are row updates to route.
      val presentationWorkspaceIds = resolveScopedWorkspaceIdsForProjectDirectories(
        state = stateSnapshot,
        surfaceSnapshot = AgentThreadViewSurfaceService.getInstance().collectRefreshSnapshot(),
        projectDirectories = projectDirectories,
        includeActiveWorktreeSessionOwners = sessionRowUpdatesByThreadId.isNotEmpty(),
      )
      for (thread in sessionRowUpdatesByThreadId.values) {
        // A row update whose thread carries a different source key is skipped with a warning, so
        // one source cannot write rows for another agent or launch target.
        if (thread.sourceKey != sourceKey) {
          LOG.warn("Ignored a session row update for ${thread.agentId}/${thread.launchTargetId} from ${sourceKey.agentId}/${sourceKey.launchTargetId}")
          continue
        }
        // One row update fans out to every target workspace. For example, a thread held by
        // workspaces W1 and W2 with no directory scope produces two pending entries.
        val targetWorkspaceIds = presentationWorkspaceIds ?: workspaceIdsContaining(stateSnapshot, sourceKey, thread.id)
        for (workspaceId in targetWorkspaceIds) {
          pendingRowUpdates += workspaceId to thread
        }
      }
      // An event with only row updates stops here. Its collected rows are still published after
      // the scope ends.
      if (presentationUpdatesByThreadId.isEmpty()) {
        return@withAvailableSource
      }

      // Each raw hint is turned into a canonical update by the presentation model's mapper before
      // the model stores it.
      val canonicalUpdates = collectCanonicalPresentationHintUpdates(
        state = stateSnapshot,
        sourceKey = sourceKey,
        targetWorkspaceIds = presentationWorkspaceIds,
        presentationUpdatesByThreadId = presentationUpdatesByThreadId,
        mapper = presentationModel::canonicalPresentationUpdate,
      )
      val updateSet = presentationModel.updatePresentationHints(
        agentId = agentId,
        launchTargetId = sourceKey.launchTargetId,
        updates = canonicalUpdates,
      )
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "Applied $agentId source presentation hints projectDirectories=${projectDirectories.debugSizeText()} " +
          "targetWorkspaces=${presentationWorkspaceIds.debugSizeText()} " +
          "presentationUpdates=${presentationUpdatesByThreadId.size} " +
          "canonicalUpdates=${canonicalUpdates.size} " +
          "changedAddresses=${updateSet.changedAddresses.size}",
        )
      }
      // The state store is updated after the presentation model, using the same target workspaces
      // and the raw per-thread hints.
      stateStore.updateAndPublishSessionChanges { state ->
        applyPresentationHintsToState(
          sourceKey = sourceKey,
          targetWorkspaceIds = presentationWorkspaceIds,
          state = state,
          presentationUpdatesByThreadId = presentationUpdatesByThreadId,
        )
      }
    }
    // Row updates are published only after leaving the source-availability scope.
    pendingRowUpdates.forEach { (workspaceId, thread) ->
      contentRepository.publishSessionRowUpdate(workspaceId, thread)
    }
    if (!applied && LOG.isDebugEnabled) {
      LOG.debug("Ignored source presentation hints for unavailable ${sourceKey.agentId}/${sourceKey.launchTargetId}")
    }
  }

  /**
   * Does nothing when there are no removed session ids.
   */
  private fun applySourceUpdateSessionRemovals(
    sourceKey: AgentThreadSourceKey,
    update: AgentSessionSourceUpdateEvent,
  ) {
    val removedSessionIds = update.removedSessionIds
    if (removedSessionIds.isEmpty()) {
      return
    }
    val stateSnapshot = stateStore.snapshot()
    val resolvedWorkspaceIds = resolveScopedWorkspaceIdsForProjectDirectories(
      state = stateSnapshot,
      surfaceSnapshot = AgentThreadViewSurfaceService.getInstance().collectRefreshSnapshot(),
      projectDirectories = update.projectDirectories,
    )
    // When the event has no project directories, null is passed on as the workspace scope. When
    // directories resolve to workspaces, those are used. Otherwise the scope is the union of
    // workspaces that already contain any removed id. For example, ids a in {W1} and b in {W1, W2}
    // give {W1, W2}, with order kept and duplicates dropped.
    val removalWorkspaceIds = when {
      update.projectDirectories == null -> null
      resolvedWorkspaceIds != null -> resolvedWorkspaceIds
      else -> removedSessionIds.flatMapTo(LinkedHashSet()) { sessionId ->
        workspaceIdsContaining(stateSnapshot, sourceKey, sessionId)
      }
    }
    contentRepository.removeSessionRows(
      sourceKey = sourceKey,
      workspaceIds = removalWorkspaceIds,
      sessionIds = removedSessionIds,
    )
  }

  /**
   * Does nothing when there are no replacements.
   */
  private fun applySourceUpdateThreadReplacements(
    sourceKey: AgentThreadSourceKey,
    update: AgentSessionSourceUpdateEvent,
  ) {
    val replacements = update.threadReplacementsByPreviousThreadId
    if (replacements.isEmpty()) {
      return
    }
    // Retired placeholders are removed before the availability check, so this step happens even
    // when the source is unavailable.
    contentRepository.removeRetiredInventoryPlaceholders(sourceKey, replacements)

    val applied = contentRepository.withAvailableSource(sourceKey) {
      rebindSessionFolderThreadReplacements(sourceKey, replacements)
      // Session-folder rebinding runs in the same call. Retargeting pending thread-view tabs is
      // launched in `serviceScope`, so it may finish after this method returns, and its count is
      // logged only when it is above zero.
      serviceScope.launch {
        val retargetChanges = retargetPendingThreadViewTabsForReplacedThreads(
          threadReplacements = replacements,
          openAgentThreadViewPendingSurfacesBinder = openAgentThreadViewPendingSurfacesBinder,
        )
        if (retargetChanges > 0 && LOG.isDebugEnabled) {
          LOG.debug(
            "Retargeted $retargetChanges thread-view addresses after thread replacement for ${sourceKey.agentId}/${sourceKey.launchTargetId}",
          )
        }
      }
    }
    if (!applied && LOG.isDebugEnabled) {
      LOG.debug("Ignored source thread replacements for unavailable ${sourceKey.agentId}/${sourceKey.launchTargetId}")
    }
  }
}
