package com.intellij.air.acp

import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.acp.runtime.registry.AcpExternalRegistry
import com.intellij.air.acp.runtime.registry.AcpRegistryManager
import com.intellij.air.acp.runtime.registry.installOrUpdateAgent
import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val LOG = logger<AcpAgentAutoUpdater>()

/**
 * Application-level background auto-updater for registry-backed ACP agents.
 *
 * Observes the registry status of [AcpRegistryManager] and, for each registry it
 * reports, runs an auto-update sweep over the registry's agents. Candidates that
 * were already attempted are remembered in [attempted], and installs are enqueued
 * through [AcpAgentInstallCoordinator]. The startup activity below makes sure the
 * service gets created.
 */
@Service(Service.Level.APP)
internal class AcpAgentAutoUpdater(
  cs: CoroutineScope,
) {

  /**
   * Auto-update candidates that were already attempted, so the same candidate is
   * not retried on every registry refresh.
   */
  private val attempted = ConcurrentHashMap.newKeySet<AcpAutoUpdateCandidate>()

  init {
    // Runs in the service scope so construction returns without waiting for the registry manager.
    cs.launch {
      val registry = serviceAsync<AcpRegistryManager>()
      observeAcpRegistryForAutoUpdate(registry.registryStatusFlow, ::sweep, LOG)
    }
  }

  private suspend fun sweep(registry: AcpExternalRegistry) {
    // Services are resolved on each sweep instead of being cached as fields.
    val installationState = serviceAsync<AcpAgentInstallationState>()
    val consentService = serviceAsync<AcpAgentDownloadConsentService>()
    val coordinator = serviceAsync<AcpAgentInstallCoordinator>()
    // The same attempted set is passed to every sweep, so a candidate tried in one registry
    // refresh stays skipped in later ones. The auto-update setting is passed as a lambda, so it is
    // read during the sweep rather than fixed when the service starts.
    registry.agents.runAcpAutoUpdateSweep(
      isAutoUpdateEnabled = { serviceAsync<AgentSettings>().agentAutoUpdateEnabled },
      hasInstalledUpdate = installationState::hasUpdate,
      getInstallInfo = installationState::getInstallInfo,
      checkConsent = consentService::isAlreadySatisfied,
      attempted = attempted,
      isApplicationDisposed = { ApplicationManager.getApplication().isDisposed },
      forgetInstallInfo = installationState::forgetInstallInfo,
      enqueue = coordinator::enqueue,
      install = { agentId -> installOrUpdateAgent(agentId) },
      log = { message: () -> String ->
        LOG.info(message())
      },
      logger = LOG,
    )
  }

  /**
   * Runs for every opened project, but the APP-level service is created only once, so later
   * projects get the same instance and the registry observer is never registered twice.
   */
  class AcpAgentAutoUpdaterStartupActivity : ProjectActivity {
    override suspend fun execute(project: Project) {
      // Instantiating the APP service registers its registry observer with the
      // application-lifetime scope.
      serviceAsync<AcpAgentAutoUpdater>()
    }
  }
}
