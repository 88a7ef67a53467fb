/*
 * Serializable request to claim a retained runtime for a thread-view surface, identified by claim
 * id, thread and generation.
 */
package com.intellij.air.shared.session

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * projectId defaults to null, so it may be omitted when building or decoding.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadViewRetainedRuntimeClaimRequest(
  val projectId: ProjectId? = null,
  val surfaceKey: AgentThreadViewSurfaceKey,
  val authority: AgentThreadViewSurfaceAuthority,
  val runtimeClaimId: String,
  val runtimeThreadIdentity: String,
  val runtimeThreadId: String,
  val runtimeGeneration: Long,
  val descriptor: AgentThreadViewSurfaceDescriptor,
)
