/*
 * Turns the application's ACP-related services into the five wire-form input flows of the catalog.
 * The registry configuration state is built lazily and kept for the life of the given scope. Each
 * other flow is derived from a service's StateFlow when flows() is called. Governance joins two
 * flows of the workspace mediator.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.llm.api.AirJcpWorkspaceMediatorService
import com.intellij.air.backend.llm.api.publishedGovernance
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.AgentPrebundledAgentsService
import com.intellij.air.shared.session.AirIdeRegionState
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.util.asDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class AcpCatalogInputsImpl(scope: CoroutineScope) : AcpCatalogInputs {
  /**
   * Built on the first flows() call and shared by all later calls, so the registry configuration
   * is tracked only once.
   */
  private val configuration: StateFlow<AcpRegistryConfiguration> by lazy {
    AcpRegistryConfigurationState(
      RegistryManager.getInstance(),
      ApplicationManager.getApplication().service<AirIdeRegionState>(),
      scope.asDisposable(),
    ).stateFlow
  }

  override fun flows(): AcpCatalogInputFlows {
    // Looked up once because both its state and its governanceState feed the governance flow.
    val mediator = ApplicationManager.getApplication().service<AirJcpWorkspaceMediatorService>()
    // Each field maps a source StateFlow into its JSON form.
    return AcpCatalogInputFlows(
      configuration = configuration.mapState { it.toWire() },
      governance = mediator.state.combineState(mediator.governanceState) { workspace, governance ->
        publishedGovernance(workspace, governance).toWire()
      },
      licenseBlockedIds = AgentPrebundledAgentsService.getInstance().licenseBlockedAcpAgentIdsFlow.mapState { it.toWireIds() },
      overlayDisabledIds = ApplicationManager.getApplication().service<AcpInstalledOverlayToggleStore>()
        .disabledAgentIds.mapState { it.map(AcpAgentId::fullId).toWireIds() },
      installs = ApplicationManager.getApplication().service<AcpAgentInstallationState>()
        .reportedInstallsFlow.mapState { it.toWire() },
    )
  }
}
