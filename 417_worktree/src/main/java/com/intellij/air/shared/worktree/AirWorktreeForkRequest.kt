/*
 * Bundles the workspace, project directory, thread, optional turn, host project and destination of
 * a worktree fork into one kotlinx-serializable value.
 */
package com.intellij.air.shared.worktree

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only turnId may be null; no property has a default, so every value must be present when the
 * request is built or decoded.
 */
@ApiStatus.Internal
@Serializable
data class AirWorktreeForkRequest(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val threadId: String,
  val turnId: String?,
  val hostProjectId: ProjectId,
  val destination: AirWorktreeForkDestination,
)
