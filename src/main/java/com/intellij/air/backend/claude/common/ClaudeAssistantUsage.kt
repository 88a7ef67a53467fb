package com.intellij.air.backend.claude.common

/**
 * Token usage reported for a single assistant message.
 */
internal data class ClaudeAssistantUsage(
  @JvmField val messageId: String?,
  @JvmField val requestId: String?,
  @JvmField val isSidechain: Boolean,
  @JvmField val modelId: String?,
  @JvmField val inputTokens: Long,
  @JvmField val outputTokens: Long,
  @JvmField val cacheReadTokens: Long,
  /** Total cache-write tokens. */
  @JvmField val cacheWriteTokens: Long,
  /** 5-minute cache-write portion. */
  @JvmField val cacheWrite5mTokens: Long,
  /** 1-hour cache-write portion. */
  @JvmField val cacheWrite1hTokens: Long,
)
