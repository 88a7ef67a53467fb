package com.intellij.junie.rpc.ide.rpc.pairing

import com.intellij.air.shared.localPeer.LocalPeerLegacyProtocol
import com.intellij.openapi.util.registry.Registry
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Serves Junie CLIs that pair without the local peer handshake v2, unless the registry key
 * turns it off; the deprecation warning is logged once.
 */
internal class PairLegacyProtocol : LocalPeerLegacyProtocol {
  private val warned = AtomicBoolean()

  override fun serves(): Boolean {
    // The registry default is true, so legacy pairing stays on unless the key is set to false.
    if (!Registry.`is`(PAIR_LEGACY_PROTOCOL_REGISTRY_KEY, true)) {
      return false
    }
    // compareAndSet makes the warning log once per instance, even under concurrent calls.
    if (warned.compareAndSet(false, true)) {
      LOG.warn(
        "A Junie CLI paired without the local peer handshake v2. This protocol is deprecated." +
          " The registry key $PAIR_LEGACY_PROTOCOL_REGISTRY_KEY turns it off.",
      )
    }
    return true
  }
}
