package com.intellij.air.shared.mobile

/**
 * A reason-free classification of [AirMobileConnectionStatus]. [isTransient] marks the short workflow states;
 * [AirMobileConnectionStatusState] reports only non-transient kinds, and only when the kind and reason differ from the last report.
 */
enum class AirMobileConnectionStatusKind(val isTransient: Boolean = false) {
  NOT_STARTABLE,
  /**
   * Transient kinds update the status flow but are never logged to telemetry.
   */
  CONNECTING(isTransient = true),
  REGISTERED,
  RECONNECTING(isTransient = true),
  UPGRADE_NOT_FOUND,
  AUTH_MISCONFIGURED,
  SUPERSEDED_BY_ANOTHER_INSTANCE,
  PROTOCOL_ERROR,
  REGISTRATION_LIMIT_REACHED,
  IDE_UPDATE_REQUIRED,
}
