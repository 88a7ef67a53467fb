/*
 * Connects this frontend to a backend and turns that link into a ready ClientConnection. connect
 * goes through these steps in order: ConnectionStarter, openTransport, connectWire, setUpProtocol.
 * Each step is tied to the manager's lifetime, and each is marked as an event on a telemetry span.
 * The wire step waits for the first wire value that is not u. Only the k outcome is registered and
 * continues; every other outcome throws. The protocol step builds an rd Protocol, reads the
 * handshake, registers the application and default-project client sessions, and lets extensions
 * initialize. stateFlow is shared: restart writes RESTARTING, and termination of a nested lifetime
 * writes TERMINATED.
 */
package com.jetbrains.thinclient.client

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
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.C.o
import com.intellij.platform.split.connection.V.V.V
import com.intellij.platform.split.connection.V.V.q
import com.intellij.platform.split.connection.V.d
import com.intellij.platform.split.connection.V.t
import com.intellij.platform.split.connection.V.w
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.ui.mac.foundation.MacUtil
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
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
import com.jetbrains.thinclient.client.errors.ConnectionFailedException
import com.jetbrains.thinclient.client.errors.ConnectionRejectedException
import com.jetbrains.thinclient.client.handshake.HandshakeReader
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import java.net.URI
import java.util.concurrent.CancellationException

/**
 * The private constructor takes the lifetime that parents every wire, dispatcher, disposable and
 * coroutine scope created here. It also takes the progress window passed to ConnectionStarter and
 * the pin handler that answers wire pin checks.
 */
