/*
 * Sorts every thread status into one of three phases, Active, Terminal or Hidden, and defines a
 * two-minute threshold in nanoseconds.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import java.util.concurrent.TimeUnit

internal val THREAD_ACTIONS_THRESHOLD_NANOS: Long = TimeUnit.MINUTES.toNanos(2)

/**
 * With no else branch, this when must cover every status, so a new status will not compile until
 * it is given a phase.
 */
internal fun ThreadGuiStatus.threadActionsAvailabilityPhase(): ThreadActionsAvailabilityPhase =
  when (this) {
    ThreadGuiStatus.Preparing,
    ThreadGuiStatus.Starting,
    ThreadGuiStatus.Running,
    ThreadGuiStatus.Stopping,
    -> ThreadActionsAvailabilityPhase.Active

    ThreadGuiStatus.WaitingForUser,
    ThreadGuiStatus.Completed,
    ThreadGuiStatus.Failed,
    ThreadGuiStatus.Cancelled,
    ThreadGuiStatus.Disconnected,
    -> ThreadActionsAvailabilityPhase.Terminal

    ThreadGuiStatus.Draft,
    ThreadGuiStatus.Paused,
    -> ThreadActionsAvailabilityPhase.Hidden
  }
