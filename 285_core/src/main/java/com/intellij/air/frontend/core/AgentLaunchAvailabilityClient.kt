/*
 * Keeps a project-level picture of which agents can be launched, held in a state store that merges
 * snapshots fetched from AgentLaunchAvailabilityApi. Outside unit-test mode, creating the service
 * loads an initial snapshot and then refreshes, without forcing, every agent listed in that
 * snapshot's CLI availability map. Callers read the state flow, or pass a fallback map whose
 * values are used for agents the store does not know. Each refresh marks its agent ids as
 * refreshing in the store for the duration of the remote call. The store is also handed the
 * catalog-refresh callback defined below.
 */
package com.intellij.air.frontend.core

import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentLaunchAvailabilityApi
import com.intellij.air.shared.session.AgentLaunchAvailabilityRefreshRequest
import com.intellij.air.shared.session.AgentLaunchAvailabilityRequest
import com.intellij.air.shared.session.AgentLaunchAvailabilitySnapshotDto
import com.intellij.air.shared.session.AgentLaunchRouteStatus
import com.intellij.air.shared.session.isAgentEnabled
import com.intellij.air.shared.session.setAgentEnabled
import com.intellij.air.shared.session.terminalAgentLaunchTargetId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AgentLaunchAvailabilityClient>()

