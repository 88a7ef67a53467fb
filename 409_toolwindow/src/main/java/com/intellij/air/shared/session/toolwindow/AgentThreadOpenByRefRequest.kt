/*
 * Describes a serializable request to open an agent thread view from a thread reference, with the
 * invoking project, entry point, and optional open mode, interaction surface and destination.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceIdSerializer
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Fields with defaults may be missing from decoded input and then take those defaults, while
 * thread, invokingProjectId and entryPoint must always be present, invokingProjectId possibly as
 * null.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadOpenByRefRequest(
  val thread: AgentThreadsToolWindowThreadRefDto,
  val invokingProjectId: ProjectId?,
  val entryPoint: AgentEntryPoint,
  val openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
  @Serializable(with = AgentThreadInteractionSurfaceIdSerializer::class)
  val requestedInteractionSurfaceId: AgentThreadInteractionSurfaceId? = null,
  val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
)
