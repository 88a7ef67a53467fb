/*
 * Identifies the session a fork acts on by its workspace, project directory and thread.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.SessionWorkspaceId

import org.jetbrains.annotations.ApiStatus

/**
 * Session identity for a fork operation.
 */
@ApiStatus.Internal
data class AgentSessionForkRef(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val threadId: String,
) {
  init {
    // Construction throws IllegalArgumentException when the directory is empty or whitespace-only.
    require(projectDirectory.isNotBlank()) { "A session fork ref must have a project directory" }
  }
}
