/*
 * An application-level service that re-points an existing thread view surface from its current
 * thread to a counterpart thread of the same agent. A rebind first resolves a launch for the
 * counterpart with no lock held. Under the shared lock it then confirms that the surface still
 * shows the source thread and that no other surface shows the counterpart. If both hold, it
 * rewrites the stored surface record and the backend surface state. After the lock is released it
 * may unarchive a native counterpart, reports materialization and delivers any pending prompt.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.temporaryAgentThreadLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfaceRebindTarget
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * All three collaborators are injectable through the constructor. With the default resolver, which
 * always yields null, every rebind stops at the launch lookup and returns false without touching
 * state.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
internal class AgentThreadViewSurfaceService internal constructor(
  private val rebindTargetLaunchResolver: suspend (AgentThreadViewSurfaceRebindTarget) -> AgentThreadViewRebindTargetLaunch? =
    { null },
  private val switchCounterpartUnarchiver: suspend (
    project: Project,
    targetAgentId: AgentId,
    counterpartTargetId: AgentLaunchTargetId,
    workspaceId: SessionWorkspaceId,
    threadId: String,
  ) -> Unit = { _, _, _, _, _ -> },
  private val lifecycleNotifier: AgentThreadViewSurfaceLifecycleNotifier = AgentThreadViewSurfaceLifecycleNotifier {
    project, phase, selection, surfaceKey ->
    notifyAgentThreadViewSurfaceLifecycle(
      project = project,
      phase = phase,
      selection = selection,
      surfaceKey = surfaceKey,
    )
  },
) {
  // Points the surface at the counterpart thread of the same agent. Returns false when no launch spec
  // is available, the surface no longer shows the source thread, or the counterpart is already shown elsewhere.
  private suspend fun rebindSurfaceToCounterpart(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    agentId: AgentId,
    source: AgentThreadViewSurfaceDescriptor,
    counterpartRoute: AgentLaunchRoute,
    counterpartThreadId: String,
    presentationCommand: AgentThreadViewSurfacePresentationCommand,
    presentationCommandTarget: ClientId,
  ): Boolean {
    // This one identity is used both for the duplicate check and as the new descriptor identity,
    // so the check and the write agree.
    val counterpartIdentity = buildAgentThreadIdentity(agentId.value, counterpartThreadId)
    val target = AgentThreadViewSurfaceRebindTarget(
      sessionWorkspaceId = source.sessionWorkspaceId,
      projectDirectory = source.projectDirectory,
      agentId = agentId,
      targetId = counterpartRoute.targetId,
      threadIdentity = counterpartIdentity,
      threadId = counterpartThreadId,
      threadTitle = source.threadTitle,
      initialActivity = AgentSessionActivity.READY,
    )
    // The suspend resolver runs before the lock is taken, because a synchronized block cannot
    // suspend. A null launch, or a launch without a spec, ends the rebind with no state change.
    val launch = rebindTargetLaunchResolver(target) ?: return false
    val launchSpec = launch.launchSpec ?: return false
    var materializedSelection: AgentThreadViewSelection? = null
    // The record is re-read under the lock because the surface may have changed while the resolver
    // was suspended.
    val accepted = synchronized(lock) {
      val current = surfaceRecords[surfaceKey] ?: return@synchronized false
      val currentRequest = current.request ?: return@synchronized false
      val descriptor = currentRequest.descriptor
      // Both the thread identity and the launch target must still equal the source. A surface that
      // moved to another target of the same thread is rejected.
      if (descriptor.threadIdentity != source.threadIdentity || descriptor.launchTargetId != source.launchTargetId) {
        return@synchronized false
      }
      // The surface being rebound is excluded so that it never counts as its own duplicate.
      if (hasDuplicateTargetSurfaceLocked(
          excludeSurfaceKey = surfaceKey,
          workspaceId = descriptor.sessionWorkspaceId,
          targetThreadIdentity = counterpartIdentity,
        )
      ) {
        return@synchronized false
      }

      val promptLaunchProfile = temporaryAgentThreadLaunchProfile(
        counterpartRoute,
        AgentThreadLaunchMode.DEFAULT,
      )
      // Sub-agent, parent, companion, session source and timestamps are reset, since they
      // described the source thread. The request's pending launch prompt is dropped as well.
      val next = currentRequest.copy(
        descriptor = descriptor.copy(
          threadIdentity = counterpartIdentity,
          launchTargetId = counterpartRoute.targetId,
          threadId = counterpartThreadId,
          initialActivity = AgentSessionActivity.READY,
          subAgentId = null,
          parentThreadIdentity = null,
          companionWorkspaceId = null,
          interactionSurfaceId = counterpartRoute.interactionSurfaceId,
          launchProfile = promptLaunchProfile,
          nativeThreadId = source.threadId.takeIf {
            // For example, a native counterpart route carries the source thread id into
            // nativeThreadId. Any other interaction surface leaves it null.
            counterpartRoute.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE
          },
          sessionTargetSource = null,
          createdAtMs = null,
          updatedAtMs = null,
        ),
        launchSpec = launchSpec,
        pendingLaunchPrompt = null,
      ).withBackendProviderContentConfig()
      // The selection is captured inside the lock so that it matches the committed request. It
      // exists only for surfaces that are already materialized, and only those are notified later.
      if (current.materialized) {
        materializedSelection = AgentThreadViewSelection(
          sessionWorkspaceId = next.descriptor.sessionWorkspaceId,
          threadIdentity = next.descriptor.threadIdentity,
          threadId = next.descriptor.threadId,
          launchTargetId = next.descriptor.launchTargetId,
          subAgentId = next.descriptor.subAgentId,
          projectDirectory = next.descriptor.projectDirectory,
        )
      }
      // Other record fields are kept. Both prompt fields are cleared together with the request
      // swap.
      surfaceRecords[surfaceKey] = current.copy(
        request = next,
        pendingPrompt = null,
        activePromptPresentationPrompt = null,
      )
      // Backend state is updated in the same critical section as the record, keyed by the
      // project's location hash, so the two never diverge.
      updateBackendSurfaceStateLocked(
        locationHash = project.locationHash,
        surfaceKey = surfaceKey,
        next = next,
        presentationCommand = presentationCommand,
        presentationCommandTarget = presentationCommandTarget,
      )
      true
    }
    if (!accepted) {
      return false
    }
    // Unarchiving is a suspend call, so it runs after the lock is released. It happens only for
    // native counterpart routes.
    if (counterpartRoute.interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE) {
      switchCounterpartUnarchiver(
        project,
        agentId,
        counterpartRoute.targetId,
        source.sessionWorkspaceId,
        counterpartThreadId,
      )
    }
    // The notifier is called outside the lock with the selection captured earlier.
    materializedSelection?.let { selection ->
      lifecycleNotifier.notify(
        project = project,
        phase = AgentThreadViewSurfaceLifecyclePhase.MATERIALIZED,
        selection = selection,
        surfaceKey = surfaceKey,
      )
    }
    // Prompt delivery runs last, after the surface already points at the counterpart.
    deliverPendingPrompt(project, surfaceKey)
    return true
  }
}
