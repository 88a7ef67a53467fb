/*
 * Bundles the refresh hints for one launch target; the constructor defaults mean no extra refresh,
 * no delay and no filtering.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * Semantic refresh hints for a launch target: post-create refresh and refresh smoothing/filtering.
 */
@ApiStatus.Internal
data class AgentThreadRefreshPolicy(
  val refreshPathAfterCreateNewThread: Boolean = false,
  val archiveRefreshDelayMs: Long = 0,
  val suppressArchivedThreadsDuringRefresh: Boolean = false,
) {
  companion object {
    /**
     * Keeps every default: no refresh after creating a thread, a 0 ms archive delay and no
     * suppression.
     */
    @JvmField
    val IMMEDIATE: AgentThreadRefreshPolicy = AgentThreadRefreshPolicy()
    /**
     * Turns on every hint: refresh the path after a new thread is created, a 1_000 ms archive
     * refresh delay, and hide archived threads during refresh.
     */
    @JvmField
    val EVENTUALLY_CONSISTENT_CLI_INDEX: AgentThreadRefreshPolicy = AgentThreadRefreshPolicy(
      refreshPathAfterCreateNewThread = true,
      archiveRefreshDelayMs = 1_000,
      suppressArchivedThreadsDuringRefresh = true,
    )
  }
}
