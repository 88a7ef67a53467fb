/*
 * Makes a thin client's first connection to a host. connect asks ConnectionFactory for connection
 * info, builds a transport from it, opens a wire on that transport and waits for the wire's first
 * settled state. watchWire then builds an rd Protocol over the wire, registers app and project
 * client sessions and runs the frontend initializers, returning a ConnectionStateHolder. Each
 * stage runs in an OpenTelemetry span that is marked ERROR on a non-cancellation failure, and all
 * of them share the constructor's lifetime. Log and span texts come from decryptString, which
 * decodes and caches entries of a packed table.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.codeWithMe.ClientId
import com.intellij.frontend.FrontendApplicationInfo
import com.intellij.frontend.FrontendType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.E.o
import com.intellij.platform.split.connection.E.E.z.h
import com.intellij.platform.split.connection.E.z.J
import com.intellij.platform.split.connection.E.z.b
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.intellij.platform.split.connection.z.j
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.ui.mac.foundation.MacUtil
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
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
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.reconnect.errors.ConnectionFailedException
import com.jetbrains.thinclient.reconnect.errors.ConnectionRejectedException
import com.jetbrains.thinclient.reconnect.security.WireSecurity
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler

import io.opentelemetry.api.trace.StatusCode

import java.net.URI
import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Takes the lifetime that bounds every wire, protocol and session made here, the progress window
 * passed to ConnectionFactory.connect, and the handler that the wire's pin callback forwards to.
 */
