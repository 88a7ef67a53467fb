/*
 * Stateless singleton implementing SourceProjectOpenService by passing host project, workspace id
 * and entry point unchanged to openWorkspaceProject, whose result it returns as is.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project

internal object SourceProjectOpenServiceImpl : SourceProjectOpenService {
  override suspend fun openSourceProject(
    hostProject: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
  ): Project? = openWorkspaceProject(
    hostProject = hostProject,
    workspaceId = workspaceId,
    entryPoint = entryPoint,
  )
}
