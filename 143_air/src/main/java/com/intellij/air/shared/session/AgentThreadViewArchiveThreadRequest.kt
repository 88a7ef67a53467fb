/*
 * Serializable request asking to archive an agent session target from a thread view surface; the
 * preferred single-archive label and origin project id default to null.
 */
package com.intellij.air.shared.session

import com.intellij.platform.project.ProjectId

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadViewArchiveThreadRequest(
  val surfaceKey: AgentThreadViewSurfaceKey,
  val currentThreadIdentity: String,
  val target: AgentSessionArchiveTargetDto,
  val preferredSingleArchivedLabel: String? = null,
  val originProjectId: ProjectId? = null,
)
