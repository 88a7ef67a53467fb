package com.intellij.air.backend.mobile

import kotlinx.coroutines.flow.drop

/**
 * Observes changes in the listed sessions and wakes the mobile AHP Leg pump.
 *
 * The first flow value is skipped.
 */
private class AirMobileAhpLegPumpListedSessions(
  private val pump: AirMobileAhpLegPump,
) {
  suspend fun run() {
    // Each later emission sends one non-suspending wake-up, for as long as the flow runs.
    pump.sessions.listedSessionChanges().drop(1).collect {
      pump.wakeUps.trySend(Unit)
    }
  }
}
