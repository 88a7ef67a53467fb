/*
 * Wraps createChainedSessionViaRpc as a suspend function value with six parameters: project,
 * workspace id, title, entry point, launch request and new-session chain, and returns the callee's
 * AgentPromptLaunchResult unchanged.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project

internal object AgentThreadsInlineNewThreadPromptService6 : suspend (
  Project,
  SessionWorkspaceId,
  String,
  AgentEntryPoint,
  AgentPromptLaunchRequest,
  AgentNewSessionChain,
) -> AgentPromptLaunchResult {
  override suspend fun invoke(
    project: Project,
    workspaceId: SessionWorkspaceId,
    title: String,
    entryPoint: AgentEntryPoint,
    request: AgentPromptLaunchRequest,
    chain: AgentNewSessionChain,
  ): AgentPromptLaunchResult {
    // Arguments are passed by name, so the callee's parameter order does not need to match this
    // function type; this object adds no checks or defaults.
    return createChainedSessionViaRpc(
      project = project,
      workspaceId = workspaceId,
      title = title,
      entryPoint = entryPoint,
      request = request,
      chain = chain,
    )
  }
}
