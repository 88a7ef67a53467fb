/*
 * Registers CodeWithMe wire transports of three kinds (peer-to-peer QUIC, TURN over QUIC and
 * WebSocket relay) with the inherited collector. Each method builds a shared transport inside a
 * lambda, passes it to tryAddWireTransport and returns that call's result. Every transport carries
 * the caller's TLS data and session lifetime. A companion object holds one static, mutable tag
 * string that Java callers can also reach.
 */
package com.intellij.cwm.connection.frontend.split

import com.intellij.platform.frontend.split.connection.collector.WireTransportsCollector
import com.intellij.platform.split.connection.network.quic.QuicConnectionInfo
import com.intellij.platform.split.connection.protocol.transport.tls.TlsData
import com.jetbrains.codeWithMe.lobby.HideableString
import com.jetbrains.codeWithMe.lobby.WsRelayClientConnectionData
import com.jetbrains.rd.util.lifetime.Lifetime

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@ApiStatus.Experimental
class CwmWireTransportsCollector : WireTransportsCollector() {

  /**
   * Host, port and trusted JWK all come from the client QUIC info, so a null info leaves those
   * three null while the host's raw endpoint is still passed.
   */
  suspend fun tryAddP2PTransport(
    lifetime: Lifetime,
    clientQuicConnectionInfo: QuicConnectionInfo?,
    hostPeer2PeerQuicEndpoint: HideableString?,
    tlsData: TlsData,
  ): WireTransportsCollector? {
    return tryAddWireTransport {
      CwmWireTransport.Shared.Quic(
        transport = CwmWireTransport.Quic(
          host = clientQuicConnectionInfo?.host,
          port = clientQuicConnectionInfo?.port,
          trustedPeerJwk = clientQuicConnectionInfo?.certificate,
          rawHostAddress = hostPeer2PeerQuicEndpoint,
          tls = tlsData,
        ),
        sharedSessionLifetime = lifetime
      )
    }
  }

  suspend fun tryAddTurnTransport(
    lifetime: Lifetime,
    hostTurnQuicAddress: String?,
    clientQuicEndpoint: String?,
    tlsData: TlsData,
  ): WireTransportsCollector? {
    // The protocol is fixed to QUIC here; both addresses may be null and are passed through
    // unchanged.
    return tryAddWireTransport {
      CwmWireTransport.Shared.Turn(
        protocol = "QUIC",
        address = hostTurnQuicAddress,
        clientEndpoint = clientQuicEndpoint,
        tls = tlsData,
        sharedSessionLifetime = lifetime
      )
    }
  }

  suspend fun tryAddWsRelayTransport(
    lifetime: Lifetime,
    relayData: WsRelayClientConnectionData?,
    tlsData: TlsData,
  ): WireTransportsCollector? {
    // Relay connection data is passed as given, null included.
    return tryAddWireTransport {
      CwmWireTransport.Shared.WsRelay(
        wsRelayClientConnectionData = relayData,
        tlsData = tlsData,
        sharedSessionLifetime = lifetime
      )
    }
  }

  companion object {
    // Static tag value, exposed through the static accessors below
    private var storedTag: String? = null

    init {
      if (getTag() != null) {
        setTag("cEz8Hc")
      }
    }

    /**
     * JvmStatic lets Java code call this as a static method; each call replaces the tag, and null
     * clears it.
     */
    @JvmStatic
    fun setTag(value: String?) {
      storedTag = value
    }

    @JvmStatic
    fun getTag(): String? {
      return storedTag
    }
  }
}
