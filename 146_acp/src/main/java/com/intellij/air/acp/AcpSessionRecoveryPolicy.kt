/*
 * Decides whether persisted ACP threads may be rehydrated or reconnected.
 * resolveCanonicalAcpRehydrationRoute looks up the agent that owns a launch target in the registry
 * snapshot. It returns a native route only when that agent matches the persisted owner.
 * shouldRecoverDisconnectedAcpThread and the reconnect-eligibility functions check a session's
 * thread state and runtime binding. Both public overloads call one private check, and
 * isTerminalAcpThreadStatus treats only Completed as terminal.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.launch.AgentLaunchRegistrySnapshot
import com.intellij.air.backend.session.launch.resolveAgentForLaunchTarget
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionRuntimeBinding
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.core.models.SessionState
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.events.RuntimeKind

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun resolveCanonicalAcpRehydrationRoute(
  persistedOwnerAgentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  snapshot: AgentLaunchRegistrySnapshot,
): AgentLaunchRoute? {
  // For a cloud target with no registry entry, the persisted owner is used, so a route is still
  // produced. A non-cloud target that acpAgentIdFromLaunchTargetId cannot parse, or that the
  // registry cannot resolve, returns null.
  val canonicalOwner = when {
    isCloudLaunchTarget(launchTargetId) -> {
      resolveAgentForLaunchTarget(snapshot, launchTargetId) ?: persistedOwnerAgentId
    }
    acpAgentIdFromLaunchTargetId(launchTargetId) == null -> return null
    else -> resolveAgentForLaunchTarget(snapshot, launchTargetId) ?: return null
  }
  // If the target now resolves to a different agent, the result is null and the thread is not
  // moved to that agent.
  if (canonicalOwner != persistedOwnerAgentId) return null
  return AgentLaunchRoute(
    agentId = canonicalOwner,
    launchTargetId = launchTargetId,
    expectedInteractionSurface = AgentThreadInteractionSurfaces.NATIVE,
    presetMode = null,
  )
}

@ApiStatus.Internal
fun shouldRecoverDisconnectedAcpThread(
  projection: SessionProjection,
  hasPendingPromptAuthentication: Boolean = false,
): Boolean {
  if (projection.thread.status != SessionStatus.Disconnected) return false
  // The ACP kind on either the binding or the thread is enough, so a thread marked Acp with no
  // binding still qualifies.
  if (projection.runtimeBinding?.runtimeKind != RuntimeKind.Acp && projection.thread.runtimeKind != RuntimeKind.Acp) return false
  // A pending prompt authentication blocks recovery even for a disconnected ACP thread.
  return !hasPendingPromptAuthentication
}

@ApiStatus.Internal
fun isAcpSessionReconnectEligible(projection: SessionProjection): Boolean =
  isAcpSessionReconnectEligible(projection.thread, projection.runtimeBinding)

@ApiStatus.Internal
fun isAcpSessionReconnectEligible(runtime: SessionRuntimeState): Boolean = isAcpSessionReconnectEligible(
  thread = runtime.thread,
  binding = runtime.runtimeBinding,
)

private fun isAcpSessionReconnectEligible(thread: SessionState, binding: SessionRuntimeBinding?): Boolean {
  // Archived threads and Completed threads never reconnect, but Failed, Cancelled and Disconnected
  // threads still can.
  if (thread.archived || thread.status.isTerminalAcpThreadStatus()) return false
  // A null binding fails here, because its null runtimeKind is not Acp. The binding must also name
  // an agent.
  if (binding?.runtimeKind != RuntimeKind.Acp || binding.agentId == null) return false
  val launchTargetId = binding.launchTargetId
  // A cloud target needs a run that has not concluded and a known agent session id. Other targets
  // depend only on launchesAcpAgent.
  if (launchTargetId != null && isCloudLaunchTarget(launchTargetId)) {
    return !binding.runConcluded && binding.agentSessionId != null
  }
  return binding.launchesAcpAgent
}

@ApiStatus.Internal
fun SessionStatus.isTerminalAcpThreadStatus(): Boolean = when (this) {
  SessionStatus.Completed -> true
  SessionStatus.Draft,
  SessionStatus.Preparing,
  SessionStatus.Starting,
  SessionStatus.Running,
  SessionStatus.WaitingForUser,
  SessionStatus.Paused,
  SessionStatus.Stopping,
  SessionStatus.Failed,
  SessionStatus.Cancelled,
  SessionStatus.Disconnected,
  -> false
}
