package com.intellij.air.backend.mobile

/** What wakes a pass: a window change, or a request to read again. */
private sealed interface Trigger {
  data class Changed(val change: AirMobileWindowChange) : Trigger

  /**
   * A data object, so every reread request equals any other.
   */
  data object Reread : Trigger
}
