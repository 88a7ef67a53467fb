package com.intellij.air.backend.claude.common

/**
 * afterCompaction defaults to false; recordUsage sets it through copy, so the snapshot passed in
 * is never changed.
 */
internal data class ClaudeUsageSnapshot(
  @JvmField val messageId: String?,
  @JvmField val requestId: String?,
  @JvmField val isSidechain: Boolean,
  @JvmField val modelId: String?,
  @JvmField val inputTokens: Long,
  @JvmField val outputTokens: Long,
  @JvmField val cacheReadTokens: Long,
  @JvmField val cacheWriteTokens: Long,
  @JvmField val cacheWrite5mTokens: Long,
  @JvmField val cacheWrite1hTokens: Long,
  // True when this message is the first counted usage after a compaction boundary.
  // See [JsonlUsageScanState.recordUsage] for how the flag is assigned.
  @JvmField val afterCompaction: Boolean = false
)
