/*
 * Immutable value naming one session by id; the two timestamps default to -1, forceRefresh to
 * false and previousActivity to null when omitted.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionRefreshSessionSeed(
  @JvmField val sessionId: String,
  @JvmField val updatedAt: Long = -1,
  @JvmField val forceRefresh: Boolean = false,
  @JvmField val previousUpdatedAt: Long = -1,
  @JvmField val previousActivity: AgentSessionActivity? = null,
)
