/*
 * Serializable request naming an agent thread view surface by key and incarnation, optionally
 * scoped to a project and workspace.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Both ids default to null and may be absent when decoding, while surfaceKey and incarnation have
 * no defaults and are required.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadViewSurfaceTerminalLostRequest(
  val projectId: ProjectId? = null,
  val workspaceId: SessionWorkspaceId? = null,
  val surfaceKey: AgentThreadViewSurfaceKey,
  val incarnation: String,
)
