/*
 * Gathers candidate wire transports by turning each kind of connection data (peer-to-peer QUIC,
 * TURN QUIC, WebSocket relay) into a transport action and passing it to the inherited
 * tryAddWireTransport. The companion object keeps one label for the whole process, given a default
 * when the companion is first initialized.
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
   * Nullable inputs are passed unchecked to p2pTransportAction, so that action decides how missing
   * data is handled.
   */
  suspend fun tryAddP2PTransport(lifetime: Lifetime, clientQuicConnectionInfo: QuicConnectionInfo?, hostPeer2PeerQuicEndpoint: HideableString?, tlsData: TlsData) =
    tryAddWireTransport(p2pTransportAction(clientQuicConnectionInfo, hostPeer2PeerQuicEndpoint, lifetime, tlsData))

  suspend fun tryAddTurnTransport(lifetime: Lifetime, hostTurnQuicAddress: String?, clientQuicEndpoint: String?, tlsData: TlsData) =
    tryAddWireTransport(turnTransportAction(hostTurnQuicAddress, lifetime, clientQuicEndpoint, tlsData))


  suspend fun tryAddWsRelayTransport(lifetime: Lifetime, relayData: WsRelayClientConnectionData?, tlsData: TlsData) =
    tryAddWireTransport(wsRelayTransportAction(relayData, lifetime, tlsData))

  companion object {
    // Belongs to the companion, so all collector instances share this one value.
    private var currentLabel: String? = null

    // Assigns the default label once, when no label has been set yet
    init {
      if (getLabel() == null) {
        setLabel("TpcmYb")
      }
    }

    @JvmStatic
    fun setLabel(k: String?) {
      currentLabel = k
    }

    @JvmStatic
    fun getLabel(): String? = currentLabel
  }
}
