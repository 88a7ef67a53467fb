package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileGateDebugSnapshot

/**
 * Maps the gate state and IDE facts to a debug snapshot, using the clocks of the service's gate.
 */
private inline fun AirMobilePushDebugServiceImpl.gateSnapshots(): suspend (
  AirMobileGateState, AirMobileIdeActivity, AirMobileIdeObservation,
  AirMobileGateDebugChoices,
) -> AirMobileGateDebugSnapshot = { state, activity, observation, named ->
  airMobileGateDebugSnapshot(
    gate = state,
    activity = activity,
    observation = observation,
    clocks = this@gateSnapshots.gate.clocks,
    named = named,
  )
}
