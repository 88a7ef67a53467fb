/*
 * Rollout header: only the thread id is required; cwd, window ids, window number and fork source
 * may be null.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

internal data class ParsedRolloutHead(
  @JvmField val threadId: String,
  @JvmField val threadCwd: String?,
  @JvmField val windowId: String?,
  @JvmField val firstWindowId: String?,
  @JvmField val previousWindowId: String?,
  @JvmField val windowNumber: Long?,
  @JvmField val forkedFromThreadId: String?,
)
