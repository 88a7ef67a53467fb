package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import org.jetbrains.annotations.ApiStatus

/**
 * Groups the current identity of a session with alternative session ids; each alternative
 * identity is the current identity with its session id replaced.
 */
@ApiStatus.Internal
data class AgentSessionIdentityGroup(
  val currentIdentity: AgentSessionIdentity,
  private val alternativeSessionIds: Set<AgentSessionId> = emptySet(),
) {
  init {
    // Stops the current identity from also appearing as an alternative, which would give a
    // duplicate.
    require(currentIdentity.sessionId !in alternativeSessionIds) {
      "The current session id must not be an alternative"
    }
  }

  /**
   * Each read builds a new set from the stored session ids.
   */
  val alternativeIdentities: Set<AgentSessionIdentity>
    get() = alternativeSessionIds.mapTo(mutableSetOf()) { currentIdentity.copy(sessionId = it) }

  val allIdentities: Set<AgentSessionIdentity>
    get() = buildSet {
      add(currentIdentity)
      alternativeSessionIds.mapTo(this) { currentIdentity.copy(sessionId = it) }
    }
}
