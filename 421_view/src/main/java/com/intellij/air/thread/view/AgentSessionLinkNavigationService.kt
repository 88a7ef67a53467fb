/*
 * Declares the application service that opens agent sessions, from either a link target or a
 * session identity plus workspace id. Each call takes an optional project and returns an
 * AgentSessionOpenResult.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import kotlin.time.Duration
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionLinkNavigationService {
  fun openSession(target: AgentSessionLinkTarget, project: Project?): AgentSessionOpenResult

  fun openSession(
    session: LocalSessionIdentity,
    workspaceId: SessionWorkspaceId,
    project: Project?,
  ): AgentSessionOpenResult

  suspend fun openSessionWhenAvailable(
    session: LocalSessionIdentity,
    workspaceId: SessionWorkspaceId,
    project: Project?,
    timeout: Duration,
  ): AgentSessionOpenResult

  companion object {
    /**
     * Uses a safe call on the application, so absence is reported as null rather than thrown, and
     * callers must handle a null result.
     */
    fun getInstanceOrNull(): AgentSessionLinkNavigationService? {
      return ApplicationManager.getApplication()?.getService(AgentSessionLinkNavigationService::class.java)
    }
  }
}