internal class FrontendConnectionManager private constructor(
  private val lifetime: Lifetime,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler,
) {
  companion object {
    /**
     * Built once when the class loads. It has 49 slots, the same size as decodedStrings, so every
     * slot computed in decrypt must fall in 0..48.
     */
    private val encodedStrings: Array<String?> = unpackStrings()

    /**
     * Holds decoded text per slot, null until decrypt first fills that slot. There is no locking:
     * two threads on a first use may both decode, and each stores an interned string.
     */
    private val decodedStrings = arrayOfNulls<String>(49)

    private val logger = Logger.getInstance(Companion::class.java)

    /**
     * Has 256 entries and is indexed by the low byte of an entry's first character, so every
     * possible index is in range.
     */
    private val shiftTable = intArrayOf(
      174, 39, 7, 51, 138, 143, 190, 29, 2, 76, 48, 93, 142, 208, 224, 16,
      33, 0, 153, 130, 173, 68, 57, 41, 75, 181, 79, 210, 108, 104, 123, 209,
      74, 11, 137, 34, 144, 225, 59, 21, 112, 99, 150, 206, 94, 201, 178, 179,
      204, 6, 159, 216, 105, 37, 147, 96, 196, 125, 175, 205, 61, 60, 86, 52,
      185, 213, 227, 166, 237, 87, 31, 228, 171, 188, 199, 151, 119, 226, 8, 12,
      30, 66, 170, 107, 146, 135, 197, 20, 44, 168, 238, 246, 88, 129, 219, 223,
      132, 128, 134, 100, 101, 177, 111, 28, 5, 65, 152, 133, 117, 189, 26, 220,
      214, 92, 182, 183, 17, 148, 243, 23, 203, 251, 85, 36, 90, 194, 250, 160,
      81, 244, 162, 202, 121, 255, 242, 27, 247, 211, 71, 35, 106, 218, 157, 14,
      89, 45, 25, 84, 232, 116, 15, 73, 9, 235, 110, 4, 207, 186, 131, 156,
      254, 56, 165, 109, 72, 43, 195, 229, 192, 97, 127, 236, 184, 91, 240, 46,
      50, 126, 120, 230, 95, 70, 32, 149, 249, 222, 253, 54, 212, 55, 164, 180,
      98, 24, 115, 38, 136, 221, 233, 187, 215, 176, 1, 217, 13, 163, 80, 78,
      139, 252, 64, 231, 145, 141, 118, 193, 122, 22, 63, 114, 49, 248, 58, 155,
      241, 3, 172, 53, 62, 47, 191, 77, 167, 169, 198, 234, 18, 82, 103, 10,
      40, 245, 140, 67, 69, 19, 124, 239, 158, 200, 83, 113, 102, 42, 154, 161,
    )

    // Splits the two packed blocks into length-prefixed segments and unmasks each one.
    private fun unpackStrings(): Array<String?> {
      // Each segment becomes one interned entry, numbered in the order segments are read.
      val strings = arrayOfNulls<String>(49)
      var count = 0
      var packed = ""
      // The first segment's length is fixed. Each later length is read from the character just
      // before that segment.
      var segmentLength = 5
      var xorKey = 41
      var secondBlock = false
      // Starts at -1 because the loop increments before reading. Later, the same increment steps
      // past the length character read at the end of the previous pass.
      var offset = -1
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + segmentLength).toCharArray()
        var position = 0
        do {
          // The mask repeats every seven positions and is combined with the block key. For
          // example, at position 8, 8 % 7 = 1 gives 40, and 41 xor 40 = 1 is the value XORed with
          // that character in the first block.
          val mask = when (position % 7) {
            0 -> 2
            1 -> 40
            2 -> 12
            3 -> 44
            4 -> 119
            5 -> 81
            else -> 10
          }
          chars[position] = (chars[position].code xor (xorKey xor mask)).toChar()
          position++
        }
        while (position < chars.size)
        strings[count++] = String(chars).intern()
        offset += segmentLength
        if (offset < packed.length) {
          // The character code at the current offset is used directly as the next segment's
          // length.
          segmentLength = packed[offset].code
          continue
        }
        // After the second block runs out, the loop ends. The table then holds every segment from
        // both blocks.
        if (secondBlock) break
        // Switches to the second block with its own key and starting length, and rewinds offset so
        // that block starts from its beginning.
        packed = ""
        segmentLength = 2
        xorKey = 99
        secondBlock = true
        offset = -1
      }
      return strings
    }

    // Decodes an entry of the string table on first use and caches it.
    private fun decrypt(id: Int, salt: Int, key: Int): String {
      // The slot is id, key and a constant XORed together and kept to 16 bits. Callers rely on the
      // result being a valid index into the 49-entry tables.
      val slot = (id xor key xor 0x3cc0) and 0xffff
      // Once decoded, a slot is returned from the cache, so salt is only used on the first call
      // for that slot.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first encoded character picks the shift from shiftTable. This shift lowers both
      // starting masks.
      val shift = shiftTable[chars[0].code and 0xff]
      val seed = salt xor key
      // The two starting masks are the low and high bytes of salt xor key, each minus the shift
      // and wrapped into 0..255. For example, 5 - 10 = -5 becomes 251.
      var evenMask = (seed and 0xff) - shift
      if (evenMask < 0) evenMask += 256
      var oddMask = ((seed and 0xffff) ushr 8) - shift
      if (oddMask < 0) oddMask += 256
      // Even and odd positions use separate masks. After each use, a mask is rotated right by 3
      // within 8 bits and XORed with the decoded character, so each character depends on the
      // earlier decoded ones of the same parity.
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenMask).toChar()
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (chars[index].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[index].code) and 0xff
        }
      }
      // Interning means repeated lookups return the same String instance, which is then cached for
      // its slot.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }


  private val clientId = ThinClientId.getInstance()
  /**
   * Built once at construction from a decoded prefix and the thin-client id value. It is used as
   * the wire component name, in log lines, and in transport failure messages.
   */
  private val clientIdLabel = decrypt(273412020 - 23385, -273412020 - -17510, 100820335700123L.toInt()) + clientId.value
  /**
   * Adds a further decoded prefix to clientIdLabel. It starts the log lines that report the wire
   * result.
   */
  private val wireLabel = decrypt(273412020 - 23386, -273412020 - 2120, 100820335700123L.toInt()) + clientIdLabel

  /**
   * Starts as NOT_TERMINATED. It is written by restart and by termination of the nested lifetime
   * created for a k connection.
   */
  private val stateFlow = MutableStateFlow(ConnectionState.NOT_TERMINATED)

  /**
   * Only logs and switches stateFlow to RESTARTING. It does not touch the wire, transport or
   * sessions itself.
   */
  fun restart() {
    logger.info(decrypt(-897698430 - 32717, 897698430 + 27608, 77278448814455L.toInt()))
    stateFlow.value = ConnectionState.RESTARTING
  }

  /**
   * Nested under the manager lifetime, so ending either one sets TERMINATED. onTerminationOrNow
   * runs the handler at once if the lifetime is already terminated.
   */
  private fun createNestedLifetime(): LifetimeDefinition {
    return lifetime.createNested().apply {
      onTerminationOrNow {
        logger.warn(decrypt(1972734570 - 5891, -1972734570 - -32717, 91364517040005L.toInt()))
        stateFlow.value = ConnectionState.TERMINATED
      }
    }
  }

  private suspend fun connect(initialConnectionSettings: ConnectionSettings): ClientConnection {
    val stringKey = 91850452593254L.toInt()
    val span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decrypt(-1718065560 - -(-4035).toChar().code, -1718065560 - -(-1912).toChar().code, stringKey))
      .startSpan()
    return try {
      span.makeCurrent().use {
        // This is the same object as lifetime, so openTransport receives the manager lifetime for
        // both its parameters.
        val connectionLifetime = lifetime
        val connectionInfo = ConnectionStarter.connect(connectionLifetime, initialConnectionSettings, progressWindow)
        span.addEvent(decrypt(-1718065560 - -(-4040).toChar().code, 1717934490 + (-1738).toChar().code, stringKey))
        val transportInfo = openTransport(lifetime, connectionLifetime, clientIdLabel, connectionInfo)
        span.addEvent(decrypt(-1718065560 - -(-4039).toChar().code, 1718065560 - (-9687).toChar().code, stringKey))

        // The URI in the initial settings is the fallback authentication URL when the connection
        // details provide none.
        val wire = connectWire(initialConnectionSettings.uri, connectionInfo, transportInfo)
        span.addEvent(decrypt(-1718065560 - -(-4026).toChar().code, 1718065560 - (-14549).toChar().code, stringKey))

        // The wire's statistics are registered against the manager lifetime, not a per-connection
        // one.
        WireStatsRegistryService.getInstance().registerWire(lifetime, wire)

        setUpProtocol(wire, connectionInfo)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      span.end()
    }
  }

  /**
   * The startup object is built on transportLifetime and fed connectionInfo.C(). Its
   * C(connectionLifetime) call yields the transport. The transport is returned only when V.C,
   * checked against the client id and registry, yields X.
   */
  private suspend fun openTransport(
    connectionLifetime: Lifetime,
    transportLifetime: Lifetime,
    id: String,
    connectionInfo: o,
  ): com.intellij.platform.split.connection.V.p.p.f {
    val stringKey = 26734763607601L.toInt()
    val startupInfo = com.intellij.platform.split.connection.V.p.p.t(transportLifetime)
    startupInfo.C(connectionInfo.C())
    val transportInfo = startupInfo.C(connectionLifetime)
    logger.info(decrypt(-1407822870 - -26385, 1407822870 - (-27365).toChar().code, stringKey) + transportInfo.name)

    // There are three outcomes. In both the k case and the null case, transportInfo.C().z() is
    // called before throwing ConnectionFailedException, so neither failure returns the transport.
    return when (V.C(clientId, ThinClientConnectionService.getInstance().registry, transportInfo)) {
      is com.intellij.platform.split.connection.V.V.X -> {
        logger.info(transportInfo.name + decrypt(-1407822870 - -26384, -1407822870 - -(-27136).toChar().code, stringKey))
        transportInfo
      }
      is com.intellij.platform.split.connection.V.V.k -> {
        transportInfo.C().z()
        throw ConnectionFailedException(decrypt(-1407822870 - -26387, -1407822870 - -12335, stringKey) + id +
                                        decrypt(-1407822870 - -26386, -1407822870 - -(-31944).toChar().code, stringKey))
      }
      null -> {
        transportInfo.C().z()
        throw ConnectionFailedException(transportInfo.name + decrypt(-1407822870 - -26389, -1407822870 - -26146, stringKey))
      }
    }
  }

  private suspend fun connectWire(
    initialUrl: URI,
    connectionInfo: o,
    transportInfo: com.intellij.platform.split.connection.V.p.p.f,
  ): d {
    val stringKey = 23281599632681L.toInt()
    logger.info(decrypt(-1418046330 - 27277, 1418046330 + 32082, stringKey) + clientIdLabel)
    val connectionDetails = connectionInfo.C()
    // Uses the URL from the connection details when present, otherwise the initial URI. This URL
    // is given to the password authenticator.
    val authUrl = connectionDetails.V()?.V() ?: initialUrl.toString()

    // The wire runs on an RdDispatcher bound to the manager lifetime. Its pin check ignores its
    // first two arguments and passes only the pin to pinHandler.
    val wire = q(
      parentLifetime = lifetime,
      dispatcher = RdDispatcher(lifetime),
      componentName = clientIdLabel,
      clientId = clientId,
      transport = transportInfo,
      reverseSide = false,
      pinVerifier = { _, _, pin -> pinHandler.handlePin(pin) },
      authenticator = ThinClientPasswordAuthHandler(authUrl),
      secureWireOptions = connectionDetails.V(),
    )

    // Logs every transition of wire.C() for the manager lifetime. previous is read through
    // asNullable because it may have no value.
    wire.C().adviseWithPrev(lifetime) { previous, state ->
      logger.info(decrypt(1844417040 + 31551, -1844417040 + -(-12862).toChar().code, 92695828640167L.toInt()) +
                  previous.asNullable +
                  decrypt(1844417040 + 31550, 1844417040 + (-6050).toChar().code, 92695828640167L.toInt()) +
                  state)
    }

    logger.info(decrypt(-1418046330 - 27275, -1418046330 - 22311, stringKey))
    // Suspends until wire.C() yields a value other than u. That first value decides the when
    // below.
    val connectionResult = wire.C().asFlow()
      .filter { it != com.intellij.platform.split.connection.V.u }
      .first()
    logger.info(wireLabel + decrypt(-1418046330 - 27276, -1418046330 + -(-15820).toChar().code, stringKey) + connectionResult)

    // Called before the result is checked, so on macOS the view is attached even when the
    // connection then fails.
    bindWireView(wire)

    // Reports only the initial result. connectionDetails.C() is passed as the unattended flag.
    logConnectionResult(connectionResult, connectionDetails.C(), clientId)

    return when (connectionResult) {
      is com.intellij.platform.split.connection.V.k -> {
        logger.info(wireLabel + decrypt(-1418046330 - 27273, 1418046330 + (-31650).toChar().code, stringKey))
        // The connection wrapper gets a nested lifetime, so its termination moves stateFlow to
        // TERMINATED.
        val connection = com.intellij.platform.split.connection.V.V.C.p(
          com.intellij.platform.split.connection.V.V.n(wire, createNestedLifetime())
        )
        // Keeps the registry in step with the wire: each value equal to k calls registry.q, and
        // any other value calls registry.V. The handler stays active for the manager lifetime.
        wire.C().advise(lifetime) { state ->
          if (state == com.intellij.platform.split.connection.V.k) {
            ThinClientConnectionService.getInstance().registry.q(connection)
          }
          else {
            ThinClientConnectionService.getInstance().registry.V(connection)
          }
        }
        ThinClientConnectionService.getInstance().registry.C(clientId, connection)

        wire
      }

      is com.intellij.platform.split.connection.V.f -> {
        throw ConnectionFailedException(decrypt(-1418046330 - 27274, -1418046330 + -(-29566).toChar().code, stringKey))
      }

      is w -> throw ConnectionRejectedException(connectionResult.C())
      is com.intellij.platform.split.connection.V.n -> throw connectionResult.C()
      // Keeps the when exhaustive. The filter above already removes u before first returns.
      com.intellij.platform.split.connection.V.u -> error(decrypt(-1418046330 - 27271, 1418046330 + (-13684).toChar().code, stringKey))
    }
  }

  /**
   * Does nothing except on macOS. For each k value, bracketIfAliveEx calls MacUtil.wakeUpNeo and
   * runs the returned activity when that value's lifetime ends.
   */
  private fun bindWireView(wire: q) {
    if (!SystemInfoRt.isMac) return

    wire.C().view(this.lifetime) { stateLifetime, state ->
      if (state is com.intellij.platform.split.connection.V.k) {
        stateLifetime.bracketIfAliveEx(
          { MacUtil.wakeUpNeo(decrypt(-174847380 - -(-9499).toChar().code, 174847380 - (-3442).toChar().code, 1898200750522L.toInt())) },
          { activity -> activity.run() }
        )
      }
    }
  }

  /**
   * The Protocol uses the wire's scheduler from wire.C(), client identities and the manager
   * lifetime. forEachExtensionSafe registers serializers from every registrar, skipping any that
   * throw, before the handshake is read from the wire.
   */
  private fun setUpProtocol(
    wire: d,
    connectionInfo: o,
  ): ClientConnection {
    val stringKey = 136628767348331L.toInt()
    val span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decrypt(1562747610 - (-18402).toChar().code, 1562747610 - (-18119).toChar().code, stringKey))
      .startSpan()
    return try {
      span.makeCurrent().use {

        val protocol = Protocol(
          decrypt(1562747610 - (-18391).toChar().code, -1562747610 - -(-10393).toChar().code, stringKey),
          Serializers(IdeRootMarshallersProvider),
          Identities(IdKind.Client),
          wire.C(),
          wire,
          lifetime
        )

        RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe { registrar ->
          registrar.register(protocol.serializers)
        }

        val (sessionInfo, certificate) = HandshakeReader.read(wire)

        // The reverse flag from sessionInfo.C(1) decides whether the stored connection info is a
        // copy with reverse = true, and sets the FrontendType.
        val reverse = sessionInfo.C(1)
        val connection = if (reverse) connectionInfo.C().copy(reverse = true) else connectionInfo.C()

        val application = ApplicationManager.getApplication()

        // Application user data is filled in before any client session is created.
        application.putUserData(FrontendConnectionKeys.connectionInfoKey, connection)
        application.putUserData(FrontendConnectionKeys.sessionInfoKey, sessionInfo.h())
        application.putUserData(FrontendApplicationInfo.getFrontendTypeDataKey(), FrontendType.RemoteDev(reverse))

        // Both client sessions are registered under this disposable, which is nested in the
        // manager lifetime.
        val disposableParent = lifetime.createNestedDisposable()

        val fakeProtocolId = ThinClientId.fakeProtocolId

        // The application session uses the fake protocol id. Its components are registered before
        // the session is added to the application's ClientSessionsManager.
        val appSession = createAppSession(fakeProtocolId, application as ApplicationImpl, protocol).apply {
          registerComponents()
          application.service<ClientSessionsManager>().registerSession(disposableParent, this)
        }

        span.addEvent(decrypt(1562747610 - (-18397).toChar().code, 1562747610 - (-9290).toChar().code, stringKey))

        // The default project session is built from the application session and registered on that
        // project's ClientSessionsManager.
        createDefaultProjectSession(appSession).apply {
          project.service<ClientSessionsManager>().registerSession(disposableParent, this)

          span.addEvent(decrypt(1562747610 - (-18396).toChar().code, 1562747610 - (-1720).toChar().code, stringKey))
        }

        val appSessionBinding = ClientSessionBinding(
          connectionLifetime = protocol.lifetime,
          clientSession = appSession,
          protocol = protocol,
          tag = decrypt(1562747610 - (-18395).toChar().code, 1562616540 + (-1242).toChar().code, stringKey),
        )

        // Services are preloaded in the manager lifetime's coroutine scope. This happens after the
        // binding is built and before protocol initializers run.
        appSession.preloadServices(lifetime.coroutineScope)

        span.addEvent(decrypt(1562747610 - (-18394).toChar().code, 1562747610 - (-14453).toChar().code, stringKey))

        FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { initializer ->
          initializer.initialize(protocol)
        }

        // Listeners are told about the application session only after every
        // FrontendProtocolInitializer has run.
        val publisher = application.messageBus.syncPublisher(ClientSessionListener.TOPIC)
        publisher.appSessionInitialized(lifetime, appSession)

        span.addEvent(decrypt(1562747610 - (-18353).toChar().code, -1562747610 - -(-9401).toChar().code, stringKey))
        // The span events on either side of wire.V() bracket that call.
        wire.V()
        span.addEvent(decrypt(1562747610 - (-18352).toChar().code, -1562616540 + -(-6258).toChar().code, stringKey))

        // Tracks pings through the diagnostics model and the wire's connected flag, for the
        // manager lifetime.
        val protocolPingTracker =
          ProtocolPingTracker(
            lifetime,
            protocol.codeWithMeDiagnosticsModel,
            wire.connected
          )

        ClientConnection(
          lifetime,
          protocol,
          appSessionBinding,
          connection,
          certificate,
          sessionInfo,
          wire,
          protocolPingTracker
        )
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      // As in connect, cancellation skips the ERROR status, and the span is always ended.
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      span.end()
    }
  }

  /**
   * Returns at once unless u.V.C().C() is true. k reports success, n or f report failure, and any
   * other value is not logged.
   */
  private fun logConnectionResult(state: t, isUnattended: Boolean, id: ClientId) {
    if (!com.intellij.platform.split.connection.C.u.V.C().C()) {
      return
    }

    when (state) {
      is com.intellij.platform.split.connection.V.k ->
        CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, id)
      is com.intellij.platform.split.connection.V.n, is com.intellij.platform.split.connection.V.f ->
        CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, id)
      else -> { // Do nothing
      }
    }
  }
}
