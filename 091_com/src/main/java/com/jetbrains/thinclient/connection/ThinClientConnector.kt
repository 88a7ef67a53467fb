/*
 * Connects the thin client to a remote host and builds the protocol session that runs over that
 * connection. openConnection runs the steps in a fixed order: ConnectionInfoHolder.authenticate
 * yields the connection info, authenticate opens a transport and performs the wire handshake,
 * establishWire builds a ClientWire and waits until the host accepts or refuses it, and
 * createProtocolSession creates the Protocol, exchanges versions with the server and registers
 * application and project client sessions. Most objects created along the way are bound to the
 * connector's one lifetime. connectedState is set by markConnected and cleared when the wire
 * session's nested lifetime ends.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.remoteDev.util.onTerminationOrNow
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.connection.UsageStatistics
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.platform.codeWithMe.wire.ConnectionAborted
import com.jetbrains.rd.platform.codeWithMe.wire.ConnectionAccepted
import com.jetbrains.rd.platform.codeWithMe.wire.ConnectionFailed
import com.jetbrains.rd.platform.codeWithMe.wire.ConnectionRejected
import com.jetbrains.rd.platform.codeWithMe.wire.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.wire.ConnectionUnsupported
import com.jetbrains.rd.platform.codeWithMe.wire.ProtocolWire
import com.jetbrains.rd.platform.codeWithMe.wire.client.ClientWire
import com.jetbrains.rd.platform.codeWithMe.wire.client.HandshakeRejected
import com.jetbrains.rd.platform.codeWithMe.wire.client.HandshakeSucceeded
import com.jetbrains.rd.platform.codeWithMe.wire.client.LifetimedWire
import com.jetbrains.rd.platform.codeWithMe.wire.client.WireHandshake
import com.jetbrains.rd.platform.codeWithMe.wire.client.session.WireSession
import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.TransportConnector
import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.TransportInfo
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
import com.jetbrains.thinclient.connection.errors.ConnectionAbortedException
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.connection.server.ServerHandshake
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler
import java.net.URI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * The constructor is private, so only code inside this class can create a connector. Every
 * incoming wire message is forwarded to transport through the ClientWire messageWire callback
 * built in establishWire.
 */
