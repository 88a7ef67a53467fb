/*
 * Keys are equal only when cwd key, thread id and rollout generation match.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

private data class AnalysisLineageCacheKey(
  @JvmField val cwdCacheKey: String,
  @JvmField val threadId: String,
  @JvmField val rolloutFileGeneration: Long,
)
