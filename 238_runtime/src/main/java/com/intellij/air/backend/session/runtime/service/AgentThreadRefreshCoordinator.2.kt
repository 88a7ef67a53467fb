/*
 * Coordinates refreshes of agent threads for one service. It builds the load, outcome, bootstrap
 * and provider-refresh helpers once and hands them to an AgentThreadRefreshScheduler, which
 * decides when catalog, source and bootstrap refreshes run. Several helpers share one
 * refreshScopeOwner, one threadLoadSupport and one logicalAgentOutcomeApplier, so on-demand loads
 * and scheduled provider refreshes work against the same objects. On-demand loads can trigger a
 * catalog refresh through the scheduler until catalogTopologyPublished is completed. Declaration
 * order matters: bound references and lambdas read sibling properties, so a helper must be
 * declared after any property it captures eagerly.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentSessionProcessStatsService
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenSurfacesRefreshSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewConcreteSurfaceRebindRequest
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Parameters without val, such as refreshGateActivationSignals, scopedRefreshSignalsProvider and
 * the debounce and restart delays, are read only by the property initializers below and are not
 * kept as fields. Services passed as `() -> T` providers are looked up each time they are called,
 * not once at construction.
 */
internal class AgentThreadRefreshCoordinator(
  private val serviceScope: CoroutineScope,
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  private val projectCatalog: AgentThreadProjectCatalogService,
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  private val isRefreshGateActive: suspend () -> Boolean,
  refreshGateActivationSignals: Flow<Unit>,
  private val scheduleVfsRefresh: (Set<String>) -> Unit,
  private val workingTreeInvalidationPublisher: (WorkingTreeInvalidation) -> Unit,
  private val isVfsRefreshOnStatusUpdatesEnabled: (String) -> Boolean,
  private val openAgentThreadViewSnapshotProvider: suspend () -> AgentThreadViewOpenSurfacesRefreshSnapshot,
  private val agentDescriptorProvider: (agentId: AgentId) -> AgentDescriptor,
  private val cliAvailabilityResolver: suspend (AgentDescriptor) -> Boolean,
  scopedRefreshSignalsProvider: (AgentThreadSourceKey) -> Flow<AgentSessionSourceUpdateEvent>,
  private val isSourceEnabledForSessionDiscovery: (AgentSessionSource) -> Boolean,
  private val presentationModel: AgentThreadPresentationModel,
  private val openAgentThreadViewPendingSurfacesBinder: suspend (agentId: AgentId, batchesBySurfaceId: Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>) -> Int,
  private val openAgentThreadViewConcreteSurfacesBinder: suspend (agentId: AgentId, batchesBySurfaceId: Map<String, List<AgentThreadViewConcreteSurfaceRebindRequest>>) -> List<AgentThreadViewConcreteSurfaceRebindRequest>,
  private val sessionFolderServiceProvider: () -> AgentSessionFolderService,
  private val launchAccessServiceProvider: () -> AgentLaunchAccessService,
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
  private val structuredSessionCatalogServiceProvider: () -> StructuredSessionCatalogService,
  private val sessionIdentityRegistryServiceProvider: () -> SessionIdentityRegistryService,
  private val processStatsServiceProvider: () -> AgentSessionProcessStatsService,
  private val loadingDelayMs: Long,
  sourceUpdateDebounceMs: Long,
  sourceObserverRestartDelayMs: Long,
  private val priorityAdmissionTimeoutMs: Long,
  private val focusedProjectProvider: () -> Project?,
  turnBoundaryVfsRefreshDeadline: suspend () -> Unit,
) {
  // A single instance is passed to both onDemandLoadSupport and providerRefreshRunner, so
  // on-demand and scheduled refreshes share one scope owner.
  private val refreshScopeOwner = AgentThreadRefreshScopeOwner()
  // stateStore.getState() is evaluated once, here, so the helper keeps the state object returned
  // at construction time.
  private val turnBoundaryVfsRefresh = AgentThreadTurnBoundaryVfsRefresh(
    scope = serviceScope,
    state = stateStore.getState(),
    refresh = ::turnBoundaryVfsRefreshCallback,
    deadline = turnBoundaryVfsRefreshDeadline,
  )
  // While this deferred is incomplete, every on-demand catalog check falls through to
  // refreshCatalogAndAwait. Once it is completed, later checks skip that call.
  private val catalogTopologyPublished = CompletableDeferred<Unit>()
  // Monitor object for pendingBootstrapSourcesByWorkspaceId. A LinkedHashMap is not thread-safe by
  // itself, so concurrent access needs to go through one lock.
  private val bootstrapReconciliationLock = Any()
  // Insertion-ordered, so workspaces keep the order in which their sources were first queued. Each
  // workspace holds one set of source keys.
  private val pendingBootstrapSourcesByWorkspaceId = linkedMapOf<SessionWorkspaceId, Set<AgentThreadSourceKey>>()
  // Insertion-ordered map from source key to its rebind support. A key appears at most once, and
  // providerRefreshSupportLock is the monitor named for it.
  private val providerRefreshSupportBySource = linkedMapOf<AgentThreadSourceKey, AgentThreadRebindSupport>()
  private val providerRefreshSupportLock = Any()
  // The two error lambdas close over agentDescriptorProvider and differ only in the resolver they
  // call. providerRefreshRunner uses the provider variant for its own messages.
  private val threadLoadSupport = AgentThreadLoadSupport(
    archiveTransitionSuppressions = archiveTransitionSuppressions,
    resolveErrorMessage = { agent: AgentId, throwable: Throwable -> resolveErrorMessage(agentDescriptorProvider, agent, throwable) },
    resolveProviderErrorMessage = { agent: AgentId, throwable: Throwable -> resolveProviderErrorMessage(agentDescriptorProvider, agent, throwable) },
    rebindSupportProvider = agentDescriptorProvider,
    structuredSessionCatalogServiceProvider = structuredSessionCatalogServiceProvider,
    sessionIdentityRegistryServiceProvider = sessionIdentityRegistryServiceProvider,
  )
  // Uses the same catalog and identity-registry providers as threadLoadSupport, so both resolve
  // the same service instances on each call.
  private val structuredSessionCatalogRows = StructuredSessionCatalogRows(
    structuredSessionCatalogServiceProvider = structuredSessionCatalogServiceProvider,
    sessionIdentityRegistryServiceProvider = sessionIdentityRegistryServiceProvider,
  )
  // The instance shared by onDemandLoadSupport and providerRefreshRunner, so outcomes from both
  // paths are applied by the same applier.
  private val logicalAgentOutcomeApplier = AgentThreadLogicalAgentOutcomeApplier(
    threadSourcesProvider = threadSourcesProvider,
    presentationModel = presentationModel,
    stateStore = stateStore,
    contentRepository = contentRepository,
    archiveTransitionSuppressions = archiveTransitionSuppressions,
    refresh = ::logicalAgentOutcomeCallback,
  )
  // resolveWorkspaceOpenProject builds targets for a single workspace. singleOrNull yields null
  // when there are zero targets or more than one, and the lookup then returns no project.
  private val onDemandLoadSupport = AgentThreadOnDemandLoadSupport(
    serviceScope = serviceScope,
    stateStore = stateStore,
    contentRepository = contentRepository,
    loadSupport = threadLoadSupport,
    outcomeApplier = logicalAgentOutcomeApplier,
    refreshScopeOwner = refreshScopeOwner,
    threadSourcesProvider = threadSourcesProvider,
    ensureCatalogTopology = {
      if (!catalogTopologyPublished.isCompleted) {
        // refreshScheduler is declared further down, but this lambda reads it only when invoked.
        // Calling ensureCatalogTopology during construction, before refreshScheduler is assigned,
        // would fail.
        refreshScheduler.refreshCatalogAndAwait()
      }
    },
    resolveWorkspaceOpenProject = { workspaceId ->
      val projects = projectCatalog.collectProjectsIfNeeded()
      val batch = buildOpenLoadTargets(projects, setOf(workspaceId)).singleOrNull()
      batch?.openProject
    },
    loadingDelayMs = loadingDelayMs,
  )
  // projectCatalog::collectProjectsIfNeeded is a bound reference, so it always calls the catalog
  // passed to this constructor.
  private val refreshBootstrapBuilder = AgentThreadRefreshBootstrapBuilder(
    resolveWorkspaceSelection = projectCatalog::collectProjectsIfNeeded,
    stateStore = stateStore,
    contentRepository = contentRepository,
  )
  // Declared before refreshScheduler because the scheduler takes bound references such as
  // providerRefreshRunner::refreshSources. Those capture the receiver when evaluated, so this
  // property must already hold its value.
  private val providerRefreshRunner = AgentThreadProviderRefreshRunner(
    refreshScopeOwner = refreshScopeOwner,
    threadLoadSupport = threadLoadSupport,
    logicalAgentOutcomeApplier = logicalAgentOutcomeApplier,
    threadSourcesProvider = threadSourcesProvider,
    projectCatalog = projectCatalog,
    stateStore = stateStore,
    contentRepository = contentRepository,
    archiveTransitionSuppressions = archiveTransitionSuppressions,
    refresh = ::providerRefreshCallback,
    resolveErrorMessage = { agent: AgentId, throwable: Throwable -> resolveProviderErrorMessage(agentDescriptorProvider, agent, throwable) },
    loadingDelayMs = loadingDelayMs,
    openAgentThreadViewSnapshotProvider = openAgentThreadViewSnapshotProvider,
    presentationModel = presentationModel,
  )
  // The first arguments are positional. failRefresh passes the coordinator itself to
  // refreshSchedulerFailureHandler, and source refreshes and both bootstrap paths are delegated to
  // providerRefreshRunner.
  private val refreshScheduler = AgentThreadRefreshScheduler(
    serviceScope,
    threadSourcesProvider,
    // distinct keys of the sources that take part in session discovery
    {
      // The provider is called afresh each time the lambda runs, so added or removed sources are
      // seen on the next call. A source must pass both filters to be kept. distinct runs after the
      // key mapping, so two sources with the same key yield that key once, in first-seen order.
      threadSourcesProvider().asSequence()
        .filter(isSourceEnabledForSessionDiscovery)
        .filter { refreshSchedulerSourceFilter(it) }
        .map(AgentSessionSource::sourceKey)
        .distinct()
        .toList()
    },
    ::refreshSchedulerStep1,
    scopedRefreshSignalsProvider,
    isRefreshGateActive,
    refreshGateActivationSignals,
    sourceUpdateDebounceMs = sourceUpdateDebounceMs,
    sourceObserverRestartDelayMs = sourceObserverRestartDelayMs,
    refreshCatalog = ::refreshSchedulerStep2,
    refreshSources = providerRefreshRunner::refreshSources,
    bootstrapCurrentSession = providerRefreshRunner::bootstrapCurrentSession,
    bootstrapSources = providerRefreshRunner::bootstrapSources,
    resolveBootstrapProject = ::refreshSchedulerStep6,
    queueBootstrapSources = ::queueBootstrapSources,
    failRefresh = { throwable -> refreshSchedulerFailureHandler(this@AgentThreadRefreshCoordinator, throwable) },
    drainPendingBootstrapSources = ::drainPendingBootstrapSources,
  )
}
