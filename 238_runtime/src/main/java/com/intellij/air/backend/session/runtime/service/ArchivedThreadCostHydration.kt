/*
 * Loads costs for a batch of archived visible threads from one cost source and caches each result
 * against the thread's update time. It then hands the whole batch to the service as a single
 * update keyed by workspace. In-flight load keys are released however the load ends.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionCostSource
import kotlin.coroutines.cancellation.CancellationException

private class ArchivedThreadCostHydration(
  private val requestedThreads: List<ArchivedVisibleThreadSnapshot>,
  private val source: AgentSessionCostSource,
  private val loadPath: ArchivedThreadCostLoadPath,
  private val service: AgentArchivedThreadsService
) {

  suspend fun invoke() {
    try {
      val loadedCostsByThreadId = source.loadThreadCosts(
        projectDirectory = loadPath.projectDirectory,
        threads = requestedThreads.map(ArchivedVisibleThreadSnapshot::thread),
      )
      val updatesByThread = linkedMapOf<AgentSessionRowKey, ArchivedThreadCostUpdate>()
      requestedThreads.forEach { visibleThread ->
        val loadedCost = loadedCostsByThreadId[visibleThread.threadId]
        // A thread missing from the loaded map still gets a cache entry and an update, both with a
        // null cost.
        service.costCache[visibleThread.cacheKey] = ArchivedThreadCostCacheEntry(
          updatedAt = visibleThread.updatedAt,
          cost = loadedCost,
        )
        updatesByThread[visibleThread.rowKey] = ArchivedThreadCostUpdate(
          expectedUpdatedAt = visibleThread.updatedAt,
          cost = loadedCost,
        )
      }
      service.applyArchivedThreadCostUpdates(
        mapOf(loadPath.workspaceId to updatesByThread),
      )
    } catch (cause: CancellationException) {
      // Rethrown so that coroutine cancellation is not swallowed by the catch-all below.
      throw cause
    } catch (cause: Throwable) {
      if (ARCHIVED_LOG.isDebugEnabled) {
        ARCHIVED_LOG.debug(
          "Failed to hydrate archived visible thread costs for ${source.agentId.value} workspace=${loadPath.workspaceId.value} threads=${requestedThreads.size}",
          cause,
        )
      }
    } finally {
      // Runs on success, failure and cancellation alike, so the same threads can be requested
      // again later.
      requestedThreads.forEach { service.inFlightCostLoads.remove(it.loadKey) }
    }
  }
}
