/*
 * Serializable message naming one agent by id and the operation to apply to it.
 */
package com.intellij.air.acp.shared

import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * projectId may be omitted and then defaults to null.
 */
@Serializable
@ApiStatus.Internal
data class AcpAgentManagementRequest(
  val projectId: ProjectId? = null,
  val agentId: String,
  val operation: AcpAgentManagementOperation,
)
