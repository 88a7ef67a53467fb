/*
 * Opens a thin-client connection in fixed stages: connection details are resolved, a transport is
 * opened and checked, a wire is built on it and awaited until it reports a status, and a Protocol
 * with frontend application and project sessions is built on that wire. Every stage is bound to
 * the one Lifetime given to the constructor, so ending it ends the wire, sessions, listeners and
 * ping tracking together. A separate state flow records whether markConnected has been called. Log
 * and error texts are built at runtime by the companion's decrypt from a string table that is
 * unpacked once, when the companion is initialized.
 */
package com.jetbrains.thinclient.connect

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.j.T.T.U
import com.jetbrains.rd.platform.codeWithMe.j.j.j.T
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
import com.jetbrains.thinclient.connect.errors.ConnectionFailedException
import com.jetbrains.thinclient.connect.errors.ConnectionStatusException
import com.jetbrains.thinclient.connect.security.readWireSecurity
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler

import java.net.URI

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

/**
 * The host is never closed directly here; it is closed through the termination hook that
 * createNestedLifetime adds.
 */
class ThinClientConnector private constructor(
  private val lifetime: Lifetime,
  private val config: ConnectionConfig,
  private val host: ConnectionHost
) {
  private val clientId: ClientId = ThinClientId.getInstance()
  /**
   * The tag is a decoded prefix followed by the client id value, and it is reused in log lines,
   * exception texts and the wire constructor.
   */
  private val tag: String = decrypt(2120114253, -2120100337, 17602896096700L.toInt()) + clientId.value
  private val logLabel: String = decrypt(2120114252, -2120114875, 17602896096700L.toInt()) + tag

  /**
   * Starts false and is set to true only by markConnected; nothing shown here sets it back to
   * false.
   */
  private val connectedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

  /**
   * The nested lifetime ends with the outer lifetime, and ending it closes the host, or closes it
   * at once if it has already ended.
   */
  private fun createNestedLifetime(): LifetimeDefinition =
  lifetime.createNested().apply { onTerminationOrNow { host.unwrapAndClose() } }

  /**
   * The steps must run in this order, because each one consumes the previous result: the resolved
   * info feeds the transport, both feed the wire, and the wire and info feed the session.
   */
  private suspend fun connect(initialConnectionSettings: InitialConnectionSettings): ProtocolConnectionData {
    val connectionInfo = ConnectionInfoResolver.resolve(lifetime, initialConnectionSettings, config)
    val transport = openTransport(lifetime, connectionInfo)
    val wire = openWire(initialConnectionSettings.url(), connectionInfo, transport)
    WireStatsRegistryService.getInstance().registerWire(lifetime, wire)
    return createSession(wire, connectionInfo)
  }

  private suspend fun openTransport(
    transportLifetime: Lifetime,
    connectionInfo: com.jetbrains.rd.platform.codeWithMe.T.a
  ): com.jetbrains.rd.platform.codeWithMe.j.j.j.K {
    val seed = 128280711369133L.toInt()
    val transport = T(transportLifetime)
    transport.T(connectionInfo.T())
    val transportInfo = transport.T(this.lifetime)

    log.info(decrypt(-1371825064, -1371814416, seed) + transportInfo.name)
    transportInfo.T().j(com.jetbrains.rd.platform.codeWithMe.j.U.j.z.j.T(false))
    // The second call reads back the outcome of the call above and is checked before the transport
    // is returned.
    val timeoutResult = transportInfo.T().j()
    when {
      // A result of any other type is logged, the transport channel is shut through n, and the
      // connection fails.
      timeoutResult !is com.jetbrains.rd.platform.codeWithMe.j.U.j.o -> {
        log.error(decrypt(-1371825063, -1371804527, seed) + timeoutResult)
        transportInfo.T().n()
        throw ConnectionFailedException(
          decrypt(-1371825062, 1371825396, seed) + tag + decrypt(-1371825061, 1371820568, seed)
        )
      }

      // Even a result of the expected type fails the connection when its check returns true, after
      // the same shutdown call.
      timeoutResult.T() -> {
        transportInfo.T().n()
        throw ConnectionFailedException(
          decrypt(-1371825068, -1371832209, seed) + tag + decrypt(-1371825067, 1371817395, seed)
        )
      }

      else -> {
        return transportInfo
      }
    }
  }

  private suspend fun openWire(
    initialUrl: URI,
    connectionInfo: com.jetbrains.rd.platform.codeWithMe.T.a,
    transportInfo: com.jetbrains.rd.platform.codeWithMe.j.j.j.K
  ): com.jetbrains.rd.platform.codeWithMe.j.W {
    val seed = 105729825128011L.toInt()
    log.info(decrypt(615199665, 615207425, seed) + tag)
    val transportSettings = connectionInfo.T()
    // Falls back to the URL the user supplied when the settings give no handshake URL or that
    // value is null.
    val handshakeUrl = transportSettings.j()?.T() ?: initialUrl.toString()

    val wire = com.jetbrains.rd.platform.codeWithMe.j.T.P(
      lifetime,
      RdDispatcher(lifetime),
      tag,
      clientId,
      transportInfo,
      false,
      null,
      { _, _, _ -> },
      ThinClientPasswordAuthHandler(handshakeUrl),
      transportSettings.j()
    )
    // A no-op handler that only subscribes for the wire's lifetime.
    wire.T().adviseWithPrev(lifetime) { _, _ -> }

    log.info(decrypt(615199671, 615198364, seed))
    // Suspends until the first status of type l is emitted, skipping every other value, so a wire
    // that never emits one keeps this call waiting.
    val status = wire.T().T().filterIsInstance<com.jetbrains.rd.platform.codeWithMe.j.l>().first()
    log.info(logLabel + decrypt(615199668, -615197866, seed) + status)
    // Called before the status check, so on macOS the view is attached even when the branch below
    // throws.
    attachWireView(wire)
    // Only status s lets setup continue; V and a become connection exceptions, v rethrows the
    // throwable it carries, and Y raises an IllegalStateException through error.
    when (status) {
      is com.jetbrains.rd.platform.codeWithMe.j.s -> log.info(logLabel + decrypt(615199669, 615205772, seed))
      is com.jetbrains.rd.platform.codeWithMe.j.V -> throw ConnectionFailedException(decrypt(615199658, 615191842, seed))
      is com.jetbrains.rd.platform.codeWithMe.j.a -> throw ConnectionStatusException(status.T())
      is com.jetbrains.rd.platform.codeWithMe.j.v -> throw status.T()
      com.jetbrains.rd.platform.codeWithMe.j.Y -> error(decrypt(615199659, 615206753, seed))
    }

    // Registration happens only after a successful status, so a failed handshake leaves no session
    // in the registry.
    val sessionRegistry = WireSessionRegistryService.getInstance().registry
    sessionRegistry.T(clientId, transportInfo)
    // The wire session owns a nested lifetime, so ending that session also closes the host.
    val wireSession = U(com.jetbrains.rd.platform.codeWithMe.j.T.v(wire, createNestedLifetime()))

    // Each value emitted by this source for the lifetime passes the same session object to the
    // registry again.
    wire.T().advise(lifetime) {
      sessionRegistry.T(wireSession)
    }

    WireSessionRegistryService.getInstance().registry.T(clientId, wireSession)
    return wire
  }

  // The wire view is only attached on macOS.
  private fun attachWireView(wire: com.jetbrains.rd.platform.codeWithMe.j.T.P) {
    if (SystemInfoRt.isMac) wire.T().view(lifetime) { _, _ -> }
  }

  private fun createSession(
    wire: com.jetbrains.rd.platform.codeWithMe.j.W,
    connectionInfo: com.jetbrains.rd.platform.codeWithMe.T.a
  ): ProtocolConnectionData {
    val seed = 113802422965000L.toInt()
    val protocol = Protocol(
      decrypt(-1325474069, 1325485187, seed),
      Serializers(),
      Identities(IdKind.Client),
      wire.T(),
      wire,
      lifetime
    )

    // Serializers are registered before the protocol is handed to any session or initializer;
    // forEachExtensionSafe logs a failing extension and moves on to the next.
    RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
      it.register(protocol)
    }

    val (wireTlsStatus, certificate) = readWireSecurity(wire)
    val socketTlsEnabled = wireTlsStatus.T(1)

    // Only a positive check on the wire's TLS status sets tlsEnabled; otherwise the resolved info
    // is kept unchanged.
    val clientConnectionInfo = if (socketTlsEnabled)
      connectionInfo.T().copy(tlsEnabled = true)
    else connectionInfo.T()

    val sessionInfoKey = ConnectionInfoUserData.key
    // Stored on the application, so a second connection in the same process replaces this value.
    application.putUserData(sessionInfoKey, clientConnectionInfo)

    // One disposable tied to the connection lifetime ends the fake local id and both session
    // registrations when the connection ends.
    val clientAppSessionLifetime = lifetime.createNestedDisposable()
    val fakeProtocolClientId = ThinClientId.getFakeProtocolId()
    val frontendAppSession = createAppSession(fakeProtocolClientId, application as ApplicationImpl, protocol)

    // Services are registered before the session is exposed to ClientSessionsManager or listeners.
    frontendAppSession.registerServices()
    ClientId.addFakeLocalId(frontendAppSession.clientId, clientAppSessionLifetime)
    application.service<ClientSessionsManager>().registerSession(clientAppSessionLifetime, frontendAppSession)

    val frontendProjectSession = frontendAppSession.createDefaultProjectSession()
    frontendProjectSession.project.service<ClientSessionsManager>()
      .registerSession(clientAppSessionLifetime, frontendProjectSession)

    // Bound to the protocol's own lifetime rather than the connector's.
    val listenerManager = ProtocolExtListenerManager(
      protocol.lifetime,
      frontendAppSession,
      protocol,
      decrypt(-1325474077, 1325492029, seed)
    )

    frontendAppSession.preloadServices(lifetime.coroutineScope)

    // Initializers run after both sessions exist and service preloading has started, so they can
    // reach session services.
    FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe {
      it.initialize(protocol)
    }

    // The publisher is synchronous, so subscribers run before wire.j is reached.
    val publisher = application.messageBus.syncPublisher(ClientSessionListener.TOPIC)
    publisher.appSessionInitialized(lifetime, frontendAppSession)

    // Called only after every serializer, session, initializer and listener above is in place.
    wire.j()

    // Tracks pings through the diagnostics model and the wire's connected property for the
    // connection lifetime.
    val protocolPingTracker = ProtocolPingTracker(lifetime, protocol.codeWithMeDiagnosticsModel, wire.connected)

    return ProtocolConnectionData(
      lifetime,
      protocol,
      listenerManager,
      clientConnectionInfo,
      certificate,
      wireTlsStatus,
      wire,
      protocolPingTracker
    )
  }

  /**
   * Returns the mutable flow itself, so callers can also write to it.
   */
  fun connectedFlow(): MutableStateFlow<Boolean> = connectedState

  fun markConnected() {
    log.info(decrypt(-1592825441, -1592828367, 42982439871596L.toInt()))
    connectedState.value = true
  }

  companion object {
    /**
     * Declared before the cache and substitution table, so the unpacked table exists whenever
     * decrypt runs.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(30)

    /**
     * Holds 256 entries, so any low byte from 0 to 255 of a character's code is a valid index.
     */
    private val SUBSTITUTION = intArrayOf(
      66, 21, 185, 226, 217, 78, 231, 216, 139, 202,
      244, 252, 103, 215, 49, 61, 155, 26, 251, 154,
      175, 50, 176, 163, 199, 240, 222, 71, 43, 31,
      88, 101, 81, 25, 80, 248, 195, 242, 104, 189,
      16, 5, 225, 249, 135, 254, 126, 193, 221, 77,
      13, 90, 197, 232, 125, 106, 208, 48, 246, 41,
      14, 116, 121, 236, 120, 132, 94, 152, 238, 145,
      223, 203, 19, 192, 182, 227, 1, 211, 133, 117,
      40, 63, 127, 32, 162, 206, 235, 210, 233, 60,
      122, 172, 47, 10, 144, 62, 35, 136, 52, 148,
      200, 123, 83, 128, 173, 30, 118, 91, 57, 38,
      183, 95, 237, 42, 112, 243, 113, 245, 6, 33,
      11, 20, 134, 241, 110, 129, 150, 177, 9, 157,
      160, 196, 76, 153, 147, 93, 143, 24, 250, 3,
      156, 138, 159, 207, 51, 108, 220, 44, 7, 169,
      68, 170, 174, 0, 58, 72, 205, 194, 167, 98,
      65, 141, 213, 218, 212, 53, 69, 100, 131, 70,
      137, 39, 224, 115, 219, 178, 36, 204, 86, 84,
      15, 17, 22, 82, 29, 151, 146, 179, 2, 73,
      181, 140, 111, 124, 201, 187, 56, 99, 18, 130,
      37, 8, 54, 87, 190, 168, 171, 107, 46, 186,
      79, 28, 109, 214, 255, 105, 234, 75, 27, 45,
      85, 188, 34, 253, 247, 55, 67, 114, 74, 158,
      228, 164, 184, 149, 23, 89, 198, 165, 239, 230,
      191, 92, 59, 12, 142, 166, 180, 97, 209, 4,
      161, 102, 96, 119, 64, 229
    )

    private val log: Logger = thisLogger()

    // Splits the packed segments into length-prefixed chunks and unmasks each chunk.
    private fun unpackStrings(): Array<String?> {
      // Strings fill the thirty slots in order across both segments.
      val strings = arrayOfNulls<String>(30)
      var count = 0
      // Each segment has its own key, which is combined with a position mask cycling through seven
      // values; at position 0 of the first segment the character is xored with 93 xor 53, which is
      // 104.
      for ((packed, key) in arrayOf("" to 93, "" to 97)) {
        // The first chunk is always five characters; each later chunk's length is the code of the
        // single character that comes right after the previous chunk.
        var chunkLength = 5
        var start = 0
        while (true) {
          val chars = packed.substring(start, start + chunkLength).toCharArray()
          var i = 0
          do {
            val mask = when (i % 7) {
              0 -> 53
              1 -> 74
              2 -> 26
              3 -> 47
              4 -> 24
              5 -> 114
              else -> 6
            }
            chars[i] = (chars[i].code xor (key xor mask)).toChar()
            i++
          } while (i < chars.size)
          strings[count++] = String(chars).intern()
          start += chunkLength
          if (start >= packed.length) break
          chunkLength = packed[start].code
          // Skips the length character so that it is not decoded as part of the next chunk.
          start++
        }
      }
      return strings
    }

    // Decodes one entry of the unpacked string table and caches the result.
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the mixed index choose the slot.
      val slot = (index xor seed xor 0xdf1) and 0xffff
      // A slot that is already decoded is returned from the cache and the keys are never
      // recomputed.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The offset is looked up from the still-encoded first character, before any xor changes it.
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = key xor seed
      // The low byte of key xor seed gives the key for even positions and the next byte gives the
      // key for odd positions; each is wrapped into 0 to 255, so a byte of 10 with an offset of 30
      // becomes 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and mixed with the decoded
          // character, so each output character depends on the ones before it; for example a key
          // of 1 rotates to 32 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Caching the interned result makes repeated calls return the same instance.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
