/*
 * Holds one discovery pass's rollout heads by key, the number of heads parsed, and the elapsed
 * nanoseconds.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.threads.backend.rollout.CodexRolloutHead

internal data class CodexRolloutDiscoveryHeadLoad(
  @JvmField val heads: Map<String, CodexRolloutHead>,
  @JvmField val parsedHeadCount: Int,
  @JvmField val durationNs: Long,
)
