/*
 * Assembles the dependencies for agent thread refresh from application services and wires in
 * lambdas for descriptor filtering, VFS refresh, owner-root paths and thread view activity.
 * Optional cost services decide whether the estimate-row listener and archived-row publications
 * are supplied. A trigger subscriber, created here and also available on its own, connects refresh
 * handlers to three sources: the trigger bridges, catalog generation changes and project open or
 * close events. Everything the subscriber starts is bound to the given service scope, so its
 * coroutine and message-bus connection end when that scope is cancelled.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.agentThreadViewScopedRefreshSignals
import com.intellij.air.backend.session.api.AgentSessionFactsStore
import com.intellij.air.backend.session.api.AgentSessionListWindowService
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.cost.estimated.AgentEstimatedCostPolicy
import com.intellij.air.backend.session.cost.estimated.AgentSessionEstimatedCostsService
import com.intellij.air.backend.session.launch.AgentCatalogGenerationListener
import com.intellij.air.backend.session.runtime.sessionlist.AgentSessionEstimateRowsListener
import com.intellij.air.backend.session.runtime.sleep.AgentThreadSleepPreventionService
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.backend.session.runtime.state.AgentThreadWarmStateService
import com.intellij.air.backend.sessionList.AgentSessionArchiveTransitions
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ProjectManagerListener
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal object AgentThreadRefreshCompositionRoot {
  private val LOG = logger<AgentThreadRefreshCompositionRoot>()

  /**
   * Most services are resolved once, when this is called. The descriptors lambda re-reads the
   * thread sources and enablement settings on every call, and sessionListRereads and
   * ensureSleepPrevention look their services up on every call, so those can come and go
   * afterwards.
   */
  fun create(serviceScope: CoroutineScope): AgentThreadRefreshDependencies {
    val application = ApplicationManager.getApplication()
    val agentEnablementSettings = application.service<AgentIdSettingsService>()
    val workspaceInvalidations = application.service<WorkspaceWorkingTreeInvalidationService>()
    val runtimeFacts = application.service<AgentSessionRuntimeFacts>()
    val projectCatalog = application.service<AgentThreadProjectCatalogService>()
    // These two lookups may return null when the service is not registered; the null then carries
    // through to the cost-related fields below.
    val estimatedCostPolicy = application.serviceOrNull<AgentEstimatedCostPolicy>()
    val estimatedCosts = application.serviceOrNull<AgentSessionEstimatedCostsService>()
    // The estimate rows listener exists only when both the cost policy and the cost service are registered.
    val costPolicyChanges =
      estimatedCostPolicy
        ?.let { estimatedCosts?.let { costs -> AgentSessionEstimateRowsListener(costs) } }
    // When the cost policy is absent, archiveManagementEnabledChanges is null. When either cost
    // service is absent, costPolicyChanges and estimateRowsListener are null and
    // archivedRowsPublications falls back to an empty flow. The window flows map the current
    // window to a started flag and to its identity; a missing window gives false and null.
    return AgentThreadRefreshDependencies(
      descriptors = { filterEnabledForSessionDiscovery(Agents.threadSources(), agentEnablementSettings, "active") },
      projects = projectCatalog,
      store = application.service(),
      warmState = application.service<AgentThreadWarmStateService>(),
      refreshVfsForPaths = ::scheduleAirVfsRefresh,
      captureThreadViewOwners = { true },
      ownerRootRefreshPath = ::ownerRootRecursiveRefreshPath,
      currentTarget = { AirRuntimeClient.currentAgentWorkspaceTargetKey() },
      reconcileThreadViewOwners = { project, owners ->
        AgentThreadViewSurfaceService.getInstance().reconcileOwnerIdentities(project, owners)
      },
      scopedRefreshSignals = { source -> agentThreadViewScopedRefreshSignals(source.agentId, source.launchTargetId) },
      sessionDiscoveryEnabled = { source -> isEnabledForSessionDiscovery(source, agentEnablementSettings) },
      hydrationDescriptors = Agents::all,
      cliAvailability = { descriptor -> runtimeFacts.cliAvailability(descriptor) },
      launchTargetRuntimes = { descriptor -> runtimeFacts.launchTargetRuntimes(descriptor) },
      visibility = application.service<AgentThreadsToolWindowVisibilityService>().visibleFlow,
      settings = { _, _ -> agentThreadRefreshSettings() },
      workspaceInvalidations = workspaceInvalidations::invalidations,
      windowingStarted = AgentSessionListWindowService.currentWindow().map { it != null },
      windowIdentity = AgentSessionListWindowService.currentWindow().map { it?.identity },
      infrastructureResults = application.service<AgentSessionListWindowService>().reported,
      sessionListRereads = { application.serviceOrNull<SessionListRereadScheduler>() },
      triggerSubscriber =
        createTriggerSubscriber(
          serviceScope = serviceScope,
          application = application,
          agentEnablementSettings = agentEnablementSettings,
        ),
      openProjects = { ProjectManager.getInstance().openProjects.toList() },
      projectDisposed = Project::isDisposed,
      threadViewActive = ::isAgentThreadViewActive,
      warmStateTimers = ::agentThreadWarmStateTimers,
      archivedWriteAdmission = application.service<AgentSessionArchivedWriteAdmission>(),
      sourceHealth = StructuredSessionCatalogService::getInstance,
      archivedRows = SessionIdentityRegistryService::getInstance,
      ensureSleepPrevention = { application.serviceOrNull<AgentThreadSleepPreventionService>() },
      archivedRowExcessJobScopeWaitTimeoutMillis = 300L,
      archivedRowExcessJobScopeCheckIntervalMillis = 350L,
      archiveTransitions = application.service<AgentSessionArchiveTransitions>(),
      factsStore = application.service<AgentSessionFactsStore>(),
      runtimeStates = application.service<AgentSessionLiveRuntimeStateService>(),
      projectCatalogChanges = AgentSessionWorkspaceIntegration.projectCatalogChanges(),
      archiveManagementEnabledChanges = estimatedCostPolicy?.isEnabled(),
      costPolicyChanges = costPolicyChanges,
      archivedRowsPublications =
        costPolicyChanges?.let {
          // The archived threads service is only looked up when both cost services exist, so it is
          // not required otherwise.
          application.service<AgentArchivedThreadsService>().archivedRowsPublications
        } ?: emptyFlow(),
      estimateRowsListener = costPolicyChanges,
    )
  }

  /**
   * Lets a caller get a trigger subscriber without building the whole dependency set; it resolves
   * the enablement settings and then uses the same wiring as create.
   */
  fun createTriggerSubscriber(serviceScope: CoroutineScope): AgentThreadRefreshTriggerSubscriber {
    val application = ApplicationManager.getApplication()
    val agentEnablementSettings = application.service<AgentIdSettingsService>()
    return createTriggerSubscriber(serviceScope, application, agentEnablementSettings)
  }

  /**
   * The returned subscriber does nothing until it is invoked with handlers. Each invocation
   * launches a bridge coroutine and opens a new message-bus connection, so invoking it twice
   * doubles every subscription.
   */
  private fun createTriggerSubscriber(
    serviceScope: CoroutineScope,
    application: Application,
    agentEnablementSettings: AgentIdSettingsService,
  ): AgentThreadRefreshTriggerSubscriber =
    AgentThreadRefreshTriggerSubscriber { triggerHandlers ->
      serviceScope.launch(start = CoroutineStart.UNDISPATCHED) {
        // UNDISPATCHED start runs this coroutine in the caller's thread up to its first
        // suspension, so bridge setup begins before the message-bus subscriptions below are made.
        installAgentThreadRefreshTriggerBridges(
          descriptors = { filterEnabledForSessionDiscovery(Agents.threadSources(), agentEnablementSettings, "active") },
          handlers = triggerHandlers,
        )
      }

      // Connecting with serviceScope ties the connection's lifetime to that scope, so the
      // listeners are dropped when the scope ends.
      val connection = application.messageBus.connect(serviceScope)
      connection.subscribe(
        AgentCatalogGenerationListener.TOPIC,
        object : AgentCatalogGenerationListener {
          override fun catalogGenerationChanged() {
            // A catalog change is not tied to any project, so discovery is requested without one.
            triggerHandlers.discovery(AgentThreadRefreshReason.CatalogInvalidated)
          }
        },
      )
      connection.subscribe(
        ProjectManager.TOPIC,
        object : ProjectManagerListener {
          override fun projectOpened(project: Project) {
            // Discovery here is limited to the project that was just opened.
            triggerHandlers.discovery(AgentThreadRefreshReason.ProjectOpened, project)
          }

          override fun projectClosed(project: Project) {
            // Closing a project only tears down its subscriptions and requests no discovery.
            triggerHandlers.closeOpenProjectSubscriptions(project)
          }
        },
      )
    }

  /**
   * Paths that fail to parse are silently dropped. For example, if one of two paths parses, only
   * that one is scheduled; if none parse, no refresh is scheduled at all.
   */
  private fun scheduleAirVfsRefresh(paths: Set<String>) {
    val airPaths = paths.mapNotNull(::parseAirPathOrNull)
    if (airPaths.isNotEmpty()) {
      SaveAndSyncHandler.getInstance().scheduleRefresh(airPaths)
    }
  }

  /**
   * A path that does not parse, or a local one, is returned unchanged. For a remote path the
   * file-system root of its environment is returned as a NIO path string. Null means the root
   * could not be found, and the caller should skip the refresh.
   */
  private fun ownerRootRecursiveRefreshPath(path: String): String? {
    val airPath = parseAirPathOrNull(path) ?: return path
    if (airPath.getEelDescriptor() == LocalEelDescriptor) {
      return path
    }
    return try {
      airPath
        .asEelPath()
        .root
        .asNioPath()
        .toString()
    } catch (e: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown first, so they are not logged
      // and turned into a null result.
      rethrowControlFlowException(e)
      LOG.warn("Skipped VFS refresh of remote owner root without a file system root: $path", e)
      null
    }
  }

  /**
   * Any failure while asking the thread view service, including a failed lookup, counts as
   * inactive.
   */
  private fun isAgentThreadViewActive(project: Project): Boolean =
    runCatching {
      val threadViews = AgentThreadViewSurfaceService.getInstance()
      // A selected tab is enough to count as active; otherwise any open thread view tab counts
      // too.
      threadViews.selectedTab(project) != null || threadViews.hasOpenThreadViewTabs(project)
    }.getOrDefault(false)
}
