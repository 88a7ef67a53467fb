/*
 * Serializable request carrying the outcome of a terminal start for one surface key, tagged with
 * incarnation, start id and generation, and optionally scoped by project or workspace.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only projectId, workspaceId and message have defaults, so decoding input that lacks any other
 * field fails.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadViewTerminalStartResultRequest(
  val projectId: ProjectId? = null,
  val workspaceId: SessionWorkspaceId? = null,
  val surfaceKey: AgentThreadViewSurfaceKey,
  val incarnation: String,
  val startId: String,
  val generation: Long,
  val outcome: AgentThreadViewTerminalStartOutcome,
  val message: String? = null,
)
