/*
 * Serializable, immutable message pairing a view surface key and authority with a runtime claim id
 * and generation, optionally scoped by project or workspace.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Project and workspace ids default to null, so decoded payloads may omit them; the other four
 * fields are required.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceRuntimeTerminatedRequest(
  val projectId: ProjectId? = null,
  val workspaceId: SessionWorkspaceId? = null,
  val surfaceKey: AgentThreadViewSurfaceKey,
  val authority: AgentThreadViewSurfaceAuthority,
  val runtimeClaimId: String,
  val runtimeGeneration: Long,
)
