/*
 * Ends a provisioning run by applying the remaining state, with a failed step if the run did not
 * complete, but only while the run's request id and target are still current.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.Nls

internal fun AgentLaunchTargetProvisioningTracker.completeAfterRun(
  startedRequestId: Int,
  finishedTargetId: AgentLaunchTargetId,
  completed: Boolean,
  displayName: @Nls String,
) {
  if (startedRequestId != requestId || finishedTargetId != targetId) return
  applyRemaining(finishedTargetId, if (completed) null else failedStep(displayName))
}
