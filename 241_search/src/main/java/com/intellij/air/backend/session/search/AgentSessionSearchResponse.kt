/*
 * Bundles one search's hits with completeness flags and counts of searched, skipped and failed
 * items; every field has a default, so an empty response needs no arguments.
 */
package com.intellij.air.backend.session.search

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionSearchResponse(
  @JvmField val hits: List<AgentSessionSearchHit> = emptyList(),
  @JvmField val partial: Boolean = false,
  @JvmField val sourceStateIncomplete: Boolean = false,
  @JvmField val truncated: Boolean = false,
  @JvmField val timedOut: Boolean = false,
  @JvmField val searchedCount: Int = 0,
  @JvmField val skippedCount: Int = 0,
  @JvmField val failedCount: Int = 0,
)
