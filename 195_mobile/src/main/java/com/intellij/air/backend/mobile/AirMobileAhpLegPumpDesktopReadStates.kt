package com.intellij.air.backend.mobile

/** Collects desktop read states through the pump. */
private class AirMobileAhpLegPumpDesktopReadStates(
  private val pump: AirMobileAhpLegPump,
) {
  /**
   * Suspends until the pump's desktop read-state collection returns.
   */
  suspend fun run() = pump.collectDesktopReadStates()
}
