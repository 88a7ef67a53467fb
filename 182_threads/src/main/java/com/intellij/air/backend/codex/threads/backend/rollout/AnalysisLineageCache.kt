/*
 * Least-recently-used map: access ordering puts the stalest entry first, and inserts beyond 64
 * evict it.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

private class AnalysisLineageCache : LinkedHashMap<AnalysisLineageCacheKey, AnalysisLineageCacheEntry>(16, 0.75f, true) {
  override fun removeEldestEntry(
    eldest: MutableMap.MutableEntry<AnalysisLineageCacheKey, AnalysisLineageCacheEntry>,
  ): Boolean {
    // Checked after each insertion, so the 65th entry drops the eldest.
    return size > 64
  }
}
