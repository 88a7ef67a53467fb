/*
 * Turns each connection status into the text and warning flag that the mobile-control Settings
 * pane shows. `presentation` picks one bundle message per status and passes its fields (machine
 * and instance ids, detail, reason) as message parameters. `isLatched` sorts the same statuses
 * into those that show the warning icon and those that do not. Both are `when` expressions with no
 * `else`, so they compile only while their branches cover every status; a new status has to be
 * added to both.
 */
package com.intellij.air.frontend.mobile

import com.intellij.air.shared.mobile.AirMobileConnectionStatus
import com.intellij.air.shared.mobile.AirMobileNotStartableReason

/**
 * Human-readable presentation of [AirMobileConnectionStatus] for the Settings pane.
 *
 * Every string comes from [AirMobileControlBundle]; status details are passed in as message
 * parameters.
 */
internal fun AirMobileConnectionStatus.presentation(): String = when (this) {
  is AirMobileConnectionStatus.NotStartable ->
    when (reason) {
      // The nested `when` covers every not-startable reason, and each reason maps to its own
      // message key that takes no parameters.
      AirMobileNotStartableReason.FLAG_OFF ->
        AirMobileControlBundle.message("settings.mobileControl.status.flagOff")
      AirMobileNotStartableReason.NOTHING_TO_ADVERTISE ->
        AirMobileControlBundle.message("settings.mobileControl.status.nothingToAdvertise")
      AirMobileNotStartableReason.REACHABILITY_DISABLED ->
        AirMobileControlBundle.message("settings.mobileControl.status.reachabilityDisabled")
      AirMobileNotStartableReason.NO_JETBRAINS_ACCOUNT ->
        AirMobileControlBundle.message("settings.mobileControl.status.noAccount")
      AirMobileNotStartableReason.NO_WORKSPACE ->
        AirMobileControlBundle.message("settings.mobileControl.status.noWorkspace")
    }
  // `Connecting`, `SupersededByAnotherInstance` and `RegistrationLimitReached` are matched by
  // equality, not `is`, so they carry no fields to pass into their messages.
  AirMobileConnectionStatus.Connecting ->
    AirMobileControlBundle.message("settings.mobileControl.status.connecting")
  is AirMobileConnectionStatus.Registered ->
    AirMobileControlBundle.message("settings.mobileControl.status.registered", machineId, ideInstanceId)
  is AirMobileConnectionStatus.Reconnecting ->
    AirMobileControlBundle.message("settings.mobileControl.status.reconnecting", detail)
  is AirMobileConnectionStatus.AuthMisconfigured ->
    AirMobileControlBundle.message("settings.mobileControl.status.authMisconfigured", detail)
  AirMobileConnectionStatus.SupersededByAnotherInstance ->
    AirMobileControlBundle.message("settings.mobileControl.status.superseded")
  is AirMobileConnectionStatus.ProtocolError ->
    AirMobileControlBundle.message("settings.mobileControl.status.protocolError", reason)
  // This branch and `SupersededByAnotherInstance` are latched in `isLatched`, so both texts also
  // appear next to the warning icon.
  AirMobileConnectionStatus.RegistrationLimitReached ->
    AirMobileControlBundle.message("settings.mobileControl.status.registrationLimit")
}

/** True when the state represents a latched error the user must act on (drives the warning icon). */
internal fun AirMobileConnectionStatus.isLatched(): Boolean = when (this) {
  is AirMobileConnectionStatus.AuthMisconfigured,
  AirMobileConnectionStatus.SupersededByAnotherInstance,
  is AirMobileConnectionStatus.ProtocolError,
  AirMobileConnectionStatus.RegistrationLimitReached -> true
  is AirMobileConnectionStatus.NotStartable,
  AirMobileConnectionStatus.Connecting,
  is AirMobileConnectionStatus.Registered,
  is AirMobileConnectionStatus.Reconnecting -> false
}
