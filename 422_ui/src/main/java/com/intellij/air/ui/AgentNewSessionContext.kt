/*
 * Holds a confirmed New Session target: its project, workspace id and a non-blank project
 * directory.
 */
package com.intellij.air.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentNewSessionContext(
  override val project: Project,
  val sessionWorkspaceId: SessionWorkspaceId,
  val projectDirectory: String,
) : AgentNewSessionTarget {
  /**
   * An empty or whitespace-only directory makes construction throw IllegalArgumentException.
   */
  init {
    require(projectDirectory.isNotBlank()) { "A New Session context must have a project directory" }
  }
}
