/*
 * Sets up a thin client's connection to a remote host and builds the protocol objects the frontend
 * runs on. The private connect method is the path through the code: it resolves connection info,
 * opens and handshakes a transport, waits for a wire to leave Connecting, and then builds the
 * Protocol and the client sessions on that wire. A shared MutableStateFlow reports whether the
 * session is connected: markConnected sets it and the end of the registered connection's lifetime
 * clears it. A companion cache unpacks the text used for log lines and errors once, then decodes
 * each entry lazily by index.
 */
package com.jetbrains.thinclient.connect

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
import com.jetbrains.rd.platform.codeWithMe.connection.ClientWire
import com.jetbrains.rd.platform.codeWithMe.connection.Connected
import com.jetbrains.rd.platform.codeWithMe.connection.Connecting
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.connection.Errored
import com.jetbrains.rd.platform.codeWithMe.connection.Failed
import com.jetbrains.rd.platform.codeWithMe.connection.Rejected
import com.jetbrains.rd.platform.codeWithMe.connection.transport.client.TransportConnector
import com.jetbrains.rd.platform.codeWithMe.connection.transport.client.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.connection.wire.ClientWireImpl
import com.jetbrains.rd.platform.codeWithMe.connection.wire.HandshakeAccepted
import com.jetbrains.rd.platform.codeWithMe.connection.wire.HandshakeRejected
import com.jetbrains.rd.platform.codeWithMe.connection.wire.WireHandshake
import com.jetbrains.rd.platform.codeWithMe.connection.wire.WireSession
import com.jetbrains.rd.platform.codeWithMe.connection.wire.registry.RegisteredConnection
import com.jetbrains.rd.platform.codeWithMe.session.ConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.session.statistics.StatisticsSettings
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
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
import com.jetbrains.thinclient.connect.errors.ConnectionFailedException
import com.jetbrains.thinclient.connect.errors.ConnectionRejectedException
import com.jetbrains.thinclient.connect.handshake.receiveServerInfo
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import java.net.URI

/**
 * Everything created here is scoped to lifetime: the wire, the protocol, the client sessions and
 * the state subscriptions are all bound to it, so ending it tears the connection down.
 */
