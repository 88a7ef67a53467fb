/*
 * Keeps an app-wide cached snapshot of the ACP agent catalog, which it loads and changes through
 * an agent management client, and publishes it as a StateFlow. Every load or operation runs under
 * one mutex, so client calls never overlap, and each result passes through storeSnapshot. That
 * step keeps a non-empty catalog when a later load reports ERROR or LOADING. Fire-and-forget
 * refresh requests share a single background loop guarded by a plain lock. An invalidation that
 * arrives while the loop runs sets a flag that makes the loop do one more pass. After a successful
 * install of an agent the cache listed as not installed, the matching route agent id is enabled.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.acp.shared.AcpAgentManagementOperation
import com.intellij.air.acp.shared.AcpAgentManagementOperationOutcome
import com.intellij.air.acp.shared.AcpAgentManagementOperationResult
import com.intellij.air.acp.shared.AcpAgentManagementRequest
import com.intellij.air.acp.shared.AcpAgentManagementSnapshot
import com.intellij.air.acp.shared.AcpAgentManagementState
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningProgress
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.acpCatalogAgentId
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.project.ProjectId

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
class AcpAgentCatalogRepository private constructor(
  private val scope: CoroutineScope,
  private val client: AcpAgentManagementClient,
  private val installEnablement: AcpAgentInstallEnablement,
) {
  private val operationMutex = Mutex()
  private val refreshLock = Any()
  /**
   * Starts in LOADING with no agents until the first load stores a snapshot.
   */
  private val mutableSnapshot = MutableStateFlow(AcpAgentManagementSnapshot(AcpAgentManagementState.LOADING))
  /**
   * This flag and invalidationRefreshPending are read and written only inside
   * synchronized(refreshLock). It is true from the request that launches the loop until the loop
   * finds no pending invalidation.
   */
  private var refreshRunning = false
  private var invalidationRefreshPending = false

  val snapshot: StateFlow<AcpAgentManagementSnapshot> = mutableSnapshot.asStateFlow()

  constructor(scope: CoroutineScope) : this(scope, BackendAcpAgentManagementClient, PersistentAcpAgentInstallEnablement)

  // The trailing Unit parameter only marks the test constructors.
  constructor(
    scope: CoroutineScope,
    client: AcpAgentManagementClient,
    testOnly: Unit,
  ) : this(scope, client, NoOpAcpAgentInstallEnablement)

  constructor(
    scope: CoroutineScope,
    client: AcpAgentManagementClient,
    installEnablement: AcpAgentInstallEnablement,
    testOnly: Unit,
  ) : this(scope, client, installEnablement)

  /**
   * If a loop is already running, the request is dropped, including its refreshRegistry flag, and
   * no further pass is queued.
   */
  fun requestRefresh(refreshRegistry: Boolean = false) {
    val shouldLaunch = synchronized(refreshLock) {
      if (refreshRunning) {
        false
      }
      else {
        refreshRunning = true
        true
      }
    }
    if (shouldLaunch) {
      launchRefreshLoop(refreshRegistry)
    }
  }

  /**
   * Unlike requestRefresh, a request arriving mid-loop is remembered, so the loop does one more
   * pass, without registry refresh, after the current one.
   */
  fun requestRefreshForInvalidation() {
    val shouldLaunch = synchronized(refreshLock) {
      if (refreshRunning) {
        invalidationRefreshPending = true
        false
      }
      else {
        refreshRunning = true
        true
      }
    }
    if (shouldLaunch) {
      launchRefreshLoop(refreshRegistry = false)
    }
  }

  suspend fun refresh(refreshRegistry: Boolean): Boolean {
    return operationMutex.withLock { refreshLocked(refreshRegistry) }
  }

  /**
   * Tries a plain load first and reloads with registry refresh only when isSatisfied rejects the
   * cached result. Both loads happen under one mutex hold, so no other operation interleaves.
   */
  suspend fun refreshForDemand(isSatisfied: (AcpAgentManagementSnapshot) -> Boolean) {
    operationMutex.withLock {
      refreshLocked(refreshRegistry = false)
      val cached = mutableSnapshot.value
      if (!isSatisfied(cached)) {
        refreshLocked(refreshRegistry = true)
      }
    }
  }

  suspend fun perform(
    projectId: ProjectId?,
    agentId: String,
    operation: AcpAgentManagementOperation,
    onProgress: suspend (AgentLaunchTargetProvisioningProgress) -> Unit = {},
  ): AcpAgentManagementOperationResult {
    return operationMutex.withLock {
      // Null when the agent is not in the cached snapshot, and enableNewInstallation then does
      // nothing because it needs an explicit false.
      val wasInstalledBeforeOperation = mutableSnapshot.value.agents.firstOrNull { it.id == agentId }?.isInstalled
      val result = client.perform(AcpAgentManagementRequest(projectId, agentId, operation), onProgress)
      storeSnapshot(result.snapshot)
      enableNewInstallation(
        agentId = agentId,
        operation = operation,
        wasInstalledBeforeOperation = wasInstalledBeforeOperation,
        outcome = result.outcome,
      )
      // Returns the stored snapshot rather than the client's, so an ERROR or LOADING result still
      // carries the previous non-empty catalog.
      result.copy(snapshot = mutableSnapshot.value)
    }
  }

  suspend fun setLaunchOverlayEnabled(agentId: String, enabled: Boolean) {
    operationMutex.withLock {
      storeSnapshot(client.setLaunchOverlayEnabled(agentId, enabled))
    }
  }

  private fun enableNewInstallation(
    agentId: String,
    operation: AcpAgentManagementOperation,
    wasInstalledBeforeOperation: Boolean?,
    outcome: AcpAgentManagementOperationOutcome,
  ) {
    if (wasInstalledBeforeOperation != false || outcome != AcpAgentManagementOperationOutcome.SUCCESS) {
      return
    }

    // Only install operations enable a newly installed agent.
    if (operation != AcpAgentManagementOperation.INSTALL_OR_UPDATE &&
        operation != AcpAgentManagementOperation.ACCEPT_AND_INSTALL) {
      return
    }

    val item = mutableSnapshot.value.agents.firstOrNull { it.id == agentId && it.isInstalled } ?: return
    // Prefers ownerAgentId when it parses as an AgentId, otherwise the id derived from the catalog
    // id. If neither yields an id, nothing is enabled.
    val generatedRouteAgentId = item.ownerAgentId
      ?.let(AgentId::fromOrNull)
      ?: acpCatalogAgentId(item.id)
      ?: return

    installEnablement.enable(generatedRouteAgentId)
  }

  @TestOnly
  fun isRefreshInFlightForTest(): Boolean = synchronized(refreshLock) { refreshRunning }

  private fun launchRefreshLoop(refreshRegistry: Boolean) {
    scope.launch {
      var shouldRefreshRegistry = refreshRegistry
      while (true) {
        operationMutex.withLock { refreshLocked(shouldRefreshRegistry) }
        // Checking the pending flag and clearing refreshRunning in one synchronized block means an
        // invalidation request either sees the loop running and sets the flag, or sees it stopped
        // and launches a new loop.
        val shouldContinue = synchronized(refreshLock) {
          if (invalidationRefreshPending) {
            invalidationRefreshPending = false
            shouldRefreshRegistry = false
            true
          }
          else {
            refreshRunning = false
            false
          }
        }
        if (!shouldContinue) {
          return@launch
        }
      }
    }
  }

  private suspend fun refreshLocked(refreshRegistry: Boolean): Boolean {
    return try {
      val loaded = client.snapshot(refreshRegistry)
      storeSnapshot(loaded)
      true
    }
    catch (e: CancellationException) {
      // Rethrown so that coroutine cancellation is neither logged nor turned into an ERROR state.
      throw e
    }
    catch (t: Throwable) {
      LOG.warn("Failed to load ACP agent management snapshot", t)
      val previous = mutableSnapshot.value
      // A failure only shows as ERROR when no catalog is cached yet; otherwise the last agents
      // stay visible.
      if (previous.agents.isEmpty()) {
        mutableSnapshot.value = AcpAgentManagementSnapshot(AcpAgentManagementState.ERROR)
      }
      false
    }
  }

  private fun storeSnapshot(loaded: AcpAgentManagementSnapshot) {
    val previous = mutableSnapshot.value
    // Example: a cache of 3 agents and a loaded ERROR snapshot keep the 3 agents, while an empty
    // cache stores the ERROR snapshot. READY and UNAVAILABLE always replace the cache.
    mutableSnapshot.value = when (loaded.state) {
      AcpAgentManagementState.ERROR,
      AcpAgentManagementState.LOADING,
      -> previous.takeIf { it.agents.isNotEmpty() } ?: loaded
      AcpAgentManagementState.READY,
      AcpAgentManagementState.UNAVAILABLE,
      -> loaded
    }
  }

  private companion object {
    val LOG = Logger.getInstance(AcpAgentCatalogRepository::class.java)
  }
}
