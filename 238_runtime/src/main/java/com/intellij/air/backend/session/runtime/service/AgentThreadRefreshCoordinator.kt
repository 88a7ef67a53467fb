/*
 * Builds the chain of refresh helpers at construction and wires the injected lambdas and services
 * into them; this class body declares no methods of its own. Control and data run from the
 * scheduler, the only helper given the coroutine scope, through the provider refresh runner into
 * the bootstrap builder, which relies on the outcome applier and the thread load support. The
 * thread load support and the runner share one map of rebind support per source, together with the
 * lock object passed beside it. Property initializers run from top to bottom, so each helper must
 * be declared after every helper it receives.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentSessionProcessStatsService
import com.intellij.air.backend.session.api.AgentSessionSource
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

// Coordinates agent thread refreshes: its injected providers, its collaborators,
// and the locks and caches that guard refresh bookkeeping.
internal class AgentThreadRefreshCoordinator(
  private val serviceScope: CoroutineScope,
  private val threadSourcesProvider: () -> List<AgentSessionSource>,
  private val projectCatalog: AgentThreadProjectCatalogService,
  private val stateStore: AgentThreadsStateStore,
  private val contentRepository: AgentThreadContentRepository,
  private val isRefreshGateActive: suspend () -> Boolean,
  private val scheduleVfsRefresh: (Set<String>) -> Unit,
  private val workingTreeInvalidationPublisher: (WorkingTreeInvalidation) -> Unit,
  private val isVfsRefreshOnStatusUpdatesEnabled: (String) -> Boolean,
  private val openAgentThreadViewSnapshotProvider: suspend () -> AgentThreadViewOpenSurfacesRefreshSnapshot,
  internal val agentDescriptorProvider: (AgentId) -> AgentDescriptor,
  internal val cliAvailabilityResolver: suspend (AgentDescriptor) -> Boolean,
  private val isSourceEnabledForSessionDiscovery: (AgentSessionSource) -> Boolean,
  private val presentationModel: AgentThreadPresentationModel,
  private val openAgentThreadViewPendingSurfacesBinder: suspend (AgentId, Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>) -> Int,
  private val openAgentThreadViewConcreteSurfacesBinder: suspend (AgentId, Map<String, List<AgentThreadViewConcreteSurfaceRebindRequest>>) -> List<AgentThreadViewConcreteSurfaceRebindRequest>,
  private val sessionFolderServiceProvider: () -> AgentSessionFolderService,
  private val launchAccessServiceProvider: () -> AgentLaunchAccessService,
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
  private val structuredSessionCatalogServiceProvider: () -> StructuredSessionCatalogService,
  private val sessionIdentityRegistryServiceProvider: () -> SessionIdentityRegistryService,
  private val processStatsServiceProvider: () -> AgentSessionProcessStatsService,
  private val loadingDelayMs: Long,
  private val priorityAdmissionTimeoutMs: Long,
  private val focusedProjectProvider: () -> Project?,
  private val refreshScopeOwner: AgentThreadRefreshScopeOwner,
  private val turnBoundaryVfsRefresh: AgentThreadTurnBoundaryVfsRefresh,
) {
  // Starts uncompleted, and a CompletableDeferred can complete only once, so anything awaiting it
  // resumes at once after that first completion.
  private val catalogTopologyPublished = CompletableDeferred<Unit>()
  // A plain object used only as a monitor; it holds no state of its own.
  private val bootstrapReconciliationLock = Any()
  // linkedMapOf keeps workspace ids in insertion order, so iteration follows the order in which
  // workspaces were first added; the map itself is not synchronized.
  private val pendingBootstrapSourcesByWorkspaceId = linkedMapOf<SessionWorkspaceId, MutableSet<AgentThreadSourceKey>>()
  // This same map instance is handed to both threadLoadSupport and providerRefreshRunner, so both
  // work on one table keyed by source; passing either of them a new map or a different lock would
  // split that state.
  private val providerRefreshSupportBySource = linkedMapOf<AgentThreadSourceKey, AgentThreadRebindSupport>()
  private val providerRefreshSupportLock = Any()
  // Created first because the catalog rows, the on-demand loader, the bootstrap builder and the
  // runner all receive it.
  private val threadLoadSupport = AgentThreadLoadSupport(
    isSourceEnabledForSessionDiscovery = isSourceEnabledForSessionDiscovery,
    launchAccessServiceProvider = launchAccessServiceProvider,
    archiveTransitionSuppressions = archiveTransitionSuppressions,
    providerRefreshSupportBySource = providerRefreshSupportBySource,
    providerRefreshSupportLock = providerRefreshSupportLock,
  )
  // Of the helpers built here, only onDemandLoadSupport receives these rows.
  private val structuredSessionCatalogRows = StructuredSessionCatalogRows(
    threadLoadSupport = threadLoadSupport,
    isSourceEnabledForSessionDiscovery = isSourceEnabledForSessionDiscovery,
    archiveTransitionSuppressions = archiveTransitionSuppressions,
  )
  // Must be initialized before onDemandLoadSupport, which takes taskThreadFallbackIds as a
  // function reference bound to this instance, and before refreshBootstrapBuilder, which receives
  // the instance directly.
  private val logicalAgentOutcomeApplier = AgentThreadLogicalAgentOutcomeApplier(
    launchAccessServiceProvider = launchAccessServiceProvider,
    presentationModel = presentationModel,
    sessionFolderServiceProvider = sessionFolderServiceProvider,
    openAgentThreadViewPendingSurfacesBinder = openAgentThreadViewPendingSurfacesBinder,
    openAgentThreadViewConcreteSurfacesBinder = openAgentThreadViewConcreteSurfacesBinder,
  )
  // Gets threadLoadSupport both as an object and as two bound function references (identity
  // parsing and thread id resolution), so all three calls go to the same instance created above.
  private val onDemandLoadSupport = AgentThreadOnDemandLoadSupport(
    structuredSessionCatalogServiceProvider = structuredSessionCatalogServiceProvider,
    cliAvailabilityResolver = cliAvailabilityResolver,
    structuredSessionCatalogRows = structuredSessionCatalogRows,
    threadLoadSupport = threadLoadSupport,
    parseSessionIdentity = threadLoadSupport::parseSessionIdentity,
    resolveSessionThreadId = threadLoadSupport::resolveSessionThreadId,
    taskThreadFallbackIds = logicalAgentOutcomeApplier::taskThreadFallbackIds,
  )
  // The only helper here given processStatsServiceProvider and contentRepository, along with the
  // outcome applier. The runner reaches these only through this builder.
  private val refreshBootstrapBuilder = AgentThreadRefreshBootstrapBuilder(
    isSourceEnabledForSessionDiscovery = isSourceEnabledForSessionDiscovery,
    structuredSessionCatalogServiceProvider = structuredSessionCatalogServiceProvider,
    processStatsServiceProvider = processStatsServiceProvider,
    contentRepository = contentRepository,
    logicalAgentOutcomeApplier = logicalAgentOutcomeApplier,
    threadLoadSupport = threadLoadSupport,
  )
  // Carries the timing and admission inputs: the loading delay, the priority admission timeout,
  // the refresh gate and the focused project provider. It is also the only helper given
  // threadSourcesProvider and agentDescriptorProvider. It receives the shared rebind-support map
  // and lock described above.
  private val providerRefreshRunner = AgentThreadProviderRefreshRunner(
    threadSourcesProvider = threadSourcesProvider,
    structuredSessionCatalogServiceProvider = structuredSessionCatalogServiceProvider,
    archiveTransitionSuppressions = archiveTransitionSuppressions,
    isSourceEnabledForSessionDiscovery = isSourceEnabledForSessionDiscovery,
    launchAccessServiceProvider = launchAccessServiceProvider,
    refreshBootstrapBuilder = refreshBootstrapBuilder,
    threadLoadSupport = threadLoadSupport,
    cliAvailabilityResolver = cliAvailabilityResolver,
    agentDescriptorProvider = agentDescriptorProvider,
    providerRefreshSupportBySource = providerRefreshSupportBySource,
    providerRefreshSupportLock = providerRefreshSupportLock,
    isRefreshGateActive = isRefreshGateActive,
    loadingDelayMs = loadingDelayMs,
    priorityAdmissionTimeoutMs = priorityAdmissionTimeoutMs,
    focusedProjectProvider = focusedProjectProvider,
  )
  // Declared last because it takes providerRefreshRunner. It is the only helper given
  // serviceScope, projectCatalog, stateStore and the VFS, working-tree and open-view snapshot
  // callbacks, so every path into the runner shown here passes through it.
  private val refreshScheduler = AgentThreadRefreshScheduler(
    serviceScope = serviceScope,
    projectCatalog = projectCatalog,
    stateStore = stateStore,
    contentRepository = contentRepository,
    scheduleVfsRefresh = scheduleVfsRefresh,
    isVfsRefreshOnStatusUpdatesEnabled = isVfsRefreshOnStatusUpdatesEnabled,
    publishWorkingTreeInvalidation = workingTreeInvalidationPublisher,
    openAgentThreadViewSnapshotProvider = openAgentThreadViewSnapshotProvider,
    providerRefreshRunner = providerRefreshRunner,
    archiveTransitionSuppressions = archiveTransitionSuppressions,
  )
}
