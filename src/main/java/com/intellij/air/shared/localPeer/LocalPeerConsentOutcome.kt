package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

/** What ended a consent dialog, reported back to the policy. */
@ApiStatus.Internal
enum class LocalPeerConsentOutcome {
  ALLOWED,
  DENIED,
  CLOSED,
  /**
   * TIMED_OUT and CLIENT_GONE have no LocalPeerConsentAnswer counterpart.
   */
  TIMED_OUT,
  CLIENT_GONE,
}
