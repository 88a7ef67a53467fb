/*
 * Runs the thin client's connection to a host in a fixed order and returns the resulting
 * ClientConnection. connect goes through the Handshake, then createTransport, then openWire, then
 * createClientSession. Each step works under the shared lifetime, and a failed step throws a
 * ConnectionException, a ConnectionFailedException or the state's own exception. Log and protocol
 * strings are kept encoded in a companion table and decoded on first use by decodeString. The
 * state flow is set to RESTARTING by restart and to TERMINATED when a connection's nested lifetime
 * ends.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.frontend.FrontendApplicationInfo
import com.intellij.frontend.FrontendType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.ui.mac.foundation.MacUtil
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.l.I
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.t.A
import com.jetbrains.rd.platform.codeWithMe.t.E
import com.jetbrains.rd.platform.codeWithMe.t.H
import com.jetbrains.rd.platform.codeWithMe.t.L
import com.jetbrains.rd.platform.codeWithMe.t.O.V
import com.jetbrains.rd.platform.codeWithMe.t.O.X
import com.jetbrains.rd.platform.codeWithMe.t.O.h
import com.jetbrains.rd.platform.codeWithMe.t.O.t
import com.jetbrains.rd.platform.codeWithMe.t.O.y
import com.jetbrains.rd.platform.codeWithMe.t.n
import com.jetbrains.rd.platform.codeWithMe.t.p
import com.jetbrains.rd.platform.codeWithMe.t.t.t.O
import com.jetbrains.rd.platform.codeWithMe.t.t.t.c
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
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
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.connection.errors.ConnectionFailedException
import com.jetbrains.thinclient.connection.security.SecurityResolver
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler

import java.net.URI

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * Holds one connection attempt's lifetime, progress window and pin handler. Every nested lifetime,
 * wire, protocol and session it creates is tied to that lifetime.
 */
