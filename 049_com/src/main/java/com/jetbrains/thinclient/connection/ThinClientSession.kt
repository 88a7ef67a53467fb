/*
 * Opens a thin-client connection to a host and builds a running client session on top of it.
 * connect resolves the connection details, waits for a transport, opens a wire over it and waits
 * for that wire's connect result. After that it registers the wire and builds an rd Protocol with
 * an application session and a default project session. Most steps are bound to the session
 * lifetime, so ending it tears down the stats registration, the wire record and the registered
 * sessions. Log and error texts come from an encoded string table that decrypt decodes on first
 * use and then caches by index.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientSessionsManager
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
import com.jetbrains.rd.platform.codeWithMe.M.K
import com.jetbrains.rd.platform.codeWithMe.M.e
import com.jetbrains.rd.platform.codeWithMe.m.A.E
import com.jetbrains.rd.platform.codeWithMe.m.M.m.W
import com.jetbrains.rd.platform.codeWithMe.m.M.m.i
import com.jetbrains.rd.platform.codeWithMe.m.O
import com.jetbrains.rd.platform.codeWithMe.m.f
import com.jetbrains.rd.platform.codeWithMe.m.h
import com.jetbrains.rd.platform.codeWithMe.m.m.m.S
import com.jetbrains.rd.platform.codeWithMe.m.m.m.m
import com.jetbrains.rd.platform.codeWithMe.m.q
import com.jetbrains.rd.platform.codeWithMe.m.t
import com.jetbrains.rd.platform.codeWithMe.m.z
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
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
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.connection.errors.ConnectionRefusedException
import com.jetbrains.thinclient.connection.handshake.HandshakeReader
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import java.net.URI
import java.security.cert.X509Certificate

/**
 * The constructor is private, so instances can only be created from code inside this class.
 */
