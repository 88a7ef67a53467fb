package com.intellij.air.frontend.session.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import org.jetbrains.annotations.ApiStatus

/**
 * Project-scope classification of session workspaces.
 */
@ApiStatus.Internal
data class AgentSessionTreeProjectScopeProjection(
  val workspaceIds: List<SessionWorkspaceId>,
  val sourceWorkspaceIds: List<SessionWorkspaceId>,
)
