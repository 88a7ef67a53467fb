/*
 * Keeps a project's agent thread state current by feeding refresh requests to a guarded refresh
 * loop, tracking which bootstrap sources each workspace still has to reconcile, and handing
 * on-demand workspace loads to a helper that calls back into this class to load, activate the loop
 * or queue catch-up and bootstrap-reconcile requests. Three methods share the bootstrap
 * bookkeeping: registration fills it, lookup reads it and consumption removes from it, each while
 * holding one lock. Provider-unavailable errors reach the state store by opening a discovery
 * generation for the affected scope and then applying a failure outcome under that generation.
 * Each logical-agent load outcome is checked against a fresh snapshot and an admitted generation
 * before the applier sees it.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionRebindHintsSource
import com.intellij.air.backend.session.api.AgentSessionScopedRefreshSignalSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.state.AgentSessionDiscoveryGeneration
import com.intellij.air.backend.session.runtime.state.AgentThreadsProviderRefreshOutcome
import com.intellij.air.backend.session.runtime.state.AgentThreadsProviderRefreshOutcomeKind
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.state.findProviderUnavailableScope
import com.intellij.air.backend.session.runtime.state.withProviderUnavailableOutcomes
import com.intellij.air.backend.session.runtime.util.agentUnavailableMessage
import com.intellij.air.backend.session.runtime.util.isAgentCliAvailable
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.withContext

class AgentThreadRefreshCoordinator(
  private val project: Project,
  private val cs: CoroutineScope,
  private val repository: AgentSessionHostWorkspaceRepository,
  private val discoveryRegistry: AgentSessionProviderRegistry,
  private val descriptorProvider: () -> List<AgentDescriptor>,
  private val agentDescriptorProvider: (AgentId) -> AgentDescriptor?,
  private val rateLimitProvider: (String) -> AgentSessionRateLimitSnapshot?,
  private val inMemoryThreadCategoryRegistryProvider: () -> InMemoryThreadCategoryRegistry,
  private val stateStore: AgentThreadsStateStore,
  private val backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default,
  private val contractKnowledge: AgentThreadProviderUnavailableKnowledgeAccess =
    AgentThreadProviderUnavailableKnowledge,
) {
  /**
   * With one extra buffer slot and DROP_OLDEST, an emit never suspends: when the slot is full, the
   * newest request replaces the buffered one instead of waiting.
   */
  private val refreshRequestedFlow = MutableSharedFlow<AgentThreadRefreshRequest>(
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )
  private val refreshLoopGuard =
    ActivatableCoroutineSingleFlightGuard(cs, SharingStarted.Eagerly, ::discardQueuedRefreshRequests)
  /**
   * Mutable and not guarded by any lock shown here.
   */
  private var pendingRefreshPublishContext: AgentThreadRefreshPublishContext? = null

  private val presentationModel = AgentThreadPresentationModel()
  /**
   * Every read and write of pendingBootstrapSourcesByWorkspaceId synchronizes on this object,
   * because the map itself is not thread-safe.
   */
  private val bootstrapReconciliationLock = Any()

  /**
   * Insertion-ordered per workspace, and each value set keeps source keys in the order they were
   * added.
   */
  private val pendingBootstrapSourcesByWorkspaceId = LinkedHashMap<SessionWorkspaceId, MutableSet<AgentThreadSourceKey>>()
  private val logicalAgentOutcomeApplier: AgentThreadLogicalAgentOutcomeApplier
  /**
   * The lambdas read state when they are called, not when this helper is built, so
   * currentInFlightRefreshContext and the renderable snapshot are always current values.
   */
  private val onDemandLoadSupport = AgentThreadOnDemandLoadSupport(
    loadWorkspace = { workspaceId -> loadWorkspace(workspaceId) },
    repository = repository,
    currentInFlightContext = { currentInFlightRefreshContext },
    renderableSnapshot = { stateStore.renderableSnapshot() },
    activateRefreshLoop = { refreshLoopGuard.activate() },
    requestBootstrapReconcile = { workspaceIds ->
      request(AgentThreadRefreshRequest.BootstrapReconcile(workspaceIds))
    },
    requestCatchUp = { request(AgentThreadRefreshRequest.CatchUp) },
  )

  private fun registerPendingBootstrapSources(bootstrap: RefreshBootstrap) {
    synchronized(bootstrapReconciliationLock) {
      // Entries for workspaces missing from loadablePaths are dropped, but entries for workspaces
      // that can still load keep the keys they already had. For example, pending {W1:{A}, W2:{B}}
      // with loadable {W1} becomes {W1:{A}} before the new keys are merged in.
      val loadableWorkspaceIds = bootstrap.loadablePaths.mapTo(linkedSetOf(), ::sessionWorkspaceIdFromBackendPath)
      pendingBootstrapSourcesByWorkspaceId.keys.retainAll(loadableWorkspaceIds)

      for ((path, sourceKeys) in bootstrap.bootstrapSourceKeysByPath) {
        val workspaceId = sessionWorkspaceIdFromBackendPath(path)
        // New keys are added to any existing set, so registering the same key twice leaves one
        // copy.
        pendingBootstrapSourcesByWorkspaceId.getOrPut(workspaceId, ::linkedSetOf).addAll(sourceKeys)
      }
    }
  }

  private fun hasPendingBootstrapSource(workspaceId: SessionWorkspaceId, agentId: AgentId): Boolean {
    return synchronized(bootstrapReconciliationLock) {
      // True when any pending key for the workspace has this agent; false when the workspace has
      // no entry.
      pendingBootstrapSourcesByWorkspaceId[workspaceId]?.any { it.agentId == agentId } == true
    }
  }

  internal fun consumeBootstrapReconciliation(
    workspacePath: String,
    sourceKey: AgentThreadSourceKey,
    hasConcreteSnapshot: Boolean,
  ): Boolean {
    // A snapshot with no concrete data never consumes a pending key, so that key stays pending for
    // a later concrete snapshot.
    if (!hasConcreteSnapshot) {
      return false
    }

    val workspaceId = sessionWorkspaceIdFromBackendPath(workspacePath)
    synchronized(bootstrapReconciliationLock) {
      val pendingSources = pendingBootstrapSourcesByWorkspaceId[workspaceId] ?: return false
      // Each key is consumed at most once. Pending {A, B} for W: consuming A returns true and
      // leaves {B}; consuming A again returns false; consuming B returns true and removes W.
      if (!pendingSources.remove(sourceKey)) {
        return false
      }
      if (pendingSources.isEmpty()) {
        pendingBootstrapSourcesByWorkspaceId.remove(workspaceId)
      }
      return true
    }
  }

  private suspend fun resolveCliAvailabilityByProvider(
    threadSources: List<AgentSessionSource>,
  ): Map<AgentId, Boolean> {
    // The checks run on Dispatchers.IO, not the caller's dispatcher. distinct() means an agent
    // shared by several sources is checked only once.
    return withContext(Dispatchers.IO) {
      threadSources
        .map { source -> source.agentId }
        .distinct()
        .associateWith { agentId -> isAgentCliAvailable(agentId, agentDescriptorProvider) }
    }
  }

  fun loadProjectThreadsOnDemand(workspaceId: SessionWorkspaceId) {
    onDemandLoadSupport.loadProjectThreadsOnDemand(workspaceId)
  }

  fun loadWorkspacesInOrder(workspaceIds: List<SessionWorkspaceId>) {
    onDemandLoadSupport.loadWorkspacesInOrder(workspaceIds)
  }

  fun loadWorktreeThreadsOnDemand(projectWorkspaceId: SessionWorkspaceId, worktreeWorkspaceId: SessionWorkspaceId) {
    onDemandLoadSupport.loadWorktreeThreadsOnDemand(projectWorkspaceId, worktreeWorkspaceId)
  }

  fun appendProviderUnavailableError(workspaceId: SessionWorkspaceId, agentId: AgentId) {
    // The method does nothing when the snapshot holds no matching scope for this workspace and
    // agent.
    val providerUnavailableScope = findProviderUnavailableScope(
      stateStore.snapshot(),
      workspaceId,
      agentId,
    ) ?: return

    // A fresh generation is opened for the one scope. getValue throws if the returned map lacks
    // that scope.
    val generation = stateStore.beginSessionDiscovery(listOf(providerUnavailableScope)).getValue(providerUnavailableScope)
    // A failure outcome with no batch, tied to the generation just opened, so the store can match
    // it to this discovery.
    val outcome = AgentThreadsProviderRefreshOutcome(
      scope = providerUnavailableScope,
      generation = generation,
      batch = null,
      kind = AgentThreadsProviderRefreshOutcomeKind.FAILURE,
    )
    val message = agentUnavailableMessage(agentId, agentDescriptorProvider)
    // The transform gets the current state and outcomes and marks them unavailable, using the
    // agent's unavailable message as the title.
    stateStore.applyProviderRefreshStateAndPublishEvents(listOf(outcome)) { state, currentOutcomes ->
      withProviderUnavailableOutcomes(
        state = state,
        title = message,
        outcomes = currentOutcomes,
      )
    }
  }

  // Sources that emit scoped refresh signals or can rebind open/new threads drive the refresh scheduler.
  private fun isRefreshSignalSource(source: AgentSessionSource): Boolean {
    // A rebind-hints source counts only when at least one of its two binding flags is true.
    return source is AgentSessionScopedRefreshSignalSource ||
      (source is AgentSessionRebindHintsSource &&
        (source.canBindPendingOpenThreadViewTabs || source.canRebindConcreteNewThreads))
  }

  private fun refreshSchedulerFailure(error: Throwable) {
    // The stored message is the fixed bundle text and does not include anything from the
    // throwable.
    stateStore.markLoadFailure(
      message = AgentThreadsBundle.message("toolwindow.error"),
    )
  }

  private fun applyPresentationHintsToState(
    sourceKey: AgentThreadSourceKey,
    presentationWorkspaceIds: Set<SessionWorkspaceId>,
    presentationUpdatesByThreadId: Map<String, Boolean>,
    currentState: AgentThreadsState,
  ): AgentThreadsState {
    // The presentation model's appliedPresentation is passed as a function, so the state extension
    // decides which threads to ask it about.
    return currentState.applyCanonicalPresentationToState(
      sourceKey,
      presentationWorkspaceIds,
      presentationModel::appliedPresentation,
      presentationUpdatesByThreadId,
    )
  }

  private fun isMaterializedReplicaSource(source: AgentSessionSource): Boolean {
    // Only the MATERIALIZED_REPLICA discovery kind counts.
    return discoverySourceKind(source) == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA
  }

  private fun loadOpenWorkspaceThreadsOutcome(
    previousSnapshotThreadsByAgent: ConcurrentHashMap<AgentId, List<AgentThread>>,
    workspaceId: SessionWorkspaceId,
    sessionRestoreSeeds: List<AgentSessionRestoreSeed>,
    discoveryGenerations: ConcurrentHashMap<AgentId, AgentSessionDiscoveryGeneration>,
    outcome: AgentThreadLogicalAgentLoadOutcome,
  ) {
    // The caller must fill both maps for the agent first, a fresh snapshot and then an admitted
    // generation; a missing entry throws IllegalStateException.
    val previousSnapshotThreads = previousSnapshotThreadsByAgent[outcome.agentId]
      ?: error("Logical-agent discovery outcome arrived without a fresh state snapshot for ${outcome.agentId}")
    // Seed guarding runs first, and the kind check below tests the guarded outcome, not the raw
    // one.
    val guardedOutcome = guardSessionRestoreSeeds(outcome, workspaceId, sessionRestoreSeeds, previousSnapshotThreads)
    val generation = discoveryGenerations[outcome.agentId]
      ?: error("Logical-agent discovery outcome arrived before admission for ${outcome.agentId}")
    // Scope invalidation and removal are handled before sources load, so either kind arriving here
    // throws.
    if (
      guardedOutcome.kind == AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_INVALIDATED ||
      guardedOutcome.kind == AgentThreadLogicalAgentLoadOutcomeKind.SCOPE_REMOVED
    ) {
      error("Scope invalidations are applied before source loading")
    }
    logicalAgentOutcomeApplier.apply(workspaceId, generation, guardedOutcome, previousSnapshotThreads)
  }
}
