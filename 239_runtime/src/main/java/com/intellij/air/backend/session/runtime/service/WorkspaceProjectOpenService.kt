/*
 * Opens a workspace directory as a project through an application service; callers get the
 * implementation with getInstance, then call openDirectory.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * Opens a workspace directory as a project; may return null.
 */
@ApiStatus.Internal
interface WorkspaceProjectOpenService {
  /**
   * Callers must handle a null project.
   */
  suspend fun openDirectory(directory: String): Project?

  companion object {
    // Suspends while serviceAsync loads the service.
    suspend fun getInstance(): WorkspaceProjectOpenService =
      ApplicationManager.getApplication().serviceAsync<WorkspaceProjectOpenService>()
  }
}
