/*
 * Handle returned by the timer, through which a scheduled task is cancelled.
 */
package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface AgentThreadViewScheduledTask {
  fun cancel()
}
