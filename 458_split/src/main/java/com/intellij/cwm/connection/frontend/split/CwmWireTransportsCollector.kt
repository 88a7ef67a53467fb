/*
 * Builds peer-to-peer QUIC, TURN QUIC and WebSocket-relay transport actions with inherited
 * factories and hands each to tryAddWireTransport, returning its nullable result. Every method
 * threads a Lifetime and TlsData through. A companion object keeps one process-wide key string,
 * seeded from a literal at class load.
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
   * Named arguments map the client's QUIC info onto the factory's workerQuicCinfo parameter.
   */
  suspend fun tryAddP2PTransport(
    lifetime: Lifetime,
    clientQuicConnectionInfo: QuicConnectionInfo?,
    hostPeer2PeerQuicEndpoint: HideableString?,
    tlsData: TlsData,
  ): WireTransportsCollector? =
    tryAddWireTransport(
      newP2PTransportAction(
        workerQuicCinfo = clientQuicConnectionInfo,
        hostPeer2PeerQuicEndpoint = hostPeer2PeerQuicEndpoint,
        lt = lifetime,
        tlsData = tlsData,
      )
    )

  /**
   * Arguments go positionally, so they must stay in newTurnTransportAction's order: address,
   * lifetime, client endpoint, TLS data.
   */
  suspend fun tryAddTurnTransport(
    lifetime: Lifetime,
    hostTurnQuicAddress: String?,
    clientQuicEndpoint: String?,
    tlsData: TlsData,
  ): WireTransportsCollector? =
    tryAddWireTransport(
      newTurnTransportAction(hostTurnQuicAddress, lifetime, clientQuicEndpoint, tlsData)
    )

  suspend fun tryAddWsRelayTransport(
    lifetime: Lifetime,
    relayData: WsRelayClientConnectionData?,
    tlsData: TlsData,
  ): WireTransportsCollector? =
    tryAddWireTransport(
      newWsRelayTransportAction(relayData, lifetime, tlsData)
    )

  companion object {
    // Shared by all instances; the latest setCachedKey call wins.
    private var cachedKey: String? = null

    @JvmStatic
    fun setCachedKey(key: String) {
      cachedKey = key
    }

    @JvmStatic
    fun getCachedKey(): String? = cachedKey

    init {
      // Seed the key once when the class is first loaded
      if (getCachedKey() == null) {
        setCachedKey("HQyjV")
      }
    }
  }
}
