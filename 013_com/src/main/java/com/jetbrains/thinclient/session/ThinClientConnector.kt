/*
 * Opens a remote-development client connection over a byte channel and turns it into a working
 * client session. `connect` resolves connection info, opens and checks the transport against the
 * connection registry, then builds a wire and suspends until its first settled state. On a state
 * of type `S` the wire is registered as reconnectable, and `createSession` builds the rd
 * `Protocol` and the application and default-project client sessions, returning them in a
 * `ClientConnection`. Everything created is bound to the constructor's lifetime, and
 * `connectedState` follows `markConnected` and the termination of the reconnectable's nested
 * lifetime. Log and error texts come from a lazily filled, cached string table in the companion.
 */
package com.jetbrains.thinclient.session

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
import com.jetbrains.rd.platform.codeWithMe.k.a
import com.jetbrains.rd.platform.codeWithMe.k.j
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.platform.codeWithMe.x.J
import com.jetbrains.rd.platform.codeWithMe.x.L
import com.jetbrains.rd.platform.codeWithMe.x.S
import com.jetbrains.rd.platform.codeWithMe.x.Y
import com.jetbrains.rd.platform.codeWithMe.x.e
import com.jetbrains.rd.platform.codeWithMe.x.m
import com.jetbrains.rd.platform.codeWithMe.x.v.x.i
import com.jetbrains.rd.platform.codeWithMe.x.v.x.u
import com.jetbrains.rd.platform.codeWithMe.x.x.I
import com.jetbrains.rd.platform.codeWithMe.x.x.K
import com.jetbrains.rd.platform.codeWithMe.x.x.x.v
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
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.session.exceptions.ConnectionException
import com.jetbrains.thinclient.session.exceptions.ConnectionStateException
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler

import java.net.URI
import java.security.cert.X509Certificate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * The single `lifetime` bounds every wire, protocol, session, subscription and coroutine created
 * here. `byteChannel` is the only outlet for the bytes the wire sends.
 */
