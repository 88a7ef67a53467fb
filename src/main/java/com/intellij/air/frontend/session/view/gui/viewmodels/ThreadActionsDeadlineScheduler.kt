/*
 * Declares a way to schedule a task at a nanosecond deadline, returning a handle.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

internal interface ThreadActionsDeadlineScheduler {
  fun schedule(deadlineNanos: Long, task: () -> Unit): ThreadActionsScheduledTask
}
