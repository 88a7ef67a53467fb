/*
 * Holds the file-level helpers that translate between a thread-view virtual file, its start
 * ticket, and the surface records describing its runtime, plus one shared lock and polling limits.
 * The helpers are null-tolerant in steps: a ticket with a blank identifier yields no authority, a
 * file without a session workspace yields no descriptor, and an entry without authority yields no
 * termination request. Callers must therefore handle null at each of these points.
 */
@file:JvmName("AgentThreadViewLiveTerminalRegistryKt")

package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfaceRuntimeTerminatedRequest
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.air.shared.session.resolveAgentSessionInteractionSurface
import com.intellij.air.thread.view.AgentThreadViewSurfaceRuntimeProjection
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.project.projectIdOrNull

private val LOG = logger<AgentThreadViewLiveTerminalRegistryService>()

/**
 * A single top-level monitor, so any code synchronizing on it is serialized across every file and
 * key, not per terminal.
 */
private val LIVE_TERMINAL_TRANSFER_LOCK = Any()

private const val PENDING_CLOSE_CONFIRMATION_RECHECK_INTERVAL_MS = 100L

/**
 * Together with the interval, 100 rechecks spaced 100 ms apart span about 10 seconds.
 */
private const val PENDING_CLOSE_CONFIRMATION_RECHECK_COUNT = 100

/**
 * A sentinel of -1 stands for the absence of any projection revision.
 */
private const val NO_PROJECTION_REVISION: Long = -1L

/**
 * Because this is inline, the message lambda runs only on failure. It throws the retained-terminal
 * exception rather than the IllegalStateException that check would throw.
 */
private inline fun checkRetainedUnchanged(value: Boolean, lazyMessage: () -> String) {
  if (!value) throw AgentThreadViewRetainedTerminalChangedException(lazyMessage())
}

private fun AgentThreadViewTerminalStartTicket.toAuthorityOrNull(): AgentThreadViewSurfaceAuthority? {
  // Both fields must be non-blank, so a whitespace-only epoch such as "  " also yields null.
  return if (backendEpoch.isBlank() || surfaceIncarnation.isBlank()) {
    null
  }
  else {
    AgentThreadViewSurfaceAuthority(backendEpoch = backendEpoch, surfaceIncarnation = surfaceIncarnation)
  }
}

/**
 * Ready takes its generation from its start ticket and Active carries its own; every other phase
 * has none.
 */
private fun AgentThreadViewSurfacePhase.runtimeGeneration(): Long? {
  return when (this) {
    is AgentThreadViewSurfacePhase.Ready -> startTicket.generation
    is AgentThreadViewSurfacePhase.Active -> runtimeGeneration
    else -> null
  }
}

private fun AgentThreadViewVirtualFile.matchesRetainedTerminalProjection(
  projection: AgentThreadViewSurfaceRuntimeProjection?,
): Boolean {
  if (interactionSurfaceId != AgentThreadInteractionSurfaces.TERMINAL) return false
  // With no projection to compare against, a terminal file counts as matching.
  if (projection == null) return true

  // Identity must agree on five fields and the descriptor must itself be a terminal surface;
  // title, activity and launch settings are ignored.
  val descriptor = projection.state.descriptor
  return descriptor.interactionSurface == AgentThreadInteractionSurfaces.TERMINAL
      && descriptor.sessionWorkspaceId == sessionWorkspaceId
      && descriptor.threadIdentity == threadIdentity
      && descriptor.launchTargetId == launchTargetId
      && descriptor.threadId == threadId
      && descriptor.subAgentId == subAgentId
}

/**
 * The elvis return inside the argument list makes the whole function return null when
 * sessionWorkspaceId is null. A null launchTargetId instead throws IllegalStateException from
 * checkNotNull.
 */
private fun AgentThreadViewVirtualFile.toSurfaceDescriptor(): AgentThreadViewSurfaceDescriptor? {
  return AgentThreadViewSurfaceDescriptor(
    sessionWorkspaceId = sessionWorkspaceId ?: return null,
    projectDirectory = projectDirectory,
    threadIdentity = threadIdentity,
    launchTargetId = checkNotNull(launchTargetId),
    threadId = threadId,
    bootstrapThreadTitle = bootstrapThreadTitle,
    subAgentId = subAgentId,
    bootstrapThreadActivity = bootstrapThreadActivity,
    pendingCreatedAtMs = pendingCreatedAtMs,
    pendingFirstInputAtMs = pendingFirstInputAtMs,
    pendingLaunchMode = pendingLaunchMode,
    interactionSurface = resolveAgentSessionInteractionSurface(interactionSurfaceId, launchProfile),
    launchProfile = launchProfile,
    providerContentConfig = providerContentConfig,
    agentId = agentId,
    launchMode = launchMode,
    newThreadRebindRequestedAtMs = newThreadRebindRequestedAtMs,
    shouldRestoreOnRestart = shouldRestoreOnRestart(),
  )
}

private fun AgentThreadViewLiveTerminalEntry.runtimeTerminationRequest(): AgentThreadViewSurfaceRuntimeTerminatedRequest? {
  // Without an authority from the claim metadata, no termination request can be formed and null is
  // returned.
  val metadata = runtimeClaimMetadata
  val authority = metadata.authority ?: return null
  return AgentThreadViewSurfaceRuntimeTerminatedRequest(
    projectId = runCatching { project.projectIdOrNull() }.getOrNull(),
    sessionWorkspaceId = file.sessionWorkspaceId,
    surfaceKey = AgentThreadViewSurfaceKey(file.tabKey),
    authority = authority,
    runtimeClaimId = runtimeClaimId,
    observedRuntimeGeneration = metadata.runtimeGeneration,
  )
}
