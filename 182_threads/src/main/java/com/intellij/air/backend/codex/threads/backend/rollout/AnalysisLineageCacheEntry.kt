/*
 * Wraps a rollout analysis lineage for caching, allowing a null lineage.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

private data class AnalysisLineageCacheEntry(
  @JvmField val lineage: CodexRolloutAnalysisLineage?,
)
