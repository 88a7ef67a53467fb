/*
 * Application-level service that tracks ACP agent configuration and reacts to changes in the local
 * configuration file and an optional fetched external registry file. On creation it starts two
 * coroutines in the service scope. One watches the files. The other combines the local
 * configuration state with the registry status and passes each new combined value to
 * AgentsCollector. The project activity below only obtains the service, so this startup work runs
 * when a project opens.
 */
package com.intellij.air.acp.runtime.config

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.registry.AcpRegistryManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@OptIn(FlowPreview::class)
@Service(Service.Level.APP)
class AcpAgentsConfigService(
  val cs: CoroutineScope,
) {
  companion object {
    fun getInstance(): AcpAgentsConfigService = service()

    private val logger: Logger = Logger.getInstance(AcpAgentsConfigService::class.java)
  }

  /**
   * Starts as Loading(null), so anything observing the state sees a loading state before any other
   * value is set.
   */
  private val localConfigurationStateFlow: MutableStateFlow<LocalAcpConfigurationState> = MutableStateFlow(LocalAcpConfigurationState.Loading(null))
  /**
   * SharingStarted.Eagerly begins collecting as soon as the service is built. Readers get emptyMap
   * until the mapped flow emits its first value.
   */
  val localAgentConfigsFlow: StateFlow<Map<AcpAgentId, AcpAgentConfig>> = localConfigurationStateFlow
    .specialMapFlow()
    .stateIn(cs, SharingStarted.Eagerly, emptyMap())

  init {
    cs.launch(CoroutineName("ACP configuration file watcher: watching file")) {
      watchConfigurationFiles()
    }
    cs.launch(CoroutineName("ACP agents loader")) {
      val registryManager = serviceAsync<AcpRegistryManager>()

      // distinctUntilChanged drops repeated equal pairs. collectLatest cancels unfinished handling
      // of an older pair when a newer one arrives.
      combine(
        localConfigurationStateFlow,
        registryManager.registryStatusFlow,
        CombineStatuses()
      )
        .distinctUntilChanged()
        .collectLatest(AgentsCollector())
    }
  }

  /**
   * coroutineScope keeps this call suspended until every watcher it launched ends, so it lasts as
   * long as they do.
   */
  private suspend fun watchConfigurationFiles() {
    val acpJsonPath = AcpConfigurationLoader.getConfigFilePath().normalize()
    val registryManager = serviceAsync<AcpRegistryManager>()

    if (logger.isTraceEnabled()) {
      logger.trace("Watching ACP configuration file '${acpJsonPath}'")
    }

    coroutineScope {
      // debounce folds events that arrive within 500 ms of each other into one reload.
      // collectLatest cancels a reload that is still running when a newer change arrives.
      launch(CoroutineName("ACP configuration file watcher: vfs changes")) {
        // Watch local json changes by vfs events
        acpFileChanges(acpJsonPath)
          .debounce(500.milliseconds)
          .collectLatest(ConfigFileReloader(this@AcpAgentsConfigService, acpJsonPath))
      }

      // The registry path is read only once here. If it is null at this point, no registry watcher
      // is ever started.
      val externalRegistryPath = registryManager.getFetchedRegistryPath()

      if (externalRegistryPath != null) {
        launch(CoroutineName("ACP external registry watcher: vfs changes")) {
          acpFileChanges(externalRegistryPath)
            .debounce(500.milliseconds)
            .collectLatest {
              if (logger.isTraceEnabled()) {
                logger.trace("External registry file '${externalRegistryPath}' changed, triggering refresh...")
              }
              registryManager.refreshRegistry()
            }
        }
      }
    }
  }

  /**
   * Only fetches the service. Because it is an application service, the first project to open
   * triggers the init block.
   */
  class AcpAgentsConfigProjectActivity : ProjectActivity {
    override suspend fun execute(project: Project) {
      // initializing the service
      serviceAsync<AcpAgentsConfigService>()
    }
  }
}
