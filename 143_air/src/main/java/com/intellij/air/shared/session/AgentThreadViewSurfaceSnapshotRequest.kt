/*
 * Serializable request that holds an optional project id and workspace id; either may be left
 * null, which is its default.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentThreadViewSurfaceSnapshotRequest(
  val projectId: ProjectId? = null,
  val workspaceId: SessionWorkspaceId? = null,
)
