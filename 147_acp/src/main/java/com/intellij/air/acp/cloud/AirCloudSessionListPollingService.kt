/*
 * Polls the cloud session list source for each open or loaded workspace path while the agent
 * threads tool window is visible. The init block collects visibility with collectLatest, so a new
 * visibility value cancels the running poll loop before onVisibilityChanged runs again. Each loop
 * pass refreshes the paths, then waits one interval, and stops once the source reports itself
 * unavailable. Dependencies arrive as functions through the private constructor, and the public
 * one binds them to application services.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.air.backend.session.runtime.service.AgentThreadsToolWindowVisibilityService
import com.intellij.air.backend.session.runtime.service.openOrLoadedWorkspacePaths
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Service(Service.Level.APP)
internal class AirCloudSessionListPollingService private constructor(
  private val serviceScope: CoroutineScope,
  private val visibleFlow: StateFlow<Boolean>,
  private val cloudRunsEnabled: () -> Boolean,
  private val onVisibilityChanged: suspend (Boolean) -> Unit,
  private val isAvailable: suspend () -> Boolean,
  private val refreshSourceForPath: (String) -> Unit,
  private val refreshPaths: () -> List<String>,
  private val pollInterval: Duration,
) {
  /**
   * Constructor used by the service container: it binds each hook to the real services and the
   * cloud source, with the default interval.
   */
  constructor(serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    visibleFlow = service<AgentThreadsToolWindowVisibilityService>().visibleFlow,
    cloudRunsEnabled = AirCloudFeatureFlags::isEnabled,
    onVisibilityChanged = AIR_CLOUD_SESSION_LIST_SOURCE::onVisibilityChanged,
    isAvailable = AIR_CLOUD_SESSION_LIST_SOURCE::isAvailable,
    refreshSourceForPath = { path ->
      service<AgentThreadRefreshService>().refreshSourceForPath(
        path,
        CLOUD_AGENT_ID,
        CLOUD_LAUNCH_TARGET_ID,
      )
    },
    refreshPaths = {
      service<AgentThreadsStateStore>().snapshot().openOrLoadedWorkspacePaths()
    },
    pollInterval = DEFAULT_POLL_INTERVAL,
  )

  companion object {
    val DEFAULT_POLL_INTERVAL: Duration = 15.toDuration(DurationUnit.SECONDS)
  }

  init {
    // UNDISPATCHED runs the collector in the caller's thread up to its first suspension, so the
    // current visibility value is handled while the service is still being constructed.
    serviceScope.launch(start = CoroutineStart.UNDISPATCHED) {
      // Re-enter polling whenever the tool window becomes visible, cancelling any active loop
      // when it is hidden again.
      visibleFlow.collectLatest { visible ->
        onVisibilityChanged(visible)
        if (visible) {
          pollWhileVisible()
        }
      }
    }
  }

  private suspend fun pollWhileVisible() {
    while (currentCoroutineContext().isActive) {
      // The flag is checked again after every interval, so enabling cloud runs starts refreshes
      // within about one interval, with no change in visibility needed.
      if (!cloudRunsEnabled()) {
        delay(pollInterval)
        continue
      }

      // The refresh comes before the availability check, so every visible period refreshes at
      // least once. After a break, polling resumes only when visibility turns false and then true
      // again, because a StateFlow does not re-emit an equal value.
      refreshPaths().forEach(refreshSourceForPath)
      delay(pollInterval)
      if (!isAvailable()) {
        break
      }
    }
  }

}
