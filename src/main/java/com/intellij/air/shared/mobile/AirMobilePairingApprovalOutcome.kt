package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

/**
 * Outcome reported when a desktop-owned approval closes at the mobile surface.
 */
@ApiStatus.Internal
enum class AirMobilePairingApprovalOutcome {
  /** The owning desktop accepted the phone. */
  ALLOWED,

  /** The owning desktop rejected the exact approval request. */
  DENIED,

  /** The approval expired before a decision existed. */
  EXPIRED,

  /** The phone withdrew the request before it reached the desktop. */
  WITHDRAWN,

  /** The request was cancelled before a decision existed. */
  CANCELLED,

  /** The phone could not present the approval on a suitable screen. */
  NO_SCREEN,

  /** The route closed before a decision existed. */
  STOPPED,
}
