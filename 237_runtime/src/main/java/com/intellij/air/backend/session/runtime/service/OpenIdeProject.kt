package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project

/**
 * Handle for an open IDE project together with its workspace identity.
 */
data class OpenIdeProject(
  val project: Project,
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
)
