/*
 * Declares a project service that opens file requests; callers look it up asynchronously, then
 * suspend until it handles the request.
 */
package com.intellij.air.frontend.core.navigation

import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * Project-scoped service for file-system navigation.
 */
@ApiStatus.Internal
interface AirFileOpenService {
  suspend fun open(request: AirOpenRequest)

  companion object {
    // Suspends until the project's service container supplies the registered implementation.
    suspend fun getInstance(project: Project): AirFileOpenService =
      (project as ComponentManagerEx).getServiceAsync(AirFileOpenService::class.java)
  }
}
