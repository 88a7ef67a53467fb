/*
 * Packages createDeferredNewThreadViaRpc as a suspend function value with nine parameters, so a
 * caller that holds only the function type can request a deferred new thread and get back the
 * result DTO.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowDeferredThreadCreateResultDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project

/**
 * The function type is positional: workspace id, tab title, launch profile, entry point and
 * surface key come first, then path and identity as two Strings, then the optional focus flag;
 * swapping the two trailing Strings would still compile.
 */
internal object AgentThreadsInlineNewThreadPromptService3 : suspend (
  Project,
  SessionWorkspaceId,
  String,
  AgentPromptLaunchProfile,
  AgentEntryPoint,
  AgentThreadViewSurfaceKey,
  String,
  String,
  Boolean?,
) -> AgentThreadsToolWindowDeferredThreadCreateResultDto {
  override suspend fun invoke(
    project: Project,
    workspaceId: SessionWorkspaceId,
    tabTitle: String,
    launchProfile: AgentPromptLaunchProfile,
    entryPoint: AgentEntryPoint,
    surfaceKey: AgentThreadViewSurfaceKey,
    path: String,
    identity: String,
    focus: Boolean?,
  ): AgentThreadsToolWindowDeferredThreadCreateResultDto {
    // Named arguments bind each parameter to the callee parameter of the same name, so the
    // callee's own declaration order does not matter here.
    return createDeferredNewThreadViaRpc(
      project = project,
      workspaceId = workspaceId,
      tabTitle = tabTitle,
      launchProfile = launchProfile,
      entryPoint = entryPoint,
      surfaceKey = surfaceKey,
      path = path,
      identity = identity,
      focus = focus,
    )
  }
}
