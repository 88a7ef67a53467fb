/*
 * Immutable value pairing two path-key sets, compared by content.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

private data class RolloutRefreshPlan(
  @JvmField val pathKeys: Set<String>,
  @JvmField val dirtyPathKeys: Set<String>,
)
