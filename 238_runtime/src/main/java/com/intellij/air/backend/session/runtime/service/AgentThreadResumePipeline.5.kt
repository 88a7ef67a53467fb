/*
 * Decides which thread a resume request should open and whether an initial prompt may target it.
 * The open-surface policy is consulted first, and its answer leads to one of three outcomes: keep
 * the opened thread, fail, or switch to a counterpart session on another route. That counterpart
 * is either a thread the injected finder already knows or a row derived from the opened thread,
 * which waits for its thread write. A counterpart's resumability is checked against a matching
 * thread source. The prompt step then looks the thread up again and rejects route mismatches or
 * plan-mode blocks.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionResumableSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.launch.withInlineImages
import com.intellij.air.backend.session.notifyAgentThreadViewScopedRefresh
import com.intellij.air.backend.session.runtime.service.AgentSessionOpenSurfacePolicy.OpenSurface
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.AgentLaunchRoute
import java.util.concurrent.CancellationException

/**
 * The finder takes a normalized path, a route and a session id, and returns null when no such
 * thread is known.
 */
class AgentThreadResumePipeline(
  private val findPromptTargetThread: (String, AgentLaunchRoute, String) -> AgentThread?,
) {
  private suspend fun resolveRequestedSurfaceThread(open: ResumeOpen): ResumeStepResolution<RequestedSurfaceThread> {
    val normalizedPath = open.normalizedPath
    val projectDirectory = open.projectDirectory
    val openedThread = open.thread
    val requestedSurface = AgentSessionOpenSurfacePolicy.resolveOpenSurface(
      open.currentProject,
      normalizedPath,
      projectDirectory,
      openedThread,
      open.request.requestedInteractionSurfaceId,
    )
    if (requestedSurface == OpenSurface.AsIs) return ResumeStepResolution.Resolved(RequestedSurfaceThread(openedThread, false))
    if (requestedSurface is OpenSurface.Failed) {
      return ResumeStepResolution.Failed(requestedSurface.error, details = requestedSurface.details)
    }

    // Any outcome besides AsIs and Failed is assumed to be Counterpart, so a new OpenSurface
    // variant would make this cast throw.
    val counterpart = requestedSurface as OpenSurface.Counterpart
    // A thread the finder already knows is used directly, so there is no write to wait for.
    val resolvedThread = findPromptTargetThread(normalizedPath, counterpart.route, counterpart.sessionId)
      ?.let { RequestedSurfaceThread(it, waitForThreadWrite = false, counterpartOpen = counterpart) }
      ?: if (counterpart.materialized || isCounterpartSessionResumable(projectDirectory, counterpart)) {
        // With no known thread, a materialized or resumable counterpart becomes a row derived from
        // the opened thread, flagged to wait for its write.
        RequestedSurfaceThread(openedThread.asCounterpartRow(counterpart.route, counterpart.sessionId, counterpart.materialized), true, counterpart)
      }
      else {
        LOG.info("Keeping ${openedThread.agentId}:${openedThread.id} on ${openedThread.interactionSurfaceId}: ${counterpart.route.agentId} no longer has counterpart session ${counterpart.sessionId}")
        // Returning here skips the refresh below, so it only runs when the counterpart is actually
        // used.
        return ResumeStepResolution.Resolved(RequestedSurfaceThread(openedThread, false))
      }
    notifyAgentThreadViewScopedRefresh(counterpart.route.agentId, counterpart.route.targetId, projectDirectory, counterpart.sessionId, null)
    return ResumeStepResolution.Resolved(resolvedThread)
  }

  private suspend fun isCounterpartSessionResumable(
    projectDirectory: String,
    counterpart: OpenSurface.Counterpart,
  ): Boolean {
    val route = counterpart.route
    val matchingSources = Agents.threadSources()
      .filter { source -> source.agentId == route.agentId && source.sourceKey.launchTargetId == route.targetId }
      .filterIsInstance<AgentSessionResumableSource>()
    // With, say, one ACP_INVENTORY source and one other source, the other is chosen; two
    // non-inventory sources give null, and that returns true.
    val resumableSource = if (matchingSources.size > 1) {
      matchingSources.singleOrNull { source -> source.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
    }
    else {
      matchingSources.singleOrNull()
    } ?: return true

    return try {
      resumableSource.isThreadResumable(projectDirectory, counterpart.sessionId)
    }
    catch (error: CancellationException) {
      // Cancellation is rethrown so it is not logged and treated as a resumable answer.
      throw error
    }
    catch (throwable: Throwable) {
      LOG.warn("Failed to check whether ${route.agentId} still has session ${counterpart.sessionId}", throwable)
      // A failed check counts as resumable, so an error never forces the opened thread to be kept.
      true
    }
  }

  private fun buildInitialMessagePlan(
    initialMessageRequest: AgentPromptInitialMessageRequest?,
    promptSupport: AgentPromptLaunchSupport?,
  ): AgentInitialMessagePlan? {
    if (initialMessageRequest == null) return null
    // This yields null when there is no prompt support or no plan is built.
    return promptSupport?.buildInitialMessagePlan(initialMessageRequest)?.withInlineImages(initialMessageRequest)
  }

  private fun resolvePromptTargetThread(
    normalizedPath: String,
    openedThread: AgentThread,
    archiveResolution: ArchivedThreadOpenResolution,
    openedRoute: AgentLaunchRoute,
    initialMessageRequest: AgentPromptInitialMessageRequest?,
    effectiveInitialMessagePlan: AgentInitialMessagePlan?,
    carriedOverCounterpart: Boolean,
    externalSessionResolved: Boolean,
  ): ResumeStepResolution<AgentThread> {
    // Without a prompt, the thread needs no fresh lookup or checks.
    if (initialMessageRequest == null) return ResumeStepResolution.Resolved(openedThread)
    val refreshedThread = findPromptTargetThread(normalizedPath, openedRoute, openedThread.id)
                          ?: openedThread.takeIf {
                            archiveResolution.unarchived || carriedOverCounterpart || externalSessionResolved
                          }
                          ?: return ResumeStepResolution.Failed(AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND)
    // A thread found with the same id but on a different route is not a valid prompt target.
    if (refreshedThread.agentLaunchRouteOrNull() != openedRoute) {
      return ResumeStepResolution.Failed(AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND)
    }
    // The plan is passed as a lambda, so it is only read if the block check needs it.
    planModeBlockError(refreshedThread.activity) { effectiveInitialMessagePlan }?.let { error ->
      return ResumeStepResolution.Failed(error)
    }
    return ResumeStepResolution.Resolved(refreshedThread)
  }
}
