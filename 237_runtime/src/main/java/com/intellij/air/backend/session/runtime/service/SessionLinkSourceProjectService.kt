/*
 * Defines an application-wide service that opens the source behind a session link target for a
 * host project; the suspending getInstance resolves its registered implementation asynchronously.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.SessionLinkSourceOpen
import com.intellij.air.shared.threads.SessionLinkTarget
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionLinkSourceProjectService {
  suspend fun open(
    hostProject: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
    target: SessionLinkTarget,
  ): SessionLinkSourceOpen?

  companion object {
    suspend fun getInstance(): SessionLinkSourceProjectService {
      // Casting to ComponentManagerEx exposes getServiceAsync, which suspends rather than blocking
      // while the implementation is loaded.
      return (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(SessionLinkSourceProjectService::class.java)
    }
  }
}