@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class AgentLaunchAvailabilityClient(
  private val project: Project,
  coroutineScope: CoroutineScope,
) : AgentCatalogAvailabilityClient {
  // The store receives refreshCatalogForUnknownRoutes as its callback; when it invokes it is
  // decided inside the store.
  private val stateStore = AgentCatalogAvailabilityStateStore(::refreshCatalogForUnknownRoutes)

  override val state: StateFlow<AgentCatalogAvailabilityState>
    get() = stateStore.state

  // The result always has exactly the fallback map's keys, so agents known only to the store are
  // dropped. Example: fallback {a=false, b=true} and store {a=true, c=false} give {a=true,
  // b=true}.
  override fun availabilitySnapshot(fallbackAvailabilityByAgentId: Map<AgentId, Boolean>): Map<AgentId, Boolean> {
    val snapshot = stateStore.state.value.availabilityByAgentId
    return fallbackAvailabilityByAgentId.mapValues { (agentId, fallbackValue) ->
      snapshot[agentId] ?: fallbackValue
    }
  }

  override suspend fun refreshAvailabilityNow(
    fallbackAvailabilityByAgentId: Map<AgentId, Boolean>,
    force: Boolean,
  ): Map<AgentId, Boolean> {
    val agentIds = fallbackAvailabilityByAgentId.keys
    // Empty input returns at once, without touching the store or the API.
    if (agentIds.isEmpty()) return emptyMap()

    // Without a project id no refresh is attempted and the fallback map is returned unchanged.
    val projectId = project.projectIdOrNull() ?: return fallbackAvailabilityByAgentId
    // The finally block pairs this with endLocalRefresh on success, failure and cancellation, so
    // the refreshing markers for these ids are always cleared.
    stateStore.beginLocalRefresh(agentIds)
    try {
      // The remote refresh runs on the IO dispatcher so the caller's thread is not blocked.
      val snapshot = withContext(Dispatchers.IO) {
        AgentLaunchAvailabilityApi.getInstance().refreshAvailability(
          AgentLaunchAvailabilityRefreshRequest(
            projectId = projectId,
            agentIds = agentIds,
            force = force,
          )
        )
      }
      // A null snapshot leaves the store as it was.
      if (snapshot != null) {
        acceptSnapshot(snapshot)
      }
    }
    catch (ce: CancellationException) {
      // Cancellation is rethrown before the Throwable catch so the coroutine still stops instead
      // of being logged as a failure.
      throw ce
    }
    catch (t: Throwable) {
      // Other failures are only logged; the method still returns the merge of the current store
      // and the fallbacks.
      LOG.warn("Failed to refresh provider availability for ${project.name}", t)
    }
    finally {
      stateStore.endLocalRefresh(agentIds)
    }
    return availabilitySnapshot(fallbackAvailabilityByAgentId)
  }

  internal fun acceptSnapshot(snapshot: AgentLaunchAvailabilitySnapshotDto) {
    stateStore.acceptSnapshot(snapshot)
  }

  internal fun acceptBroadcastSnapshot(snapshot: AgentLaunchAvailabilitySnapshotDto) {
    // In unit-test mode broadcast snapshots are ignored, so tests control the store only through
    // direct accepts and the test setters.
    if (ApplicationManager.getApplication().isUnitTestMode) return
    acceptSnapshot(snapshot)
  }

  @TestOnly
  internal fun setTestCliAvailabilityForTests(availabilityByAgentId: Map<AgentId, Boolean>) {
    stateStore.setTestCliAvailability(availabilityByAgentId)
  }

  @TestOnly
  fun setUiTestCliAvailabilityOverride(agentIdValue: String, available: Boolean, executablePath: String?) {
    stateStore.setTestCliAvailabilityOverride(AgentId.from(agentIdValue), available, executablePath)
  }

  @TestOnly
  fun clearUiTestCliAvailabilityOverrides() {
    stateStore.clearTestCliAvailabilityOverrides()
  }

  @TestOnly
  fun isUiTestTerminalRouteStatus(agentIdValue: String, available: Boolean): Boolean {
    val parsedAgentId = AgentId.from(agentIdValue)
    val currentState = state.value
    val status = currentState.routeStatuses
      .firstOrNull {
        it.route.agentId == parsedAgentId &&
        it.route.targetId == terminalAgentLaunchTargetId(parsedAgentId)
      }
      ?.status
    // Asking for unavailable also requires an initialized state, so a state that has not loaded
    // yet never reports a terminal route as unavailable; a missing route counts as not AVAILABLE.
    return if (available) {
      status == AgentLaunchRouteStatus.AVAILABLE
    }
    else {
      currentState.isInitialized && status != AgentLaunchRouteStatus.AVAILABLE
    }
  }

  @TestOnly
  fun uiTestRouteStatusesOf(agentIdValue: String): List<String> {
    val parsedAgentId = AgentId.from(agentIdValue)
    // Each entry reads like "targetId=AVAILABLE", one per route of that agent.
    return state.value.routeStatuses
      .filter { it.route.agentId == parsedAgentId }
      .map { "${it.route.targetId}=${it.status}" }
  }

  @TestOnly
  fun setUiTestAgentEnabled(agentIdValue: String, enabled: Boolean) {
    // Reads the current catalog snapshot and applies the change through the application-level
    // settings service.
    val catalog = ApplicationManager.getApplication().service<AgentBackendCatalogClient>().snapshot()
    setAgentEnabled(catalog, ApplicationManager.getApplication().service<AgentIdSettingsService>(), AgentId.from(agentIdValue), enabled)
  }

  @TestOnly
  fun isUiTestAgentEnabled(agentIdValue: String): Boolean {
    val catalog = ApplicationManager.getApplication().service<AgentBackendCatalogClient>().snapshot()
    return isAgentEnabled(catalog, ApplicationManager.getApplication().service<AgentIdSettingsService>(), AgentId.from(agentIdValue))
  }

  @TestOnly
  internal fun clearForTests() {
    stateStore.clearForTests()
  }

  private suspend fun loadInitialSnapshot(): AgentLaunchAvailabilitySnapshotDto? {
    val projectId = project.projectIdOrNull() ?: return null
    try {
      // The accepted snapshot is also returned so the init block can probe the agents it lists.
      return AgentLaunchAvailabilityApi.getInstance().availabilitySnapshot(AgentLaunchAvailabilityRequest(projectId)).also {
        if (it != null) {
          acceptSnapshot(it)
        }
      }
    }
    catch (ce: CancellationException) {
      throw ce
    }
    catch (t: Throwable) {
      LOG.warn("Failed to load provider availability for ${project.name}", t)
      // Returning null makes the init block skip probing.
      return null
    }
  }

  private suspend fun probeCatalogAgents(snapshot: AgentLaunchAvailabilitySnapshotDto) {
    // The snapshot's CLI availability map serves as the fallback, so exactly its agents are
    // refreshed, without forcing.
    if (snapshot.cliAvailabilityByAgentId.isEmpty()) return
    refreshAvailabilityNow(snapshot.cliAvailabilityByAgentId, force = false)
  }

  private fun refreshCatalogForUnknownRoutes(snapshot: AgentLaunchAvailabilitySnapshotDto) {
    val catalogClient = ApplicationManager.getApplication().service<AgentBackendCatalogClient>()
    // A catalog refresh is requested only when availabilityRequiresCatalogRefresh reports that
    // this snapshot needs one.
    if (availabilityRequiresCatalogRefresh(catalogClient.snapshot(), snapshot)) {
      catalogClient.requestRefresh {}
    }
  }

  init {
    coroutineScope.launch {
      val settingsService = ApplicationManager.getApplication().serviceAsync<AgentIdSettingsService>()
      // Skip the current value and react only to later settings changes.
      settingsService.stateFlow.drop(1).collect { }
    }

    // In unit-test mode nothing is loaded, so the store holds only what tests put into it.
    if (!ApplicationManager.getApplication().isUnitTestMode) {
      coroutineScope.launch {
        val snapshot = loadInitialSnapshot() ?: return@launch
        probeCatalogAgents(snapshot)
      }
    }
  }
}
