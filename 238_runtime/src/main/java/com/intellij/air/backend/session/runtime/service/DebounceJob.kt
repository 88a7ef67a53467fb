/*
 * Waits the scheduler's debounce delay for a merged update. It may then ask the scheduler for a
 * VFS refresh. Finally it posts a due-refresh command to the queue's loop.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.delay

internal suspend fun debounceJob(
  scheduler: AgentThreadRefreshScheduler,
  refreshKey: ProviderRefreshQueueKey,
  mergedUpdate: AgentSessionSourceUpdateEvent,
  queue: AgentThreadRefreshScheduler.SourceRefreshQueue,
  debounceId: Long,
) {
  delay(scheduler.sourceUpdateDebounceMs.milliseconds)
  val vfsSourceKey = refreshKey.representativeSourceKey
  // The VFS refresh runs only when three things hold: the merged update may have changed project
  // files, the key has a representative source, and the key is still eligible after the delay.
  if (mergedUpdate.mayHaveChangedProjectFiles && vfsSourceKey != null && scheduler.isRefreshQueueKeyEligible(refreshKey)) {
    scheduler.scheduleVfsRefreshFromSourceUpdate(vfsSourceKey, mergedUpdate)
  }
  queue.loop.tryEnqueue(SourceRefreshCommand.SourceRefreshDue(refreshKey, mergedUpdate, debounceId))
}
