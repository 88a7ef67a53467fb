/*
 * Supports resuming an agent thread. It classifies materialization failures and turns an initial
 * message plan into the resumed session's prompt payload. It also builds log text and the session
 * view open request from a ResumeOpen, reading its request, current project, sub-agent and entry
 * point. A failed open is mapped to a bundle message and shown through preparingView.fail.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionExternalMaterializationOutcome
import com.intellij.air.backend.session.launch.AgentSessionPromptPayload
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadResumeUnavailableKind
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger

// Without a local session the agent itself could not be reached.
internal fun SessionExternalMaterializationOutcome.Failed.resumeUnavailableKind(): AgentThreadResumeUnavailableKind =
  if (localSessionId == null) AgentThreadResumeUnavailableKind.AGENT_UNAVAILABLE else AgentThreadResumeUnavailableKind.MATERIALIZATION_FAILED

/**
 * When a plan is present, the message fields come from the plan. Context items and inline image
 * placements also need the request, and they become empty lists when the request is null.
 */
private fun resumePromptPayload(
  initialMessagePlan: AgentInitialMessagePlan?,
  initialMessageRequest: AgentPromptInitialMessageRequest?,
): AgentSessionPromptPayload {
  // No initial message plan means an empty prompt payload.
  if (initialMessagePlan == null) {
    return AgentSessionPromptPayload(null)
  }
  // A plan without a structured message contributes an empty string here.
  return AgentSessionPromptPayload(
    initialMessagePlan.structuredMessage ?: "",
    initialMessagePlan.displayMessage,
    initialMessagePlan.mode,
    initialMessagePlan.structuredUserMessage,
    initialMessagePlan.injectedInstructions,
    initialMessageRequest?.contextItems ?: emptyList(),
    initialMessageRequest?.let { request -> structuredInlineImagePlacements(initialMessagePlan, request) } ?: emptyList(),
  )
}

/**
 * Example: a route with agent a, target t and surface s gives agent=a, target=t, surface=s.
 */
private fun AgentLaunchRoute.routeLogDescription(): String =
  "agent=$agentId, target=$targetId, surface=$interactionSurfaceId"

/**
 * path defaults to normalizedPath, so callers pass a path only when logging a different one.
 */
private fun ResumeOpen.logDescription(thread: AgentThread, path: String = normalizedPath): String {
  return agentThreadOpenLogDescription(
    path = path,
    thread = thread,
    openMode = request.openMode,
    currentProject = currentProject,
    subAgent = subAgent,
    entryPoint = entryPoint,
    requestedInteractionSurfaceId = request.requestedInteractionSurfaceId,
  )
}

private fun ResumeOpen.sessionViewOpenRequest(
  workspaceId: SessionWorkspaceId,
  projectDirectory: String?,
  target: SessionViewTarget,
  launchProfile: AgentPromptLaunchProfile,
): SessionViewOpenRequest {
  // The host project route resolves from currentProject, and the open mode is mapped to a surface
  // presentation. The destination, handler and surface-reuse flag pass through unchanged.
  return SessionViewOpenRequest(
    workspaceId,
    projectDirectory,
    ThreadViewHostProjectRoute.Resolve(currentProject),
    request.destination,
    target,
    launchProfile,
    surfacePresentation = request.openMode.toSurfacePresentation(),
    openedThreadViewHandler = request.openedThreadViewHandler,
    reuseSessionSurface = request.reuseSessionSurface,
  )
}

private fun resumeOpenFailureMessage(error: AgentPromptLaunchError): String {
  // Only CANCELLED and WORKSPACE_PATH_MISSING have their own keys; every other error falls back to
  // the generic opening text.
  val key = when (error) {
    AgentPromptLaunchError.CANCELLED -> "toolwindow.thread.opening.failed.cancelled"
    AgentPromptLaunchError.WORKSPACE_PATH_MISSING -> "toolwindow.thread.preparing.failed.workspace.missing"
    else -> "toolwindow.thread.opening.failed.generic"
  }
  return AgentThreadsBundle.message(key)
}

private suspend fun reportResumeOpenFailure(
  preparingView: PreparingSessionView,
  reported: PreparingFailure,
) {
  // The title is fixed, the message depends on the error kind, and the reported details are passed
  // through as given.
  preparingView.fail(
    title = AgentThreadsBundle.message("toolwindow.thread.opening.failed.title"),
    message = resumeOpenFailureMessage(reported.error),
    details = reported.details,
  )
}

private val LOG: Logger = fileLogger()
