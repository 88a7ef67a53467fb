/*
 * Data-class equality over the timestamp, the model and the five token counts lets identical usage
 * records match, while any differing field keeps them distinct.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

internal data class CodexRolloutUsageDeduplicationKey(
  @JvmField val timestampMs: Long,
  @JvmField val modelId: String?,
  @JvmField val inputTokens: Long,
  @JvmField val cachedInputTokens: Long,
  @JvmField val outputTokens: Long,
  @JvmField val reasoningOutputTokens: Long,
  @JvmField val totalTokens: Long,
)
