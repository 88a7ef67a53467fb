/*
 * Implements the runtime timer with coroutines: each task runs in its own job, launched in the
 * given scope after the delay. The returned handle cancels that job. Cancelling before the delay
 * ends keeps the task from running.
 */
package com.intellij.air.frontend.session.view.tui

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentThreadViewCoroutineRuntimeTimer(
  private val scope: CoroutineScope,
) : AgentThreadViewRuntimeTimer {
  override fun schedule(delayMs: Long, task: () -> Unit): AgentThreadViewScheduledTask {
    val job = scope.launch {
      delay(delayMs.toDuration(DurationUnit.MILLISECONDS))
      task()
    }
    return AgentThreadViewScheduledTask(job::cancel)
  }
}
