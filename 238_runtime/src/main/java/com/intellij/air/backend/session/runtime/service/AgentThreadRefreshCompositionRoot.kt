/*
 * Builds the dependency bundle that agent thread refresh runs on, from application services and
 * small closures. Services the refresh always needs are fetched once, up front, and passed as
 * plain references or flows. Services that may not exist yet, or must be read at call time, are
 * wrapped in lambdas that look them up on each call. When the trigger subscriber is called with
 * handlers, it starts a trigger loop in the given scope and subscribes to catalog-generation and
 * project events on a message bus connection bound to that same scope, so cancelling the scope
 * stops both. The fixed debounce, rebind-delay and periodic-refresh timings are set here too.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.AgentThreadPresentationModel
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.agentThreadViewScopedRefreshSignals
import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculators
import com.intellij.air.backend.session.launch.AgentCatalogGenerationListener
import com.intellij.air.backend.session.runtime.sleep.AgentThreadSleepPreventionService
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.backend.session.runtime.state.AgentThreadWarmStateService
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.state.ThreadWarmState
import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal object AgentThreadRefreshCompositionRoot {
  /**
   * Each required service is fetched with a non-null assertion, so an unregistered service throws
   * here and no dependencies are built. The same AgentIdSettingsService instance feeds the
   * discovery filter, the enablement check and the trigger subscriber, so all three read the same
   * settings.
   */
  fun create(serviceScope: CoroutineScope): AgentThreadRefreshDependencies {
    val app = ApplicationManager.getApplication()
    val agentEnablementSettings = app.getService(AgentIdSettingsService::class.java)!!
    val discoveryMode = app.getService(AgentSettings::class.java)!!
    val renderedRows = app.getService(AgentThreadRenderedRowsService::class.java)!!
    val workspaceInvalidation = app.getService(WorkspaceWorkingTreeInvalidationService::class.java)!!
    val runtimeFacts = app.getService(AgentSessionRuntimeFacts::class.java)!!
    val projectCatalog = app.getService(AgentThreadProjectCatalogService::class.java)!!
    val agentThreadsStateStore = app.getService(AgentThreadsStateStore::class.java)!!
    val warmState: ThreadWarmState = app.getService(AgentThreadWarmStateService::class.java)!!
    val sessionList = app.getService(AgentThreadPresentationModel::class.java)!!
    val toolWindowVisibility = app.getService(AgentThreadsToolWindowVisibilityService::class.java)!!
    // The cost-enabled flow is derived from AgentSettings and lives in serviceScope, so it stops
    // when that scope is cancelled.
    val costSettingsEnabledFlow = agentThreadCostPresentationEnabledFlow(serviceScope, discoveryMode)
    // getServiceIfCreated returns null until something else has created the service, and it never
    // creates it. Callers of these lambdas must therefore handle null. The sleep-prevention lambda
    // below uses getService instead, which creates that service on first use.
    val sessionFolderService = { app.getServiceIfCreated(AgentSessionFolderService::class.java) }
    val launchAccessService = { app.getServiceIfCreated(AgentLaunchAccessService::class.java) }
    val threadArchiveSuppressions = app.getService(AgentThreadArchiveTransitionSuppressions::class.java)!!
    // The timing values are in milliseconds: refreshes debounce at 300, or 350 when tied to
    // visibility; surface rebinding waits 750; and a periodic refresh runs every 60,000, once a
    // minute. isTerminalView always answers true, and an exception from getActiveProject becomes a
    // null project.
    return AgentThreadRefreshDependencies(
      codexDiscoverySources = { Agents.threadSources().filterEnabledForSessionDiscovery(agentEnablementSettings, "active") },
      costSourceForAgent = ::resolveAgentSessionCostSource,
      projectCatalog = projectCatalog,
      agentThreadsStateStore = agentThreadsStateStore,
      warmState = warmState,
      sessionList = sessionList,
      scheduleAirVfsRefresh = ::scheduleAirVfsRefresh,
      isTerminalView = { true },
      refreshSnapshotProvider = { AgentThreadViewSurfaceService.getInstance().collectRefreshSnapshot() },
      openPendingThreadWindowTargets = { agent, requests ->
        AgentThreadViewSurfaceService.getInstance().openOrUpdatePendingSurfaceTargets(agent, requests)
      },
      viewScopedRefreshSignalsFor = { sourceKey ->
        agentThreadViewScopedRefreshSignals(sourceKey.agentId, sourceKey.launchTargetId)
      },
      isEnabledForSessionDiscovery = { it.isEnabledForSessionDiscovery(agentEnablementSettings) },
      findDescriptor = Agents::find,
      descriptorCliAvailable = runtimeFacts::cliAvailability,
      toolWindowVisibilityFlow = toolWindowVisibility.visibleFlow,
      costSettingsEnabledFlow = costSettingsEnabledFlow,
      openThreadKeysFlow = renderedRows.activeRenderedThreadKeysFlow,
      openThreadWindowTargets = { agent, requests ->
        AgentThreadViewSurfaceService.getInstance().openOrUpdateConcreteSurfaceTargets(agent, requests)
      },
      invalidateWorkspaceWorkingTree = workspaceInvalidation::invalidate,
      getSessionFolderService = sessionFolderService,
      getLaunchAccessService = launchAccessService,
      refreshArchivedThreadsIfLoaded = { app.getServiceIfCreated(AgentArchivedThreadsService::class.java)?.refreshIfLoaded() },
      addTriggerSubscriber = createTriggerSubscriber(serviceScope, app, agentEnablementSettings),
      openProjects = { ProjectManager.getInstance().openProjects.toList() },
      isProjectUsable = ProjectFilter::isProjectUsable,
      isAgentThreadViewActive = ::isAgentThreadViewActive,
      activeProject = { runCatching { ProjectUtil.getActiveProject() }.getOrNull() },
      nowEpochMs = { System.currentTimeMillis() },
      archiveTransitionSuppressions = threadArchiveSuppressions,
      getStructuredCatalogService = StructuredSessionCatalogService.Companion::getInstance,
      getStructuredSessionIdentityRegistryService = SessionIdentityRegistryService.Companion::getInstance,
      codexPricingRevision = AgentThreadUsageCostCalculators::resolvePricingRevision,
      getSleepPreventionService = {
        app.getService(AgentThreadSleepPreventionService::class.java)
      },
      refreshDebounceMs = 300L,
      visibleRefreshDebounceMs = 350L,
      surfaceRebindDelayMs = 750L,
      periodicRefreshIntervalMs = 60_000L,
    )
  }

  /**
   * Public overload for callers that only need the subscriber. It resolves AgentIdSettingsService
   * itself and builds the same subscriber that create wires in.
   */
  fun createTriggerSubscriber(serviceScope: CoroutineScope): AgentThreadRefreshTriggerSubscriber {
    val app = ApplicationManager.getApplication()
    val catalogSources = app.getService(AgentIdSettingsService::class.java)!!
    return createTriggerSubscriber(serviceScope, app, catalogSources)
  }

  private fun createTriggerSubscriber(
    serviceScope: CoroutineScope,
    app: Application,
    catalogSources: AgentIdSettingsService,
  ): AgentThreadRefreshTriggerSubscriber {
    // Each call to the returned subscriber launches a new loop and opens a new connection. Calling
    // it twice with handlers therefore gives two loops and duplicate listeners.
    return AgentThreadRefreshTriggerSubscriber { handlers ->
      serviceScope.launch(start = CoroutineStart.UNDISPATCHED) {
        runTriggerLoop(catalogSources, handlers)
      }
      // The connection is tied to serviceScope, so both listeners are removed when that scope is
      // cancelled.
      val connection = app.messageBus.connect(serviceScope)
      connection.subscribe(AgentCatalogGenerationListener.TOPIC, catalogGenerationListener(handlers))
      connection.subscribe(ProjectManager.TOPIC, projectListener(handlers))
    }
  }

  /**
   * Strings that fail to parse as paths are dropped. For example, {"good", "bad"} schedules only
   * the path parsed from "good".
   */
  private fun scheduleAirVfsRefresh(paths: Set<String>) {
    val nioPaths = paths.mapNotNull { it.parseAirPathOrNull() }
    // If no string parses, nothing is scheduled with SaveAndSyncHandler.
    if (nioPaths.isEmpty()) {
      return
    }
    SaveAndSyncHandler.getInstance().scheduleRefresh(nioPaths)
  }

  /**
   * The view counts as active if the project has a selected tab or any open thread view tab. Any
   * exception from the surface service, such as the service being unavailable, yields false rather
   * than propagating.
   */
  private fun isAgentThreadViewActive(project: Project): Boolean {
    return runCatching {
      val service = AgentThreadViewSurfaceService.getInstance()
      service.selectedTab(project) != null || service.hasOpenThreadViewTabs(project)
    }.getOrDefault(false)
  }

}
