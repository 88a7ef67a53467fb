package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer

/** Runs the pump's push loop for the opened leg. */
@OptIn(AirExperimental::class)
private class PushLoopJob(
  private val pump: AirMobileAhpLegPump,
  private val opened: AirAhpServer.Leg,
) {
  suspend operator fun invoke() {
    // Suspends until pushLoop for the opened leg returns.
    pump.pushLoop(opened)
  }
}
