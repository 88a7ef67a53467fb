/*
 * Opens a thread's session by resuming it through the launch service's pipeline, and reports
 * failure to the optional prompt-launch callback on each unsuccessful path. For an archived
 * thread, the archived-open resolution starts in the service scope so it runs alongside the
 * availability check. It is awaited only when the ResumeOpen request is built. If resume is
 * unavailable, the code reports INTERNAL_ERROR, shows a helper-session-busy notice and returns
 * without throwing. Pipeline failures are reported, logged and rethrown, and cancellation is
 * reported in the outer handler and rethrown so the coroutine still cancels.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadResumeUnavailableKind
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project

import java.util.concurrent.CancellationException

import kotlinx.coroutines.async

internal suspend fun resumeOpenLaunch(
  workspaceId: SessionWorkspaceId,
  request: ResumeSessionRequest,
  thread: AgentThread,
  currentProject: Project,
  entryPoint: AgentEntryPoint,
  service: AgentThreadLaunchService,
  promptLaunchResolved: ((AgentPromptLaunchResult) -> Unit)?,
  descriptor: AgentDescriptor,
  hostProject: Project,
) {
  try {
    val openLog = agentThreadOpenLogDescription(
      workspaceId = workspaceId.value,
      thread = thread,
      openMode = request.openMode,
      project = currentProject,
      entryPoint = entryPoint,
      requestedInteractionSurfaceId = request.requestedInteractionSurfaceId,
    )
    LOG.info("Opening Thread View session $openLog")
    val projectDirectory = thread.localIdentity.projectDirectory
    // This starts before the availability check so the archived lookup overlaps it. For a thread
    // that is not archived it is null, so the pipeline gets no archived resolution.
    val archivedOpenResolution = if (thread.archived) {
      service.serviceScope.async {
        service.archivedOpenResolution(workspaceId, projectDirectory, thread, descriptor)
      }
    }
    else {
      null
    }
    if (!isResumeLaunchAvailable(
        projectDirectory = projectDirectory,
        agentId = thread.agentId,
        launchTargetId = thread.launchTargetId,
        agentSessionId = thread.agentSessionId,
      )
    ) {
      LOG.warn("Cannot open Thread View session $openLog: resume launch is unavailable")
      promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
      service.resumeNotifications().notifyResumeLaunchUnavailable(
        project = currentProject,
        kind = AgentThreadResumeUnavailableKind.HELPER_SESSION_BUSY,
      )
      return
    }
    try {
      service.resumePipeline.run(
        ResumeOpen(
          request = request,
          workspaceId = workspaceId,
          projectDirectory = projectDirectory,
          thread = thread,
          descriptor = descriptor,
          entryPoint = entryPoint,
          hostProject = hostProject,
          archivedResolution = archivedOpenResolution?.await(),
        ),
      )
    }
    catch (throwable: Throwable) {
      // Control-flow and cancellation exceptions are rethrown untouched here, so cancellation is
      // reported by the outer handler instead of this one.
      rethrowControlFlowException(throwable)
      promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
      LOG.warn("Failed to open Thread View session $openLog", throwable)
      throw throwable
    }
  }
  catch (throwable: CancellationException) {
    promptLaunchResolved?.invoke(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
    throw throwable
  }
}
