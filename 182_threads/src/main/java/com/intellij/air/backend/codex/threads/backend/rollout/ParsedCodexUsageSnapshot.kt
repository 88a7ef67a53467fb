/*
 * Bundles a parsed usage snapshot with the total and raw input token counts.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot
import kotlin.jvm.JvmField

private data class ParsedCodexUsageSnapshot(
  @JvmField val usageSnapshot: AgentThreadUsageSnapshot,
  @JvmField val totalTokens: Long,
  @JvmField val rawInputTokens: Long,
)
