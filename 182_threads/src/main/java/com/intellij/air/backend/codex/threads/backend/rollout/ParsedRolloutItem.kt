/*
 * Parsed rollout item record; only type must be given, the rest default to null or an empty list.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

internal data class ParsedRolloutItem(
  @JvmField val type: String?,
  @JvmField val id: String? = null,
  @JvmField val text: String? = null,
  @JvmField val steps: List<ParsedRolloutPlanStep> = emptyList(),
)