internal class ThinClientConnector private constructor(
    private val lifetime: Lifetime,
    private val context: ConnectorContext,
    private val transport: ConnectionHost
) {
    private val clientId: ClientId = ThinClientId.instance

    /**
     * Built from a decoded prefix plus the client id value; it names the wire and is put into log
     * lines and error messages so they can be told apart per client.
     */
    private val clientIdText: String = decode(-1873780049, 1873780905, 76830796153119L.toInt()) + clientId.value

    /**
     * Prefix for the log lines that report the wire outcome; it embeds clientIdText, so it has to
     * be declared after it.
     */
    private val logPrefix: String = decode(-1873780050, 1873788809, 76830796153119L.toInt()) + clientIdText + ""

    /**
     * Starts false. markConnected is the only place that sets it true, and the nested lifetime
     * from createNestedLifetime sets it back to false when it ends.
     */
    val connectedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    fun markConnected() {
        logger.info(decode(-798745759, 798732537, 21426793117907L.toInt()))
        connectedState.value = true
    }

    companion object {
        /**
         * Filled once when the companion initializes, before decode can be called from the
         * instance field initializers above.
         */
        private val encodedStrings: Array<String?> = loadEncodedStrings()

        /**
         * Cache for decode, indexed the same way as encodedStrings; a null slot means that entry
         * has not been decoded yet.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(23)

        private val logger: Logger = Logger.getInstance(Companion::class.java)

        // Unpacks the encoded string table; the char following each entry holds the length of the next one.
        private fun loadEncodedStrings(): Array<String?> {
            // The table has room for exactly 23 entries, and count grows by one per unpacked
            // entry, so the blocks together must hold no more than 23 entries.
            val strings = arrayOfNulls<String>(23)
            var count = 0
            // Each pair is a packed block and its own key; blocks are unpacked one after another
            // into the same array, so entry numbering continues across blocks.
            for ((packed, blockKey) in listOf("" to 7, "" to 4)) {
                // The first entry of each block uses a fixed length of 5; every later length comes
                // from the char that follows the previous entry.
                var entryLength = 5
                var offset = -1
                do {
                    // Steps past the length char read at the end of the previous round; in the
                    // first round it moves offset from -1 to 0.
                    offset++
                    val chars = packed.substring(offset, offset + entryLength).toCharArray()
                    var position = 0
                    do {
                        // The key for each char mixes the block key with a mask chosen by position
                        // modulo 7, so the mask pattern repeats every 7 chars.
                        chars[position] = (chars[position].code xor (blockKey xor blockMask(position % 7))).toChar()
                        position++
                    } while (position < chars.size)
                    strings[count++] = String(chars).intern()
                    offset += entryLength
                    // The length char is read only while data remains; when offset reaches the
                    // block end the loop stops without reading past it.
                    if (offset < packed.length) {
                        entryLength = packed[offset].code
                    }
                } while (offset < packed.length)
            }
            return strings
        }

        /**
         * Called only with position % 7, so the else branch is reached only for position 6.
         */
        private fun blockMask(position: Int): Int =
            when (position) {
                0 -> 23
                1 -> 115
                2 -> 69
                3 -> 114
                4 -> 53
                5 -> 67
                else -> 51
            }

        // Decodes an entry of the string table on first use and caches it.
        private fun decode(selector: Int, salt: Int, seed: Int): String {
            // The selector picks the table slot after being mixed with the seed and a constant and
            // cut to 16 bits; for example, if selector xor seed equals 0x63b5, the index is 5.
            val index = (selector xor seed xor 0x63b0) and 0xffff
            // Each slot is decoded at most once on this path; later calls return the cached
            // interned string.
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The shift is read from the first char while it is still encoded, because the
                // loop below overwrites it.
                val shift = substitution(chars[0].code and 0xff)
                val mixed = salt xor seed
                // Both keys come from salt xor seed: the even key from bits 0 to 7 and the odd key
                // from bits 8 to 15, each minus the shift and wrapped into 0 to 255. For example,
                // a low byte of 16 with a shift of 20 gives -4, which becomes 252.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key rotates right by 3 within 8 bits and is then xored with the char
                        // just decoded, so every char depends on all earlier chars of the same
                        // parity. For example, 252 rotates to 159 before the xor.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned so repeated decodes of the same slot share one String instance.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }

        /**
         * Maps the low byte of an entry's first encoded char to the shift that decode subtracts
         * from both keys; any value outside 0 to 254 takes the else branch.
         */
        private fun substitution(value: Int): Int =
            when (value) {
                0 -> 20
                1 -> 217
                2 -> 107
                3 -> 223
                4 -> 198
                5 -> 225
                6 -> 24
                7 -> 232
                8 -> 67
                9 -> 3
                10 -> 253
                11 -> 52
                12 -> 156
                13 -> 135
                14 -> 26
                15 -> 255
                16 -> 195
                17 -> 78
                18 -> 129
                19 -> 40
                20 -> 7
                21 -> 49
                22 -> 197
                23 -> 14
                24 -> 91
                25 -> 240
                26 -> 224
                27 -> 177
                28 -> 184
                29 -> 17
                30 -> 98
                31 -> 207
                32 -> 238
                33 -> 143
                34 -> 216
                35 -> 64
                36 -> 162
                37 -> 157
                38 -> 83
                39 -> 88
                40 -> 191
                41 -> 77
                42 -> 132
                43 -> 212
                44 -> 48
                45 -> 251
                46 -> 109
                47 -> 161
                48 -> 159
                49 -> 66
                50 -> 11
                51 -> 206
                52 -> 127
                53 -> 51
                54 -> 202
                55 -> 196
                56 -> 229
                57 -> 134
                58 -> 62
                59 -> 226
                60 -> 121
                61 -> 5
                62 -> 228
                63 -> 18
                64 -> 171
                65 -> 178
                66 -> 61
                67 -> 116
                68 -> 180
                69 -> 130
                70 -> 138
                71 -> 147
                72 -> 148
                73 -> 54
                74 -> 12
                75 -> 27
                76 -> 221
                77 -> 23
                78 -> 181
                79 -> 37
                80 -> 82
                81 -> 99
                82 -> 32
                83 -> 110
                84 -> 86
                85 -> 189
                86 -> 93
                87 -> 31
                88 -> 209
                89 -> 122
                90 -> 76
                91 -> 117
                92 -> 173
                93 -> 210
                94 -> 30
                95 -> 155
                96 -> 176
                97 -> 68
                98 -> 145
                99 -> 105
                100 -> 123
                101 -> 104
                102 -> 174
                103 -> 140
                104 -> 71
                105 -> 46
                106 -> 170
                107 -> 97
                108 -> 190
                109 -> 6
                110 -> 95
                111 -> 172
                112 -> 35
                113 -> 36
                114 -> 160
                115 -> 200
                116 -> 92
                117 -> 220
                118 -> 213
                119 -> 245
                120 -> 94
                121 -> 85
                122 -> 141
                123 -> 22
                124 -> 194
                125 -> 167
                126 -> 90
                127 -> 137
                128 -> 164
                129 -> 72
                130 -> 211
                131 -> 115
                132 -> 120
                133 -> 53
                134 -> 158
                135 -> 9
                136 -> 179
                137 -> 56
                138 -> 69
                139 -> 239
                140 -> 80
                141 -> 70
                142 -> 106
                143 -> 113
                144 -> 124
                145 -> 126
                146 -> 73
                147 -> 1
                148 -> 169
                149 -> 152
                150 -> 118
                151 -> 149
                152 -> 131
                153 -> 168
                154 -> 236
                155 -> 128
                156 -> 103
                157 -> 25
                158 -> 45
                159 -> 218
                160 -> 215
                161 -> 142
                162 -> 4
                163 -> 59
                164 -> 136
                165 -> 89
                166 -> 150
                167 -> 186
                168 -> 201
                169 -> 28
                170 -> 230
                171 -> 144
                172 -> 60
                173 -> 237
                174 -> 65
                175 -> 252
                176 -> 235
                177 -> 15
                178 -> 208
                179 -> 75
                180 -> 248
                181 -> 101
                182 -> 205
                183 -> 231
                184 -> 100
                185 -> 243
                186 -> 242
                187 -> 204
                188 -> 192
                189 -> 8
                190 -> 244
                191 -> 151
                192 -> 38
                193 -> 139
                194 -> 79
                195 -> 203
                196 -> 2
                197 -> 19
                198 -> 133
                199 -> 183
                200 -> 34
                201 -> 154
                202 -> 108
                203 -> 188
                204 -> 165
                205 -> 246
                206 -> 16
                207 -> 55
                208 -> 47
                209 -> 187
                210 -> 63
                211 -> 10
                212 -> 125
                213 -> 166
                214 -> 96
                215 -> 250
                216 -> 185
                217 -> 13
                218 -> 33
                219 -> 249
                220 -> 114
                221 -> 146
                222 -> 43
                223 -> 153
                224 -> 163
                225 -> 199
                226 -> 44
                227 -> 87
                228 -> 39
                229 -> 175
                230 -> 0
                231 -> 227
                232 -> 247
                233 -> 21
                234 -> 119
                235 -> 50
                236 -> 74
                237 -> 219
                238 -> 57
                239 -> 112
                240 -> 29
                241 -> 182
                242 -> 58
                243 -> 233
                244 -> 111
                245 -> 254
                246 -> 234
                247 -> 241
                248 -> 222
                249 -> 84
                250 -> 193
                251 -> 214
                252 -> 81
                253 -> 102
                254 -> 41
                else -> 42
            }
    }

    /**
     * The steps must run in this order, because each one needs the result of the previous:
     * connection info, then an authenticated transport, then an accepted wire, then a protocol
     * session on that wire. Any step can throw, and the later steps then do not run.
     */
    private suspend fun openConnection(
        initialConnectionSettings: StartupFlags
    ): ProtocolConnectionData {
        // The transport uses the connector's own lifetime, so transport, wire and protocol all end
        // together with the connector.
        val transportLifetime = lifetime
        val connectionInfo = ConnectionInfoHolder.authenticate(transportLifetime, initialConnectionSettings, context)
        val transportInfo = authenticate(lifetime, transportLifetime, clientIdText, connectionInfo)
        val protocolWire = establishWire(initialConnectionSettings.url, connectionInfo, transportInfo)

        // Runs only after establishWire has returned, and establishWire throws unless the host
        // accepted, so only accepted wires are registered for stats.
        WireStatsRegistryService.getInstance().registerWire(lifetime, protocolWire)

        return createProtocolSession(protocolWire, connectionInfo)
    }

    /**
     * Builds the ClientWire, suspends until it reaches a final outcome, and returns it only when
     * the host accepted. Every other outcome ends in an exception.
     */
    private suspend fun establishWire(
        initialUrl: URI,
        connectionInfo: ConnectionInfo,
        transportInfo: TransportInfo
    ): ProtocolWire {
        val seed = 78349881057597L.toInt()
        logger.info(decode(1087652487, -1087653366, seed) + clientIdText)

        val connectionData = connectionInfo.connectionData
        // The endpoint URL from the connection data takes precedence; the initial URL is the
        // fallback when there is no endpoint or it has no URL. The chosen URL is passed to the
        // password auth handler.
        val httpsUri = connectionData.endpoint?.url
        val url = httpsUri ?: initialUrl.toString()

        val protocolWire =
            ClientWire(
                lifetime = lifetime,
                scheduler = RdDispatcher(lifetime),
                name = clientIdText,
                clientId = clientId,
                transportInfo = transportInfo,
                isUnattended = false,
                messageWire = { wireLifetime, message, reply -> transport.handleWireMessage(wireLifetime, message, reply) },
                authHandler = ThinClientPasswordAuthHandler(url),
                reauthenticateCallback = connectionData.reauthenticateCallback
            )

        // Logs every state transition at debug level, including intermediate states that the wait
        // below skips.
        protocolWire.state.adviseWithPrev(lifetime) { previous, current ->
            logger.debug("$previous -> $current")
        }

        logger.info(decode(1087652481, -1087645841, seed))

        // Suspends until the wire reaches one of the five listed outcomes; states that are not in
        // this list are passed over without ending the wait.
        val connectionGotAccepted =
            protocolWire.state.asFlow().first { state ->
                state is ConnectionAccepted ||
                        state is ConnectionRejected ||
                        state is ConnectionAborted ||
                        state is ConnectionFailed ||
                        state == ConnectionUnsupported
            }

        logger.info(logPrefix + decode(1087652480, -1087644541, seed) + connectionGotAccepted + "")

        // Adds an extra state logger only on macOS; on other systems it does nothing.
        attachWireView(protocolWire)

        // Statistics are reported before the outcome is checked, so a rejected or failed
        // connection is still recorded before the exception below is thrown.
        reportConnectionResult(
            connectionResult = connectionGotAccepted,
            isUnattended = connectionData.isUnattended,
            clientId = clientId
        )

        // Only an accepted connection gets past this block. Rejection throws ConnectionException,
        // an abort throws ConnectionAbortedException with the host's reason, and a failure
        // rethrows the wire's own error.
        when (connectionGotAccepted) {
            is ConnectionAccepted -> {
                logger.info(logPrefix + decode(1087652483, -1087652790, seed))
            }
            is ConnectionRejected -> {
                throw ConnectionException(decode(1087652482, -1087646734, seed))
            }
            is ConnectionAborted -> {
                throw ConnectionAbortedException(connectionGotAccepted.reason)
            }
            is ConnectionFailed -> {
                throw connectionGotAccepted.error
            }
            // error throws IllegalStateException, so an unsupported connection also stops here.
            ConnectionUnsupported -> {
                error(decode(1087652509, -1087643349, seed))
            }
        }

        // The session's fallback wire gets a lifetime nested in the connector's; when that
        // lifetime ends, connectedState drops to false.
        val wireSession = WireSession(
            fallbackWire = LifetimedWire(
                projectWire = protocolWire,
                projectLifetime = createNestedLifetime()
            )
        )

        // Keeps the wire session informed of every later state change for as long as the connector
        // lifetime lasts.
        protocolWire.state.advise(lifetime) { state -> wireSession.onStateChanged(state) }

        // Registered under this client's id, so other code can look up the session through
        // WireSessionService.
        WireSessionService.getInstance().registry.register(clientId, wireSession)

        return protocolWire
    }

    /**
     * Sends usage statistics only when they are enabled. Accepted connections count as succeeded,
     * failed and rejected ones count as failed, and aborted or unsupported results are not
     * reported.
     */
    private fun reportConnectionResult(
        connectionResult: ConnectionState,
        isUnattended: Boolean,
        clientId: ClientId
    ) {
        if (!UsageStatistics.settings.isEnabled) return

        when (connectionResult) {
            is ConnectionAccepted -> CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, clientId)
            is ConnectionFailed, is ConnectionRejected -> CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, clientId)
        }
    }

    /**
     * Opens the transport and runs the wire handshake over it. The channel is closed before
     * throwing whenever the handshake does not succeed, so a refused transport is not left open.
     */
    private suspend fun authenticate(
        connectionLifetime: Lifetime,
        transportLifetime: Lifetime,
        id: String,
        connectionInfo: ConnectionInfo
    ) : TransportInfo {
        val seed = 48283447845764L.toInt()
        // The connector is created on the transport lifetime and configured from the connection
        // data before it connects, while the connect call itself is scoped to the connection
        // lifetime. openConnection passes the same lifetime for both.
        val lifetimedScopedWire = TransportConnector(transportLifetime)
        lifetimedScopedWire.configure(connectionInfo.connectionData)
        val transportInfo = lifetimedScopedWire.connect(connectionLifetime)

        logger.info(decode(-574521296, -574489405, seed) + transportInfo.name + "")
        // The handshake offers the protocol subset held by the shared wire session registry, using
        // this client's id.
        val handshakeResult =
            WireHandshake.perform(
                localClientId = clientId,
                protocolSubset = WireSessionService.getInstance().registry.protocolSubset,
                transportInfo = transportInfo
            )
        when (handshakeResult) {
            is HandshakeSucceeded -> {
                logger.info(transportInfo.name + decode(-574521295, -574515677, seed))
                return transportInfo
            }
            is HandshakeRejected -> {
                // A rejection names the client id in the error message; a null result means no
                // handshake answer and names the transport instead.
                transportInfo.channel.close()
                throw ConnectionException(decode(-574521294, -574501030, seed) + id + decode(-574521293, 574492955, seed))
            }
            null -> {
                transportInfo.channel.close()
                throw ConnectionException(transportInfo.name + decode(-574521284, 574519326, seed))
            }
        }

        return transportInfo
    }

    /**
     * Nested in the connector's lifetime, so it ends no later than the connector.
     * onTerminationOrNow clears connectedState right away if the lifetime has already ended.
     */
    private fun createNestedLifetime(): LifetimeDefinition {
        val lifetimeDefinition = lifetime.createNested()

        lifetimeDefinition.onTerminationOrNow { connectedState.value = false }

        return lifetimeDefinition
    }

    private fun attachWireView(wire: ClientWire) {
        if (SystemInfoRt.isMac) {
            wire.state.view(lifetime) { _, state -> logger.debug(state.toString()) }
        }
    }

    /**
     * Builds the Protocol on the accepted wire and sets up everything that must exist before the
     * wire starts. The order is fixed: serializers, then server handshake, then connection data,
     * then sessions, then extensions and listeners, and wire start last.
     */
    private fun createProtocolSession(
        protocolWire: ProtocolWire,
        connectionInfo: ConnectionInfo
    ): ProtocolConnectionData {
        val seed = 16614251349557L.toInt()
        // The protocol runs on the wire's scheduler and uses client-side identities, so ids it
        // creates are marked as client ids.
        val protocol = Protocol(
            name = decode(1317840276, -1317849963, seed),
            serializers = Serializers(),
            identity = Identities(IdKind.Client),
            scheduler = protocolWire.scheduler,
            wire = protocolWire,
            lifetime = lifetime
        )

        // Serializers from every registered extension are added before any data is exchanged over
        // the protocol.
        RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
            it.register(protocol)
        }

        // Returns the server version and its certificate, and both are passed on in the result.
        val (serverVersion, certificate) = ServerHandshake.exchange(protocolWire)

        val idHolder = connectionInfo
        val connectionDataFromServer = idHolder.connectionData.let {
            // When the server version supports feature 1, the connection data is copied with
            // isBackendConjugateAppShutdown set to true; otherwise the data is used unchanged.
            if (serverVersion.supports(1)) {
                it.copy(isBackendConjugateAppShutdown = true)
            } else {
                it
            }
        }

        val application = ApplicationManager.getApplication()
        // Stores the adjusted data on the application, replacing any value already stored under
        // this key.
        application.putUserData(ConnectionDataHolder.KEY, connectionDataFromServer)

        // Tied to the connector lifetime. The fake local id and both session registrations below
        // use it, so they are undone together when it ends.
        val sessionDisposable = lifetime.createNestedDisposable()

        // A session for the application
        val sessionForApplication = createAppSession(
            clientId = ThinClientId.fakeProtocolId,
            application = application as ApplicationImpl,
            protocol = protocol
        )
        // The cast above assumes the application is an ApplicationImpl; any other implementation
        // throws ClassCastException. Components are registered before the session is exposed
        // through the fake local id and the sessions manager.
        sessionForApplication.registerComponents()
        ClientId.addFakeLocalId(sessionForApplication.clientId, sessionDisposable)
        (application as ComponentManager).service<ClientSessionsManager<ClientSession>>().run {
            registerSession(sessionDisposable, sessionForApplication)
        }

        // A session for the project;
        val sessionForProject = createDefaultProjectSession(sessionForApplication)
        // The project session is derived from the application session and registered with the
        // project's own sessions manager, under the same disposable.
        sessionForProject.project.service<ClientSessionsManager<ClientSession>>().run {
            registerSession(sessionDisposable, sessionForProject)
        }

        // Its parent is the protocol's lifetime, not the connector lifetime passed in directly.
        val productCustomizations = ThinClientProtocolExtListenerManager(
            parentLifetime = protocol.lifetime,
            session = sessionForApplication,
            protocol = protocol,
            dynamicDescriptor = decode(1317840278, 1317849192, seed)
        )

        // Service preloading runs in the connector lifetime's coroutine scope.
        sessionForApplication.preloadServices(lifetime.coroutineScope)

        // Protocol initializers from every extension run after both sessions are registered.
        FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { it.initialize(protocol) }

        (application.messageBus
            .syncPublisher(ClientSessionListener.TOPIC))
            .appSessionInitialized(lifetime, sessionForApplication)

        // Called only after serializers, sessions, extensions and the session listener are all in
        // place.
        protocolWire.start()

        // Follows the wire's connected signal and the protocol's diagnostics model for as long as
        // the connector lifetime lasts.
        val protocolPingTracker =
            ProtocolPingTracker(
                lifetime = lifetime,
                model = protocol.codeWithMeDiagnosticsModel,
                connected = protocolWire.connected
            )

        // The returned data carries the adjusted connection data, not the original, together with
        // the server details, the wire and the ping tracker.
        return ProtocolConnectionData(
            protocolLifetime = lifetime,
            protocol = protocol,
            extListenerManager = productCustomizations,
            connectionData = connectionDataFromServer,
            serverCertificate = certificate,
            serverVersion = serverVersion,
            protocolWire,
            ping = protocolPingTracker
        )
    }
}
