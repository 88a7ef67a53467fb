package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer

/** Runs the hold loop of the pump for one opened AHP Leg. */
private class AirMobileAhpLegPumpHoldLoop(
  private val pump: AirMobileAhpLegPump,
  private val opened: AirAhpServer.Leg,
) {
  /**
   * Suspends for as long as the pump's hold loop runs for this Leg.
   */
  suspend fun run(): Unit = pump.holdLoop(opened)
}
