package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentSessionListWindowService
import com.intellij.air.shared.core.AirGateManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Project startup activity that starts the app-level [AcpSessionListScheduler] through the
 * [AirGateManager] gate whenever the session list demand flow reports demand.
 */
class AcpSessionListSchedulerStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Without the window service there is no demand flow, so nothing is registered with the gate.
    val windows = AgentSessionListWindowService.instanceOrNull ?: return
    ApplicationManager.getApplication().serviceAsync<AirGateManager>().startOn(
      scope = ACP_SESSION_LIST_SCHEDULER_GATE,
      trigger = acpSessionListDemand(windows),
    ) {
      // The scheduler is obtained inside the block passed to startOn rather than here, so this
      // activity does not create it directly.
      ApplicationManager.getApplication().serviceAsync<AcpSessionListScheduler>()
    }
  }
}
