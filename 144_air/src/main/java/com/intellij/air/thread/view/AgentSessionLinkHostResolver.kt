package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class AgentSessionLinkHostResolver {

  /**
   * Resolves the project hosting the given workspace and entry point, or null if there is none.
   */
  abstract suspend fun resolve(
    hostProject: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
  ): Project?

  companion object {
    // Application-level service; the resolution logic comes from the registered subclass.
    fun getInstance(): AgentSessionLinkHostResolver = service<AgentSessionLinkHostResolver>()
  }
}
