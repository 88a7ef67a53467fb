/*
 * Runs one queued source refresh through the scheduler and logs any failure as a warning, so the
 * error does not escape the job.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent

import java.util.concurrent.CancellationException

internal suspend fun queuedRefreshJob(
  scheduler: AgentThreadRefreshScheduler,
  refreshKey: ProviderRefreshQueueKey,
  refreshId: Long,
  updateEvent: AgentSessionSourceUpdateEvent,
) {
  try {
    scheduler.executeQueuedSourceRefresh(refreshKey, refreshId, updateEvent)
  }
  catch (error: Throwable) {
    // Cancellation is rethrown so the coroutine still stops when cancelled. Only other errors are
    // logged.
    if (error is CancellationException) throw error
    LOG.warn("Failed to refresh ${refreshKey.describe()} threads from queued update", error)
  }
}
