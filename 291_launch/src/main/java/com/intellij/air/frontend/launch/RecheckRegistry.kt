/*
 * Applies the registry's rechecked presentation once a run ends, but only if the request and
 * target the run started with are still current.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

internal fun AgentLaunchTargetProvisioningTracker.recheckRegistry(
  startedRequestId: Int,
  provisionedTargetId: AgentLaunchTargetId,
  result: AgentLaunchTargetProvisioningPresentation?,
  completed: Boolean,
  current: AgentLaunchTargetProvisioningPresentation,
) {
  if (startedRequestId != requestId || provisionedTargetId != targetId) return
  // A non-null result wins; otherwise null is applied on completion, or a failed step named after
  // the current presentation.
  applyRemaining(provisionedTargetId, result ?: if (completed) null else failedStep(current.displayName))
}
