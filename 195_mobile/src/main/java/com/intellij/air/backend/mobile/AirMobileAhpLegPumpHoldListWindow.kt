package com.intellij.air.backend.mobile

/** Holds the list window of the served sessions. */
private class AirMobileAhpLegPumpHoldListWindow(
  private val pump: AirMobileAhpLegPump,
) {
  /**
   * Suspends until holdListWindow on the pump's sessions returns.
   */
  suspend fun run() = pump.sessions.holdListWindow()
}
