package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

/**
 * Connection status of the mobile control connector.
 */
@ApiStatus.Internal
sealed interface AirMobileConnectionStatus {
  /** The connector cannot be started, for the given [reason]. */
  data class NotStartable(val reason: AirMobileNotStartableReason) : AirMobileConnectionStatus

  /** The connector is connecting. */
  data object Connecting : AirMobileConnectionStatus

  /** The connection is registered under the reported ids. */
  data class Registered(val machineId: String, val ideInstanceId: String) :
    AirMobileConnectionStatus

  /** The connector is reconnecting; [detail] describes why. */
  data class Reconnecting(val detail: String) : AirMobileConnectionStatus

  /** Authentication is misconfigured; [detail] describes the problem. */
  data class AuthMisconfigured(val detail: String) : AirMobileConnectionStatus

  /** Another instance took over the registration. */
  data object SupersededByAnotherInstance : AirMobileConnectionStatus

  /** A protocol violation, described by [reason]. */
  data class ProtocolError(val reason: String) : AirMobileConnectionStatus

  /** The registration limit has been reached. */
  data object RegistrationLimitReached : AirMobileConnectionStatus
}
