/*
 * Decides from the thread status when thread actions become available. A terminal status makes
 * them available at once. An active status schedules availability after a threshold, and each new
 * activity sequence restarts that wait. A generation counter invalidates stale scheduled
 * callbacks, and only the deferred switch is reported through onAsyncAvailabilityChanged.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.shared.session.view.gui.ThreadGuiStatus

class ThreadActionsAvailability(
  private val nowNanos: () -> Long,
  private val scheduler: ThreadActionsDeadlineScheduler,
  private val onAsyncAvailabilityChanged: () -> Unit,
) {
  var isAvailable: Boolean = false
    private set

  private var phase: ThreadActionsAvailabilityPhase? = null
  private var activitySequence: Long? = null
  private var scheduledTask: ThreadActionsScheduledTask? = null
  private var generation: Long = 0

  fun update(status: ThreadGuiStatus, activitySequence: Long) {
    val nextPhase = status.threadActionsAvailabilityPhase()
    val activitySequenceChanged = this.activitySequence != activitySequence

    // A repeated phase is ignored, except an Active update with a new activity sequence, which
    // restarts the timer.
    if (nextPhase == phase && (nextPhase != ThreadActionsAvailabilityPhase.Active || !activitySequenceChanged)) {
      return
    }

    this.phase = nextPhase
    this.activitySequence = activitySequence
    generation += 1
    scheduledTask?.cancel()
    scheduledTask = null

    isAvailable = nextPhase == ThreadActionsAvailabilityPhase.Terminal
    if (nextPhase == ThreadActionsAvailabilityPhase.Active) {
      scheduleAvailability(
        generation = generation,
        deadlineNanos = nowNanos() + THREAD_ACTIONS_THRESHOLD_NANOS,
      )
    }
  }

  private fun scheduleAvailability(generation: Long, deadlineNanos: Long) {
    scheduledTask = scheduler.schedule(deadlineNanos) {
      // Exits if a later update superseded this task, even when cancel did not stop it.
      if (phase != ThreadActionsAvailabilityPhase.Active || this.generation != generation) {
        return@schedule
      }
      scheduledTask = null
      isAvailable = true
      onAsyncAvailabilityChanged()
    }
  }
}
