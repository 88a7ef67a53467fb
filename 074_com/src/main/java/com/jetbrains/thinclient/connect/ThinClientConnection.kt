/*
 * Builds a thin-client connection to a remote host in stages. It resolves connection info, opens a
 * transport, waits for the wire handshake outcome, then creates an rd Protocol with client app and
 * project sessions over that wire, returning a ClientConnection. All stages share the constructor
 * lifetime, so ending it ends the wire, the registered sessions and everything bound to it. A
 * companion string table feeds log lines, exception messages and protocol names, decoded by slot
 * on first use. The connected flow turns true only through markConnected and is reset when the
 * nested lifetime made in establishProtocol ends.
 */
package com.jetbrains.thinclient.connect

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.P.I
import com.jetbrains.rd.platform.codeWithMe.P.M
import com.jetbrains.rd.platform.codeWithMe.P.P.P.K
import com.jetbrains.rd.platform.codeWithMe.P.P.P.c
import com.jetbrains.rd.platform.codeWithMe.P.S
import com.jetbrains.rd.platform.codeWithMe.P.a
import com.jetbrains.rd.platform.codeWithMe.P.k
import com.jetbrains.rd.platform.codeWithMe.P.x.P.n
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.platform.codeWithMe.x.j
import com.jetbrains.rd.protocol.ProtocolExtListenerManager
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
import com.jetbrains.thinclient.connect.exceptions.DownloadException
import com.jetbrains.thinclient.connect.exceptions.FailureException
import com.jetbrains.thinclient.connect.handshake.HandshakeInfo
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler
import java.net.URI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * The constructor is private, so instances can only be created from within this class or its
 * companion.
 */
