package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

/** Result of asking for interactive local-peer consent. */
@ApiStatus.Internal
enum class LocalPeerConsentDecision {
  ALLOWED,
  DENIED,
  DENIED_EARLIER,
  UNAVAILABLE,
  BUSY,
  RATE_LIMITED,
}
