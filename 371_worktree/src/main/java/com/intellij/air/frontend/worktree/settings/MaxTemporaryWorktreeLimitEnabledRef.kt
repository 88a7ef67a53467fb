/*
 * Exposes the boolean maxTemporaryWorktreeLimitEnabled setting of a bound AirWorktreeSettingsNew
 * as a mutable property reference, so code taking a property can read and write it.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.shared.worktree.AirWorktreeSettingsNew

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MaxTemporaryWorktreeLimitEnabledRef(receiver: Any?) : MutablePropertyReference0Impl(receiver, AirWorktreeSettingsNew::class.java, "maxTemporaryWorktreeLimitEnabled", "getMaxTemporaryWorktreeLimitEnabled()Z", 0) {
  override fun get(): Any = (receiver as AirWorktreeSettingsNew).maxTemporaryWorktreeLimitEnabled

  /**
   * Null or non-Boolean values throw on the cast.
   */
  override fun set(value: Any?) {
    (receiver as AirWorktreeSettingsNew).maxTemporaryWorktreeLimitEnabled = value as Boolean
  }
}
