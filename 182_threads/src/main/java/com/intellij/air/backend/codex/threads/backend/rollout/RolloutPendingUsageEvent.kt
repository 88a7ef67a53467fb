/*
 * Sealed set of three pending usage event kinds, so a when over them can be exhaustive without an
 * else branch.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

private sealed interface RolloutPendingUsageEvent {
  class ModelUpdate(
    @JvmField val modelId: String,
  ) : RolloutPendingUsageEvent

  /**
   * Only timestampSecond is required; the model id, the event timestamp and both usage snapshots
   * may be null.
   */
  class TokenCount(
    @JvmField val parsedModelId: String?,
    @JvmField val eventTimestamp: String?,
    @JvmField val timestampSecond: String,
    @JvmField val lastUsage: ParsedCodexUsageSnapshot?,
    @JvmField val totalUsage: ParsedCodexUsageSnapshot?,
  ) : RolloutPendingUsageEvent

  /**
   * Unlike TokenCount, it carries exactly one usage snapshot, which is never null.
   */
  class ExecUsage(
    @JvmField val parsedModelId: String?,
    @JvmField val timestamp: String?,
    @JvmField val usage: ParsedCodexUsageSnapshot,
  ) : RolloutPendingUsageEvent
}