internal class ClientConnector private constructor(
    private val lifetime: Lifetime,
    private val progressWindow: ConnectionProgressWindow,
    private val pinHandler: SecureWirePinHandler,
) {
    private val clientId: ClientId = ThinClientId.getInstance()
    /**
     * Decrypted prefix plus clientId.value; it is passed to createTransport and J and is the tail
     * of logPrefix, so log lines and the transport failure message can be matched to one client.
     */
    private val sessionId = decryptString(-185595120 + -(-24508 and 0xFFFF), -185595120 + -(-27302 and 0xFFFF), 73834968440766L.toInt()) + clientId.value
    private val logPrefix = decryptString(-185595120 + -(-24509 and 0xFFFF), 185595120 + (-22237 and 0xFFFF), 73834968440766L.toInt()) + sessionId
    /**
     * Starts as NOT_TERMINATED; restart writes RESTARTING and the termination callback in
     * createNestedLifetime writes TERMINATED.
     */
    private val state: MutableStateFlow<ClientState> = MutableStateFlow(ClientState.NOT_TERMINATED)

    /**
     * Only logs and moves state to RESTARTING; it does not end the lifetime, the wire or any
     * session.
     */
    fun restart() {
        logger.info(decryptString(-2039318130 + -(-4417 and 0xFFFF), 2039318130 + (-21682 and 0xFFFF), 20179795722175L.toInt()))
        state.value = ClientState.RESTARTING
    }

    /**
     * The nested lifetime ends with the outer one or on its own, and its callback then sets
     * TERMINATED, overwriting a RESTARTING set earlier by restart.
     */
    private fun createNestedLifetime(): LifetimeDefinition = lifetime.createNested().also { nestedLifetime ->
        nestedLifetime.onTerminationOrNow {
            logger.warn(decryptString(-1254470970 - 30841, 1254470970 + (-13780 and 0xFFFF), 89289329633053L.toInt()))
            state.value = ClientState.TERMINATED
        }
    }

    /**
     * Each stage's output feeds the next: connection info to createTransport, the transport to
     * openWire, the settled wire to watchWire, and a span event is added after each stage
     * completes.
     */
    private suspend fun connect(initialConnectionSettings: ConnectionSettings): ConnectionStateHolder {
        val seed = 45338644361057L.toInt()
        val tracer = TelemetryManager.getTracer(RDCT)
        val connectSpan = tracer.spanBuilder(decryptString(-969655860 - -(-8124 and 0xFFFF), 969524790 + (-17540 and 0xFFFF), seed)).startSpan()

        return try {
            // Because the span is made current, the span that watchWire starts with spanBuilder
            // takes it as parent under OpenTelemetry's default context rules.
            connectSpan.makeCurrent().use {
                val connectionInfo = ConnectionFactory.connect(lifetime, initialConnectionSettings, progressWindow)
                connectSpan.addEvent(decryptString(-969655860 - -(-8119 and 0xFFFF), -969524790 + -(-12836 and 0xFFFF), seed))
                // The same lifetime serves as both the connection lifetime and the transport
                // lifetime.
                val transportInfo = createTransport(lifetime, lifetime, sessionId, connectionInfo)
                connectSpan.addEvent(decryptString(-969655860 - -(-8120 and 0xFFFF), 969655860 - (-10946 and 0xFFFF), seed))
                val wire = openWire(initialConnectionSettings.uri(), connectionInfo, transportInfo)
                connectSpan.addEvent(decryptString(-969655860 - -(-8113 and 0xFFFF), 969655860 - (-9400 and 0xFFFF), seed))
                WireStatsRegistryService.getInstance().registerWire(lifetime, wire)
                watchWire(wire, connectionInfo)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            connectSpan.setStatus(StatusCode.ERROR)
            throw e
        } finally {
            connectSpan.end()
        }
    }

    /**
     * Builds f from transportLifetime, hands it connectionInfo.z(), then gets the transport info
     * bound to connectionLifetime and checks it with A.z against the client id and the session
     * registry.
     */
    private suspend fun createTransport(
        connectionLifetime: Lifetime,
        transportLifetime: Lifetime,
        id: String,
        connectionInfo: j
    ): h {
        val seed = 86942192330355L.toInt()
        val transport = com.intellij.platform.split.connection.E.E.z.f(transportLifetime)
        transport.z(connectionInfo.z())
        val transportInfo = transport.z(connectionLifetime)
        logger.info(decryptString(830721660 - (-1167 and 0xFFFF), -830590590 + -(-7834 and 0xFFFF), seed) + transportInfo.name)
        // The when is an expression with no else, so b, W and null must cover every result of A.z;
        // only b lets the transport through.
        return when (com.intellij.platform.split.connection.E.z.A.z(clientId, SessionRegistryProvider.getInstance().registry(), transportInfo)) {
            is b -> {
                logger.info(transportInfo.name + decryptString(830721660 - (-1166 and 0xFFFF), -830721660 - -(-2104 and 0xFFFF), seed))
                transportInfo
            }
            is com.intellij.platform.split.connection.E.z.W -> {
                // Calls transportInfo.z().Z() before throwing, so the refused transport is acted
                // on before the failure leaves this method.
                transportInfo.z().Z()
                // The message includes the id argument, which connect passes as sessionId.
                throw ConnectionFailedException(
                    decryptString(830721660 - (-1169 and 0xFFFF), 830721660 - (-7940 and 0xFFFF), seed) + id +
                        decryptString(830721660 - (-1168 and 0xFFFF), 830590590 + (-18019 and 0xFFFF), seed)
                )
            }
            null -> {
                transportInfo.z().Z()
                throw ConnectionFailedException(transportInfo.name + decryptString(830721660 - (-1171 and 0xFFFF), -830721660 - -(-4673 and 0xFFFF), seed))
            }
        }
    }

    /**
     * Builds J over the transport, logs every state change, suspends until the first state other
     * than f arrives, and maps that state to a returned wire or an exception.
     */
    private suspend fun openWire(
        initialUrl: URI,
        connectionInfo: j,
        transportInfo: h,
    ): com.intellij.platform.split.connection.E.W {
        val seed = 139166913856242L.toInt()
        val stateLogSeed = 76298253689966L.toInt()
        logger.info(decryptString(-1383574920 - -25880, 1383574920 - (-25877 and 0xFFFF), seed) + sessionId)

        val settings = connectionInfo.z()
        // Prefers the nested settings value when both calls return non-null, else uses the initial
        // URI's text; it is used only by the password auth handler.
        val url = settings.E()?.E() ?: initialUrl.toString()

        // The dispatcher is bound to the same lifetime and serves as J's scheduler.
        val scheduler = RdDispatcher(lifetime)

        // The pin callback drops its first two arguments and forwards the pin; settings.z() here
        // is also the value reportConnectionOutcome receives as isUnattended.
        val wire = J(lifetime, scheduler, sessionId, clientId, transportInfo, false, null,
            { _, _, pin -> pinHandler.handlePin(pin) }, ThinClientPasswordAuthHandler(url), settings.z())

        // asNullable is null when there is no previous value, so the first log line shows null as
        // the old state.
        wire.z().adviseWithPrev(lifetime) { maybe, target ->
            logger.info(
                decryptString(1840353870 - 16666, 1840353870 - 30999, stateLogSeed) + maybe.asNullable +
                    decryptString(1840353870 - 16665, -1840353870 - -15398, stateLogSeed) + target
            )
        }

        logger.info(decryptString(-1383574920 - -25882, -1383574920 - -32720, seed))

        // Suspends until wire.z() yields a value other than f, so the f branch below is
        // unreachable from this value and serves only to make the when exhaustive.
        val first = wire.z().asFlow().filter { it != com.intellij.platform.split.connection.E.f }.first()

        logger.info(logPrefix + decryptString(-1383574920 - -25883, -1383574920 - -23843, seed) + first)

        // Installed before the outcome is checked, so the watcher is set up for failing wires too,
        // though it acts only on J states.
        watchWireForWakeUp(wire)
        // Outcome telemetry is sent before any of the throws below, so failed attempts are counted
        // too.
        reportConnectionOutcome(first, settings.z(), clientId)

        return when (first) {
            is com.intellij.platform.split.connection.E.J -> {
                logger.info(logPrefix + decryptString(-1383574920 - -25884, 1383574920 - 12295, seed))
                // The registration wraps the wire with a fresh nested lifetime, so ending it sets
                // state to TERMINATED.
                val registration = com.intellij.platform.split.connection.E.z.z.o(
                    com.intellij.platform.split.connection.E.z.a(wire, createNestedLifetime())
                )
                // Later states keep the registry in step: J calls registry.b with the
                // registration, any other state calls registry.X.
                wire.z().advise(lifetime) { wireState ->
                    if (wireState == com.intellij.platform.split.connection.E.J) {
                        SessionRegistryProvider.getInstance().registry().b(registration)
                    } else {
                        SessionRegistryProvider.getInstance().registry().X(registration)
                    }
                }
                // Registers under clientId only after the state subscription is in place.
                SessionRegistryProvider.getInstance().registry().z(clientId, registration)
                wire
            }
            is com.intellij.platform.split.connection.E.R ->
                throw ConnectionFailedException(decryptString(-1383574920 - -25885, -1383574920 - -31516, seed))
            is com.intellij.platform.split.connection.E.t ->
                throw ConnectionRejectedException(first.z())
            is com.intellij.platform.split.connection.E.i ->
                throw first.z()
            com.intellij.platform.split.connection.E.f ->
                error(decryptString(-1383574920 - -25886, -1383574920 - -17791, seed))
        }
    }

    /**
     * Sends telemetry only when o.b.z().z() is true; J counts as a success, i and R count as
     * failures, and any other state, such as t, sends nothing.
     */
    private fun reportConnectionOutcome(state: o, isUnattended: Boolean, id: ClientId) {
        if (com.intellij.platform.split.connection.z.o.b.z().z()) {
            when (state) {
                is com.intellij.platform.split.connection.E.J ->
                    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, id)
                is com.intellij.platform.split.connection.E.i, is com.intellij.platform.split.connection.E.R ->
                    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, id)
                else -> {}
            }
        }
    }

    /**
     * On macOS only: for each J value, bracketIfAliveEx builds the wake-up Runnable while that
     * value's lifetime is alive and runs it when that lifetime ends.
     */
    private fun watchWireForWakeUp(wire: J) {
        if (SystemInfoRt.isMac) {
            wire.z().view(lifetime) { l, o ->
                if (o is com.intellij.platform.split.connection.E.J) {
                    l.bracketIfAliveEx({ createMacWakeUp() }, { it.run() })
                }
            }
        }
    }

    /**
     * Builds the Protocol, reads wire security, stores connection data on the application, creates
     * and registers client sessions, runs initializers, and bundles everything in a
     * ConnectionStateHolder.
     */
    private fun watchWire(wire: com.intellij.platform.split.connection.E.W, connectionInfo: j): ConnectionStateHolder {
        val seed = 104160867613911L.toInt()
        val tracer = TelemetryManager.getTracer(RDCT)
        val span = tracer.spanBuilder(decryptString(679204740 + (-3538 and 0xFFFF), -679204740 + -(-17908 and 0xFFFF), seed)).startSpan()

        return try {
            span.makeCurrent().use {
                val protocol = Protocol(
                    decryptString(679204740 + (-3525 and 0xFFFF), -679335810 - -(-3061 and 0xFFFF), seed),
                    Serializers(IdeRootMarshallersProvider),
                    Identities(IdKind.Client),
                    wire.z(),
                    wire,
                    lifetime
                )

                // Start-up serializers are registered before any session or initializer touches
                // the protocol; forEachExtensionSafe logs a failing extension and goes on to the
                // next.
                RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
                    it.register(protocol.serializers)
                }

                // WireSecurity.create yields a pair: the security object and the id stored in the
                // result as ccwId.
                val x = WireSecurity.create(wire)
                val wireSecurity = x.component1()
                val ccwId = x.component2()

                // When wireSecurity.z(1) is true, the settings are copied with isRemoteDev = true;
                // otherwise the original object is kept.
                val isRemoteDev = wireSecurity.z(1)
                val newSettings = connectionInfo.z().let { map ->
                    if (isRemoteDev)
                        map.z(isRemoteDev = true)
                    else
                        map
                }

                // The settings, the security info and the frontend type are stored on the
                // application before any session exists, so components registered below can read
                // them.
                val applicationUi = ApplicationManager.getApplication().also { application ->
                    application.putUserData(ClientDataKeys.connectionSettingsKey(), newSettings)
                    application.putUserData(ClientDataKeys.securityInfoKey(), wireSecurity.o())
                    application.putUserData(FrontendApplicationInfo.frontendTypeDataKey, FrontendType.RemoteDev(isRemoteDev))
                }

                // Both session registrations use this disposable, which is nested in lifetime, so
                // they are tied to how long the connection lives.
                val testAppSessionLifetime = lifetime.createNestedDisposable()
                val newProtocolId = ThinClientId.fakeProtocolId

                // The cast throws ClassCastException for any other Application type, which the
                // catch below marks as a span error and rethrows.
                val appSession = createAppSession(newProtocolId, applicationUi as ApplicationImpl, protocol).also { session ->
                    session.registerComponents()
                    applicationUi.service<ClientSessionsManager<ClientAppSession>>()
                        .registerSession(testAppSessionLifetime, session)
                }

                span.addEvent(decryptString(679204740 + (-3531 and 0xFFFF), -679335810 - -(-8223 and 0xFFFF), seed))
                val projectSession = appSession.createDefaultProjectSession()

                projectSession.project.service<ClientSessionsManager<ClientProjectSession>>()
                    .registerSession(testAppSessionLifetime, projectSession)

                span.addEvent(decryptString(679204740 + (-3532 and 0xFFFF), 679335810 - (-8176 and 0xFFFF), seed))

                val createdClientHandle =
                    ClientSessionHandle(protocol.lifetime, appSession, protocol, decryptString(679204740 + (-3529 and 0xFFFF), -679335810 - -(-8967 and 0xFFFF), seed))

                // Services are preloaded in the lifetime's coroutine scope before protocol
                // initializers and session listeners run.
                appSession.preloadServices(lifetime.coroutineScope)
                span.addEvent(decryptString(679204740 + (-3530 and 0xFFFF), 679204740 + (-12339 and 0xFFFF), seed))
                // Runs after serializer registration and session registration, since initializers
                // may use both.
                protocol.initializeProtocol()

                // Listeners are told only after the protocol is initialized, so they receive a
                // ready session.
                applicationUi.messageBus.syncPublisher(ClientSessionListener.TOPIC)
                    .appSessionInitialized(lifetime, appSession)

                span.addEvent(decryptString(679204740 + (-3583 and 0xFFFF), 679204740 + (-15327 and 0xFFFF), seed))

                // wire.E() runs after the listeners are notified and before the ping tracker is
                // created.
                wire.E()
                span.addEvent(decryptString(679204740 + (-3584 and 0xFFFF), 679204740 + (-12133 and 0xFFFF), seed))

                // Tracks pings through the protocol's diagnostics model and the wire's connected
                // state, for as long as lifetime lasts.
                val pingTracker = ProtocolPingTracker(
                    lifetime,
                    protocol.codeWithMeDiagnosticsModel,
                    wire.connected
                )

                ConnectionStateHolder(
                    lifetime,
                    protocol,
                    createdClientHandle,
                    newSettings,
                    ccwId,
                    wireSecurity,
                    wire,
                    pingTracker,
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            span.setStatus(StatusCode.ERROR)
            throw e
        } finally {
            span.end()
        }
    }

    /**
     * Each FrontendProtocolInitializer extension gets the protocol in turn; forEachExtensionSafe
     * logs one failing extension and carries on with the rest.
     */
    private fun IProtocol.initializeProtocol() {
        FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe {
            it.initialize(this)
        }
    }

    /**
     * The returned Runnable is what watchWireForWakeUp runs when a connected state's lifetime
     * ends.
     */
    private fun createMacWakeUp(): Runnable {
        return MacUtil.wakeUpNeo(decryptString(-1564582590 - -(-29765 and 0xFFFF), -1564582590 - -32398, 67415371242916L.toInt()))
    }

    companion object {
        /**
         * Holds 256 entries, so the low byte of an encoded string's first char always picks a
         * valid entry.
         */
        private val STRING_SHIFTS = intArrayOf(
            198, 63, 246, 84, 151, 16, 230, 100, 133, 39,
            144, 202, 163, 116, 41, 168, 185, 112, 219, 167,
            171, 251, 51, 137, 161, 66, 97, 217, 127, 229,
            194, 206, 49, 250, 35, 27, 180, 205, 150, 170,
            33, 215, 44, 200, 67, 53, 91, 208, 155, 131,
            147, 254, 172, 17, 234, 237, 104, 145, 71, 197,
            115, 141, 86, 241, 89, 47, 233, 175, 196, 81,
            101, 107, 195, 48, 224, 82, 106, 93, 189, 193,
            62, 4, 123, 7, 182, 252, 232, 94, 247, 114,
            73, 40, 142, 216, 238, 74, 160, 174, 214, 45,
            186, 136, 248, 31, 113, 46, 57, 139, 6, 59,
            54, 96, 130, 85, 105, 83, 169, 121, 12, 124,
            102, 24, 173, 64, 0, 55, 149, 110, 28, 14,
            148, 70, 152, 122, 43, 240, 253, 231, 157, 158,
            65, 32, 166, 92, 36, 228, 179, 242, 1, 255,
            128, 201, 5, 111, 212, 26, 143, 159, 38, 13,
            72, 125, 76, 18, 10, 52, 108, 236, 156, 60,
            29, 244, 15, 20, 61, 176, 223, 162, 221, 117,
            37, 98, 204, 226, 30, 220, 213, 135, 119, 56,
            103, 129, 239, 3, 11, 80, 188, 69, 77, 109,
            165, 245, 235, 178, 209, 90, 249, 207, 210, 243,
            154, 192, 8, 88, 146, 183, 191, 184, 22, 87,
            99, 187, 23, 177, 21, 2, 138, 211, 118, 140,
            95, 132, 164, 68, 25, 120, 203, 19, 199, 78,
            75, 58, 50, 227, 218, 126, 225, 153, 34, 190,
            42, 9, 134, 79, 181, 222
        )

        /**
         * Cycled by i % 7 while unpacking, so the eighth char of a record reuses the first key.
         */
        private val UNPACK_KEYS = intArrayOf(7, 113, 69, 10, 101, 62, 67)

        /**
         * Declared after STRING_SHIFTS and UNPACK_KEYS because companion properties initialize in
         * order and unpackStrings reads UNPACK_KEYS.
         */
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * The cache has the same 49 slots as encodedStrings, and decryptString fills it lazily.
         */
        private val decodedStrings = arrayOfNulls<String>(49)

        private val logger = Logger.getInstance(Companion::class.java)

        // Each blob is a run of records [length char][chars]; the first record's length is given separately.
        private fun unpackStrings(): Array<String?> {
            val table = arrayOfNulls<String>(49)
            var count = 0
            // count carries across blobs, so the second blob's strings fill the slots after the
            // first blob's.
            for ((blob, firstLength, salt) in listOf(Triple("", 5, 12), Triple("", 2, 24))) {
                var length = firstLength
                // Starting at -1 lets the increment below skip each record's length char; the
                // first record has none, so it begins at 0.
                var position = -1
                do {
                    position++
                    val chars = blob.substring(position, position + length).toCharArray()
                    for (i in chars.indices) {
                        // Each char is XORed with salt XOR UNPACK_KEYS[i % 7], where i is the
                        // char's position within its own record.
                        chars[i] = (chars[i].code xor (salt xor UNPACK_KEYS[i % 7])).toChar()
                    }
                    table[count++] = String(chars).intern()
                    // Leaves position on the next record's length char; with firstLength 5, chars
                    // 0..4 are read and position becomes 5.
                    position += length
                    val more = position < blob.length
                    if (more) length = blob[position].code
                } while (more)
            }
            return table
        }

        // Strings are stored encrypted; each one is decrypted on first use and cached.
        private fun decryptString(selector: Int, key: Int, seed: Int): String {
            // The masked low 16 bits of selector XOR seed XOR the constant pick the slot, so call
            // sites with different seeds can still reach the same string.
            val index = (selector xor seed xor 0xffffb572.toInt()) and 0xffff
            // A cached string returns at once, so each slot is decoded at most once.
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // Both rolling keys are lowered by one shift value, chosen from the encoded first
            // char's low byte.
            val shift = STRING_SHIFTS[chars[0].code and 0xff]
            val mixedKey = key xor seed
            // The even key is the low byte of key XOR seed minus shift, wrapped into 0..255; for a
            // low byte of 10 and a shift of 200, 10 - 200 = -190, which becomes 66.
            var evenKey = (mixedKey and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            // The odd key is built the same way from the second byte of key XOR seed.
            var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key rotates right by 3 within 8 bits and is XORed with the decoded char;
                    // for a key of 1, the rotation gives 32 before that XOR.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    // Odd positions use their own key chain, so even and odd chars evolve
                    // independently.
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The interned result is cached in the slot that selector chose, so later calls skip
            // decoding.
            return String(chars).intern().also { decodedStrings[index] = it }
        }
    }
}
