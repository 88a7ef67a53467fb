/*
 * Possible answers returned by LocalPeerConsentDialog.ask for one peer.
 */
package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class LocalPeerConsentAnswer {
  ALLOW,
  ALLOW_ONCE,
  DENY,
  CLOSED,
}
