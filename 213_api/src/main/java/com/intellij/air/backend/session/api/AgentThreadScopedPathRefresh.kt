package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * Provider-published result for one focused (agent, launch target) path refresh.
 *
 * Carries the refreshed rows, the ids of removed threads and whether the refresh is complete.
 */
@ApiStatus.Internal
class AgentThreadScopedPathRefresh(
  @JvmField val threads: List<AgentThread>,
  @JvmField val removedThreadIds: Set<String> = emptySet(),
  @JvmField val isComplete: Boolean = false,
)
