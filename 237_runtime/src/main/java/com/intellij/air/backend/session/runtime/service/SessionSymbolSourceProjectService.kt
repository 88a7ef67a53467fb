package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * Resolves an open project against which symbol and declaration links can be opened and searched.
 */
@ApiStatus.Internal
interface SessionSymbolSourceProjectService {
  /** The open project presenting [workspaceId], or `null` when none is open. Never opens one. */
  fun sourceProject(workspaceId: SessionWorkspaceId): Project?

  companion object {
    // This is an application-level lookup, so the instance is shared by all projects.
    fun getInstance(): SessionSymbolSourceProjectService =
      service<SessionSymbolSourceProjectService>()
  }
}
