/*
 * Exposes the int maxTemporaryWorktreeLimit setting of a bound AirWorktreeSettingsNew as a mutable
 * property reference, read and written through casts on the receiver.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.shared.worktree.AirWorktreeSettingsNew

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MaxTemporaryWorktreeLimitRef(receiver: Any?) : MutablePropertyReference0Impl(receiver, AirWorktreeSettingsNew::class.java, "maxTemporaryWorktreeLimit", "getMaxTemporaryWorktreeLimit()I", 0) {
  override fun get(): Any = (receiver as AirWorktreeSettingsNew).maxTemporaryWorktreeLimit

  /**
   * Any Number is accepted and converted with toInt, so 12L stores 12.
   */
  override fun set(value: Any?) {
    (receiver as AirWorktreeSettingsNew).maxTemporaryWorktreeLimit = (value as Number).toInt()
  }
}
