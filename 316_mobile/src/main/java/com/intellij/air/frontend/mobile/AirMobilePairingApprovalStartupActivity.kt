package com.intellij.air.frontend.mobile

import com.intellij.air.shared.core.AirGateManager
import com.intellij.air.shared.mobile.airMobileControlServesConnectionsFlow
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

import kotlinx.coroutines.flow.Flow

import org.jetbrains.annotations.VisibleForTesting

/**
 * Starts the `air.mobile.pairing.approvals` capability on [AirGateManager] once per project. The capability is live while [gate]
 * emits `true`; [obtainService] is what the gate manager runs to bring the capability up.
 */
internal class AirMobilePairingApprovalStartupActivity(
  @param:VisibleForTesting internal val gate: () -> Flow<Boolean> = ::airMobileControlServesConnectionsFlow,
  private val obtainService: suspend () -> Unit = { serviceAsync<AirMobilePairingApprovalService>() },
) : ProjectActivity {
  // The gate manager is fetched from the application rather than the project, so every project's
  // run registers under the same capability name with one manager; gate() is called on each run,
  // yielding a fresh flow.
  override suspend fun execute(project: Project) {
    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(AirGateManager::class.java)
      .startOn(capability = "air.mobile.pairing.approvals", live = gate(), obtain = obtainService)
  }
}
