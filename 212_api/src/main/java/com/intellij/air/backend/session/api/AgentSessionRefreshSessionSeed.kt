/*
 * Identifies a session to refresh; updatedAt defaults to -1 and forceRefresh to false.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionRefreshSessionSeed(
  val sessionId: AgentSessionId,
  @JvmField val updatedAt: Long = -1L,
  @JvmField val forceRefresh: Boolean = false,
)