@Suppress("UnstableApiUsage")
class ThinClientConnection private constructor(
    private val lifetime: Lifetime,
    private val clientSettings: ClientSettings,
    private val host: ClientHost
) {
    /**
     * Holds state shared by every instance: the partly decoded entries, the per-slot cache and the
     * logger, all set up once when the companion is first initialized.
     */
    companion object ThinClientHelper {
        // Per-string key derivation table of the string decoder
        private val STRING_KEY_TABLE = intArrayOf(
            41, 116, 48, 34, 75, 220, 19, 160, 194, 147,
            181, 91, 101, 93, 72, 105, 86, 199, 233, 127,
            207, 99, 77, 28, 11, 158, 137, 123, 216, 203,
            106, 213, 155, 54, 32, 118, 183, 211, 82, 67,
            7, 5, 254, 92, 117, 139, 250, 182, 173, 110,
            141, 152, 222, 100, 154, 206, 253, 234, 247, 35,
            193, 249, 166, 192, 79, 33, 2, 225, 68, 188,
            187, 103, 37, 175, 157, 226, 196, 85, 133, 130,
            189, 153, 63, 145, 236, 25, 190, 244, 66, 240,
            21, 76, 205, 164, 204, 227, 45, 232, 231, 44,
            95, 80, 51, 229, 22, 59, 124, 55, 46, 98,
            219, 176, 140, 94, 186, 120, 89, 217, 50, 180,
            119, 102, 12, 14, 177, 235, 26, 126, 136, 221,
            242, 163, 13, 70, 31, 248, 218, 212, 64, 178,
            38, 29, 42, 23, 224, 65, 170, 238, 115, 171,
            200, 30, 255, 114, 3, 195, 1, 172, 6, 96,
            8, 39, 24, 168, 36, 83, 62, 210, 129, 0,
            201, 162, 56, 97, 144, 122, 159, 138, 197, 149,
            151, 15, 112, 165, 161, 169, 78, 107, 125, 132,
            53, 17, 198, 246, 208, 20, 27, 191, 228, 10,
            131, 167, 202, 49, 243, 108, 61, 4, 184, 121,
            241, 143, 88, 223, 239, 214, 43, 60, 84, 150,
            9, 73, 113, 209, 146, 252, 18, 87, 71, 69,
            215, 237, 148, 174, 104, 135, 128, 230, 245, 179,
            142, 185, 251, 74, 58, 109, 134, 111, 90, 52,
            81, 57, 47, 156, 40, 16
        )

        /**
         * Filled eagerly by unpackStrings; each slot holds a string with only the first XOR layer
         * removed, and decodeString removes the second.
         */
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Indexed by the same slot as encodedStrings; a null entry means that slot has not been
         * decoded yet.
         */
        private val decodedStrings = arrayOfNulls<String>(30)
        private val LOG = Logger.getInstance(ThinClientHelper::class.java)

        // Splits the packed blocks into length-prefixed entries and removes the first XOR layer
        private fun unpackStrings(): Array<String?> {
            // Thirty slots, matching decodedStrings; entries from both packed blocks are appended
            // in order through count.
            val strings = arrayOfNulls<String>(30)
            val mask = intArrayOf(70, 13, 112, 81, 74, 5, 116)
            var count = 0
            for ((packed, key) in listOf("" to 89, "" to 101)) {
                // Starts at -1 because each iteration increments first; on later iterations that
                // increment steps past the length character.
                var offset = -1
                // The first entry of each block has a fixed length of five; every later entry's
                // length is the code of the character just before it.
                var length = 5
                while (true) {
                    offset++
                    val chars = packed.substring(offset, offset + length).toCharArray()
                    var i = 0
                    do {
                        // The effective XOR at position i is the block key XOR mask[i % 7]; for
                        // example, key 89 and mask value 70 give 89 xor 70 = 31.
                        chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
                        i++
                    } while (i < chars.size)
                    // Interning makes equal entries share one String instance.
                    strings[count++] = String(chars).intern()
                    // After skipping the entry, offset points at the next entry's length
                    // character, which the following offset++ then steps past.
                    offset += length
                    if (offset >= packed.length) break
                    length = packed[offset].code
                }
            }
            return strings
        }

        // Decodes an entry of the string table on first use and caches it
        private fun decodeString(id: Int, seed: Int, salt: Int): String {
            // Combines id and salt into a table index; it must fall in 0..29, otherwise the array
            // access throws. For example, if id xor salt equals 0x5c54 xor 3, the slot is 3.
            val slot = (id xor salt xor 0x5c54) and 0xffff
            // Each slot is decoded at most once; later calls return the cached string.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first encoded character, masked to a byte, selects a base from
                // STRING_KEY_TABLE that is subtracted from both starting keys.
                val base = STRING_KEY_TABLE[chars[0].code and 0xff]
                // The low byte of seed xor salt seeds the key for even positions, and the next
                // byte seeds the key for odd positions.
                val mixed = seed xor salt
                var evenKey = (mixed and 0xff) - base
                // Adding 256 wraps a negative difference back into 0..255; for example, low byte
                // 10 with base 200 gives 10 - 200 + 256 = 66.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - base
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key rotates right by three bits within a byte and is XORed with the
                        // character just decoded, so each even output depends on earlier even
                        // outputs. For example, key 66 rotates to 72 before that XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        // Odd positions use their own independent key chain, updated the same way.
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The result is interned and cached so the slot is never decoded again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

    /**
     * Fetched once per instance; its value forms part of sessionId, and the same object is
     * registered with the session host registry.
     */
    private val clientId = ThinClientId.getInstance()
    /**
     * A decoded prefix followed by the client id value; it appears in log lines, exception
     * messages and as the session id handed to the wire helper.
     */
    private val sessionId = decodeString(
        -1639423560 - -(-32719).toChar().code, 1639423560 - 28281, 126382068252093L.toInt()
    ) + clientId.value
    /**
     * Another decoded prefix followed by sessionId, used only to prefix handshake log lines.
     */
    private val displayName: String = "${
        decodeString(-1639423560 - -(-32720).toChar().code, 1639423560 - 18425, 126382068252093L.toInt())
    }$sessionId"
    /**
     * Starts false; markConnected sets it true, and termination of the nested connection lifetime
     * sets it back to false.
     */
    val connected = MutableStateFlow(false)

    /**
     * Nothing in this class calls it, so the caller decides when the connection counts as
     * established.
     */
    fun markConnected() {
        LOG.info(decodeString(-799527000 - 30202, -799527000 - 22422, 53943989691896L.toInt()))
        connected.value = true
    }


    /**
     * The child lifetime ends either when it is terminated itself or when the instance lifetime
     * ends.
     */
    private fun createNestedLifetime(): LifetimeDefinition {
        val connectionLifetime = lifetime.createNested()
        // onTerminationOrNow runs the reset immediately if the lifetime is already terminated, so
        // connected ends up false either way.
        connectionLifetime.onTerminationOrNow {
            connected.value = false
        }
        return connectionLifetime
    }

    /**
     * Each stage feeds the next, and any exception propagates out of connect before later stages
     * run.
     */
    private suspend fun connect(initialConnectionSettings: ConnectionSettings): ClientConnection {
        // This is the instance lifetime itself, not a nested one.
        val transportLifetime = lifetime
        val connectionInfo = ConnectionInfoResolver.resolve(transportLifetime, initialConnectionSettings, clientSettings)
        val transport = openTransport(transportLifetime, connectionInfo)
        val wire = establishProtocol(initialConnectionSettings.initialUrl, connectionInfo, transport)
        // Registered under the instance lifetime, so the stats registration ends with it.
        WireStatsRegistryService.getInstance().registerWire(lifetime, wire)
        return createSession(wire, connectionInfo)
    }

    private suspend fun openTransport(transportLifetime: Lifetime, connectionInfo: j): c {
        // One salt shared by every decodeString call in this method.
        val stringKey = 46047883718946L.toInt()
        val transportInfo = K(transportLifetime)
        transportInfo.x(connectionInfo.x())
        return transportInfo.x(lifetime).also {
            LOG.info(
                "${
                    decodeString(1539286080 + (-30414).toChar().code, -1539286080 + -(-15697).toChar().code, stringKey)
                }${it.name}"
            )

            it.x().P(com.jetbrains.rd.platform.codeWithMe.P.x.P.s.x(false))
            // Two checks follow: a state that is not an n, or an n whose x() is true. Either case
            // calls G() before throwing a DownloadException that embeds sessionId; otherwise also
            // returns the created object unchanged.
            val transportState = it.x().t()

            if (transportState !is n) {
                LOG.error(
                    "${
                        decodeString(1539286080 + (-30413).toChar().code, -1539286080 + -(-10468).toChar().code, stringKey)
                    }$transportState"
                )
                it.x().G()
                throw DownloadException(
                    decodeString(1539286080 + (-30416).toChar().code, -1539286080 + -(-28621).toChar().code, stringKey) +
                            sessionId +
                            decodeString(1539286080 + (-30415).toChar().code, -1539286080 - 28039, stringKey)
                )
            }
            if (transportState.x()) {
                it.x().G()
                throw DownloadException(
                    decodeString(1539286080 + (-30402).toChar().code, -1539286080 + -(-31171).toChar().code, stringKey) +
                            sessionId +
                            decodeString(1539286080 + (-30401).toChar().code, -1539286080 + -(-11110).toChar().code, stringKey)
                )
            }
        }
    }

    private suspend fun establishProtocol(initialUrl: URI, connectionInfo: j, transportInfo: c): I {
        // One salt shared by every decodeString call in this method.
        val stringKey = 21693877770778L.toInt()
        LOG.info(
            "${
                decodeString(-2097120 - -(-31195).toChar().code, 2097120 - (-22678).toChar().code, stringKey)
            }$sessionId"
        )

        val r = connectionInfo.x()

        // The host supplier ignores its arguments and always returns this connection's host. The
        // auth handler gets r.P()?.x() when that is non-null, otherwise the text of the initial
        // URL.
        val helper = com.jetbrains.rd.platform.codeWithMe.P.t.P(
            lifetime, RdDispatcher(lifetime), sessionId, clientId, transportInfo, false,
            null, { _, _, _ -> host }, ThinClientPasswordAuthHandler(r.P()?.x()
                ?: initialUrl.toString()),
            r.x()
        )
        helper.x().adviseWithPrev(lifetime) { _, _ -> }
        LOG.info(decodeString(-2097120 - -(-31197).toChar().code, 2097120 - (-12454).toChar().code, stringKey))

        // Suspends until the helper's flow emits its first non-null value, which selects the
        // outcome below.
        val v = helper.x().x().filter { it != null }.first()
        LOG.info(
            "$displayName${
                decodeString(-2097120 - -(-31200).toChar().code, -2097120 - -(-23961).toChar().code, stringKey)
            }$v"
        )

        // Runs before the outcome is examined, so it applies even when a branch below throws.
        configureMacView(helper)

        // The k branch only logs and continues. The a branch throws DownloadException, M wraps its
        // x() in FailureException, s rethrows what its x() returns, and S.G fails through error.
        when (v) {
            is k -> LOG.info(
                "$displayName${
                    decodeString(-2097120 - -(-31199).toChar().code, -2097120 - -(-4774).toChar().code, stringKey)
                }"
            )
            is a -> throw DownloadException(
                decodeString(-2097120 - -(-31170).toChar().code, 2097120 - (-2744).toChar().code, stringKey)
            )
            is M -> throw FailureException(v.x())
            is com.jetbrains.rd.platform.codeWithMe.P.s -> throw v.x()
            S.G -> error(decodeString(-2097120 - -(-31169).toChar().code, -2097120 - -(-17121).toChar().code, stringKey))
        }

        // The registry first receives clientId with the transport, then a handler built over the
        // helper and a fresh nested lifetime, whose termination resets connected.
        val joinLinkService = ThinClientSessionHost.getInstance().registry
        joinLinkService.x(clientId, transportInfo)

        val handler = com.jetbrains.rd.platform.codeWithMe.P.t.x.d(
            com.jetbrains.rd.platform.codeWithMe.P.t.o(helper, createNestedLifetime())
        )
        // Each emission of helper.x() passes the handler to the registry again for as long as the
        // instance lifetime lasts.
        helper.x().advise(lifetime) { joinLinkService.x(handler) }

        ThinClientSessionHost.getInstance().registry.x(clientId, handler)

        return helper
    }

    /**
     * Does nothing except on macOS, where it views helper.x() with an empty handler for the
     * instance lifetime.
     */
    private fun configureMacView(wire: com.jetbrains.rd.platform.codeWithMe.P.t.P) {
        if (!SystemInfoRt.isMac) return
        wire.x().view(lifetime) { _, _ -> }
    }


    private fun createSession(wire: I, connectionInfo: j): ClientConnection {
        val stringKey = 99776086712058L.toInt()
        // Created with a client identity, the wire's own scheduler and the instance lifetime, so
        // the protocol shuts down when the connection lifetime ends.
        val protocol = Protocol(
            name = decodeString(-298577460 - -(-20240).toChar().code, -298577460 - -(-5223).toChar().code, stringKey),
            serializers = Serializers(),
            identity = Identities(IdKind.Client),
            scheduler = wire.x(),
            wire = wire,
            lifetime = lifetime
        )

        // Startup serializers must be registered before any handshake data is read;
        // forEachExtensionSafe logs a failing extension and continues with the rest.
        RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
            it.registerSerializersCore(protocol.serializers)
        }

        // Both parts of the handshake end up in the returned ClientConnection.
        val (h, certificate) = HandshakeInfo.read(wire)

        var r = connectionInfo.x()
        val isDev = h.x(1)
        // When h.x(1) is true, r is replaced with a version that has listenForDevUnattendedUrl
        // set; this r is the one that is stored and returned.
        if (isDev) {
            r = r.x(
                listenForDevUnattendedUrl = true
            )
        }

        // Published on the application so other code can read it through
        // ThinClientKeys.connectionInfoKey.
        application.putUserData(ThinClientKeys.connectionInfoKey, r)

        // Disposable nested in the instance lifetime; it scopes the fake local id and both session
        // registrations.
        val clientAppSessionLifetime = lifetime.createNestedDisposable()
        // The cast throws if the application is not an ApplicationImpl; services are registered
        // before the session is handed to any manager.
        val clientAppSession =
            createAppSession(
                ThinClientId.getFakeProtocolId(),
                application as ApplicationImpl,
                protocol
            ).apply {
                registerServices()
            }
        ClientId.addFakeLocalId(clientAppSession.clientId, clientAppSessionLifetime)
        // A missing service fails with an error whose message names the service class, the
        // application and the class loader.
        val sessionsManager = (application as ComponentManager).getService(ClientSessionsManager::class.java)
            ?: error(
                "${
                    decodeString(-298577460 - -(-20242).toChar().code, -298577460 - -(-8068).toChar().code, stringKey)
                }${ClientSessionsManager::class.java.name}${
                    decodeString(-298577460 - -(-20241).toChar().code, 298577460 - (-27064).toChar().code, stringKey)
                }$application${
                    decodeString(-298577460 - -(-20244).toChar().code, 298577460 - (-15984).toChar().code, stringKey)
                }${ClientSessionsManager::class.java.classLoader}"
            )
        sessionsManager.registerSession(clientAppSessionLifetime, clientAppSession)
        // The default project session is registered with its project's own manager under the same
        // disposable as the app session.
        val clientProjectSession = createDefaultProjectSession(clientAppSession)
        val projectSessionsManager =
            (clientProjectSession.project as ComponentManager).getService(ClientSessionsManager::class.java)
                ?: error(
                    "${
                        decodeString(-298577460 - -(-20243).toChar().code, 298577460 - (-9151).toChar().code, stringKey)
                    }${ClientSessionsManager::class.java.name}${
                        decodeString(-298577460 - -(-20246).toChar().code, 298577460 - (-12888).toChar().code, stringKey)
                    }${clientProjectSession.project}${
                        decodeString(-298577460 - -(-20245).toChar().code, 298577460 - 30336, stringKey)
                    }${ClientSessionsManager::class.java.classLoader}"
                )
        projectSessionsManager.registerSession(clientAppSessionLifetime, clientProjectSession)

        val extLifetime = protocol.lifetime
        // Its lifetime is the protocol's, which is the instance lifetime passed to Protocol above.
        val extHost = ProtocolExtListenerManager(
            extLifetime, clientAppSession, protocol,
            decodeString(-298577460 - -(-20248).toChar().code, 298577460 - (-9290).toChar().code, stringKey)
        )

        // Preloading is launched in the instance lifetime's coroutine scope.
        clientAppSession.preloadServices(lifetime.coroutineScope)

        // Frontend initializers run only after serializers and both sessions exist, so they can
        // rely on them.
        FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe {
            it.initialize(protocol)
        }

        // Notifies ClientSessionListener subscribers synchronously that the app session is ready.
        application.messageBus.syncPublisher(ClientSessionListener.TOPIC)
            .appSessionInitialized(lifetime, clientAppSession)

        wire.x()

        // Tracks pings through the diagnostics model while wire.connected is observed, for the
        // instance lifetime.
        val pingTracker = ProtocolPingTracker(lifetime, protocol.codeWithMeDiagnosticsModel, wire.connected)
        return ClientConnection(lifetime, protocol, extHost, r, certificate, h, wire, pingTracker)
    }
}
