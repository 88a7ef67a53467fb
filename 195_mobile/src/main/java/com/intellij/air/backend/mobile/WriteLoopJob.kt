package com.intellij.air.backend.mobile

/** Runs the pump's write loop over the installed frames. */
@OptIn(AirExperimental::class)
private class WriteLoopJob(
  private val pump: AirMobileAhpLegPump,
  private val installed: AirMobileFrames,
) {
  suspend operator fun invoke() {
    // Suspends until writeLoop returns, which ends this job.
    pump.writeLoop(installed)
  }
}
