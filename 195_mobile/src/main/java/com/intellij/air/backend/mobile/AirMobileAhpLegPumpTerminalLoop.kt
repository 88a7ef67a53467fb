package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer

/** Runs the terminal loop of the pump for one opened AHP Leg. */
private class AirMobileAhpLegPumpTerminalLoop(
  private val pump: AirMobileAhpLegPump,
  private val opened: AirAhpServer.Leg,
) {
  /**
   * Suspends for as long as the pump's terminal loop runs for this Leg.
   */
  suspend fun run(): Unit = pump.terminalLoop(opened)
}
