/*
 * Gathers candidate wire transports for a client connection: each suspend method passes one
 * transport kind (peer-to-peer QUIC, TURN QUIC or WebSocket relay) as a block to the inherited
 * tryAddWireTransport and returns its nullable collector result. A companion object holds one
 * static tag, set and read through Java-static accessors.
 */
package com.intellij.cwm.connection.frontend.split

import com.intellij.platform.split.connection.network.quic.QuicConnectionInfo
import com.intellij.platform.split.connection.protocol.transport.tls.TlsData
import com.jetbrains.codeWithMe.lobby.HideableString
import com.jetbrains.codeWithMe.lobby.WsRelayClientConnectionData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.collector.WireTransportsCollector

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@ApiStatus.Experimental
class CwmWireTransportsCollector : WireTransportsCollector() {

  /**
   * Nullable endpoints are forwarded unchanged, and the block helper takes lifetime third, after
   * both endpoint values.
   */
  suspend fun tryAddP2PTransport(
    lifetime: Lifetime,
    clientQuicConnectionInfo: QuicConnectionInfo?,
    hostPeer2PeerQuicEndpoint: HideableString?,
    tlsData: TlsData
  ): WireTransportsCollector? {
    return tryAddWireTransport {
      tryAddP2PTransportBlock(
        clientQuicConnectionInfo,
        hostPeer2PeerQuicEndpoint,
        lifetime,
        tlsData
      )
    }
  }

  /**
   * Here lifetime goes second to the block helper, between host address and client endpoint.
   */
  suspend fun tryAddTurnTransport(
    lifetime: Lifetime,
    hostTurnQuicAddress: String?,
    clientQuicEndpoint: String?,
    tlsData: TlsData
  ): WireTransportsCollector? {
    return tryAddWireTransport {
      tryAddTurnTransportBlock(
        hostTurnQuicAddress,
        lifetime,
        clientQuicEndpoint,
        tlsData
      )
    }
  }

  /**
   * Nullable relay data passes through as is, with lifetime second.
   */
  suspend fun tryAddWsRelayTransport(lifetime: Lifetime,
                                     relayData: WsRelayClientConnectionData?,
                                     tlsData: TlsData
  ): WireTransportsCollector? {
    return tryAddWireTransport {
      tryAddWsRelayTransportBlock(
        relayData,
        lifetime,
        tlsData
      )
    }

  }

  companion object {
    /**
     * One static slot shared by every instance; setTag overwrites it, null included.
     */
    private var currentTag: String? = null

    init {
      // Only replaced when a value has already been set
      if (getTag() != null) {
        setTag("HtlNg")
      }
    }

    @JvmStatic
    fun setTag(tag: String?) {
      currentTag = tag
    }

    @JvmStatic
    fun getTag(): String? {
      return currentTag
    }
  }
}
