package com.intellij.air.shared.localPeer

import org.jetbrains.annotations.ApiStatus

/**
 * Whether a peer-driven client may still use the legacy framing: a bare request with no `{proto, v}` opening line.
 */
@ApiStatus.Internal
interface LocalPeerLegacyProtocol {
  /** True when a bare request is served. */
  fun serves(): Boolean
}
