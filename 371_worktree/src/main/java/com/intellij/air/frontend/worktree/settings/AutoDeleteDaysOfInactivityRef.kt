package com.intellij.air.frontend.worktree.settings

import com.intellij.air.shared.worktree.AirWorktreeSettingsNew

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AutoDeleteDaysOfInactivityRef(receiver: Any?) : MutablePropertyReference0Impl(receiver, AirWorktreeSettingsNew::class.java, "autoDeleteDaysOfInactivity", "getAutoDeleteDaysOfInactivity()I", 0) {
  override fun get(): Any = (receiver as AirWorktreeSettingsNew).autoDeleteDaysOfInactivity

  /**
   * Any Number is accepted and truncated by toInt, so 2.9 stores 2.
   */
  override fun set(value: Any?) {
    (receiver as AirWorktreeSettingsNew).autoDeleteDaysOfInactivity = (value as Number).toInt()
  }
}
