/*
 * Connects a thin client to a remote host and turns the link into a ClientConnection. connect runs
 * three steps in order: openSession opens a transport session, openWire builds a wire over it and
 * suspends until the wire leaves state z, and createSession builds an rd Protocol on that wire and
 * registers the application and default-project client sessions. Every step is tied to the one
 * constructor lifetime, so ending that lifetime tears down the wire and the sessions. It also ends
 * the nested lifetime that sets connectedState back to false. All log and error texts come from a
 * cached string table through decode.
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
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.ui.mac.foundation.MacUtil
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.D.G
import com.jetbrains.rd.platform.codeWithMe.D.P
import com.jetbrains.rd.platform.codeWithMe.D.V
import com.jetbrains.rd.platform.codeWithMe.D.X
import com.jetbrains.rd.platform.codeWithMe.D.Y
import com.jetbrains.rd.platform.codeWithMe.D.j
import com.jetbrains.rd.platform.codeWithMe.D.z
import com.jetbrains.rd.platform.codeWithMe.D.H.D.o
import com.jetbrains.rd.platform.codeWithMe.D.d.D.D
import com.jetbrains.rd.platform.codeWithMe.D.d.K
import com.jetbrains.rd.platform.codeWithMe.D.d.Z
import com.jetbrains.rd.platform.codeWithMe.D.d.t
import com.jetbrains.rd.platform.codeWithMe.D.d.v
import com.jetbrains.rd.platform.codeWithMe.d.C
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.Maybe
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
import com.jetbrains.thinclient.connection.errors.ConnectionStateError
import com.jetbrains.thinclient.connection.errors.NetworkError
import com.jetbrains.thinclient.connection.security.readWireCredentials
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler
import java.net.URI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * The constructor is private, so an instance can only be created from code inside this class.
 */
