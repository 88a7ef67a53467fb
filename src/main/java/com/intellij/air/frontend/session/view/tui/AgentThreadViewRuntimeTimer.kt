/*
 * Schedules a task to run after delayMs and returns a handle for cancelling it.
 */
package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun interface AgentThreadViewRuntimeTimer {
  fun schedule(delayMs: Long, task: () -> Unit): AgentThreadViewScheduledTask
}
