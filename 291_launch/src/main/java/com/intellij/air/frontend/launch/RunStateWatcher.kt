package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.application.EDT

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Watches the provisioning run of the followed target and hands every non-null run
 * to the tracker on the EDT. Does nothing when no target is followed.
 */
private class RunStateWatcher(private val tracker: AgentLaunchTargetProvisioningTracker) : suspend (AgentLaunchTargetId?) -> Unit {
  override suspend fun invoke(targetId: AgentLaunchTargetId?) {
    // A null id means no target is followed, so no flow is collected.
    targetId ?: return
    // Null runs are skipped rather than handed to the tracker.
    tracker.runState.runOf(targetId).collect flw@{ value: AgentLaunchTargetProvisioningRun? ->
      val theRun: AgentLaunchTargetProvisioningRun = value ?: return@flw
      // Collection waits for handleRun on the EDT, so runs are handled in emission order.
      withContext(Dispatchers.EDT) {
        tracker.handleRun(targetId, theRun)
      }
    }
  }
}
