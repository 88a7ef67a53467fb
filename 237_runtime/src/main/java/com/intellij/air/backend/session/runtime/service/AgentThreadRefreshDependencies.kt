package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionFactsStore
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.runtime.sessionlist.AgentSessionEstimateRowsListener
import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenSurfacesRefreshSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.state.ThreadWarmState
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.sessionList.AgentSessionArchiveTransitions
import com.intellij.air.backend.sessionList.AgentSessionRowProvider
import com.intellij.air.backend.sessionList.AgentSessionRowProviderContributor
import com.intellij.air.backend.sessionList.AgentSessionRowsListener
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewConcreteSurfaceRebindRequest
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

internal data class AgentThreadRefreshDependencies(
    val threadSourcesProvider: () -> List<AgentSessionSource>,
    val projectCatalog: AgentThreadProjectCatalogService,
    val stateStore: AgentThreadsStateStore,
    val warmState: ThreadWarmState,
    val scheduleVfsRefresh: (Set<String>) -> Unit,
    val isVfsRefreshOnStatusUpdatesEnabled: (agentId: String) -> Boolean,
    val ownerRootRecursiveRefreshPath: (String) -> String,
    val openAgentThreadViewSnapshotProvider: suspend () -> AgentThreadViewOpenSurfacesRefreshSnapshot,
    val openAgentThreadViewPendingSurfacesBinder: suspend (
        AgentId,
        Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>,
    ) -> Int,
    val scopedRefreshSignalsProvider: (AgentThreadSourceKey) -> Flow<AgentSessionSourceUpdateEvent>,
    val isSourceEnabledForSessionDiscovery: (AgentSessionSource) -> Boolean,
    val agentDescriptorProvider: (AgentId) -> AgentDescriptor,
    val cliAvailabilityResolver: suspend (AgentDescriptor) -> Boolean,
    val cliAvailabilityReprobe: suspend (Collection<String>) -> Unit = {},
    val toolWindowVisibleFlow: StateFlow<Boolean>,
    val openAgentThreadViewConcreteSurfacesBinder: suspend (
        AgentId,
        Map<String, List<AgentThreadViewConcreteSurfaceRebindRequest>>,
    ) -> List<AgentThreadViewConcreteSurfaceRebindRequest>,
    val workingTreeInvalidationPublisher: (WorkingTreeInvalidation) -> Unit,
    /** Workspaces currently shown by any open thread view. */
    val shownWorkspacesFlow: Flow<Set<SessionWorkspaceId>>,
    /** Local sessions currently wanted. Defaults to a flow emitting a single empty set. */
    val wantedSessionsFlow: Flow<Set<LocalSessionIdentity>> = flowOf(emptySet()),
    /** Session-list window visibility: true while the session-list window is shown. */
    val sessionListWindowReported: Flow<Boolean>,
    /** Opens the session-list reread gate. */
    val startSessionListRereads: () -> Unit,
    /** Subscriber for refresh triggers. */
    val refreshTriggerSubscriber: AgentThreadRefreshTriggerSubscriber,
    /** Currently open IntelliJ projects. */
    val openProjectsProvider: () -> List<Project>,
    val isAgentSessionsWindow: (Project) -> Boolean,
    val isAgentThreadViewActive: (Project) -> Boolean,
    /** Wall-clock millis source. */
    val currentTimeMillis: () -> Long,
    /** Write admission for archived-side operations. */
    val archivedWriteAdmission: AgentSessionArchivedWriteAdmission,
    /** Structured-session catalog service lookup. */
    val structuredSessionCatalogServiceProvider: () -> StructuredSessionCatalogService,
    /** Session identity registry lookup. */
    val sessionIdentityRegistryServiceProvider: () -> SessionIdentityRegistryService,
    /** Starts keep-awake activation. */
    val startSleepPrevention: () -> Unit,
    /** Loading-indicator delay, in milliseconds. */
    val loadingDelayMs: Long,
    /** Debounce window for source updates, in milliseconds. */
    val sourceUpdateDebounceMs: Long,
    /** Row provider contributors. Defaults to none. */
    val rowProviderContributors: List<AgentSessionRowProviderContributor> = emptyList(),
    /** Static row provider emissions. `null` (the default) means no static contributions. */
    val staticRowProviders: Flow<List<AgentSessionRowProvider>>? = null,
    /** Archive transition seam; `null` by default. */
    val archiveTransitions: AgentSessionArchiveTransitions? = null,
    /** Shared session facts store; `null` by default. */
    val sessionFacts: AgentSessionFactsStore? = null,
    /** Live runtime state. Defaults to a service without runtimes. */
    val liveRuntimeState: AgentSessionLiveRuntimeStateService = AgentSessionLiveRuntimeStateService.withoutRuntimes(),
    /** Raw project-catalog publications. */
    val projectCatalogChanges: Flow<Unit> = emptyFlow(),
    /** Whether estimated cost is enabled; `null` when not provided. */
    val estimatedCostEnabledFlow: StateFlow<Boolean>? = null,
    /** Listener for background estimate updates after row commit; may be null. */
    val estimatedCostRowsListener: AgentSessionRowsListener? = null,
    /** Archive source-delta publications for estimate pipelines. */
    val archivedEstimateRowsFlow: Flow<AgentArchivedRowsPublication> = emptyFlow(),
    /** Sink for archived session-list row deltas; may be null. */
    val archivedEstimateRowsListener: AgentSessionEstimateRowsListener? = null,
)
