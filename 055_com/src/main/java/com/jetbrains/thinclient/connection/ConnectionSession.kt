/*
 * Opens one thin-client connection and turns it into a ready ClientConnection. The steps run in a
 * fixed order: resolve the connection info, open and attach a transport, build a session wire and
 * wait for its first settled state, then build an rd Protocol with application and default-project
 * client sessions on top of that wire. Every step shares the constructor lifetime, the thin
 * client's ClientId and the derived id string. A separate boolean flow records whether
 * markConnected has been called. The companion turns packed constants into the strings used for
 * log lines, messages and protocol names.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.remoteDev.util.onTerminationOrNow
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.connection.CodeWithMeStats2
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionResult
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.platform.codeWithMe.wire.ClientSessionRegistry
import com.jetbrains.rd.platform.codeWithMe.wire.ConnectedState
import com.jetbrains.rd.platform.codeWithMe.wire.ConnectingState
import com.jetbrains.rd.platform.codeWithMe.wire.DisconnectedState
import com.jetbrains.rd.platform.codeWithMe.wire.ErrorState
import com.jetbrains.rd.platform.codeWithMe.wire.FailedState
import com.jetbrains.rd.platform.codeWithMe.wire.RefusedState
import com.jetbrains.rd.platform.codeWithMe.wire.WireConnectionState
import com.jetbrains.rd.platform.codeWithMe.wire.session.AttachResult
import com.jetbrains.rd.platform.codeWithMe.wire.session.AttachedResult
import com.jetbrains.rd.platform.codeWithMe.wire.session.ClientAttachOperation
import com.jetbrains.rd.platform.codeWithMe.wire.session.ClientSessionWire
import com.jetbrains.rd.platform.codeWithMe.wire.session.DetachedResult
import com.jetbrains.rd.platform.codeWithMe.wire.session.WireSession
import com.jetbrains.rd.platform.codeWithMe.wire.session.registry.ClientIdentity
import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.ClientSession2
import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.SessionScope
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rdclient.client.createAppSession
import com.jetbrains.rdclient.client.createDefaultProjectSession
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.rdclient.protocol.FrontendProtocolInitializer
import com.jetbrains.rdclient.protocol.RdDispatcher
import com.jetbrains.rdclient.protocol.RdStartUpSerializerRegistrar
import com.jetbrains.thinclient.ThinClientId
import com.jetbrains.thinclient.connection.errors.ConnectionException2
import com.jetbrains.thinclient.connection.errors.ConnectionRefusedException
import com.jetbrains.thinclient.connection.handshake.HandshakeVerifier
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler

import java.net.URI

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * The lifetime bounds the wire, the protocol, the sessions and the stats registration. The
 * transport factory is handed to TransportProvider.resolve, and protocolSettings receives the wire
 * events and the connection-termination callback.
 */
