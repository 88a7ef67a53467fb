/*
 * Stores a newly resolved presentation for the current request and target, then either starts an
 * automatic repair run or publishes a UI state.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

internal fun AgentLaunchTargetProvisioningTracker.refresh(
  startedRequestId: Int,
  requestedTargetId: AgentLaunchTargetId?,
  resolved: AgentLaunchTargetProvisioningPresentation?,
  hasCachedVerdict: Boolean,
  cachedVerdict: AgentLaunchTargetProvisioningPresentation?,
) {
  if (startedRequestId != requestId || targetId != requestedTargetId) return
  resolvedByTarget[requestedTargetId] = resolved
  presentation = resolved
  // An automatic run starts only when the artifact needs repair and the run state allows it for
  // this target.
  if (resolved?.isArtifactRepair() == true && runState.mayAutoRepair(requestedTargetId)) {
    startRun(requestedTargetId, resolved, automatic = true)
  }
  else if (!hasCachedVerdict || resolved != cachedVerdict) {
    onStateChanged(resolved.toUiState(requestedTargetId))
  }
}
