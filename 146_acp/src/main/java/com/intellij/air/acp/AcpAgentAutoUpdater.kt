/*
 * Keeps agents installed from the ACP registry up to date in the background, and tells a launch
 * whether the agent must be updated first. The constructor's coroutine waits for legacy settings
 * migration and for an idle start point with smart mode in open projects. Only then does it
 * observe registry refreshes and run a sweep on each catalog. The sweep, isLaunchUpdateRequired
 * and recordAttempt all share the attempted set, keyed by agent id and registry version.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.AcpRegistryCatalog
import com.intellij.air.acp.runtime.registry.AcpRegistryManager
import com.intellij.air.backend.settings.api.AgentRuntimePolicyState
import com.intellij.air.settings.awaitLegacySettingsMigration
import com.intellij.air.shared.core.airProcessCanHaveIndex
import com.intellij.air.shared.core.combineState
import com.intellij.diagnostic.StartUpMeasurer
import com.intellij.ide.IdleTracker
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.DumbService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.nanoseconds

/**
 * Background updater for Agent Registry installs.
 *
 * Once the IDE is idle, every registry refresh triggers a sweep over the registry catalog.
 */
@Service(Service.Level.APP)
class AcpAgentAutoUpdater(cs: CoroutineScope) {
  /**
   * Keying by agent id and registry version means a newer registry version counts as a fresh
   * candidate. A concurrent set is used because sweeps and launch-path calls may touch it from
   * different coroutines.
   */
  private val attempted = ConcurrentHashMap.newKeySet<AcpAutoUpdateCandidate>()

  init {
    cs.launch {
      val agentRuntimePolicyState = serviceAsync<AgentRuntimePolicyState>()
      awaitLegacySettingsMigration("The automatic ACP agent update") {
        agentRuntimePolicyState.settings.value.agentAutoUpdateEnabled
      }
      val idleTracker = serviceAsync<IdleTracker>()
      // The startup delay is measured from the IDE start time in nanoseconds. Smart mode is
      // awaited only when the process can have an index. Managed installs are reported as unable
      // to run while any open project is dumb.
      awaitAcpAutoUpdateStart(
        startupDelay = { (System.nanoTime() - StartUpMeasurer.getStartTime()).nanoseconds },
        events = idleTracker.events,
        awaitSmartMode = {
          if (airProcessCanHaveIndex()) {
            // Projects are awaited one after another, so this returns only once every project open
            // at this moment is smart or closed.
            openProjects().forEach { project -> awaitSmartModeUnlessClosed(project) }
          }
        },
        canRunManagedInstall = {
          !airProcessCanHaveIndex() || openProjects().none { DumbService.isDumb(it) }
        },
      )

      LOG.info("Automatic ACP agent updates start")

      val registryManager = serviceAsync<AcpRegistryManager>()
      // Re-sweep whenever either the registry status or the refresh generation changes.
      val refreshes = combineState(
        registryManager.registryStatusFlow,
        registryManager.refreshGenerationFlow,
        ::AcpAutoUpdateRefresh,
      )
      // The sweep reads the policy flag on each run, so changing the setting takes effect on the
      // next refresh without restarting the observer.
      observeAcpRegistryForAutoUpdate(refreshes, { catalog -> sweep(catalog, agentRuntimePolicyState) }, LOG)
    }
  }

  /**
   * Returns false when the registry has no version for the agent. Otherwise it combines the policy
   * flag, the pending state, whether this exact agent and version pair was already attempted, and
   * the last-use time against the current clock.
   */
  suspend fun isLaunchUpdateRequired(agentId: AcpAgentId): Boolean {
    val registryManager = serviceAsync<AcpRegistryManager>()
    val registryVersion = registryManager.findAgent(agentId)?.version ?: return false
    val installationState = serviceAsync<AcpAgentInstallationState>()
    val agentRuntimePolicyState = serviceAsync<AgentRuntimePolicyState>()
    return isAcpLaunchUpdateRequired(
      policyEnabled = agentRuntimePolicyState.settings.value.agentAutoUpdateEnabled,
      autoUpdatePending = isAcpAutoUpdatePending(installationState, agentId, registryVersion),
      alreadyAttempted = AcpAutoUpdateCandidate(agentId, registryVersion) in attempted,
      lastUsedAt = installationState.getLastUsedAt(agentId),
      nowMs = System.currentTimeMillis(),
    )
  }

  /**
   * Records the attempt under the current registry version. An agent missing from the registry is
   * not recorded, and a later registry version becomes eligible again.
   */
  suspend fun recordAttempt(agentId: AcpAgentId) {
    val registryManager = serviceAsync<AcpRegistryManager>()
    val registryVersion = registryManager.findAgent(agentId)?.version ?: return
    attempted += AcpAutoUpdateCandidate(agentId, registryVersion)
  }

  /**
   * Services are resolved on each sweep and passed as method references, so every check inside the
   * sweep reads the state current at that moment.
   */
  private suspend fun sweep(catalog: AcpRegistryCatalog, agentRuntimePolicyState: AgentRuntimePolicyState) {
    val installationState = serviceAsync<AcpAgentInstallationState>()
    val consentService = serviceAsync<AcpAgentDownloadConsentService>()
    val coordinator = serviceAsync<AcpAgentInstallCoordinator>()
    runAcpAutoUpdateSweep(
      agents = catalog.summaries(),
      isModeEnabled = { agentRuntimePolicyState.settings.value.agentAutoUpdateEnabled },
      isAutoUpdatePending = { agentId, registryVersion ->
        isAcpAutoUpdatePending(installationState, agentId, registryVersion)
      },
      isInstalled = installationState::isManagedInstalled,
      hasConsent = consentService::hasConsent,
      attempted = attempted,
      now = System::currentTimeMillis,
      lastUsedAt = installationState::getLastUsedAt,
      install = coordinator::install,
      showProgress = { agentId -> showAcpAutoUpdateInstallProgress(agentId) },
      message = ::acpBundle,
      logger = LOG,
    )
  }
}