class ThinClientSession private constructor(
  private val lifetime: Lifetime,
  private val settings: ClientSettings,
  private val settingsHolder: SettingsHolder,
) {

  private val clientId = ThinClientId.getInstance()
  /**
   * A decoded prefix followed by the client id value; it is used in log lines and in the texts of
   * thrown ConnectionExceptions.
   */
  private val clientIdText = decrypt(30408240 + (-18973).toChar().code, -30408240 + -((-1357).toChar().code), 86346052982193L.toInt()) + clientId.value
  /**
   * Extends clientIdText with another decoded piece; openWire puts it in front of its
   * connect-result log lines.
   */
  private val logPrefix = decrypt(30408240 + (-18974).toChar().code, -30408240 + -((-24900).toChar().code), 86346052982193L.toInt()) + clientIdText

  /**
   * Starts as false; in the code here only markConnected changes it, and nothing sets it back to
   * false.
   */
  val connectedState = MutableStateFlow(false)

  internal fun markConnected(){
    log.info(decrypt(-2100265680 - 9526, -2100265680 - 11849, 85111266621018L.toInt()))
    connectedState.value = true
  }

  /**
   * The child lifetime gets a NestedLifetimeTerminationHandler for this session; openWire ties it
   * to the wire record it registers.
   */
  private fun createNestedLifetime(): LifetimeDefinition {
    return lifetime.createNested().also {
      it.onTerminationOrNow(NestedLifetimeTerminationHandler(this))
    }
  }

  companion object {
    /**
     * Seven masks used in turn by character position (j % 7) when the string table is built.
     */
    private val CHUNK_MASKS = intArrayOf(68, 35, 46, 80, 30, 102, 60)

    /**
     * Holds 256 entries, so every value of an entry's first character masked with 0xff is a valid
     * index; the entry it picks is subtracted from both decryption keys.
     */
    private val DECRYPT_KEYS = intArrayOf(
        76, 79, 198, 4, 93, 124, 94, 18, 200, 95,
        199, 56, 90, 8, 42, 68, 194, 9, 223, 71,
        188, 135, 205, 22, 163, 78, 38, 84, 2, 224,
        190, 251, 52, 98, 1, 139, 128, 177, 222, 131,
        7, 212, 245, 10, 119, 155, 25, 39, 115, 239,
        141, 228, 45, 202, 157, 143, 41, 187, 29, 162,
        236, 86, 208, 17, 72, 53, 255, 59, 28, 138,
        219, 173, 153, 137, 5, 189, 174, 184, 183, 156,
        235, 35, 130, 133, 169, 127, 121, 178, 136, 225,
        166, 62, 111, 61, 16, 132, 211, 154, 253, 43,
        96, 105, 125, 12, 110, 232, 249, 54, 220, 85,
        252, 144, 48, 214, 64, 151, 102, 6, 77, 36,
        250, 186, 80, 32, 87, 49, 234, 15, 176, 213,
        113, 116, 181, 146, 210, 67, 108, 55, 218, 209,
        30, 168, 161, 69, 192, 170, 254, 195, 203, 37,
        57, 231, 66, 14, 242, 140, 206, 180, 182, 246,
        145, 117, 215, 134, 97, 83, 73, 23, 81, 27,
        112, 221, 129, 44, 3, 229, 240, 24, 99, 149,
        50, 244, 171, 75, 0, 237, 165, 46, 126, 70,
        216, 159, 123, 122, 103, 230, 120, 247, 107, 201,
        179, 100, 227, 148, 233, 142, 58, 238, 197, 109,
        118, 172, 217, 226, 152, 34, 82, 51, 196, 33,
        175, 20, 167, 89, 47, 91, 193, 60, 31, 248,
        88, 204, 207, 74, 40, 147, 21, 243, 13, 185,
        164, 101, 160, 63, 65, 104, 26, 11, 150, 92,
        114, 191, 241, 106, 19, 158,
    )

    /**
     * Companion properties are set up in the order they are written, so CHUNK_MASKS has to come
     * before this call, which reads it.
     */
    private val encryptedStrings: Array<String?> = buildStringTable()
    /**
     * Cache with the same 24 slots as the encoded table; any index that decrypt works out must be
     * below 24.
     */
    private val decryptedStrings = arrayOfNulls<String>(24)

    private val log = Logger.getInstance(Companion::class.java)

    // Splits the two length-prefixed data blocks into the encrypted string table.
    private fun buildStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(24)
      var count = 0
      var data = ""
      var dataLength = data.length
      // Only the first entry of each block uses the fixed length 5; every later entry takes its
      // length from the character just before it.
      var chunkLength = 5
      var position = -1
      var chunkKey = 98
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the block key combined with a cycling mask. The second
          // block uses a different block key (65 instead of 98), so the same bytes decode
          // differently there.
          chars[j] = (chars[j].code xor (chunkKey xor CHUNK_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        table[count++] = String(chars).intern()
        position += chunkLength
        // Landing inside the data means this index holds the next length character; landing past
        // the end finishes the block.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // Both blocks append to the same table in order, so the entries of the second block follow
        // those of the first.
        if (secondPart) return table
        data = ""
        dataLength = data.length
        chunkLength = 5
        position = -1
        chunkKey = 65
        secondPart = true
      }
    }

    // Decodes an entry of the string table once and caches the result.
    private fun decrypt(first: Int, second: Int, third: Int): String {
      // Two of the arguments, XORed with a constant and cut to 16 bits, give the table slot. The
      // second argument only affects the keys.
      val index = (first xor third xor 0x61a2) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = DECRYPT_KEYS[chars[0].code and 0xff]
        val mixed = second xor third
        // Each key is one byte of second xor third minus the shift, wrapped into 0..255. For
        // example, mixed 0x1234 and shift 0x20 give an even key of 0x14 and an odd key of
        // 0x12-0x20+256 = 242.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then XORed with the character just
            // decoded. Characters at even and odd positions each keep their own running key, so
            // every output depends on the ones decoded before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Once cached, later calls for the same index return this interned string without decoding
        // again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * The order is fixed: resolve the details, get a transport, open the wire, then build the
   * session. Each step uses the output of the one before.
   */
  private suspend fun connect(initialConnectionSettings: ConnectionInfo): Connection {
    val connectionDetails = ConnectionDetailsResolver.resolve(lifetime, initialConnectionSettings, settings)

    val transport = awaitTransport(lifetime, connectionDetails)

    return openWire(initialConnectionSettings.url, connectionDetails, transport).let { wire ->
      WireStatsRegistryService.getInstance().registerWire(lifetime, wire)
      createSession(wire, connectionDetails)
    }
  }

  private suspend fun awaitTransport(
      transportLifetime: Lifetime, connectionInfo: K): S {
    // The same third argument is used for every decrypt call in this method.
    val stringKey = 118783120071274L.toInt()
    val transport: S = m(transportLifetime)
      .apply { M(connectionInfo.M()) }
      .M(lifetime)

    val name = transport.name
    log.info(decrypt(1504552530 - 27270, 1504552530 - 31392, stringKey) + name)

    transport.M().m(i.M(false))
    val channel = transport.M()
    // The result of channel.A() decides the outcome. A W result whose M() is true, or any result
    // that is not a W, calls transport.M().S() and throws ConnectionException. Only a W result
    // with M() false returns the transport.
    when (val result = channel.A()) {
      is W -> {
        if (result.M()) {
          transport.M().S()
          throw ConnectionException(decrypt(1504552530 - 27282, -1504552530 - -20542, stringKey) + clientIdText + decrypt(1504552530 - 27281, -1504552530 - -32310, stringKey))
        }
      }
      else -> {
        log.error(decrypt(1504552530 - 27269, 1504552530 - 13518, stringKey) + result)
        transport.M().S()
        throw ConnectionException(decrypt(1504552530 - 27268, 1504552530 - 25528, stringKey) + clientIdText + decrypt(1504552530 - 27267, 1504552530 - (-27247).toChar().code, stringKey))
      }
    }
    return transport
  }

  private suspend fun openWire(
      initialUrl: URI,
      connectionInfo: K, transportInfo: S): f {
    val stringKey = 45520390977476L.toInt()
    log.info(decrypt(-1967360700 + -((-8489).toChar().code), 1967360700 + (-27589).toChar().code, stringKey) + clientIdText)

    val options = connectionInfo.M()
    // If the nested options lookup gives null, the original connection URL is passed to the
    // password auth handler instead.
    val authUrl = options.M()?.M() ?: initialUrl.toString()
    val wire = E(
        lifetime,
        RdDispatcher(lifetime),
        clientIdText,
        clientId,
        transportInfo,
        false,
        null,
        WireTerminationHandler(this),
        ThinClientPasswordAuthHandler(authUrl),
        options.M()
    )
    // WireStateChangeHandler gets both the previous and the new wire state on every change while
    // the lifetime lasts.
    wire.M().adviseWithPrev(lifetime, WireStateChangeHandler)
    log.info(decrypt(-1967360700 + -((-8487).toChar().code), 1967360700 + (-29054).toChar().code, stringKey))

    // Suspends until the flow sends its first value and uses that value as the connect result.
    val connectResult = ConnectResultFlow(wire.M().M()).first()
    log.info(logPrefix + decrypt(-1967360700 + -((-8484).toChar().code), -1967360700 + -((-23747).toChar().code), stringKey) + connectResult)
    // Runs before the result is checked, so the view binding is made even when a failing result is
    // then thrown.
    bindWireView(wire)
    // Only a q result carries on to registration. h throws ConnectionException, z throws
    // ConnectionRefusedException with its value, O rethrows the throwable it holds, and t.i fails
    // the check, which throws IllegalStateException.
    when (connectResult) {
      is q -> {
        log.info(logPrefix + decrypt(-1967360700 + -((-8485).toChar().code), -1967360700 + -((-25110).toChar().code), stringKey))
      }
      is h -> {
        throw ConnectionException(decrypt(-1967360700 + -((-8498).toChar().code), -1967360700 + -((-31163).toChar().code), stringKey))
      }
      is z -> {
        throw ConnectionRefusedException(connectResult.M())
      }
      is O -> {
        throw connectResult.M()
      }
      t.i -> {
        check(false) { decrypt(-1967360700 + -((-8499).toChar().code), 1967360700 + (-21783).toChar().code, stringKey) }
      }
    }

    // The transport and then the wire record are registered under the same clientId. The record
    // uses the nested lifetime, and WireRecordRegistrar is attached to keep it in step with the
    // wire.
    val wireRegistry = WireRegistryProvider.getInstance().M()
    wireRegistry.M(clientId, transportInfo)
    val wireRecord = com.jetbrains.rd.platform.codeWithMe.m.A.M.q(
        com.jetbrains.rd.platform.codeWithMe.m.A.h(wire, createNestedLifetime()))
    wire.M().advise(lifetime, WireRecordRegistrar(wireRegistry, wireRecord))
    WireRegistryProvider.getInstance().M().M(clientId, wireRecord)

    return wire
  }

  private fun bindWireView(wire: E) {
    // The wire view handler is attached only on macOS.
    if (SystemInfoRt.isMac) {
      wire.M()
        .view(lifetime, MacWireViewHandler)
    }
  }

  private fun createSession(
      wire: f,
      connectionInfo: K): Connection {
    val stringKey = 108332229248469L.toInt()
    val protocol = Protocol(decrypt(269086710 + (-19345).toChar().code, 269086710 + (-14426).toChar().code, stringKey), Serializers(), Identities(IdKind.Client), wire.M(), wire, lifetime)
    // Serializers are registered before the handshake is read, so every type the handshake brings
    // can already be read. forEachExtensionSafe keeps going past an extension that throws.
    RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
      it.registerSerializersCore(protocol.serializers)
    }

    // The handshake returns a pair that is cast to its expected types; any other type throws
    // ClassCastException.
    HandshakeReader.read(wire).let { p ->
      val processingData = p.first as com.jetbrains.rd.platform.codeWithMe.M.h
      val serverPublicKey = p.second as X509Certificate

      val adjustOptions = processingData.M(1)

      // When processingData.M(1) is true, the options are rebuilt from connectionInfo.M() with
      // fixed override values. Otherwise they are used unchanged.
      val options = if (adjustOptions)
        e.M(connectionInfo.M(), null, null, null, null, null, null, null, null, true, 255, null)
      else
        connectionInfo.M()

      val connectionOptions = options
      val app = ApplicationManager.getApplication()
      // Stored on the application under a fixed key, replacing any value already there from an
      // earlier connection.
      app.putUserData(ConnectionOptionsHolder.key, connectionOptions)

      // The app and project sessions are registered against this disposable, so they are removed
      // when the session lifetime ends.
      val disposable = lifetime.createNestedDisposable()

      // Components are registered before the fake local id is added and the session is registered
      // with ClientSessionsManager.
      val appSession = createAppSession(ThinClientId.getFakeProtocolId(), app as ApplicationImpl, protocol).also {
        it.registerComponents()
        ClientId.addFakeLocalId(it.clientId, disposable)
        app.service<ClientSessionsManager>().registerSession(disposable, it)
      }

      val projectSession =
        appSession.createDefaultProjectSession().also {
          it.project.service<ClientSessionsManager>().registerSession(disposable, it)
        }
      val protocolListenerManager = ProtocolExtListenerManager(protocol.lifetime, appSession, protocol, decrypt(269086710 + (-19347).toChar().code, -269086710 + -((-17357).toChar().code), stringKey))
      // Services are preloaded in the lifetime's coroutine scope, so that work stops when the
      // lifetime ends.
      appSession.preloadServices(lifetime.coroutineScope)

      // Frontend initializers start only after both sessions exist and the protocol listener
      // manager is created.
      FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { c ->
        c.start(protocol)
      }

      // Listeners are told about the app session only after the initializers have been started.
      app.messageBus.syncPublisher(
          ClientSessionListener.TOPIC).appSessionInitialized(lifetime, appSession)

      wire.m()
      // The ping tracker is built from the protocol's diagnostics model and the wire's connected
      // state, and it is bound to the session lifetime.
      val pingTracker = ProtocolPingTracker(lifetime, protocol.codeWithMeDiagnosticsModel, wire.connected)

      // Everything the caller needs is returned together: the protocol, the options, the server
      // certificate, the handshake data and the wire.
      return Connection(
          lifetime = lifetime,
          protocol = protocol,
          protocolListenerManager = protocolListenerManager,
          connectionOptions = connectionOptions,
          serverPublicKey = serverPublicKey,
          handshakeProcessingData = processingData,
          wireHandle = wire,
          protocolPingTracker = pingTracker)
    }
  }

}
