package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Request to rebind a thread view surface from its current thread to the target thread.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadViewTerminalTitleThreadRebindRequest(
  val surfaceKey: AgentThreadViewSurfaceKey,
  val authority: AgentThreadViewSurfaceAuthority,
  val runtimeGeneration: Long,
  val runtimeClaimId: String? = null,
  val projectId: ProjectId? = null,
  val projectPath: String,
  val providerId: String,
  val launchTargetId: AgentLaunchTargetId,
  val currentThreadIdentity: String,
  val targetThreadId: String,
  val targetThreadTitle: String? = null,
)
