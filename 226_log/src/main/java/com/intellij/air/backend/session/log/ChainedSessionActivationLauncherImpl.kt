/*
 * Starts a chained session by asking the thread launch service to create a new thread that resumes
 * the request's thread with the request's prompt, and returns that launch result. Workspace,
 * directory, agent, profile, entry point and project are passed through unchanged. The resolution
 * key comes from the thread id, so each activation for one thread uses the same key; for example,
 * thread t1 gives chained-session:t1.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.runtime.service.AgentThreadLaunchService
import com.intellij.air.backend.session.runtime.service.NewSessionLaunchCallbacks
import com.intellij.air.backend.session.runtime.service.NewSessionLaunchOptions
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.openapi.components.serviceAsync

internal class ChainedSessionActivationLauncherImpl : ChainedSessionActivationLauncher {
  override suspend fun activate(request: ChainedSessionActivationRequest): AgentPromptLaunchResult {
    val launchService = serviceAsync<AgentThreadLaunchService>()
    return launchService.createNewThreadAwaitingResolution(
      workspaceId = request.workspaceId,
      projectDirectory = request.projectDirectory,
      agentId = request.agentId,
      launchProfile = request.launchProfile,
      entryPoint = request.entryPoint,
      selectedProject = request.currentProject,
      callbacks = NewSessionLaunchCallbacks(prompt = request.prompt),
      options = NewSessionLaunchOptions(
        title = request.title,
        resolutionKey = "chained-session:${request.threadId}",
        resumeThreadId = request.threadId,
      ),
    )
  }
}