class ThinClientConnector2 private constructor(
  private val lifetime: Lifetime,
  private val connectionFactory: ConnectionFactory,
  messageHandler: MessageHandler,
) {
  /**
   * The same client id names the session, goes to the session registry and the wire, and is
   * reported to usage statistics.
   */
  private val clientId: ClientId = ThinClientId.instance
  private val sessionName: String = decode(2104806020, -2104793579, 2104812702) + clientId.value
  private val logTag: String = decode(2104806021, -2104794132, 2104812702) + sessionName
  /**
   * Starts false; it becomes true only through markConnected and false again through
   * onConnectionLost, so a successful connect alone does not set it.
   */
  val connectedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

  companion object {
    // Seven keys used in turn by character index while the table is unpacked, each combined with
    // the mask of the current blob.
    private val XOR_KEYS = intArrayOf(15, 42, 74, 60, 46, 15, 68)

    // 256 entries indexed by the low byte of an entry's first encoded character; decode subtracts
    // the chosen value from both key bytes.
    private val SHIFTS = intArrayOf(
      140, 156, 75, 202, 49, 13, 55, 76, 122, 58, 114, 89, 59, 1, 14, 110,
      111, 50, 251, 120, 232, 146, 164, 221, 141, 206, 20, 150, 213, 167, 159, 216,
      9, 225, 118, 103, 237, 79, 43, 179, 169, 248, 121, 199, 145, 109, 242, 180,
      83, 108, 198, 137, 172, 41, 81, 73, 236, 186, 40, 193, 192, 30, 97, 171,
      117, 92, 205, 217, 174, 125, 70, 153, 230, 64, 99, 39, 45, 152, 235, 136,
      15, 194, 47, 107, 129, 227, 197, 160, 204, 98, 48, 86, 196, 33, 240, 12,
      26, 210, 175, 67, 93, 37, 123, 23, 52, 32, 66, 247, 165, 90, 190, 100,
      68, 231, 131, 229, 228, 255, 177, 127, 157, 84, 253, 215, 154, 203, 74, 91,
      224, 94, 161, 149, 11, 105, 138, 51, 106, 18, 212, 133, 252, 65, 128, 31,
      44, 239, 187, 148, 130, 72, 234, 238, 209, 36, 135, 112, 56, 42, 191, 162,
      35, 101, 88, 200, 144, 82, 119, 5, 222, 71, 6, 254, 214, 134, 233, 142,
      19, 34, 246, 22, 113, 244, 211, 53, 46, 104, 195, 69, 219, 4, 61, 188,
      155, 17, 2, 57, 220, 116, 241, 63, 250, 87, 139, 207, 182, 77, 168, 29,
      95, 80, 245, 249, 85, 183, 0, 126, 151, 16, 60, 96, 102, 24, 218, 173,
      78, 25, 143, 54, 27, 3, 178, 166, 124, 28, 7, 226, 8, 132, 115, 184,
      201, 10, 243, 147, 62, 208, 163, 170, 189, 176, 158, 185, 38, 181, 21, 223,
    )

    // encoded is filled once by the init block; decoded is a lazy cache that uses the same slot
    // numbers.
    private val encoded = arrayOfNulls<String>(36)
    private val decoded = arrayOfNulls<String>(36)

    // Unpacks the length-prefixed string table from its two packed blobs
    init {
      var count = 0
      var blob = ""
      var length = blob.length
      // pos starts at -1 and is advanced before each read, so every entry is read just after the
      // character that holds its length.
      var segment = 5
      var pos = -1
      var mask = 96
      var lastBlob = false
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + segment).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (mask xor XOR_KEYS[i % 7])).toChar()
        }
        encoded[count++] = String(chars).intern()
        pos += segment
        // While characters remain, the character at pos gives the length of the next entry.
        if (pos < length) {
          segment = blob[pos].code
          continue
        }
        // After the second blob the loop stops; otherwise it switches to the second blob with its
        // own mask and first length.
        if (lastBlob) break
        blob = ""
        length = blob.length
        segment = 2
        pos = -1
        mask = 123
        lastBlob = true
      }
    }

    private val logger = Logger.getInstance(Companion::class.java)

    // Decodes one entry of the string table and caches the result
    private fun decode(index: Int, key: Int, seed: Int): String {
      // The slot is index xor seed xor 0x2e1a, cut to 16 bits; for example index 0x2e1a with seed
      // 0 gives slot 0.
      val slot = (index xor seed xor 0x2e1a) and 0xffff
      decoded[slot]?.let { return it }
      val chars = encoded[slot]!!.toCharArray()
      val shift = SHIFTS[chars[0].code and 0xff]
      // The even-position key comes from the low byte of key xor seed and the odd-position key
      // from the second byte, each minus shift and wrapped into 0..255; for example a low byte of
      // 10 with shift 20 gives -10, which becomes 246.
      val mixed = key xor seed
      var even = (mixed and 0xff) - shift
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor even).toChar()
          // The key is rotated right by 3 within 8 bits and then mixed with the decoded character,
          // so each character depends on all earlier characters of the same parity and an entry
          // must be decoded from its start; for example a key of 1 rotates to 32.
          even = (((even ushr 3) or (even shl 5)) xor chars[pos].code) and 0xff
        } else {
          chars[pos] = (chars[pos].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[pos].code) and 0xff
        }
      }
      // The interned result is cached, so later calls for the same slot skip the decoding.
      return String(chars).intern().also { decoded[slot] = it }
    }

    @JvmStatic
    private fun createMacWakeUp() = MacUtil.wakeUpNeo(decode(-2035716039, -2035714394, -2035720643))

    // Passed with createMacWakeUp to bracketIfAliveEx in bindView, so it receives what the wake-up
    // call returned and runs it when the bracket's lifetime ends.
    @JvmStatic
    private fun runTask(runnable: Runnable) = runnable.run()

    @JvmStatic
    private fun handleState(
      connectionResult: D,
      state: V,
    ) {
      if (state == j) {
        ClientSessionService.getInstance().sessionRegistry.H(connectionResult)
      } else {
        ClientSessionService.getInstance().sessionRegistry.D(connectionResult)
      }
    }
  }

  fun markConnected() {
    logger.info(decode(-675675579, -675653960, -675664803))
    connectedState.value = true
  }

  /**
   * onTerminationOrNow runs onConnectionLost at once if the lifetime has already ended, so
   * connectedState cannot stay true after the connection is gone.
   */
  private fun createNestedLifetime(): LifetimeDefinition {
    return lifetime.createNested().also { v -> v.onTerminationOrNow { onConnectionLost() } }
  }

  private fun onConnectionLost() {
    logger.warn(decode(-2034296424, 2034286817, -2034288746))
    connectedState.value = false
  }

  /**
   * Used only by onWireMessage.
   */
  private val messageHandler: MessageHandler =
    messageHandler

  private suspend fun connect(initialConnectionSettings: ConnectionInfo): ClientConnection {
    // The session has to open before the wire, because the wire is built from the session's
    // transport result.
    val connectionInfo = ConnectionBuilder.build(lifetime, initialConnectionSettings, connectionFactory)

    val transportInfo = openSession(
      lifetime,
      lifetime,
      sessionName,
      connectionInfo
    )

    val wire = openWire(
      initialConnectionSettings.url,
      connectionInfo,
      transportInfo
    )

    WireStatsRegistryService.getInstance().registerWire(lifetime, wire)

    val session = createSession(wire, connectionInfo)
    return session
  }

  private suspend fun openSession(
    connectionLifetime: Lifetime,
    transportLifetime: Lifetime,
    id: String,
    connectionInfo: C,
  ): com.jetbrains.rd.platform.codeWithMe.D.H.D.X {
    val sessionWireable = o(transportLifetime).also { v ->
      v.D(connectionInfo.D())
    }

    val sessionLifetime = sessionWireable.D(connectionLifetime)

    logger.info(decode(-791518429, -791511052, -791524035) + sessionLifetime.name)
    val connectionResult = com.jetbrains.rd.platform.codeWithMe.D.d.J.D(
      clientId,
      ClientSessionService.getInstance().sessionRegistry,
      sessionLifetime
    )

    // Only v counts as success; for Z and for a null result, the session's D().M() runs before the
    // NetworkError is thrown, and only the Z message names the session id.
    when (connectionResult) {
      is v -> {
        logger.info(sessionLifetime.name + decode(-791518430, -791512225, -791524035))
        return sessionLifetime
      }
      is Z -> {
        sessionLifetime.D().M()
        throw NetworkError(decode(-791518431, 791537936, -791524035) + id + decode(-791518432, 791537813, -791524035))
      }
      null -> {
        sessionLifetime.D().M()
        throw NetworkError(sessionLifetime.name + decode(-791518417, 791520027, -791524035))
      }
    }
  }

  private suspend fun openWire(
    initialUrl: URI,
    connectionInfo: C,
    transportInfo: com.jetbrains.rd.platform.codeWithMe.D.H.D.X,
  ): X {
    logger.info(decode(1968496031, 1968495684, 1968501647) + sessionName)
    val connectionParameters = connectionInfo.D()
    // The URL from the connection parameters wins, and the initial URL is used only when that
    // value is null; the chosen URL goes to the password auth handler.
    val url = connectionParameters.D()?.d() ?: initialUrl.toString()

    val connection = K(
      lifetime,
      RdDispatcher(lifetime),
      sessionName,
      clientId,
      transportInfo,
      false,
      null,
      ::onWireMessage,
      ThinClientPasswordAuthHandler(url),
      connectionParameters.d(),
    )

    // adviseWithPrev passes the previous state as well, so logState can log every transition.
    connection.D().adviseWithPrev(lifetime, ::logState)

    logger.info(decode(1968496025, 1968495885, 1968501647))
    // Suspends until the first state other than z; the z branch below only keeps the when
    // exhaustive, since the filter never lets z through.
    val connectionState = connection.D()
      .asFlow()
      .filter { it != z }
      .first()

    logger.info(this.logTag + decode(1968496024, -1968478429, 1968501647) + connectionState)

    // Both calls run before the state is checked, so failed connections are also reported to usage
    // statistics.
    bindView(connection)
    logConnectionResult(connectionState, connectionParameters.D(), clientId)

    return when (connectionState) {
      is j -> {
        logger.info(this.logTag + decode(1968496027, 1968499951, 1968501647))
        // On success the connection result is tied to the nested lifetime, watched for later state
        // changes and registered under this client id before the wire is returned.
        val connectionResult =
          D(t(connection, createNestedLifetime()))
        connection.D().advise(lifetime) {
          handleState(connectionResult, it)
        }
        ClientSessionService.getInstance().sessionRegistry.D(clientId, connectionResult)
        connection
      }
      is P -> throw NetworkError(decode(1968496026, -1968498707, 1968501647))
      is G -> throw ConnectionStateError(connectionState.D())
      is Y -> throw connectionState.D()
      z -> error(decode(1968496005, -1968499500, 1968501647))
    }
  }

  private fun createSession(wire: X, connectionInfo: C): ClientConnection {
    // rd's Protocol takes the value from wire.D() in its scheduler slot, and the wire and lifetime
    // follow it.
    val protocol = Protocol(
      decode(1419679277, -1419682138, 1419687974),
      Serializers(IdeRootMarshallersProvider),
      Identities(IdKind.Client),
      wire.D(),
      wire,
      lifetime
    )

    // Serializers are registered before any session or protocol initializer can use them.
    RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
      it.register(protocol.serializers)
    }

    val (authConnectionInfo, sessionCert) = readWireCredentials(wire)

    val isUnattended = authConnectionInfo.D(1)
    // Only the isUnattended flag changes, and only when authConnectionInfo.D(1) is true; otherwise
    // the parameters are used unchanged.
    val connectionParameters = if (isUnattended)
      connectionInfo.D().copy(isUnattended = true)
    else
      connectionInfo.D()

    val application = ApplicationManager.getApplication()
    // Other code can read the connection parameters and the frontend type from the application's
    // user data.
    application.putUserData(ConnectionKeys.connectionInfoKey, connectionParameters)
    application.putUserData<FrontendType>(FrontendApplicationInfo.getFrontendTypeDataKey(), FrontendType.RemoteDev(isUnattended))

    // Both sessions are registered under this disposable, so they are disposed when lifetime ends.
    val clientDisposable = lifetime.createNestedDisposable()

    val sessionId = ThinClientId.fakeProtocolId

    // Both sessions are registered with their ClientSessionsManager under the lifetime-bound disposable
    val appSession = createAppSession(
      sessionId,
      application as ApplicationImpl,
      protocol
    )
    // Components are registered before the session is handed to its manager and before the
    // default-project session is created from it.
    appSession.registerComponents()
    application.service<ClientSessionsManager>().registerSession(clientDisposable, appSession)

    val defaultProjectSession = createDefaultProjectSession(appSession)
    defaultProjectSession.project.service<ClientSessionsManager>().registerSession(clientDisposable, defaultProjectSession)

    val clientProtocol =
      ClientProtocolExtListenerManager(
        protocol.lifetime,
        appSession,
        protocol,
        decode(1419679279, 1419702045, 1419687974)
      )

    // Services are preloaded, then protocol initializers run, and only then is
    // appSessionInitialized published.
    appSession.preloadServices(lifetime.coroutineScope)

    FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe {
      it.initialize(protocol)
    }
    application.messageBus.syncPublisher(ClientSessionListener.TOPIC).appSessionInitialized(
      lifetime, appSession
    )

    wire.D()

    // The ping tracker reads the protocol's diagnostics model and the wire's connected property
    // for the whole lifetime.
    val pingTracker = ProtocolPingTracker(lifetime, protocol.codeWithMeDiagnosticsModel, wire.connected)
    return ClientConnection(lifetime, protocol, clientProtocol, connectionParameters, sessionCert, authConnectionInfo, wire, pingTracker)
  }

  private fun bindView(wire: K) {
    // On macOS each period in state j gets its own lifetime, and the wake-up is held only for that
    // period.
    if (SystemInfoRt.isMac) {
      wire.D().view(lifetime) { lt, st ->
        if (st is j) {
          lt.bracketIfAliveEx(::createMacWakeUp, ::runTask)
        }
      }
    }
  }

  private fun logConnectionResult(state: V, isUnattended: Boolean, clientId: ClientId) {
    // Nothing is recorded unless this check passes; states j, Y and P are recorded and G is not.
    if (!com.jetbrains.rd.platform.codeWithMe.d.J.d.D().D()) return

    when {
      state is j -> CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, clientId)
      state is Y || state is P -> CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, clientId)
    }
  }

  private fun logState(maybe: Maybe<V>, state: V) {
    logger.info(
      decode(1212918953, 1212930607, 1212908200) +
      (maybe.asNullable ?: decode(1212918952, -1212909377, 1212908200)) +
      decode(1212918958, 1212933461, 1212908200) +
      state
    )
  }

  /**
   * The wire and bg arguments are ignored; only the raw bytes go to the message handler.
   */
  private fun onWireMessage(wire: K, bg: List<Any?>, data: ByteArray) {
    messageHandler.handle(data)
  }
}
