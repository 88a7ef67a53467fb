/*
 * Loads costs for a batch of visible threads from one source and path. It caches each result with
 * its revision and timestamps, then publishes the batch grouped by provider. Failures other than
 * cancellation are only logged. In-flight markers are cleared for every requested thread whatever
 * the outcome.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionCostSource
import kotlin.coroutines.cancellation.CancellationException

private suspend fun AgentThreadVisibleCostHydrationSupport.loadVisibleThreadCosts(
  requestedThreads: List<VisibleThreadSnapshot>,
  source: AgentSessionCostSource,
  path: String,
  pricingRevision: Int,
) {
  try {
    val requestedAgentThreads = requestedThreads.map { it.thread }
    val loadedCostsByThreadId = source.loadThreadCosts(path, requestedAgentThreads)
    val refreshedAt = currentTimeMillis()
    val updatesByProvider = linkedMapOf<Any?, LinkedHashMap<Any?, ThreadCostUpdate>>()

    requestedThreads.forEach { visibleThread ->
      val loadedCost = loadedCostsByThreadId[visibleThread.threadId]
      // Every requested thread is cached, even when the source returned no cost for it, in which
      // case the cached value is null.
      costCache.put(
        visibleThread.cacheKey,
        ThreadCostCacheEntry(
          sourceUpdatedAt = visibleThread.updatedAt,
          refreshedAt = refreshedAt,
          value = loadedCost,
          pricingRevision = pricingRevision,
        ),
      )
      updatesByProvider
        .getOrPut(visibleThread.sourceKey) { linkedMapOf() }[visibleThread.threadId] =
          ThreadCostUpdate(visibleThread.updatedAt, loadedCost)
    }

    // The cache is filled even when hidden, but UI updates are applied only if the window is still
    // visible and costs are still enabled.
    if (toolWindowVisibleFlow.value && costEnabledFlow.value) {
      applyThreadCostUpdates(mapOf(path to updatesByProvider))
    }
  }
  catch (t: Throwable) {
    // Rethrows cancellation so it still propagates. Other errors are swallowed.
    if (t is CancellationException) throw t
    if (LOG.isDebugEnabled) {
      LOG.debug("Failed to hydrate visible thread costs for ${source.agentId} path=$path threads=${requestedThreads.size}", t)
    }
  }
  finally {
    // Clearing load keys in finally lets later passes request these threads again after success,
    // failure or cancellation.
    requestedThreads.forEach { visibleThread ->
      inFlightLoads.remove(visibleThread.loadKey)
    }
  }
}
