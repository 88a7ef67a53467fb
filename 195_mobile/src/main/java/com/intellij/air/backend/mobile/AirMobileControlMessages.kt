/*
 * Maps a closed control connection to a recovery action, matching its reason string first and its
 * numeric code only as a fallback.
 */
package com.intellij.air.backend.mobile

internal fun classifyAirMobileControlClose(close: AirMobileControlClose): AirMobileControlRecovery {
  // A recognised reason decides alone, whatever the code; an unknown reason, say empty with code
  // 1000, falls to the code table and there to RETRY.
  return when (close.reason) {
    "hello_identity_changed" -> AirMobileControlRecovery.STOP_CLIENT_BUG
    "binary_frame" -> AirMobileControlRecovery.STOP_CLIENT_BUG
    "undecodable_envelope" -> AirMobileControlRecovery.STOP_CLIENT_BUG
    "undecodable_hello" -> AirMobileControlRecovery.STOP_CLIENT_BUG
    "hello_expected" -> AirMobileControlRecovery.STOP_CLIENT_BUG
    "protocols_required" -> AirMobileControlRecovery.STOP_CLIENT_BUG

    "ide_outdated" -> AirMobileControlRecovery.STOP_UNTIL_UPDATED

    "registration_quota_exceeded" -> AirMobileControlRecovery.STOP_REGISTRATION_REFUSED
    "evicted_by_newer_connection" -> AirMobileControlRecovery.STOP_UNTIL_TOGGLED

    "auth_horizon_exceeded" -> AirMobileControlRecovery.MINT_AND_RETRY

    "auth_refresh_rejected" -> AirMobileControlRecovery.MINT_AND_RETRY

    "bye" -> AirMobileControlRecovery.RETRY
    "heartbeat_timeout" -> AirMobileControlRecovery.RETRY
    "pod_shutting_down" -> AirMobileControlRecovery.RETRY

    else -> when (close.code) {
      4401 -> AirMobileControlRecovery.MINT_AND_RETRY
      4409 -> AirMobileControlRecovery.STOP_UNTIL_TOGGLED
      4426 -> AirMobileControlRecovery.STOP_UNTIL_UPDATED
      else -> AirMobileControlRecovery.RETRY
    }
  }
}

/**
 * Only the auth_horizon_exceeded reason counts as routine; auth_refresh_rejected maps to the same
 * recovery but returns false here.
 */
internal fun AirMobileControlClose.isRoutineAuthCycle(): Boolean {
  return reason == "auth_horizon_exceeded"
}
