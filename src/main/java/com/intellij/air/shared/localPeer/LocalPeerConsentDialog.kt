/*
 * Interactive consent prompt whose suspending ask returns one LocalPeerConsentAnswer for a given
 * peer.
 */
package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface LocalPeerConsentDialog {
  fun isAvailable(): Boolean

  suspend fun ask(
    peer: PeerIdentity,
    storable: Boolean,
  ): LocalPeerConsentAnswer
}
