/*
 * Exposes the string worktreeParentLocation of a bound AirWorktreeSettingsNew as a mutable
 * property reference.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.shared.worktree.AirWorktreeSettingsNew

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class WorktreeParentLocationRef(receiver: Any?) : MutablePropertyReference0Impl(receiver, AirWorktreeSettingsNew::class.java, "worktreeParentLocation", "getWorktreeParentLocation()Ljava/lang/String;", 0) {
  override fun get(): Any? = (receiver as AirWorktreeSettingsNew).worktreeParentLocation

  /**
   * Only non-null Strings are accepted; null or other types throw on the cast.
   */
  override fun set(value: Any?) {
    (receiver as AirWorktreeSettingsNew).worktreeParentLocation = value as String
  }
}
