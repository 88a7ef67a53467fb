package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Which sessions have goal mode ([AirAhpGoal]) switched on. [onChanged] fires for a session whenever
 * its state changes through [set] or [applied].
 */
class AirAhpGoalState(
  private val onChanged: (SessionRef) -> Unit = {},
) {
  /** The on-time of every session the goal is on. */
  private val on = ConcurrentHashMap<SessionRef, Long>()

  /** Monotonic generator of on-times. */
  private val turnOns = AtomicLong()

  /** Whether goal mode is on for [ref]. */
  fun isOn(ref: SessionRef): Boolean = ref in on

  /** The on-time stamped when goal mode was switched on for [ref], or null when it is off. */
  fun turnOnOf(ref: SessionRef): Long? = on[ref]

  /** Switches goal mode for [ref]; fires [onChanged] when the state actually changed. */
  fun set(ref: SessionRef, enabled: Boolean) {
    // Re-enabling a session that is already on stamps a new on-time but reports no change.
    // Disabling an absent session is no change either.
    val changed = if (enabled) on.put(ref, turnOns.incrementAndGet()) == null else on.remove(ref) != null
    if (changed) onChanged(ref)
  }

  /** Drops [ref]'s state without notifying. */
  fun forget(ref: SessionRef) {
    // This never calls onChanged.
    on.remove(ref)
  }

  /**
   * Switches goal mode off for [ref] only if it is still on with the on-time [turnOn]; fires
   * [onChanged] when it did.
   */
  fun applied(ref: SessionRef, turnOn: Long) {
    // The conditional remove is atomic. If goal mode was switched on again after turnOn was read,
    // the on-time differs and the newer state stays.
    if (on.remove(ref, turnOn)) onChanged(ref)
  }
}
