/*
 * Bundles, as a kotlinx-serializable value, a view surface's key and descriptor with an optional
 * project id and a destination.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only surfaceKey and descriptor are required; a missing projectId decodes as null and a missing
 * destination as Default.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceRestoreRequest(
  val projectId: ProjectId? = null,
  val surfaceKey: AgentThreadViewSurfaceKey,
  val descriptor: AgentThreadViewSurfaceDescriptor,
  val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
)
