/*
 * Says which part of session discovery an operation targets: everything, one provider projection,
 * or one agent in one workspace.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface SessionDiscoveryScope {
  /**
   * Null means no projection narrowing; All is always null, and AgentWorkspace defaults to null.
   */
  val projection: SessionProviderProjection?

  data object All : SessionDiscoveryScope {
    override val projection: SessionProviderProjection? = null
  }

  data class Projection(
    override val projection: SessionProviderProjection,
  ) : SessionDiscoveryScope

  data class AgentWorkspace(
    val workspaceId: SessionWorkspaceId,
    val agentId: AgentId,
    override val projection: SessionProviderProjection? = null,
  ) : SessionDiscoveryScope
}