internal class ThinClientConnector private constructor(
  private val lifetime: Lifetime,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler
) {
  private val clientId = ThinClientId.getInstance()
  /**
   * The identifier passed to the transport and the wire is a decoded prefix followed by the client
   * id's value.
   */
  private val clientIdString = decodeString(-1664589000 - 4177, 1664589000 + 23317, 128683179766527L.toInt()) + clientId.value
  /**
   * The prefix for status log lines adds a second decoded string in front of clientIdString.
   */
  private val logPrefix = decodeString(-1664589000 - 4178, 1664589000 + 24882, 128683179766527L.toInt()) + clientIdString
  /**
   * Starts as NOT_TERMINATED. Only restart and the termination callback in createNestedLifetime
   * change it.
   */
  private val state = MutableStateFlow(ConnectionState.NOT_TERMINATED)

  companion object {
    // The seven masks are used in turn by character position inside each segment, so position 7
    // reuses the first mask.
    private val UNPACK_MASKS = intArrayOf(27, 10, 125, 47, 96, 5, 1)

    // There are 256 entries, so any character's low byte gives a valid index. decodeString uses
    // the looked-up value to lower both of its starting keys.
    private val DECODE_OFFSETS = intArrayOf(
      203, 162, 96, 143, 111, 231, 146, 60, 125, 112,
      191, 72, 172, 139, 184, 210, 175, 34, 121, 124,
      168, 196, 63, 23, 5, 169, 194, 78, 167, 17,
      158, 192, 46, 48, 41, 148, 174, 21, 209, 76,
      49, 128, 38, 215, 211, 197, 204, 240, 166, 249,
      133, 36, 102, 62, 217, 89, 32, 178, 104, 253,
      115, 243, 31, 141, 159, 107, 236, 177, 226, 3,
      33, 250, 234, 26, 25, 213, 108, 224, 6, 19,
      199, 77, 13, 116, 80, 42, 47, 69, 135, 228,
      57, 218, 220, 40, 71, 222, 126, 103, 16, 4,
      117, 155, 157, 255, 246, 2, 244, 44, 237, 180,
      73, 90, 0, 142, 85, 163, 61, 207, 165, 138,
      82, 75, 232, 206, 1, 119, 200, 242, 248, 205,
      144, 97, 114, 161, 190, 216, 67, 136, 28, 176,
      92, 247, 120, 94, 64, 223, 131, 45, 186, 149,
      24, 171, 91, 152, 52, 208, 106, 181, 14, 154,
      93, 130, 100, 129, 56, 9, 10, 145, 20, 8,
      87, 185, 11, 74, 84, 170, 137, 214, 127, 51,
      173, 18, 251, 66, 113, 195, 88, 118, 193, 238,
      37, 83, 95, 254, 179, 65, 233, 219, 55, 132,
      43, 68, 86, 140, 79, 150, 212, 58, 122, 22,
      187, 156, 110, 134, 164, 239, 227, 98, 99, 35,
      153, 15, 7, 70, 151, 201, 81, 221, 245, 229,
      183, 109, 54, 105, 241, 182, 160, 50, 235, 252,
      12, 198, 29, 30, 101, 188, 147, 39, 189, 53,
      202, 225, 123, 59, 27, 230
    )

    // The encoded table is filled once by the companion's init. Its slots are matched one to one
    // with decodedStrings.
    private val encodedStrings: Array<String?> = arrayOfNulls(35)
    // This cache is filled lazily per slot. A slot that is still null means that string has not
    // been decoded yet.
    private val decodedStrings: Array<String?> = arrayOfNulls(35)

    // The table is filled in two passes. The second pass starts at the count returned by the
    // first, so its strings follow the first batch without overwriting it.
    init {
      val count = unpackStrings("", 5, 11, encodedStrings, 0)
      unpackStrings("", 2, 63, encodedStrings, count)
    }

    val logger: Logger = thisLogger()

    // Splits packed data into length-prefixed segments and unmasks each one into the table
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Returns the index after the last string written, so a caller can continue from there.
      var count = start
      var length = firstLength
      var pos = -1
      while (true) {
        // After the first segment, this increment steps past the character that held the new
        // length. The first segment has no such character because its length is passed in.
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the pass's key XORed with a rotating mask. For example,
          // the character at position 8 uses UNPACK_MASKS[1].
          chars[j] = (chars[j].code xor (key xor UNPACK_MASKS[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) break
        // The character at the end of the previous segment is read as the length of the next
        // segment.
        length = data[pos].code
      }
      return count
    }

    // Strings are kept encoded and decoded lazily on first use
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // The slot comes from the index, the seed and a fixed constant, all XORed together and cut
      // to 16 bits. Call sites pass pre-combined numbers to select a slot.
      val slot = (index xor seed xor 0xffffa018.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // Only the low byte of the first encoded character selects the offset.
        val offset = DECODE_OFFSETS[chars[0].code and 0xff]
        val mixed = key xor seed
        // Subtracting the offset can go below zero, so 256 is added to wrap back into 0..255. For
        // example, a low byte of 10 with an offset of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        // The odd-position key is built the same way from the second byte of key XOR seed.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits, then XORed with the character just
            // decoded. Each key therefore depends on every earlier character at the same parity.
            // For example, a key of 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Only logs and sets the state to RESTARTING. Nothing here closes the wire or the session.
   */
  fun restart() {
    logger.info(decodeString(956155650 + 59786, 956155650 + 53039, 122182273405078L.toInt()))
    state.value = ConnectionState.RESTARTING
  }

  /**
   * Returns a child of the connector's lifetime. When it ends, a warning is logged and the state
   * becomes TERMINATED.
   */
  private fun createNestedLifetime(): LifetimeDefinition {
    return lifetime.createNested().also {
      // If the child is already terminated, the callback runs at once, so the state still becomes
      // TERMINATED.
      it.onTerminationOrNow {
        logger.warn(decodeString(1356836640 - 58576, 1356836640 - 64130, 7806893779548L.toInt()))
        state.value = ConnectionState.TERMINATED
      }
    }
  }

  private suspend fun connect(initialConnectionSettings: ConnectionSettings): ClientConnection {
    // This is the same lifetime as the connector's own, so the handshake, transport and wire all
    // end together.
    val connectionLifetime = lifetime

    val connectionInfo = Handshake.perform(connectionLifetime, initialConnectionSettings, progressWindow)
    val transportInfo = createTransport(lifetime, connectionLifetime, clientIdString, connectionInfo)
    val wireRegistry = openWire(initialConnectionSettings.url, connectionInfo, transportInfo)

    // The wire is registered for statistics under the connector's lifetime before the protocol
    // session is built on it.
    WireStatsRegistryService.getInstance().registerWire(lifetime, wireRegistry)

    return createClientSession(wireRegistry, connectionInfo)
  }

  /**
   * Takes a creator under the transport lifetime, passes it the handshake's settings, and opens
   * the connection under the connection lifetime. The connection tracker's check then decides
   * whether the connection is kept.
   */
  private suspend fun createTransport(connectionLifetime:Lifetime, transportLifetime: Lifetime, id: String, connectionInfo: I): c {
    val seed = 60368854089973L.toInt()
    val creator = O(transportLifetime)
    creator.l(connectionInfo.l())
    val connection = creator.l(connectionLifetime)

    logger.info(decodeString(1206237210 - 38705, -1206237210 + 32133, seed) + connection.name)
    // For an h result the connection is returned. For a y result or null, connection.l().b() is
    // called before the exception is thrown.
    return when (t.l(clientId, ClientGlobals.getInstance().connectionTracker, connection)) {
      is h -> {
        logger.info(connection.name + decodeString(1206237210 - 38706, 1206237210 - 23558, seed))
        connection
      }
      is y -> {
        connection.l().b()

        throw ConnectionException(decodeString(1206237210 - 38703, -1206237210 + 16931, seed) + id +
                                  decodeString(1206237210 - 38704, -1206237210 + 39740, seed))
      }
      null -> {
        connection.l().b()

        throw ConnectionException(connection.name + decodeString(1206237210 - 38709, -1206237210 + 45309, seed))
      }
    }
  }

  private suspend fun openWire(
    initialUrl: URI,
    connectionInfo: I,
    transportInfo: c
  ): n {
    val seed = 122960612902226L.toInt()
    logger.info(decodeString(5767080 + 58776, -5767080 - 53964, seed) + clientIdString)

    val connectionSettings = connectionInfo.l()
    // The password handler is given the URL from the handshake settings when one is present.
    // Otherwise it gets the initial URL.
    val lastKnownUrl = connectionSettings.t()?.t() ?: initialUrl.toString()
    val wireRegistry = V(
      lifetime = lifetime,
      scheduler = RdDispatcher(lifetime),
      wireId = clientIdString,
      clientId = clientId,
      transportInfo,
      isServer = false,
      handleServerCertificateResponse = { _, _, pin -> pinHandler.handlePin(pin) },
      passwordAuthHandler = ThinClientPasswordAuthHandler(lastKnownUrl),
      isUnattended = connectionSettings.l()
    )

    // Each status change is logged together with the previous value, which is empty for the first
    // value.
    wireRegistry.l().adviseWithPrev(lifetime) { prev, cur ->
      val lambdaSeed = 133212543928461L.toInt()
      logger.info(decodeString(161740380 - 3533, -161740380 + 3118, lambdaSeed) + prev.asNullable +
                  decodeString(161740380 - 3534, -161740380 - 1103, lambdaSeed) + cur)
    }

    logger.info(decodeString(5767080 + 58782, 5767080 + 36608, seed))
    // Suspends until ConnectionFlow yields its first state for the wire's status flow. That single
    // state decides the result below.
    val connectionState = ConnectionFlow(wireRegistry.l().asFlow()).first()
    logger.info(logPrefix + decodeString(5767080 + 58783, 5767080 + 49179, seed) + connectionState)
    // The macOS binding and the usage logging happen before the result is acted on, even when a
    // failure state is about to throw.
    bindWireView(wireRegistry)

    logConnectionResult(connectionState, connectionSettings.l(), clientId)
    return when (connectionState) {
      is H -> {
        logger.info(logPrefix + decodeString(5767080 + 58780, -5767080 - 43286, seed))

        // The request gets a fresh nested lifetime, so ending it marks the connector TERMINATED.
        val connectionRequest = com.jetbrains.rd.platform.codeWithMe.t.O.l.p(
          X(wireRegistry, createNestedLifetime())
        )

        // The tracker is told about every later status change. F is called when the status equals
        // H, and O is called for any other status.
        wireRegistry.l().advise(lifetime) { status ->
          if (status == H) {
            ClientGlobals.getInstance().connectionTracker.F(connectionRequest)
          }
          else {
            ClientGlobals.getInstance().connectionTracker.O(connectionRequest)
          }
        }

        ClientGlobals.getInstance().connectionTracker.l(clientId, connectionRequest)

        wireRegistry
      }

      is A -> {
        throw ConnectionException(decodeString(5767080 + 58781, -5767080 - 40607, seed))
      }

      is com.jetbrains.rd.platform.codeWithMe.t.c -> {
        // The wrapped detail comes from the state's own l() value.
        throw ConnectionFailedException(connectionState.l())
      }

      is E -> {
        // This state carries its own throwable, which is thrown unchanged.
        throw connectionState.l()
      }

      L -> {
        throw IllegalStateException(decodeString(5767080 + 58802, -5767080 - 48322, seed))
      }
    }
  }

  // On macOS, a wakeUpNeo handle is taken while the wire is in the H state and released when that view lifetime ends
  private fun bindWireView(wireRegistry: V) {
    if (!SystemInfoRt.isMac) {
      return
    }

    // The view gives each status value a lifetime that ends when the status changes, so the
    // wake-up handle is released as soon as the wire leaves H.
    wireRegistry.l().view(lifetime) { viewLifetime, status ->
      if (status is H) {
        viewLifetime.bracketIfAliveEx(
          { MacUtil.wakeUpNeo(decodeString(776720820 + 13404, -776720820 - 40480, 19399590520341L.toInt())) },
          { it.run() })
      }
    }
  }

  private fun createClientSession(wire: n, connectionInfo: I): ClientConnection {
    val seed = 31493424153907L.toInt()
    // The protocol runs on the wire's scheduler and on the connector's lifetime. It uses
    // client-side identities and the IDE root marshallers.
    val protocol = Protocol(
      name = decodeString(1571005020 + 734, 1571005020 + 4765, seed),
      serializers = Serializers(IdeRootMarshallersProvider),
      identity = Identities(IdKind.Client),
      scheduler = wire.l(),
      wire = wire,
      lifetime = lifetime
    )
    // Serializers contributed by extensions are added before the protocol is used by any session.
    RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
      it.register(protocol.serializers)
    }

    val (securityResolution, certificate) = SecurityResolver.resolve(wire)
    // When l(1) holds for the resolution, the settings are copied with fromCli = true, and the
    // frontend type below records the same flag.
    val securedRemotely = securityResolution.l(1)
    val modifiedConnectionSettings = if (securedRemotely) connectionInfo.l().l(fromCli = true)
    else connectionInfo.l()

    val application = ApplicationManager.getApplication().apply {
      putUserData(ControlFlowState.connectionSettingsKey, modifiedConnectionSettings)
      putUserData(FrontendApplicationInfo.getFrontendTypeDataKey(), FrontendType.RemoteDev(securedRemotely))
    }

    // Both the app session and the default project session are registered against this disposable,
    // so both are unregistered when the lifetime ends.
    val sessionDisposable = lifetime.createNestedDisposable()

    // Components are registered on the new app session before it is handed to
    // ClientSessionsManager.
    val clientAppSession = createAppSession(ThinClientId.fakeProtocolId, application as ApplicationImpl, protocol)
    clientAppSession.registerComponents()
    application.service<ClientSessionsManager>().registerSession(sessionDisposable, clientAppSession)
    val clientProjectSession = clientAppSession.createDefaultProjectSession()
    clientProjectSession.project.service<ClientSessionsManager>().registerSession(sessionDisposable, clientProjectSession)

    val protocolAppSession = ProtocolAppSession(protocol.lifetime, clientAppSession, protocol,
                                                decodeString(1571005020 + 732, -1571005020 + 8429, seed))
    // Services are preloaded in the lifetime's coroutine scope, so they stop when the connection
    // ends.
    clientAppSession.preloadServices(lifetime.coroutineScope)

    // Listeners are notified of the app session only after the protocol initializers have run.
    FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { it.initialize(protocol) }

    (application.messageBus.syncPublisher(ClientSessionListener.TOPIC)).appSessionInitialized(lifetime, clientAppSession)

    wire.l()
    val diagnosticsModel = protocol.codeWithMeDiagnosticsModel
    // The ping tracker reads diagnostics from this protocol and follows the wire's connected
    // property.
    val pingTracker = ProtocolPingTracker(lifetime, diagnosticsModel, wire.connected)

    return ClientConnection(
      lifetime,
      protocol,
      protocolAppSession,
      modifiedConnectionSettings,
      certificate,
      securityResolution,
      wire,
      pingTracker
    )
  }

  /**
   * Reports only the initial outcome. H counts as success, E and A count as failure, and the other
   * states are not reported. Nothing is reported at all when the check on the first line is false.
   */
  private fun logConnectionResult(state: p, isUnattended: Boolean, id: ClientId) {
    if (!com.jetbrains.rd.platform.codeWithMe.l.L.t.l().t()) return
    when (state) {
      is H ->
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, id)
      is E, is A ->
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, id)
      else -> {}
    }
  }
}
