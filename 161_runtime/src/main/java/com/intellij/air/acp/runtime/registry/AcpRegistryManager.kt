/*
 * Application-level service that owns one AcpRegistryFetcher, starts it in the service's coroutine
 * scope when constructed, and exposes the fetcher's status flow, current registry and refresh
 * operations. A project startup activity requests the service so the fetcher starts when a project
 * opens rather than on first use. The test hooks delegate straight to the fetcher.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.backend.llm.api.AirJcpWorkspaceMediatorService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
class AcpRegistryManager(cs: CoroutineScope) {
  private val registryFetcher = AcpRegistryFetcher(service<AirJcpWorkspaceMediatorService>())

  val registryStatusFlow: StateFlow<AcpRegistryStatus>

  init {
    // Launching does not wait for activate, so the status flow below is assigned at once and
    // readers may see its value before activation has run.
    cs.launch {
      registryFetcher.activate()
    }
    registryStatusFlow = registryFetcher.fetchedRegistryStatusFlow
  }

  /**
   * Reads the flow's current value on each access, so it is null whenever the current status holds
   * no registry.
   */
  val registry: AcpExternalRegistry? get() = registryStatusFlow.value.registryOrNull

  suspend fun refreshRegistry(trigger: AcpRegistryRefreshTrigger = AcpRegistryRefreshTrigger.FORCED): AcpRegistryRefreshResult? =
    registryFetcher.refreshRegistry(trigger)

  suspend fun getFetchedRegistryPath(): Path? {
    return registryFetcher.getLocalRegistryPath()
  }

  @TestOnly
  fun clearForTesting() {
    registryFetcher.clearCacheForTesting()
  }

  @TestOnly
  fun setRegistryForTesting(registry: AcpExternalRegistry?) {
    registryFetcher.setRegistryForTesting(registry)
  }

  @TestOnly
  fun isFetcherActiveForTesting(): Boolean = registryFetcher.isActiveForTesting()

  @TestOnly
  fun getFetchedRegistryForTesting(): AcpExternalRegistry? = registryFetcher.registry

  class AcpRegistryManagerProjectActivity : ProjectActivity {
    override suspend fun execute(project: Project) {
      // loads the service early, which starts the registry fetcher
      ApplicationManager.getApplication().serviceAsync<AcpRegistryManager>()
    }
  }
}
