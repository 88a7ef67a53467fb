/*
 * Bundles the host project, session workspace, agent entry point and link target into one value
 * that kotlinx.serialization can encode and decode.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.SessionLinkTarget
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * As a data class, its equals and hashCode compare all four properties, so two requests naming the
 * same values are equal.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionLinkSourceOpenRequest(
  val hostProjectId: ProjectId,
  val workspaceId: SessionWorkspaceId,
  val entryPoint: AgentEntryPoint,
  val target: SessionLinkTarget,
)
