/*
 * Holds either one queued SessionProjectionChange or a Resync marker that carries no data.
 */
package com.intellij.air.backend.session.log

private sealed interface PendingChange {
  class Applied(val change: SessionProjectionChange) : PendingChange

  data object Resync : PendingChange
}
