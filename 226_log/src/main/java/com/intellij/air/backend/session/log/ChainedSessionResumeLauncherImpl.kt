/*
 * Resumes a chained agent session and reports how the launch turned out. It first resolves the
 * thread from the request's project directory, thread, agent and launch-target ids. It then asks
 * the launch service to open that thread in a thread view with a resume request. Finally it
 * suspends until the service's callback delivers a result. A thread that cannot be resolved, or a
 * callback that does not arrive within 60 seconds, becomes an INTERNAL_ERROR failure.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.runtime.service.AgentThreadLaunchService
import com.intellij.air.backend.session.runtime.service.ResumeSessionRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

internal class ChainedSessionResumeLauncherImpl : ChainedSessionResumeLauncher {
  override suspend fun resume(request: ChainedSessionActivationRequest): AgentPromptLaunchResult {
    // A null from resolve means no matching thread, so the method returns at once without calling
    // the launch service.
    val thread = StructuredSessionRowMapper().resolve(
      request.projectDirectoryString,
      request.threadId,
      request.agentId,
      request.launchTargetId,
    ) ?: return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)

    // Turns the onLaunchResolved callback into something this suspend function can await. complete
    // ignores every call after the first, so only the first result counts.
    val resolved = CompletableDeferred<AgentPromptLaunchResult>()
    ApplicationManager.getApplication().serviceAsync<AgentThreadLaunchService>().openThreadViewThread(
      workspaceId = request.workspaceIdString,
      thread = thread,
      entryPoint = request.entryPoint,
      currentProject = request.currentProject,
      request = ResumeSessionRequest(
        projectDirectory = request.projectDirectoryString,
        prompt = request.prompt,
        onLaunchResolved = { result -> resolved.complete(result) },
      ),
    )
    // If 60 seconds pass first, withTimeoutOrNull yields null and the caller gets INTERNAL_ERROR;
    // a later callback still completes the deferred, but nothing reads it.
    return withTimeoutOrNull(60.seconds) { resolved.await() }
      ?: AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
  }
}
