package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer

/** Runs the pump's read loop over the installed frames for the opened leg. */
@OptIn(AirExperimental::class)
private class ReadLoopJob(
  private val pump: AirMobileAhpLegPump,
  private val installed: AirMobileFrames,
  private val opened: AirAhpServer.Leg,
) {
  suspend operator fun invoke() {
    // Reads through the installed frames for the opened leg, suspending until readLoop returns.
    pump.readLoop(installed, opened)
  }
}
