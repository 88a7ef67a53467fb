/*
 * Holds one session's local identity together with its current agent identity, alias identities
 * and an optional update time, and rejects inconsistent combinations when constructed; the
 * registry service's get and ensureRegistered return it.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import org.jetbrains.annotations.ApiStatus

/**
 * The local identity and provider identities associated with one AIR session.
 */
@ApiStatus.Internal
data class SessionIdentityEntry(
  val localIdentity: LocalSessionIdentity,
  val currentAgentIdentity: AgentSessionIdentity?,
  val aliases: Set<AgentSessionIdentity>,
  val updatedAt: Long? = null,
) {
  init {
    // A null current identity passes; otherwise its project directory must equal the local one.
    require(currentAgentIdentity == null || currentAgentIdentity.projectDirectory == localIdentity.projectDirectory) {
      "The current agent identity must use the local project directory"
    }
    // An empty alias set passes trivially.
    require(aliases.all { it.projectDirectory == localIdentity.projectDirectory }) {
      "Each agent identity alias must use the local project directory"
    }
    // A null current identity always passes, since the set holds only non-null identities.
    require(currentAgentIdentity !in aliases) {
      "The current agent identity must not also be an alias"
    }
    // Zero is accepted; null skips the check.
    require(updatedAt == null || updatedAt >= 0) { "The update time must be non-negative" }
  }
}
