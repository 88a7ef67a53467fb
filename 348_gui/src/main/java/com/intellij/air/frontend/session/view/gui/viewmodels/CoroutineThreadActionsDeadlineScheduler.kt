/*
 * Schedules each task by launching its own coroutine in the given scope, which waits until a
 * nanosecond deadline on the injected clock and then runs the task. The returned handle cancels
 * that coroutine, so a task cancelled during its wait never runs.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CoroutineThreadActionsDeadlineScheduler(
  private val coroutineScope: CoroutineScope,
  private val nowNanos: () -> Long,
) : ThreadActionsDeadlineScheduler {
  override fun schedule(deadlineNanos: Long, task: () -> Unit): ThreadActionsScheduledTask {
    val job = coroutineScope.launch {
      // The clock is read when the coroutine starts, not at schedule time; a deadline already past
      // becomes 0, so the task runs without waiting.
      val nanosUntilDeadline = (deadlineNanos - nowNanos()).coerceAtLeast(0)
      // round up so the task never runs before the deadline
      val millisUntilDeadline = nanosUntilDeadline / NANOS_PER_MILLISECOND +
        if (nanosUntilDeadline % NANOS_PER_MILLISECOND == 0L) 0L else 1L
      // For example, 2_500_000 ns left gives 2 ms plus 1, a 3 ms delay, while exactly 2_000_000 ns
      // gives 2 ms.
      delay(millisUntilDeadline)
      task()
    }
    return JobScheduledTask(job)
  }

  private class JobScheduledTask(private val job: Job) : ThreadActionsScheduledTask {
    override fun cancel() {
      job.cancel()
    }
  }

  private companion object {
    private const val NANOS_PER_MILLISECOND = 1L * 1_000 * 1_000
  }
}
