/*
 * Opens a resumed agent thread in Thread View. It logs the request, materializes the session
 * workspace, checks that resume is available for the resolved project directory, then hands a
 * ResumeOpen to the resume pipeline. Each failure reports INTERNAL_ERROR through the optional
 * promptLaunchResolved callback. The first two failures return quietly, while a pipeline failure
 * is logged and rethrown. Control-flow exceptions skip all of this handling.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.AgentSubAgent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadResumeUnavailableKind
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project

private suspend fun AgentThreadLaunchService.launchResumeOpen(
  request: ResumeSessionRequest,
  normalizedPath: String,
  thread: AgentThread,
  currentProject: Project?,
  subAgent: AgentSubAgent?,
  entryPoint: AgentEntryPoint,
  promptLaunchResolved: ((AgentPromptLaunchResult) -> Unit)?,
  descriptor: AgentDescriptor,
  hostProject: Project?,
) {
  val openMode = request.openMode
  val requestedInteractionSurfaceId = request.requestedInteractionSurfaceId
  val openLog = agentThreadOpenLogDescription(
    normalizedPath = normalizedPath,
    thread = thread,
    openMode = openMode,
    currentProject = currentProject,
    subAgent = subAgent,
    entryPoint = entryPoint,
    requestedInteractionSurfaceId = requestedInteractionSurfaceId,
  )
  LOG.info("Opening Thread View session $openLog")
  try {
    // The workspace has to exist before the resume check and the pipeline run, so a failure here
    // stops before either happens.
    AgentSessionWorkspaceIntegration.materializeSessionWorkspace(
      address = AgentSessionAddress(
        normalizedPath,
        thread.agentId,
        thread.launchTargetId,
        thread.id,
        null,
      ),
    )
  }
  catch (error: Throwable) {
    // Cancellation and other control-flow exceptions propagate as-is instead of being reported as
    // a launch failure.
    rethrowControlFlowException(error)
    LOG.warn("Cannot materialize the workspace before opening the session $openLog", error)
    promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
    return
  }
  // A request directory wins only if it normalizes to a non-null string. A null directory, or one
  // that fails to normalize, falls back to resolving from the path, current project and state
  // store.
  val projectDirectory = request.projectDirectory
    ?.let(::normalizedProjectDirectoryStringOrNull)
    ?: resolveLaunchProjectDirectory(normalizedPath, currentProject, stateStore)
  // With a sub-agent, availability is checked for its id, not the parent thread's.
  val requestedId = subAgent?.id ?: thread.id
  if (!isResumeLaunchAvailable(projectDirectory, thread.agentId, thread.launchTargetId, requestedId)) {
    LOG.warn("Cannot open Thread View session $openLog: resume launch is unavailable")
    promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
    notifyResumeUnavailable(currentProject, AgentThreadResumeUnavailableKind.HELPER_SESSION_BUSY)
    return
  }
  try {
    resumePipeline.run(
      ResumeOpen(
        request = request,
        sessionWorkspaceId = sessionWorkspaceIdFromBackendPath(normalizedPath),
        projectDirectory = projectDirectory,
        thread = thread,
        subAgent = subAgent,
        descriptor = descriptor,
        entryPoint = entryPoint,
        project = hostProject,
      ),
    )
  }
  catch (t: Throwable) {
    rethrowControlFlowException(t)
    // Unlike the earlier failures, this one is rethrown after the callback, so the caller also
    // sees the exception.
    promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
    LOG.warn("Failed to open Thread View session $openLog", t)
    throw t
  }
}
