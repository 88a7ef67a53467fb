/*
 * Decides which registered session sources take part in a provider refresh for one source key,
 * without fetching or merging any provider data. `sourcesFor` takes a snapshot of the sources and
 * keeps those matching the key that have discovery enabled. It then narrows them by whether the
 * targeted threads are inventory placeholder rows, so ACP inventory sources are used only when
 * placeholder rows are targeted. Every snapshot also prunes the shared archive-transition
 * suppressions. Pruning happens before classification reads the active transition threads.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.getSourceKey
import com.intellij.air.backend.session.api.isExternalInventoryPlaceholderRow
import com.intellij.air.backend.session.api.isSessionDiscoveryEnabled
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentRefreshSourceSelector>()

/**
 * Selects which registered sources participate in a provider refresh.
 * The selection does not fetch or merge provider data.
 */
internal class AgentRefreshSourceSelector(
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
) {
  fun sourcesFor(
    sourceKey: AgentThreadSourceKey,
    state: AgentThreadsState,
    targetWorkspaceIds: Set<SessionWorkspaceId>,
    updateEvent: AgentSessionSourceUpdateEvent,
  ): ProviderRefreshSourceSelection {
    // Taking the snapshot first prunes the suppressions before `classifyTargetedAcpRefreshRows`
    // asks them for active transition threads.
    val allSources = refreshSourcesSnapshot()
    val matchingSources = allSources.filter { source ->
      source.sourceKey == sourceKey && source.isSessionDiscoveryEnabled
    }
    val selectedSources = selectProviderRefreshSources(
      matchingSources = matchingSources,
      sourceKey = sourceKey,
      state = state,
      targetWorkspaceIds = targetWorkspaceIds,
      updateEvent = updateEvent,
    )
    // Logs only when the selection dropped at least one candidate; an empty candidate list yields
    // an empty selection and no log.
    if (selectedSources.size != matchingSources.size) {
      LOG.info(
        "Provider refresh source priority selected ${selectedSources.size}/${matchingSources.size} " +
        "sources for ${sourceKey.agentId}/${sourceKey.launchTargetId}: " +
        "selected=${selectedSources.map { it.refreshLogLabel() }}, " +
        "candidates=${matchingSources.map { it.refreshLogLabel() }}"
      )
    }
    // Both lists are returned so the selection can compare what was chosen with what was skipped,
    // such as an inventory-authority source that was left out.
    return ProviderRefreshSourceSelection(selectedSources, matchingSources)
  }

  // Filters by logical agent alone, across every launch target, and still prunes the suppressions
  // through the snapshot.
  fun sourcesForLogicalAgent(agentId: AgentId): List<AgentSessionSource> =
    refreshSourcesSnapshot().filter { source ->
      source.agentId == agentId && source.isSessionDiscoveryEnabled
    }

  fun refreshSourcesSnapshot(): List<AgentSessionSource> {
    val allSources = threadSourcesProvider()
    // Archive-transition suppressions are kept only for agents that still have a materialized replica source.
    val archivedProjectionAgentIds = allSources
      .asSequence()
      .filter { source -> source.discoverySourceKind == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA }
      .mapTo(linkedSetOf()) { source -> source.agentId }
    // Runs on every snapshot, so suppressions for an agent disappear once its last materialized
    // replica source is unregistered.
    archiveTransitionSuppressions.retainArchivedProjectionAgents(archivedProjectionAgentIds)
    return allSources
  }

  /**
   * ACP inventory sources are selected only when the targeted rows are inventory placeholders
   * (inventory sources alone) or a mix of placeholder and regular rows (all matching sources).
   * Otherwise the non-inventory sources are used, falling back to all matching sources when there
   * are none.
   */
  private fun selectProviderRefreshSources(
    matchingSources: List<AgentSessionSource>,
    sourceKey: AgentThreadSourceKey,
    state: AgentThreadsState,
    targetWorkspaceIds: Set<SessionWorkspaceId>,
    updateEvent: AgentSessionSourceUpdateEvent,
  ): List<AgentSessionSource> {
    // No candidates means nothing to classify, so no state scan is done.
    if (matchingSources.isEmpty()) return emptyList()

    val acpInventorySources = matchingSources.filter { source ->
      source.discoverySourceKind == AgentSessionDiscoverySourceKind.ACP_INVENTORY
    }
    val nonAcpInventorySources = matchingSources.filter { source ->
      source.discoverySourceKind != AgentSessionDiscoverySourceKind.ACP_INVENTORY
    }
    // The targeted rows are classified only when an inventory source is actually present.
    if (acpInventorySources.isNotEmpty()) {
      when (classifyTargetedAcpRefreshRows(
        state = state,
        sourceKey = sourceKey,
        targetWorkspaceIds = targetWorkspaceIds,
        updateEvent = updateEvent,
      )) {
        TargetedAcpRefreshRows.INVENTORY_ONLY -> return acpInventorySources
        TargetedAcpRefreshRows.MIXED -> return matchingSources
        TargetedAcpRefreshRows.NONE,
        TargetedAcpRefreshRows.NON_INVENTORY_ONLY -> Unit
      }
    }
    // Example: candidates [inventory A, replica B] with NONE give [B]; candidates [inventory A]
    // alone with NONE fall back to [A].
    return nonAcpInventorySources.ifEmpty { matchingSources }
  }

  fun AgentSessionSource.shouldDowngradeCompleteResultsToPartial(
    selection: ProviderRefreshSourceSelection,
  ): Boolean =
    // Materialized replica results count as partial when a source with inventory authority was
    // skipped and none of the selected sources has that authority.
    discoverySourceKind == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA &&
    !selection.selectedHasInventoryAuthority &&
    selection.skippedInventoryAuthorityExists

  private fun classifyTargetedAcpRefreshRows(
    state: AgentThreadsState,
    sourceKey: AgentThreadSourceKey,
    targetWorkspaceIds: Set<SessionWorkspaceId>,
    updateEvent: AgentSessionSourceUpdateEvent,
  ): TargetedAcpRefreshRows {
    // A null id set counts as no targeted rows, which yields NONE and so the non-inventory path.
    val threadIds = updateEvent.sessionIds ?: emptySet()
    if (threadIds.isEmpty()) return TargetedAcpRefreshRows.NONE
    var hasInventoryPlaceholder = false
    var hasNonInventoryRow = false

    // Mutates both outer flags; a thread counts only if it has this source key and its id matches.
    fun AgentThread.visitTargetThread() {
      if (sourceKey != this.sourceKey || !this.matchesInventoryPlaceholderRefreshThreadIds(threadIds)) return
      if (isExternalInventoryPlaceholderRow) {
        hasInventoryPlaceholder = true
      }
      else {
        hasNonInventoryRow = true
      }
    }

    // Scanning stops adding work once both flags are set, because the result is then fixed as
    // MIXED.
    state.projects.forEach { workspace ->
      if (!hasInventoryPlaceholder || !hasNonInventoryRow) {
        // Only workspaces in the target set that hold a provider snapshot for this agent are read.
        if (workspace.workspaceId in targetWorkspaceIds &&
            workspace.hasProviderSnapshot(sourceKey.agentId)
        ) {
          workspace.threads.forEach { it.visitTargetThread() }
        }
      }
      workspace.worktrees.forEach { worktree ->
        if (hasInventoryPlaceholder && hasNonInventoryRow) return@forEach
        if (worktree.workspaceId in targetWorkspaceIds &&
            worktree.hasProviderSnapshot(sourceKey.agentId)
        ) {
          worktree.threads.forEach { it.visitTargetThread() }
        }
      }
    }

    // Threads in an active archive transition for this key and these workspaces are also counted.
    if (!hasInventoryPlaceholder || !hasNonInventoryRow) {
      archiveTransitionSuppressions.activeTransitionThreads(sourceKey, targetWorkspaceIds)
        .forEach { it.visitTargetThread() }
    }

    // MIXED must be tested first, because either flag alone would otherwise match an earlier
    // branch.
    return when {
      hasInventoryPlaceholder && hasNonInventoryRow -> TargetedAcpRefreshRows.MIXED
      hasInventoryPlaceholder -> TargetedAcpRefreshRows.INVENTORY_ONLY
      hasNonInventoryRow -> TargetedAcpRefreshRows.NON_INVENTORY_ONLY
      else -> TargetedAcpRefreshRows.NONE
    }
  }

  /**
   * Whether the thread's id, or its non-blank `agentSessionId`, is among the targeted ids.
   */
  private fun AgentThread.matchesInventoryPlaceholderRefreshThreadIds(
    threadIds: Set<String>,
  ): Boolean =
    id in threadIds || agentSessionId?.takeIf { it.isNotBlank() }?.let(threadIds::contains) == true

  // NONE covers both an empty id set and ids that matched no thread in the targeted workspaces.
  private enum class TargetedAcpRefreshRows {
    NONE,
    INVENTORY_ONLY,
    NON_INVENTORY_ONLY,
    MIXED,
  }
}