internal class ThinClientConnector private constructor(
  private val lifetime: Lifetime,
  private val config: ClientConfig,
  private val byteChannel: ByteChannel
) {
  private val clientId: ClientId = ThinClientId.getInstance()
  /**
   * The tag is a fixed prefix plus the client id value. It names the wire and appears in
   * `openWire`'s failure message.
   */
  private val clientTag = decrypt(-1852412310 - -7477, -1852412310 - -14440, 19926205676216L.toInt()) + clientId.value

  /**
   * `sessionTag` only prefixes log lines about the wire's state.
   */
  private val sessionTag = decrypt(-1852412310 - -7476, -1852412310 - -8077, 19926205676216L.toInt()) + clientTag + ""

  /**
   * Starts false and becomes true only through `markConnected`. It drops back to false when a
   * lifetime from `createNestedLifetime` ends.
   */
  private val connectedState = MutableStateFlow(false)

  /**
   * Returns the mutable flow itself rather than a read-only view, so callers can also write the
   * flag.
   */
  fun getConnectedState(): MutableStateFlow<Boolean> = connectedState

  fun markConnected() {
    logger.info(decrypt(605543400 - 52706, -605543400 + 43020, 71484830170915L.toInt()))
    connectedState.value = true
  }

  /**
   * `onTerminationOrNow` runs the callback at once if the outer lifetime is already terminated, so
   * the flag can never be left true for a dead lifetime. `connectTransportFor` uses this lifetime
   * for the reconnectable wrapper.
   */
  private fun createNestedLifetime(): LifetimeDefinition {
    val lifetimeDefinition = lifetime.createNested()
    lifetimeDefinition.onTerminationOrNow {
      logger.warn(decrypt(-1350283140 - -7061, 1350283140 - 8090, 19599286066466L.toInt()))
      connectedState.value = false
    }
    return lifetimeDefinition
  }

  /**
   * The steps must run in this order: the connection info feeds both `openWire` and
   * `connectTransportFor`, and the transport checked by `openWire` is what the wire is built on.
   * `transportLifetime` is the same object as `lifetime`, so transport and connection end
   * together.
   */
  private suspend fun connect(initialConnectionSettings: InitialConnectionSettings): ClientConnection {
    val transportLifetime = lifetime
    val connectionInfo = ConnectionStrategy.resolveConnectionInfo(transportLifetime, initialConnectionSettings, config)

    val transportInfo = openWire(lifetime, transportLifetime, clientTag, connectionInfo)
    val wire = connectTransportFor(initialConnectionSettings.url, connectionInfo, transportInfo)
    WireStatsRegistryService.getInstance().registerWire(lifetime, wire)

    return createSession(wire, connectionInfo)
  }

  private suspend fun openWire(
    connectionLifetime: Lifetime,
    transportLifetime: Lifetime,
    id: String,
    connectionInfo: j
  ): i {
    // One salt serves every `decrypt` call in this method, with only the id and seed differing per
    // text.
    val salt = 126542341236810L.toInt()
    val transportBuilder = u(transportLifetime)
    transportBuilder.x(connectionInfo.x())
    // The transport is configured from the connection options first and only then asked for the
    // wire info bound to the connection lifetime.
    val wireInfo = transportBuilder.x(connectionLifetime)

    logger.info(decrypt(280227660 - 5603, 280227660 - 25734, salt) + wireInfo.name + "")

    // The registry check decides the outcome: an `I` result returns the wire info. Both the `e`
    // branch and the null branch call `wireInfo.x().m()` before throwing, the first naming the
    // client tag and the second the wire name.
    val connectState = K.x(
      clientId, ClientServices.getInstance().connectionRegistry, wireInfo
    )
    return when (connectState) {
      is I -> {
        logger.info(wireInfo.name + decrypt(280227660 - 5604, 280227660 - 18945, salt))
        wireInfo
      }

      is com.jetbrains.rd.platform.codeWithMe.x.x.e -> {
        wireInfo.x().m()
        throw ConnectionException(
          decrypt(280227660 - 5601, -280227660 - -7612, salt) + id + decrypt(280227660 - 5602, -280227660 - -22768, salt)
        )
      }

      null -> {
        wireInfo.x().m()
        throw ConnectionException(wireInfo.name + decrypt(280227660 - 5607, -280227660 - -11547, salt))
      }
    }
  }

  private suspend fun connectTransportFor(
    initialUrl: URI,
    connectionInfo: j,
    transportInfo: i
  ): m {
    val salt = 41053010511200L.toInt()
    logger.info(decrypt(-1713084900 - -3633, -1713084900 - -188, salt) + clientTag)

    val connectionOptions = connectionInfo.x()
    // The password handler uses the connection link's URL when the options carry one. Example:
    // when `connectionOptions.k()` is null, the URL from the initial settings is used instead.
    val authUrl = connectionOptions.k()?.x() ?: initialUrl.toString()

    // The `sendBytes` lambda ignores its first two arguments and forwards only the byte payload to
    // `byteChannel`.
    val wire = com.jetbrains.rd.platform.codeWithMe.x.x.i(
      lifetime,
      RdDispatcher(lifetime),
      clientTag,
      clientId,
      transportInfo,
      false,
      sendBytes = { _, _, bytes -> byteChannel.sendBytes(bytes) },
      passwordAuthHandler = ThinClientPasswordAuthHandler(authUrl),
      connectionLink = connectionOptions.k()
    )

    // Logs every state transition as previous-to-current. On the first emission there is no
    // previous value, so a fixed placeholder text is logged in its place.
    wire.x().adviseWithPrev(lifetime) { previous, state ->
      logger.info(
        decrypt(-1580573130 - 55787, -1580573130 - 52353, 24268145833335L.toInt()) +
        (previous.asNullable ?: decrypt(-1580573130 - 55788, 1580573130 + 47283, 24268145833335L.toInt())) +
        decrypt(-1580573130 - 55786, -1580573130 - 45940, 24268145833335L.toInt()) +
        state
      )
    }

    logger.info(decrypt(-1713084900 - -3631, 1713084900 + 22813, salt))
    // Suspends until the wire reaches any state that is not `J`, so transient `J` states are
    // skipped and the `J` branch below is reached only if the filter is bypassed.
    val connectState = wire.x().asFlow().filter { it !is J }.first()
    logger.info(sessionTag + decrypt(-1713084900 - -3630, 1713084900 + 1326, salt) + connectState + "")
    bindStateOnMac(wire)

    // Statistics are recorded before the result is inspected, so failed attempts are counted even
    // though the branches below throw.
    handleState(connectState, connectionOptions.x(), clientId)

    return when (connectState) {
      is S -> {
        logger.info(sessionTag + decrypt(-1713084900 - -3629, 1713084900 + 7824, salt))
        // Each later transition to `S` calls the registry's `m` with the reconnectable, and every
        // other state calls `f`. The initial registration under this client id follows the
        // subscription.
        val reconnectable = v(com.jetbrains.rd.platform.codeWithMe.x.x.u(wire, createNestedLifetime()))
        wire.x().advise(lifetime) { newState ->
          if (newState == S) {
            ClientServices.getInstance().connectionRegistry.m(reconnectable)
          }
          else {
            ClientServices.getInstance().connectionRegistry.f(reconnectable)
          }
        }
        ClientServices.getInstance().connectionRegistry.x(
          clientId, reconnectable
        )
        wire
      }

      is Y -> throw ConnectionException(decrypt(-1713084900 - -3628, -1713084900 - 9584, salt))
      is L -> throw ConnectionStateException(connectState.x())
      is com.jetbrains.rd.platform.codeWithMe.x.j -> throw connectState.x()
      // this should not happen
      J -> error(decrypt(-1713084900 - -3643, 1713084900 + 8543, salt))
    }
  }

  /**
   * Only on macOS: for each period the wire stays in state `S`, `wakeUpNeo` is called on entry,
   * and the object it returns is run when that period's lifetime ends. The bracket is entered only
   * if the state lifetime is still alive.
   */
  private fun bindStateOnMac(wire: com.jetbrains.rd.platform.codeWithMe.x.x.i) {
    if (SystemInfoRt.isMac) {
      wire.x().view(lifetime) { stateLifetime, state ->
        if (state is S) {
          stateLifetime.bracketIfAliveEx(
            { MacUtil.wakeUpNeo(decrypt(1476110340 - 8143, 1476110340 - 4423, 51344857905420L.toInt())) },
            { it.run() }
          )
        }
      }
    }
  }

  private fun createSession(
    wire: m,
    connectionInfo: j
  ): ClientConnection {
    val salt = 34071479327044L.toInt()
    // The protocol uses client-kind identities and the wire's scheduler, and it lives as long as
    // the connector's lifetime.
    val protocol = Protocol(
      decrypt(496231020 - 14842, 496231020 + 6985, salt),
      Serializers(IdeRootMarshallersProvider),
      Identities(IdKind.Client),
      wire.x(),
      wire,
      lifetime
    )

    // Start-up serializers must be registered before any model traffic. `forEachExtensionSafe`
    // keeps one failing registrar from stopping the rest.
    RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe { reg ->
      reg.register(protocol.serializers)
    }

    val (authProvider: a, certificate: X509Certificate) = CertificateUtil.readAuthAndCertificate(wire)
    // Unattended mode is decided by `authProvider.x(1)`. It forces headless options and sets the
    // frontend type stored on the application.
    val isUnattended = authProvider.x(1)
    // The options are copied with `headlessMode = true` only when unattended; otherwise the
    // original object is kept.
    val headlessOptions = connectionInfo.x().let {
      if (isUnattended) it.copy(headlessMode = true) else it
    }
    val app = ApplicationManager.getApplication()
    app.putUserData(ClientSupport.connectionOptionsKey, headlessOptions)
    app.putUserData(
      FrontendApplicationInfo.frontendTypeDataKey,
      FrontendType.RemoteDev(isUnattended)
    )

    // One disposable, nested in the lifetime, is shared by both registrations, so the app session
    // and the project session are unregistered together when the lifetime ends.
    val sessionDisposable = lifetime.createNestedDisposable()
    val session = createAppSession(ThinClientId.fakeProtocolId, app as ApplicationImpl, protocol)
    // Components must be registered before the session is handed to `ClientSessionsManager` and
    // before the default project session is derived from it.
    session.registerComponents()
    app.service<ClientSessionsManager>().registerSession(sessionDisposable, session)

    val projectSession = session.createDefaultProjectSession()
    projectSession.project.service<ClientSessionsManager>().registerSession(sessionDisposable, projectSession)

    val holder = AppSessionHolder(protocol.lifetime, session, protocol, decrypt(496231020 - 14844, -496231020 - -23490, salt))

    // Services are preloaded in the lifetime's coroutine scope, so preloading is cancelled if the
    // connection lifetime ends first.
    session.preloadServices(lifetime.coroutineScope)

    // Frontend initializers run after both sessions exist and before `appSessionInitialized` is
    // published. Listeners of that topic therefore see an initialized protocol.
    FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { reg ->
      reg.initialize(protocol)
    }

    app.messageBus.syncPublisher(ClientSessionListener.TOPIC)
      .appSessionInitialized(lifetime, session)

    wire.x()

    // The ping tracker reads the diagnostics model of this protocol and follows the wire's
    // `connected` property.
    val pingTracker = ProtocolPingTracker(
      lifetime,
      protocol.codeWithMeDiagnosticsModel,
      wire.connected,
    )

    return ClientConnection(
      lifetime,
      protocol,
      holder,
      headlessOptions,
      certificate,
      authProvider,
      wire,
      pingTracker
    )
  }

  /**
   * Returns without recording anything unless the global check passes. `S` counts as success, `j`
   * and `Y` as failure, and any other state, such as `L`, records nothing.
   */
  private fun handleState(state: e, isUnattended: Boolean, id: ClientId) {
    if (!com.jetbrains.rd.platform.codeWithMe.k.Y.f.x().x()) return

    when (state) {
      is S -> CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, id)
      is com.jetbrains.rd.platform.codeWithMe.x.j, is Y ->
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, id)
      else -> Unit
    }
  }

  companion object {
    // per-position masks used to unpack the encoded string table
    private val segmentMask = intArrayOf(60, 91, 60, 79, 36, 44, 31)

    // initial key for each string, selected by its first character
    private val keyTable = intArrayOf(
      115, 57, 172, 219, 233, 15, 215, 137, 217, 16,
      52, 140, 218, 227, 42, 27, 41, 17, 183, 133,
      81, 213, 65, 150, 46, 24, 201, 30, 216, 237,
      26, 117, 39, 234, 28, 111, 104, 29, 225, 33,
      135, 37, 95, 79, 254, 123, 138, 94, 178, 152,
      107, 188, 86, 103, 250, 100, 19, 13, 75, 255,
      197, 4, 101, 186, 249, 36, 148, 50, 14, 142,
      177, 154, 134, 157, 153, 10, 173, 223, 180, 72,
      1, 159, 8, 61, 121, 78, 202, 194, 212, 130,
      241, 238, 181, 199, 127, 251, 44, 25, 220, 205,
      93, 179, 67, 160, 11, 167, 155, 22, 184, 49,
      236, 114, 222, 145, 96, 161, 231, 63, 120, 40,
      38, 146, 239, 99, 252, 198, 73, 68, 229, 226,
      248, 109, 204, 124, 69, 21, 214, 156, 6, 62,
      118, 132, 18, 82, 230, 175, 247, 151, 191, 141,
      113, 190, 245, 54, 116, 92, 64, 187, 228, 119,
      253, 77, 53, 122, 126, 143, 88, 209, 112, 170,
      91, 242, 108, 207, 240, 235, 176, 211, 7, 244,
      129, 83, 147, 208, 206, 2, 20, 48, 97, 55,
      89, 58, 163, 136, 43, 193, 98, 128, 165, 125,
      3, 168, 105, 80, 169, 192, 246, 196, 60, 162,
      144, 182, 185, 149, 221, 35, 34, 110, 174, 74,
      232, 85, 47, 5, 210, 70, 87, 158, 139, 66,
      189, 203, 9, 45, 224, 90, 102, 59, 56, 12,
      51, 71, 171, 243, 23, 106, 131, 195, 200, 31,
      84, 166, 164, 76, 0, 32
    )

    /**
     * The two calls fill consecutive slots: the second starts at the count the first returns,
     * within the 36 slots shared with `decodedStrings`.
     */
    private val encodedStrings = arrayOfNulls<String>(36).also {
      val count = unpackSegment("", 5, 13, it, 0)
      unpackSegment("", 2, 54, it, count)
    }

    /**
     * Cache parallel to `encodedStrings`: a slot is filled the first time `decrypt` resolves that
     * index and is then returned directly.
     */
    private val decodedStrings = arrayOfNulls<String>(36)

    private val logger = Logger.getInstance(ThinClientConnector.Companion::class.java)

    // Splits a length-prefixed segment into strings and unmasks each of them.
    private fun unpackSegment(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor segmentMask[index % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        length = data[position].code
        position++
      }
    }

    /**
     * The slot index is the low 16 bits of `id xor salt xor 0xffffb127`. Two rolling byte keys are
     * then derived: even positions start from the low byte of `seed xor salt`, and odd positions
     * from its second byte.
     */
    private fun decrypt(id: Int, seed: Int, salt: Int): String {
      val index = (id xor salt xor 0xffffb127.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // Both keys are lowered by a table value chosen by the low byte of the first character, then
      // wrapped into 0..255. Example: a low byte of 10 and a shift of 20 give -10, which becomes
      // 246.
      val shift = keyTable[chars[0].code and 0xff]
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // After decoding a character, its key is rotated right by 3 within a byte and XORed with
          // the decoded character, so every output character depends on all earlier ones at the
          // same parity. Example: key 1 rotates to 32.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