class ConnectionSession private constructor(
    private val lifetime: Lifetime,
    private val transport: ConnectionFactory,
    private val protocolSettings: ClientContext
) {
    companion object {
        /**
         * Built once when the class is initialised. Its 23 slots line up with the decryptedStrings
         * cache, and an entry is used only after decryptString has processed it.
         */
        private val ENCRYPTED_STRINGS: Array<String?> = decodeStringTable()
        /**
         * A null slot means that index has not been produced yet, so each constant is computed at
         * most once per slot before it is reused.
         */
        private val decryptedStrings = arrayOfNulls<String>(23)

        private val LOG = logger<Companion>()

        // Unpacks the two length-prefixed segments of obfuscated string constants.
        private fun decodeStringTable(): Array<String?> {
            // The packed format is as follows: the first chunk is 5 characters, and every later
            // chunk is preceded by one character whose code is that chunk's length.
            val table = arrayOfNulls<String>(23)
            var count = 0
            for ((segment, packed) in arrayOf("", "").withIndex()) {
                // Each segment gets its own seed, 34 for the first and 35 for the second, so the
                // same text packs differently in each.
                val seed = 34 + segment
                var offset = 0
                var chunkLength = 5
                while (true) {
                    val chars = packed.substring(offset, offset + chunkLength).toCharArray()
                    for (position in chars.indices) {
                        // Each character is XORed with the segment seed combined with a mask that
                        // repeats every 7 positions within the chunk.
                        chars[position] = (chars[position].code xor (seed xor segmentMask(position % 7))).toChar()
                    }
                    // Entries fill the table in order across both segments, so the second segment
                    // continues from where the first stopped.
                    table[count++] = String(chars).intern()
                    offset += chunkLength
                    if (offset >= packed.length) break
                    // For example, if the first chunk ends at offset 5 and the character there has
                    // code 3, the next chunk is characters 6 to 8 and the offset becomes 9.
                    chunkLength = packed[offset].code
                    offset++
                }
            }
            return table
        }

        /**
         * Only called with position % 7, so only the seven listed branches are ever reached.
         */
        private fun segmentMask(position: Int): Int = when (position) {
            0 -> 83; 1 -> 11; 2 -> 126; 3 -> 57; 4 -> 47; 5 -> 58
            else -> 62
        }

        // Decodes one obfuscated string constant and caches the result.
        private fun decryptString(indexKey: Int, streamKey: Int, seed: Int): String {
            // Masking to 16 bits keeps the index non-negative. For example, if indexKey xor seed
            // equals 0x921, the index is 1. The result must fall below 23, or the array access
            // throws.
            val index = (indexKey xor seed xor 0x920) and 0xffff
            decryptedStrings[index]?.let { return it }
            // The !! throws if the table slot is empty.
            val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
            // The low byte of the first stored character, passed through the substitution table,
            // gives a shift that lowers both starting keys.
            val shift = substitution(chars[0].code and 0xff)
            val mixed = streamKey xor seed
            // The even key comes from the low byte of streamKey xor seed, and the odd key comes
            // from the next byte. Subtracting the shift can go negative, so 256 is added back. For
            // example, a low byte of 10 with a shift of 20 gives -10, which becomes 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions each keep their own running key.
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // The character has already been replaced, so the next key is the 8-bit right
                    // rotation by 3 of the old key, XORed with the produced character. Each output
                    // character therefore depends on every earlier one at the same parity.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // Interned and stored so that later calls with the same index return the cached
            // instance.
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }

        /**
         * Maps a byte to another byte. The caller masks its input to 0..255, so only 255 reaches
         * the else branch.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 249; 1 -> 44; 2 -> 39; 3 -> 35; 4 -> 151; 5 -> 222; 6 -> 108; 7 -> 191
            8 -> 5; 9 -> 102; 10 -> 127; 11 -> 185; 12 -> 172; 13 -> 234; 14 -> 132; 15 -> 11
            16 -> 81; 17 -> 244; 18 -> 36; 19 -> 231; 20 -> 26; 21 -> 63; 22 -> 141; 23 -> 41
            24 -> 65; 25 -> 45; 26 -> 23; 27 -> 33; 28 -> 168; 29 -> 202; 30 -> 235; 31 -> 186
            32 -> 117; 33 -> 164; 34 -> 91; 35 -> 40; 36 -> 57; 37 -> 194; 38 -> 100; 39 -> 179
            40 -> 88; 41 -> 134; 42 -> 215; 43 -> 34; 44 -> 137; 45 -> 161; 46 -> 49; 47 -> 72
            48 -> 145; 49 -> 180; 50 -> 230; 51 -> 51; 52 -> 126; 53 -> 86; 54 -> 226; 55 -> 241
            56 -> 195; 57 -> 103; 58 -> 84; 59 -> 62; 60 -> 149; 61 -> 113; 62 -> 27; 63 -> 204
            64 -> 8; 65 -> 30; 66 -> 31; 67 -> 160; 68 -> 156; 69 -> 124; 70 -> 158; 71 -> 85
            72 -> 169; 73 -> 229; 74 -> 48; 75 -> 144; 76 -> 165; 77 -> 92; 78 -> 54; 79 -> 4
            80 -> 20; 81 -> 213; 82 -> 43; 83 -> 246; 84 -> 208; 85 -> 135; 86 -> 69; 87 -> 2
            88 -> 93; 89 -> 224; 90 -> 7; 91 -> 142; 92 -> 66; 93 -> 25; 94 -> 82; 95 -> 170
            96 -> 163; 97 -> 119; 98 -> 60; 99 -> 0; 100 -> 253; 101 -> 146; 102 -> 58; 103 -> 239
            104 -> 245; 105 -> 240; 106 -> 247; 107 -> 118; 108 -> 255; 109 -> 125; 110 -> 123; 111 -> 254
            112 -> 13; 113 -> 97; 114 -> 21; 115 -> 177; 116 -> 53; 117 -> 59; 118 -> 238; 119 -> 29
            120 -> 110; 121 -> 9; 122 -> 205; 123 -> 121; 124 -> 15; 125 -> 166; 126 -> 154; 127 -> 77
            128 -> 71; 129 -> 99; 130 -> 214; 131 -> 250; 132 -> 152; 133 -> 131; 134 -> 61; 135 -> 216
            136 -> 233; 137 -> 251; 138 -> 196; 139 -> 223; 140 -> 187; 141 -> 42; 142 -> 176; 143 -> 109
            144 -> 76; 145 -> 211; 146 -> 105; 147 -> 14; 148 -> 112; 149 -> 87; 150 -> 228; 151 -> 130
            152 -> 96; 153 -> 52; 154 -> 106; 155 -> 120; 156 -> 95; 157 -> 173; 158 -> 184; 159 -> 17
            160 -> 104; 161 -> 78; 162 -> 200; 163 -> 147; 164 -> 209; 165 -> 189; 166 -> 178; 167 -> 159
            168 -> 94; 169 -> 210; 170 -> 190; 171 -> 3; 172 -> 199; 173 -> 155; 174 -> 192; 175 -> 24
            176 -> 143; 177 -> 148; 178 -> 174; 179 -> 116; 180 -> 150; 181 -> 221; 182 -> 252; 183 -> 219
            184 -> 183; 185 -> 175; 186 -> 68; 187 -> 162; 188 -> 107; 189 -> 122; 190 -> 22; 191 -> 167
            192 -> 38; 193 -> 182; 194 -> 153; 195 -> 242; 196 -> 129; 197 -> 207; 198 -> 1; 199 -> 218
            200 -> 70; 201 -> 203; 202 -> 206; 203 -> 114; 204 -> 171; 205 -> 198; 206 -> 201; 207 -> 67
            208 -> 16; 209 -> 138; 210 -> 83; 211 -> 56; 212 -> 157; 213 -> 232; 214 -> 225; 215 -> 248
            216 -> 64; 217 -> 28; 218 -> 98; 219 -> 101; 220 -> 32; 221 -> 10; 222 -> 90; 223 -> 50
            224 -> 75; 225 -> 140; 226 -> 18; 227 -> 37; 228 -> 181; 229 -> 237; 230 -> 89; 231 -> 133
            232 -> 115; 233 -> 217; 234 -> 212; 235 -> 79; 236 -> 12; 237 -> 193; 238 -> 243; 239 -> 74
            240 -> 197; 241 -> 46; 242 -> 80; 243 -> 128; 244 -> 73; 245 -> 19; 246 -> 55; 247 -> 111
            248 -> 139; 249 -> 236; 250 -> 136; 251 -> 47; 252 -> 220; 253 -> 188; 254 -> 227
            else -> 6
        }
    }

    /**
     * The same ClientId is used for attaching the transport, building the wire and registering the
     * identity in the client registry.
     */
    private val clientId: ClientId = ThinClientId.getInstance()
    /**
     * A constant prefix followed by the ClientId value. It serves as the wire's id and appears in
     * log and error text.
     */
    private val thinClientIdValue = decryptString(1683154303, -1683153635, 1683156063) + clientId.value
    private val connectionLabel = decryptString(1683154302, 1683153163, 1683156063) + thinClientIdValue

    /**
     * Starts false and becomes true only through markConnected; nothing here sets it back to
     * false.
     */
    private val connectedState = MutableStateFlow(false)

    /**
     * Returns the mutable flow itself rather than a read-only view, so holders can also write it.
     */
    fun getConnectedState(): MutableStateFlow<Boolean> = connectedState

    fun markConnected() {
        LOG.info(decryptString(710842012, -710855138, 710844350))
        connectedState.value = true
    }

    /**
     * The nested lifetime ends with the parent. onTerminationOrNow runs the termination callback
     * right away if the lifetime is already over, so protocolSettings is notified in either case.
     */
    private fun createConnectionLifetime(): LifetimeDefinition {
        return lifetime.createNested().apply {
            onTerminationOrNow { protocolSettings.onConnectionTerminated() }
        }
    }

    /**
     * The order is fixed because each step consumes the previous result: the resolved info feeds
     * the transport, the attached transport feeds the wire, and the wire feeds the protocol
     * session. Stats registration happens before the session is built, under the outer lifetime.
     */
    private suspend fun connect(initialConnectionSettings: ConnectionConfig): ClientConnection {
        val lifetime = lifetime
        val connectionInfo = TransportProvider.resolve(lifetime, initialConnectionSettings, transport)
        val transportInfo = connectTransport(lifetime, lifetime, thinClientIdValue, connectionInfo)
        val code = initialConnectionSettings.url
        val wire = createWire(code, connectionInfo, transportInfo)
        WireStatsRegistryService.getInstance().registerWire(this.lifetime, wire)
        return createSession(wire, connectionInfo)
    }

    private suspend fun connectTransport(
        connectionLifetime: Lifetime,
        transportLifetime: Lifetime,
        id: String,
        connectionInfo: ConnectionResult
    ): ClientSession2 {
        // The scope must be configured with the connection code before connect is called.
        val sessionScope = SessionScope(transportLifetime)
        sessionScope.configure(connectionInfo.connectionCode)

        val transportInfo = sessionScope.connect(connectionLifetime)
        LOG.info(decryptString(-1848154854, 1848154672, -1848153026) + transportInfo.name + "")
        // The attach result has three handled outcomes. An AttachedResult returns the transport. A
        // DetachedResult or a null result closes the channel and throws ConnectionException2, the
        // first with the id in its message. Any other result type falls through to the final
        // return with the channel left open.
        val attachResult: AttachResult? = ClientAttachOperation.attach(
            clientId,
            SessionHost.getInstance().clientRegistry,
            transportInfo
        )
        if (attachResult is AttachedResult) {
            LOG.info(transportInfo.name + decryptString(-1848154853, -1848153287, -1848153026))
            return transportInfo
        } else if (attachResult is DetachedResult) {
            transportInfo.channel.close()
            throw ConnectionException2(
                decryptString(-1848154856, -1848173396, -1848153026) + id + decryptString(-1848154855, 1848154549, -1848153026)
            )
        } else if (attachResult == null) {
            transportInfo.channel.close()
            throw ConnectionException2(transportInfo.name + decryptString(-1848154858, 1848176445, -1848153026))
        }
        return transportInfo
    }

    private suspend fun createWire(
        initialUrl: URI,
        connectionInfo: ConnectionResult,
        transportInfo: ClientSession2
    ): ClientSessionRegistry {
        LOG.info(decryptString(-1722194977, -1722214364, -1722193163) + thinClientIdValue)

        val connectionCode = connectionInfo.connectionCode

        // The auth handler gets the session link URL when one exists, and the initial URL text
        // otherwise.
        val username = connectionCode.sessionLink?.url ?: initialUrl.toString()
        // Wire events are forwarded unchanged to protocolSettings together with their event
        // lifetime and cause.
        val wire = ClientSessionWire(
            lifetime,
            RdDispatcher(lifetime),
            thinClientIdValue,
            clientId,
            transportInfo,
            false,
            onWireEvent = { eventLifetime, event, cause ->
                protocolSettings.onWireEvent(eventLifetime, event, cause)
            },
            authHandler = ThinClientPasswordAuthHandler(username),
            wireSettings = connectionCode.wireSettings
        )
        // Logs every state transition as previous -> current for as long as the lifetime lasts.
        wire.state.adviseWithPrev(lifetime) { prev, current ->
            LOG.info("$prev -> $current")
        }

        LOG.info(decryptString(-1722194983, -1722196709, -1722193163))
        // Suspends until the wire leaves ConnectingState; the first settled state decides the
        // outcome.
        val state = wire.state.asFlow().filter { it !is ConnectingState }.first()
        LOG.info(connectionLabel + decryptString(-1722194984, 1722200869, -1722193163) + state + "")
        viewStateOnMac(wire)
        logConnectionState(state, connectionCode.unattendedMode, clientId)

        // A connected state continues on. Failed, refused, error and disconnected states each end
        // connect with their own exception, and an error state rethrows the wire's own error. Any
        // other state also falls through to registration.
        if (state is ConnectedState) {
            LOG.info(connectionLabel + decryptString(-1722194981, 1722196513, -1722193163))
        } else if (state is FailedState) {
            throw ConnectionException2(decryptString(-1722194982, 1722193217, -1722193163))
        } else if (state is RefusedState) {
            throw ConnectionRefusedException(state.reason)
        } else if (state is ErrorState) {
            throw state.error
        } else if (state == DisconnectedState) {
            throw IllegalStateException(decryptString(-1722195003, 1722191874, -1722193163).toString())
        }
        // The identity wraps a WireSession whose nested lifetime triggers onConnectionTerminated.
        // Later wire states are passed on to it, and it is registered under the ClientId in the
        // same registry that the attach step uses.
        val clientIdentity = ClientIdentity(WireSession(wire, createConnectionLifetime()))
        wire.state.advise(lifetime) {
            clientIdentity.onStateChanged(it)
        }
        SessionHost.getInstance().clientRegistry.register(clientId, clientIdentity)
        return wire
    }

    private fun createSession(wire: ClientSessionRegistry, connectionInfo: ConnectionResult): ClientConnection {
        // The protocol runs on the wire's scheduler with client-side identities and ends with the
        // session lifetime.
        val protocol = Protocol(
            decryptString(658751929, 658739813, 658753672),
            Serializers(),
            Identities(IdKind.Client),
            wire.scheduler,
            wire,
            lifetime
        )

        // Every startup serializer extension registers into the protocol's serializers before any
        // session or extension uses the protocol.
        RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
            it.registerSerializersAtStartUp(protocol.serializers)
        }

        // When the verifier result has flag 1 set, the connection code is copied with
        // unattendedMode forced on. That copy is what gets stored and returned.
        val (verifierResult, certificate) = HandshakeVerifier.verify(wire)
        var currentConnectionCode = connectionInfo.connectionCode
        if (verifierResult.hasFlag(1)) {
            currentConnectionCode = currentConnectionCode.copy(unattendedMode = true)
        }

        val application = ApplicationManager.getApplication()
        // Stored on the application under Bootstrap.connectionCodeKey, replacing any previous
        // value, so the rest of the application reads the verified code.
        application.putUserData(Bootstrap.connectionCodeKey, currentConnectionCode)
        // The fake local id and both session registrations are tied to this disposable, which
        // belongs to the session lifetime.
        val disposable = lifetime.createNestedDisposable()
        val fakeProtocolId = ThinClientId.getFakeProtocolId()
        // The application session is created with the fake protocol id and has its components
        // registered before it is announced as a fake local client and registered with the
        // ClientSessionsManager.
        val appSession = fakeProtocolId.createAppSession(application as ApplicationImpl, protocol)
        appSession.registerComponents()
        ClientId.addFakeLocalId(appSession.clientId, disposable)
        application.service<ClientSessionsManager>().registerSession(disposable, appSession)
        // The default-project session is derived from the application session and registered with
        // that project's own ClientSessionsManager.
        val db = appSession.createDefaultProjectSession()
        db.project.service<ClientSessionsManager>().registerSession(disposable, db)
        val extListenerManager = FrontendProtocolExtListenerManager(
            protocol.lifetime,
            appSession,
            protocol,
            decryptString(658751931, 658747482, 658753672)
        )
        // Services are preloaded, protocol extensions are initialised and appSessionInitialized is
        // published. The wire is started only after all of that is in place.
        appSession.preloadServices(lifetime.coroutineScope)
        FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { it.initializeProtocol(protocol, null) }
        application.messageBus.syncPublisher(ClientSessionListener.TOPIC).appSessionInitialized(lifetime, appSession)
        wire.start()
        // The tracker watches the diagnostics model and the wire's connected signal for the
        // session lifetime.
        val pingTracker = ProtocolPingTracker(
            lifetime,
            protocol.codeWithMeDiagnosticsModel,
            wire.connected
        )
        return ClientConnection(
            lifetime,
            protocol,
            extListenerManager,
            currentConnectionCode,
            certificate,
            verifierResult,
            wire,
            pingTracker
        )
    }

    /**
     * Only on macOS, every wire state is also written to the debug log for the lifetime.
     */
    private fun viewStateOnMac(wire: ClientSessionWire) {
        if (SystemInfoRt.isMac) {
            wire.state.view(lifetime) { _, state ->
                LOG.debug(state.toString())
            }
        }
    }

    /**
     * Reports the initial outcome only when stats are enabled. A connected state counts as
     * success, and error or failed states count as failure. Refused, disconnected and other states
     * are not reported.
     */
    private fun logConnectionState(state: WireConnectionState, isUnattended: Boolean, id: ClientId) {
        if (!CodeWithMeStats2.getInstance().isEnabled) {
            return
        }
        when {
            state is ConnectedState ->
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, id)
            state is ErrorState || state is FailedState ->
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, id)
        }
    }
}
