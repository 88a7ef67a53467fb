package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project

/**
 * Opens the source project of the given workspace; returns `null` when nothing was opened.
 */
internal interface SourceProjectOpenService {
  /**
   * Suspends, so it must be called from a coroutine; the host project is passed apart from the
   * workspace.
   */
  suspend fun openSourceProject(hostProject: Project, workspaceId: SessionWorkspaceId, entryPoint: AgentEntryPoint): Project?
}
