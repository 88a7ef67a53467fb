/*
 * Declares suspending calls that open a placeholder surface from a request and then close it, fail
 * it with a title and optional message, or show the session, all through the returned surface key.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentThreadViewResumePlaceholderService {
  suspend fun open(
    project: Project,
    request: AgentThreadViewResumePlaceholderRequest,
  ): AgentThreadViewSurfaceKey

  /**
   * Each call after open takes that key and returns its outcome as a Boolean.
   */
  suspend fun close(project: Project, surfaceKey: AgentThreadViewSurfaceKey): Boolean

  suspend fun fail(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    title: String,
    message: String? = null,
  ): Boolean

  suspend fun showSession(project: Project, surfaceKey: AgentThreadViewSurfaceKey): Boolean
}
