/*
 * Holds one registry record that links a local session identity to its current agent identity, and
 * rejects inconsistent project directories or negative update times when it is built.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionOrigin
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionIdentityEntry(
  val localIdentity: LocalSessionIdentity,
  val currentAgentIdentity: AgentSessionIdentity?,
  val updatedAt: Long? = null,
  val sessionOrigin: AgentSessionOrigin = AgentSessionOrigin.External,
  val plannedLaunch: SessionIdentityPlannedLaunch? = null,
) {
  init {
    // A null agent identity always passes; a non-null one whose projectDirectory differs makes
    // construction throw IllegalArgumentException.
    require(currentAgentIdentity == null || currentAgentIdentity.projectDirectory == localIdentity.projectDirectory) {
      "The current agent identity must use the local project directory"
    }
    require(updatedAt == null || updatedAt >= 0) { "The update time must be non-negative" }
  }
}