class ConnectionManager private constructor(
    private val lifetime: Lifetime,
    private val settings: ConnectionSettings,
    private val dataHandler: DataHandler) {

  private val clientId = ThinClientId.instance;
  /**
   * Prefix from decrypt followed by the client id value; it names the wire and is added to some
   * log and error messages.
   */
  private val clientTag = decrypt(117569790 + 5243, -117569790 - 12274, 70540660448802L.toInt()) + clientId.value
  /**
   * Decoded prefix placed before clientTag, so the start of each log line in connectToUrl carries
   * the client id.
   */
  private val logTag = decrypt(117569790 + 5242, -117569790 + -(-32133).toChar().code, 70540660448802L.toInt()) + clientTag

  companion object {
    // XOR masks used while unpacking the string table
    private val CHUNK_MASKS = intArrayOf(95, 67, 49, 44, 37, 3, 87)

    // Start key for each string, chosen by its first character
    private val KEY_TABLE = intArrayOf(
        230, 242, 21, 212, 252, 153, 253, 234, 90, 26,
        31, 194, 147, 58, 222, 54, 152, 87, 143, 55,
        115, 138, 57, 156, 219, 42, 248, 255, 64, 17,
        74, 168, 221, 62, 107, 104, 209, 40, 177, 205,
        45, 173, 169, 246, 202, 95, 119, 12, 53, 82,
        59, 157, 38, 37, 56, 185, 236, 227, 71, 110,
        191, 217, 139, 88, 231, 65, 81, 124, 10, 109,
        69, 187, 46, 134, 166, 240, 32, 123, 9, 116,
        140, 161, 148, 19, 223, 239, 97, 14, 198, 30,
        178, 117, 206, 91, 193, 99, 79, 179, 196, 49,
        211, 36, 247, 164, 85, 48, 105, 145, 181, 241,
        51, 232, 29, 43, 165, 174, 4, 28, 254, 33,
        249, 92, 112, 52, 220, 204, 136, 15, 184, 214,
        39, 77, 100, 98, 229, 111, 94, 73, 132, 103,
        180, 24, 126, 83, 200, 183, 113, 188, 70, 47,
        121, 2, 244, 127, 182, 142, 128, 203, 160, 237,
        63, 226, 25, 66, 146, 1, 155, 201, 251, 215,
        120, 102, 216, 162, 250, 114, 195, 171, 208, 159,
        5, 245, 213, 189, 199, 13, 20, 176, 224, 163,
        8, 228, 96, 16, 68, 89, 225, 22, 190, 78,
        11, 7, 84, 106, 135, 125, 167, 44, 67, 72,
        35, 34, 18, 154, 101, 3, 41, 233, 129, 0,
        243, 207, 137, 61, 108, 151, 131, 150, 149, 186,
        86, 144, 50, 197, 80, 158, 93, 235, 141, 60,
        122, 170, 130, 192, 75, 23, 118, 27, 210, 6,
        133, 172, 238, 76, 175, 218,
    )

    /**
     * Holds the raw entries produced by init, indexed by the value decrypt derives from its id and
     * key; decrypt reads an entry here only the first time that index is asked for.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded entries, parallel to encryptedStrings; a non-null slot is returned
     * directly, so each entry is decoded at most once.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Runs once, when the companion is first used, before any decrypt call.
     */
    init {
      // Each packed blob holds length-prefixed chunks; the first chunk's length is given separately
      val strings = arrayOfNulls<String>(36)
      // Next free slot in strings; it runs on across both blobs, so the second blob's chunks
      // follow the first blob's.
      var count = 0
      // Each Triple gives a blob, the length of its first chunk and the XOR key for all of its
      // chunks.
      for ((blob, firstLength, blobKey) in listOf(Triple("", 5, 31), Triple("", 2, 104))) {
        var length = firstLength
        // Starts at -1 because the increment at the top of the loop moves it onto the first
        // character to read.
        var index = -1
        while (true) {
          index++
          val chars = blob.substring(index, index + length).toCharArray()
          for (position in chars.indices) {
            // The mask cycles every 7 characters, and the character at position 8 uses
            // CHUNK_MASKS[1], like position 1; every mask is combined with the blob's key first.
            chars[position] = (chars[position].code xor (blobKey xor CHUNK_MASKS[position % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          index += length
          // index now points to the character just after the chunk, which holds the next chunk's
          // length, so the loop ends when no length character is left.
          if (index >= blob.length) break
          // Example: with a first length of 5 the chunk covers 0 to 4, index becomes 5, blob[5]
          // gives the next length, and the increment at the top starts the next chunk at 6.
          length = blob[index].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(36)
    }

    /**
     * Logger for the companion, which every instance also uses for its log lines.
     */
    private val LOG: Logger = Logger.getInstance(ConnectionManager.Companion::class.java)

    /**
     * Turns a call-site triple into text; callers pass id and seed as arithmetic expressions and
     * reuse one key value for all the calls in a method.
     */
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits select the slot, so a result outside 0 to 35 would fall outside both
      // arrays.
      val index = (id xor key xor 0x135b) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first raw character's low byte picks a value from KEY_TABLE, which is subtracted from
      // both starting keys.
      val tableKey = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of seed xor key starts the key for even positions, taken modulo 256; example:
      // a low byte of 0x34 and a table value of 0x40 give -12, which becomes 244.
      var evenKey = (mixed and 0xff) - tableKey
      if (evenKey < 0) evenKey += 256
      // The second byte starts the key for odd positions; with 0x12 and the same table value 0x40
      // the result -46 becomes 210.
      var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
      if (oddKey < 0) oddKey += 256
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the character just decoded,
          // so each output depends on every earlier character at the same parity; for example, 16
          // rotates to 2 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The interned result is cached, so the next call for the same index returns the same
      // instance without decoding.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  // Set by markConnected and when the lifetime of a registered connection ends
  private val connected = MutableStateFlow(false);
  /**
   * Hands out the mutable flow itself, so callers can watch it and can also write to it.
   */
  fun getConnected(): MutableStateFlow<Boolean> = connected

  /**
   * Sets the connected flag to true and logs it; nothing shown here calls it, so the caller
   * decides when the session counts as connected.
   */
  fun markConnected() {
    LOG.info(decrypt(222032580 - (-27544).toChar().code, 222032580 - (-16356).toChar().code, 73658911116549L.toInt()))
    connected.value = true;
  }

  /**
   * Child of the manager's lifetime used for the registered WireSession; connected drops to false
   * when it ends, or right away if the parent has already ended.
   */
  private fun createNestedLifetime(): LifetimeDefinition {
    val def = lifetime.createNested();
    def.onTerminationOrNow {
      LOG.warn(decrypt(1374400020 - 17622, -1374400020 - -30443, 99593076046449L.toInt()))
      connected.value = false
    }
    return def;
  }

  private suspend fun connect(initialConnectionSettings: InitialConnectionSettings): ClientConnection {
    // Failures in any step below propagate out of connect, so no ClientConnection is returned
    // unless the handshake, the wire state and the server info step all succeed.
    val connectionInfo = ConnectionInfoResolver.resolve(lifetime, initialConnectionSettings, settings)
    // The manager's lifetime is used both to run the connection attempt and to scope the
    // transport.
    val transportInfo = connectTransport(lifetime, lifetime, clientTag, connectionInfo)
    val wire = connectToUrl(initialConnectionSettings.url, connectionInfo, transportInfo)
    // Registered only after connectToUrl returns, so the stats service sees only wires that
    // reached Connected.
    WireStatsRegistryService.getInstance().registerWire(lifetime, wire)

    return registerSerializers(wire, connectionInfo)
  }

  /**
   * Returns a transport only when the handshake is accepted; on a rejected or empty handshake it
   * closes the transport before throwing, so no socket stays open after a failure.
   */
  private suspend fun connectTransport(connectionLifetime: Lifetime, transportLifetime: Lifetime, id: String, connectionInfo: ConnectionInfo): TransportInfo {
    val stringKey = 130605069013716L.toInt()
    // The connector is scoped to transportLifetime, while the connect call runs under
    // connectionLifetime.
    val connector = TransportConnector(transportLifetime)
    connector.configure(connectionInfo.properties)
    val transportInfo = connector.connect(connectionLifetime)
    LOG.info(decrypt(-591518910 - -24137, 591518910 - (-16720).toChar().code, stringKey) + transportInfo.name)

    // The handshake runs over the raw transport before any wire exists and uses the shared
    // connection registry.
    val handshake = WireHandshake.perform(clientId, ThinClientConnections.getInstance().registry, transportInfo)
    return when (handshake) {
      is HandshakeAccepted -> {
        LOG.info(transportInfo.name + decrypt(-591518910 - -24136, -591518910 - -(-21138).toChar().code, stringKey))
        transportInfo
      }
      is HandshakeRejected -> {
        transportInfo.transport.close()
        throw ConnectionFailedException(decrypt(-591518910 - -24135, 591518910 - (-19616).toChar().code, stringKey)
            + id + decrypt(-591518910 - -24134, -591518910 - -(-16346).toChar().code, stringKey))
      }
      // A null handshake result is treated as a failure, like a rejection, but the message names
      // the transport instead of the client id.
      null -> {
        transportInfo.transport.close()
        throw ConnectionFailedException(transportInfo.name + decrypt(-591518910 - -24133, 591518910 - (-30644).toChar().code, stringKey))
      }
    }
  }

  /**
   * Wraps the transport in a ClientWireImpl, waits for its first settled state and maps that state
   * to a wire or an exception.
   */
  private suspend fun connectToUrl(initialUrl: URI, connectionInfo: ConnectionInfo, transportInfo: TransportInfo): ClientWire {
    val stringKey = 139497880238239L.toInt()
    LOG.info(decrypt(1637457510 - 29336, -1637457510 - -23617, stringKey) + clientTag)
    val connectionProps = connectionInfo.properties;

    // The password auth handler is keyed by the unattended host address when there is one,
    // otherwise by the original URL.
    val address = connectionProps.unattendedHost?.address ?: initialUrl.toString()
    // Bytes reported by the resiliency listener go straight to dataHandler; the wire is not
    // raw-buffered.
    val connect = ClientWireImpl(
        lifetime = lifetime,
        wireDispatcher = RdDispatcher(lifetime),
        name = clientTag,
        clientId = clientId,
        transport = transportInfo,
        isTransportRawBuffer = false,
        resiliencyListener = { _, _, bytes -> dataHandler.handle(bytes) },
        authHandler = ThinClientPasswordAuthHandler(address),
        addressResolverConfiguration = connectionProps.addressResolverConfiguration,
    )
    // Logs every state change for as long as the lifetime lasts; when there is no previous state,
    // decoded placeholder text takes its place.
    connect.connectionState.adviseWithPrev(lifetime) { prev, cur ->
      val logKey = 15111835154818L.toInt()
      LOG.info(decrypt(2140242030 - (-27220).toChar().code, -2140242030 - -(-6515).toChar().code, logKey)
          + (prev.asNullable ?: decrypt(2140242030 - (-27221).toChar().code, 2140242030 - (-23457).toChar().code, logKey))
          + decrypt(2140242030 - (-27223).toChar().code, 2140242030 - (-22278).toChar().code, logKey)
          + cur)
    }

    LOG.info(decrypt(1637457510 - 29342, 1637457510 - (-32609).toChar().code, stringKey))

    // Suspends until the state moves past Connecting; the first Connected, Failed, Rejected or
    // Errored value decides the result.
    val state = connect.connectionState.asFlow().filter { it != Connecting }.first()
    LOG.info(logTag + decrypt(1637457510 - 29341, -1637457510 - -31504, stringKey) + state)
    // The Mac wake hook and the statistics run before the when, so they apply even when a later
    // branch throws.
    onConnectedState(connect)
    logConnectionResult(state, connectionProps.isUnattended, clientId)
    return when (state) {
      is Connected -> {
        LOG.info(logTag + decrypt(1637457510 - 29340, -1637457510 - -29884, stringKey))
        // The session gets its own nested lifetime, whose end clears the connected flag.
        val registeredConnection = RegisteredConnection(WireSession(connect, createNestedLifetime()))
        // Later state changes keep the registry in step, so each return to Connected counts as a
        // connection and every other state as a disconnection.
        connect.connectionState.advise(lifetime) { newState ->
          if (newState == Connected)
            ThinClientConnections.getInstance().registry.onConnected(registeredConnection)
          else
            ThinClientConnections.getInstance().registry.onDisconnected(registeredConnection)
        }
        ThinClientConnections.getInstance().registry.register(clientId, registeredConnection)
        connect
      }
      is Failed -> {
        // No cause or reason is taken from the Failed state; the exception carries only a fixed
        // message.
        throw ConnectionFailedException(decrypt(1637457510 - 29339, -1637457510 - -(-26015).toChar().code, stringKey))
      }
      is Rejected -> {
        // The server's rejection reason is passed on as it is.
        throw ConnectionRejectedException(state.reason)
      }
      is Errored -> {
        // The wire's own exception is rethrown rather than wrapped.
        throw state.error
      }
      // The filter above keeps this state from reaching here; the branch makes the when cover
      // every state.
      Connecting -> {
        error(decrypt(1637457510 - 29330, -1637457510 - -14246, stringKey))
      }
    }
  }

  // Keeps the Mac awake while the connection is up
  private fun onConnectedState(wire: ClientWireImpl) {
    // Does nothing on platforms other than macOS.
    if (!SystemInfoRt.isMac) return

    // view gives each state value its own lifetime, which ends when the state changes or the outer
    // lifetime ends.
    wire.connectionState.view(lifetime) { stateLifetime, state ->
      if (state is Connected) {
        // Calls wakeUpNeo while that lifetime is alive and runs the object it returns when the
        // lifetime ends, so the effect lasts only while the state stays Connected.
        stateLifetime.bracketIfAliveEx(
            { MacUtil.wakeUpNeo(decrypt(1004913690 + 5110, 1004913690 + 4464, 102560528976725L.toInt())) },
            { it.run() })
      }
    }
  }

  /**
   * Builds the client-side Protocol on the connected wire, reads the server's info, sets up the
   * app and project sessions and starts the wire only after all of them are in place.
   */
  private fun registerSerializers(wire: ClientWire, connectionInfo: ConnectionInfo): ClientConnection {
    val stringKey = 62266360322567L.toInt()
    // Client identities and the wire's scheduler are used, so protocol work runs on that
    // scheduler.
    val protocol = Protocol(
        name = decrypt(-2075493450 + -(-19863).toChar().code, -2075493450 + -(-19625).toChar().code, stringKey),
        serializers = Serializers(IdeRootMarshallersProvider),
        identity = Identities(IdKind.Client),
        scheduler = wire.scheduler,
        wire = wire,
        lifetime = lifetime,
    )

    // Startup serializers are registered before receiveServerInfo, which reads from the same wire.
    RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
      it.register(protocol.serializers)
    }

    // Suspends until the server sends its connection state and certificate.
    val (connectionStateFromServer, certificateFromServer) = receiveServerInfo(wire)

    // Split mode depends only on whether the server reports capability 1.
    val isSplitClient =
        connectionStateFromServer.hasCapability(1)

    // For a split client the properties are copied with isBackendConnectionSplit set; otherwise
    // the resolved properties are used unchanged.
    val frontendConnectionProps = if (isSplitClient)
      connectionInfo.properties.copy(isBackendConnectionSplit = true)
    else
      connectionInfo.properties

    val app = ApplicationManager.getApplication()
    // The properties and the frontend type are stored on the application, where other code can
    // read them after this method.
    app.putUserData(FrontendConnectionKeys.connectionPropertiesKey, frontendConnectionProps)
    app.putUserData(FrontendApplicationInfo.getFrontendTypeDataKey(), FrontendType.RemoteDev(isSplitClient))
    // One disposable, nested in lifetime, owns both the app session and the project session
    // registrations, so they end together.
    val clientAppSessionDisposable = lifetime.createNestedDisposable()
    val fakeProtocolId = ThinClientId.fakeProtocolId
    // The app session is built on the protocol with the fake protocol id, and its components are
    // registered before anything else uses it.
    val clientAppSession = fakeProtocolId.createAppSession(app as ApplicationImpl, protocol).apply {
      registerComponents()
    }
    app.service<ClientSessionsManager>().registerSession(clientAppSessionDisposable, clientAppSession)


    // The default project session is taken from the app session, so it can only be created after
    // the app session exists.
    val clientProjectSession = clientAppSession.createDefaultProjectSession()
    val project = clientProjectSession.project
    project.service<ClientSessionsManager>().registerSession(clientAppSessionDisposable, clientProjectSession)

    // The listener manager follows the protocol's lifetime and gets one more decoded argument.
    val presenter = FrontendProtocolExtListenerManager(
        protocol.lifetime,
        clientAppSession,
        protocol,
        decrypt(-2075493450 + -(-19865).toChar().code, 2075493450 + (-11627).toChar().code, stringKey)
    )

    // Services are preloaded on the lifetime's coroutine scope and then every frontend initializer
    // binds to the protocol.
    clientAppSession.preloadServices(lifetime.coroutineScope)
    FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe {
      it.initialize(protocol)
    }

    // Listeners are told the app session is ready before the wire starts.
    app.messageBus.syncPublisher(ClientSessionListener.TOPIC)
        .appSessionInitialized(lifetime, clientAppSession)
    // Started last, after serializers, sessions and initializers have all been set up on the
    // protocol.
    wire.start()

    // Tracks pings through the protocol's diagnostics model, following the wire's connected state.
    val pingTracker = ProtocolPingTracker(lifetime,
        protocol.codeWithMeDiagnosticsModel,
        wire.connected
    )



    // Bundles everything a caller needs: the protocol, the presenter, the final properties, the
    // server's certificate and state, the wire and the ping tracker.
    return ClientConnection(
        lifetime,
        protocol,
        presenter,
        frontendConnectionProps,
        certificateFromServer,
        connectionStateFromServer,
        wire,
        pingTracker,
    )
  }

  /**
   * Records the first connection attempt for usage statistics, split by unattended mode and tagged
   * with the client id.
   */
  private fun logConnectionResult(
      state: ConnectionState,
      isUnattended: Boolean,
      id: ClientId
  ) {
    // Nothing is recorded when statistics are turned off.
    if (!StatisticsSettings.getInstance().isEnabled) return

    // Connected counts as a success and Errored or Failed as a failure; Rejected falls into the
    // else branch and is not recorded.
    when (state) {
      is Connected -> CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, id)
      is Errored, is Failed -> CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, id)
      else -> {}
    }
  }
}
