/*
 * Maps each connection status to its reason-free kind and pulls out the not-startable reason that
 * serves as a telemetry dimension. Both getters are exhaustive when expressions with no else
 * branch, so a new status variant fails to compile until it is mapped in each.
 */
@file:JvmName("AirMobileConnectionStatusKt")

package com.intellij.air.shared.mobile

/**
 * Object variants such as Connecting are matched by equality and variants carrying data are
 * matched with is; each branch yields exactly one kind.
 */
val AirMobileConnectionStatus.kind: AirMobileConnectionStatusKind
  get() = when (this) {
    is AirMobileConnectionStatus.NotStartable -> AirMobileConnectionStatusKind.NOT_STARTABLE
    AirMobileConnectionStatus.Connecting -> AirMobileConnectionStatusKind.CONNECTING
    is AirMobileConnectionStatus.Registered -> AirMobileConnectionStatusKind.REGISTERED
    is AirMobileConnectionStatus.Reconnecting -> AirMobileConnectionStatusKind.RECONNECTING
    is AirMobileConnectionStatus.UpgradeNotFound -> AirMobileConnectionStatusKind.UPGRADE_NOT_FOUND
    is AirMobileConnectionStatus.AuthMisconfigured -> AirMobileConnectionStatusKind.AUTH_MISCONFIGURED
    AirMobileConnectionStatus.SupersededByAnotherInstance -> AirMobileConnectionStatusKind.SUPERSEDED_BY_ANOTHER_INSTANCE
    is AirMobileConnectionStatus.ProtocolError -> AirMobileConnectionStatusKind.PROTOCOL_ERROR
    AirMobileConnectionStatus.RegistrationLimitReached -> AirMobileConnectionStatusKind.REGISTRATION_LIMIT_REACHED
    AirMobileConnectionStatus.IdeUpdateRequired -> AirMobileConnectionStatusKind.IDE_UPDATE_REQUIRED
  }

/**
 * The status's [disabled reason][AirMobileNotStartableReason], as a telemetry dimension: null for every status but
 * [AirMobileConnectionStatus.NotStartable].
 */
internal val AirMobileConnectionStatus.telemetryReason: AirMobileNotStartableReason?
  get() = when (this) {
    is AirMobileConnectionStatus.NotStartable -> reason
    // Returning null for every other variant means the reporting key in
    // AirMobileConnectionStatusState compares those statuses by kind alone.
    AirMobileConnectionStatus.Connecting -> null
    is AirMobileConnectionStatus.Registered -> null
    is AirMobileConnectionStatus.Reconnecting -> null
    is AirMobileConnectionStatus.UpgradeNotFound -> null
    is AirMobileConnectionStatus.AuthMisconfigured -> null
    AirMobileConnectionStatus.SupersededByAnotherInstance -> null
    is AirMobileConnectionStatus.ProtocolError -> null
    AirMobileConnectionStatus.RegistrationLimitReached -> null
    AirMobileConnectionStatus.IdeUpdateRequired -> null
  }
