/*
 * Finds the project that hosts a session link. It suspends on serviceAsync to get the tool window
 * RPC frontend service, then hands the same host project, workspace id and entry point to
 * resolveSessionLinkHostProject, returning its result, null included.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionLinkHostResolver
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

internal class AgentSessionLinkHostResolverImpl : AgentSessionLinkHostResolver() {
  override suspend fun resolve(
    hostProject: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
  ): Project? {
    return serviceAsync<AgentThreadsToolWindowModelRpcFrontendService>()
      .resolveSessionLinkHostProject(
      hostProject = hostProject,
      workspaceId = workspaceId,
      entryPoint = entryPoint,
    )
  }
}
