/*
 * Adds three entry points to the inherited wire-transport collector: peer-to-peer QUIC, TURN QUIC
 * and WebSocket relay. Each one builds a transport block from its arguments with an inherited
 * factory, passes it to tryAddWireTransport and returns that call's result. A companion object
 * holds one shared nullable string behind static accessors.
 */
package com.intellij.cwm.connection.frontend.split

import com.intellij.platform.split.connection.network.quic.QuicConnectionInfo
import com.intellij.platform.split.connection.protocol.transport.tls.TlsData
import com.jetbrains.codeWithMe.lobby.HideableString
import com.jetbrains.codeWithMe.lobby.WsRelayClientConnectionData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.collector.WireTransportsCollector
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
@ApiStatus.Internal
class CwmWireTransportsCollector : WireTransportsCollector() {

    /**
     * The factory takes the endpoint data first, then the lifetime and TLS data; nullable
     * endpoints are passed through unchecked.
     */
    suspend fun tryAddP2PTransport(lifetime: Lifetime, clientQuicConnectionInfo: QuicConnectionInfo?, hostPeer2PeerQuicEndpoint: HideableString?, tlsData: TlsData): WireTransportsCollector? =
        tryAddWireTransport(p2pTransportBlock(clientQuicConnectionInfo, hostPeer2PeerQuicEndpoint, lifetime, tlsData))

    /**
     * The host TURN address comes before the lifetime here, and the client endpoint follows it.
     */
    suspend fun tryAddTurnTransport(lifetime: Lifetime, hostTurnQuicAddress: String?, clientQuicEndpoint: String?, tlsData: TlsData): WireTransportsCollector? =
        tryAddWireTransport(turnTransportBlock(hostTurnQuicAddress, lifetime, clientQuicEndpoint, tlsData))

    suspend fun tryAddWsRelayTransport(lifetime: Lifetime, relayData: WsRelayClientConnectionData?, tlsData: TlsData): WireTransportsCollector? =
        tryAddWireTransport(wsRelayTransportBlock(relayData, lifetime, tlsData))

    companion object {
        // One value is shared by every instance and stays null until setStoredValue assigns it.
        private var storedValue: String? = null

        init {
            storedValue?.let { setStoredValue("f3CW1b") }
        }

        // @JvmStatic lets Java callers use this as a static method.
        @JvmStatic
        fun setStoredValue(value: String?) {
            storedValue = value
        }

        @JvmStatic
        fun getStoredValue(): String? {
            return storedValue
        }
    }
}
