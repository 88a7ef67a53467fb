/*
 * Decides whether a persisted ACP thread may be routed back to its agent, recovered after a
 * disconnect, or reconnected. The rehydration route is built only when the launch target is an ACP
 * target, the registry snapshot resolves it, and the result matches the persisted owner. Recovery
 * and reconnect checks look at a SessionProjection's thread status and runtime binding.
 * isTerminalAcpThreadStatus treats Completed as the only terminal status.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.launch.AgentLaunchRegistrySnapshot
import com.intellij.air.backend.session.launch.resolveAgentForLaunchTarget
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.isAcpLaunchTarget
import com.intellij.air.shared.session.AgentLaunchRoute

/**
 * Returns null when any check fails; a built route always uses NATIVE surfaces and no provider
 * data.
 */
public fun resolveCanonicalAcpRehydrationRoute(
    persistedOwnerAgentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    snapshot: AgentLaunchRegistrySnapshot,
): AgentLaunchRoute? {
    // A null here means the target is not an ACP target; the extracted id is not used further.
    if (acpAgentIdFromLaunchTargetId(launchTargetId) == null) return null
    val expectedAgentId =
        snapshot.resolveAgentForLaunchTarget(launchTargetId) ?: return null
    // If the target now resolves to a different agent, no route is returned rather than moving the
    // thread to that agent.
    if (expectedAgentId != persistedOwnerAgentId) return null
    return AgentLaunchRoute(
        ownerAgentId = expectedAgentId,
        launchTargetId = launchTargetId,
        compatibleInteractionSurfaces = AgentThreadInteractionSurfaces.NATIVE,
        providerData = null,
    )
}

/**
 * A disconnected ACP thread is recovered only while no prompt authentication is pending.
 */
public fun shouldRecoverDisconnectedAcpThread(
    projection: SessionProjection,
    hasPendingPromptAuthentication: Boolean = false,
): Boolean {
    if (projection.thread.status != SessionStatus.Disconnected) return false
    // A pending prompt authentication takes precedence over recovery.
    if (hasPendingPromptAuthentication) return false
    // Either the binding's kind or the thread's own kind being Acp is enough, so a thread with no
    // binding can still qualify.
    return projection.runtimeBinding?.runtimeKind == RuntimeKind.Acp ||
        projection.thread.runtimeKind == RuntimeKind.Acp
}

/**
 * A thread is reconnect-eligible when it is neither archived nor terminal and its runtime
 * binding names an ACP agent with an ACP launch target.
 */
public fun isAcpSessionReconnectEligible(projection: SessionProjection): Boolean {
    if (projection.thread.archived || projection.thread.status.isTerminalAcpThreadStatus()) return false
    val binding = projection.runtimeBinding ?: return false
    // A null launchTargetId gives null == true, which is false.
    return binding.runtimeKind == RuntimeKind.Acp &&
        binding.agentId != null &&
        binding.launchTargetId?.let(::isAcpLaunchTarget) == true
}

/**
 * Failed, Cancelled and Disconnected are not terminal, so such threads stay reconnect-eligible.
 * The when has no else branch, so a new SessionStatus value stops compilation until it is
 * classified here.
 */
public fun SessionStatus.isTerminalAcpThreadStatus(): Boolean =
    when (this) {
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
