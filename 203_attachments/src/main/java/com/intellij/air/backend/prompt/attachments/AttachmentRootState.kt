/*
 * Per-root cache: mutex, measured store size, last sweep time, scan count.
 */
package com.intellij.air.backend.prompt.attachments

import kotlinx.coroutines.sync.Mutex

internal class AttachmentRootState {
  val mutex = Mutex()
  var occupiedBytes: Long? = null
  var lastSweepMillis = Long.MIN_VALUE
  var scanCount = 0
}
