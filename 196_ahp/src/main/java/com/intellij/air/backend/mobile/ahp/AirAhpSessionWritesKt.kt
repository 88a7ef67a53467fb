@file:JvmName("AirAhpSessionWritesKt")

package com.intellij.air.backend.mobile.ahp

/**
 * Refusals for row writes this host does not perform for a device, one reason each.
 */
private val NO_RENAMES = AirAhpPendingWrite.Refused(
  "this host does not rename sessions for a device",
)
/**
 * Shared instances, so each kind of write is always refused with the same single reason.
 */
private val NO_REOPENS = AirAhpPendingWrite.Refused(
  "this host does not reopen done sessions for a device",
)
private val NO_DONE_MARKS = AirAhpPendingWrite.Refused(
  "this host does not mark sessions done for a device",
)
private val NO_READ_MARKS = AirAhpPendingWrite.Refused(
  "this host does not mark sessions read for a device",
)
