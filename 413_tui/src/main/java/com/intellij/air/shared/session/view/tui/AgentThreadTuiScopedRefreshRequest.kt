/*
 * Holds a serializable request that names a provider, launch target and project directory, and can
 * be narrowed to one thread with optional title and activity text.
 */
package com.intellij.air.shared.session.view.tui

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only providerId, launchTargetId and projectDirectory must be given; the other fields default to
 * null, and launchTargetId is encoded through AgentLaunchTargetIdSerializer.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadTuiScopedRefreshRequest(
  val projectId: ProjectId? = null,
  val providerId: String,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
  val projectDirectory: String,
  val threadId: String? = null,
  val threadTitle: String? = null,
  val activity: String? = null,
)
