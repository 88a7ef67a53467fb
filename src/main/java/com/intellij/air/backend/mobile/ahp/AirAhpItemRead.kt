package com.intellij.air.backend.mobile.ahp

/**
 * The outcome of reading ONE row for a list answer — the batch reads contain their failures per
 * ROW rather than failing the whole answer.
 */
internal sealed interface AirAhpItemRead<out T> {
  class Read<T>(val value: T) : AirAhpItemRead<T>

  /**
   * Carries no cause, because the failure is logged by [AirAhpItemReads].
   */
  data object Failed : AirAhpItemRead<Nothing>
}
