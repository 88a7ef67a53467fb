package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.isWorking
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AgentThreadVisibleCostHydrationSupport::class.java)
private const val DEFAULT_VISIBLE_COST_HYDRATION_DELAY_MS = 750L
private const val DEFAULT_WORKING_THREAD_COST_CACHE_TTL_MS = 60_000L

private fun AgentThread.renderedKey(
  path: String,
): AgentSessionChangedFilesKey {
  return AgentSessionChangedFilesKey(
    workspacePath = path,
    agentId = agentId,
    launchTargetId = launchTargetId,
    threadId = id,
  )
}

private fun shouldReuseCachedCost(
  visibleThread: VisibleThreadSnapshot,
  cacheEntry: ThreadCostCacheEntry,
  nowMs: Long,
  workingThreadCostCacheTtlMs: Long,
  pricingRevision: Int,
): Boolean {
  // Pricing or thread changes always invalidate the cache.
  if (cacheEntry.pricingRevision != pricingRevision) return false
  if (cacheEntry.updatedAt != visibleThread.updatedAt) return false
  // Idle threads reuse the cached cost indefinitely. Working threads reuse it only within the TTL:
  // refreshed at 10_000 with TTL 60_000, it is reused at 69_999 but not at 70_000.
  return if (!visibleThread.activity.isWorking()) {
    true
  }
  else {
    nowMs - cacheEntry.refreshedAtMs < workingThreadCostCacheTtlMs
  }
}
