/*
 * Pairs an agent thread usage snapshot with an optional key for spotting duplicate usage records.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot

internal data class CodexRolloutUsageSnapshot(
  @JvmField val usageSnapshot: AgentThreadUsageSnapshot,
  @JvmField val deduplicationKey: CodexRolloutUsageDeduplicationKey?,
)
