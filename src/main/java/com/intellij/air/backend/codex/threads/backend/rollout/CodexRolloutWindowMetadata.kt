/*
 * Carries a rollout's window ids, its window number and the thread id it was forked from, each of
 * which may be null.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

internal data class CodexRolloutWindowMetadata(
  @JvmField val windowId: String?,
  @JvmField val firstWindowId: String?,
  @JvmField val previousWindowId: String?,
  @JvmField val windowNumber: Long?,
  @JvmField val forkedFromThreadId: String?,
)
