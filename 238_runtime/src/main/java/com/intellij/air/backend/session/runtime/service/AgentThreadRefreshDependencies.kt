package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentSessionCostSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenSurfacesRefreshSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.state.ThreadWarmState
import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentThreadViewConcreteSurfaceRebindRequest
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Dependencies of the thread refresh pipeline, grouped into one object. Catalogs, services and
 * callbacks are passed in as providers and functions.
 */
@Suppress("LongParameterList")
internal data class AgentThreadRefreshDependencies(
  val threadSourcesProvider: () -> List<AgentSessionSource>,
  val costSourceResolver: (AgentId, AgentLaunchTargetId) -> AgentSessionCostSource,
  val projectCatalog: AgentThreadProjectCatalogService,
  val stateStore: AgentThreadsStateStore,
  val warmState: ThreadWarmState,
  val presentationModel: AgentThreadPresentationModel,
  val scheduleVfsRefresh: (Set<String>) -> Unit,
  val isVfsRefreshOnStatusUpdatesEnabled: (String) -> Boolean,
  val openAgentThreadViewSnapshotProvider: suspend () -> AgentThreadViewOpenSurfacesRefreshSnapshot,
  val openAgentThreadViewPendingSurfacesBinder: suspend (
    AgentId,
    Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>,
  ) -> Int,
  val scopedRefreshSignalsProvider: (AgentThreadSourceKey) -> Flow<AgentSessionSourceUpdateEvent>,
  val isSourceEnabledForSessionDiscovery: (AgentSessionSource) -> Boolean,
  val agentDescriptorProvider: (AgentId) -> AgentDescriptor?,
  val cliAvailabilityResolver: suspend (AgentDescriptor) -> Boolean,
  val toolWindowVisibleFlow: StateFlow<Boolean>,
  val costHydrationRequestedFlow: StateFlow<Boolean>,
  val renderedThreadKeysFlow: StateFlow<Set<AgentSessionChangedFilesKey>>,
  val openAgentThreadViewConcreteSurfacesBinder: suspend (
    AgentId,
    Map<String, List<AgentThreadViewConcreteSurfaceRebindRequest>>,
  ) -> List<AgentThreadViewConcreteSurfaceRebindRequest>,
  val workingTreeInvalidationPublisher: (WorkingTreeInvalidation) -> Unit,
  val sessionFolderServiceProvider: () -> AgentSessionFolderService,
  val launchAccessServiceProvider: () -> AgentLaunchAccessService,
  val archivedThreadsRefreshIfLoaded: () -> Unit,
  val refreshTriggerSubscriber: AgentThreadRefreshTriggerSubscriber,
  val openProjectsProvider: () -> List<Project>,
  val isAgentSessionsWindow: (Project) -> Boolean,
  val isAgentThreadViewActive: (Project) -> Boolean,
  val focusedProjectProvider: () -> Project?,
  val currentTimeMillis: () -> Long,
  val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
  val structuredSessionCatalogServiceProvider: () -> StructuredSessionCatalogService,
  val sessionIdentityRegistryServiceProvider: () -> SessionIdentityRegistryService,
  val pricingRevisionFlowProvider: suspend () -> StateFlow<Int>,
  val startSleepPrevention: () -> Unit,
  val loadingDelayMs: Long,
  val sourceUpdateDebounceMs: Long,
  val visibleCostHydrationDelayMs: Long,
  val workingThreadCostCacheTtlMs: Long,
)
