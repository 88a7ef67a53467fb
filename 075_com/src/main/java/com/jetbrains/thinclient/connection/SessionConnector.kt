/*
 * Connects the thin client to a host and builds the client-side session on top of that connection.
 * connect runs the steps in a fixed order: ConnectionOpener yields connection info,
 * establishTransport opens and checks a wire transport, connectWire builds the wire and suspends
 * until its state leaves U, and connectWith builds the Protocol, reads host info and registers the
 * application and default-project sessions before wrapping everything in a ClientConnection. The
 * wire statistics registration, the state listeners and the session disposable are given the
 * constructor's lifetime or children of it. Log text and protocol names come from decrypt, which
 * unmasks packed literals once and caches them in the companion. A state flow records a restart
 * request or the end of a nested lifetime.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.frontend.FrontendApplicationInfo
import com.intellij.frontend.FrontendType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSession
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
import com.jetbrains.rd.platform.codeWithMe.J.J.k
import com.jetbrains.rd.platform.codeWithMe.J.Y
import com.jetbrains.rd.platform.codeWithMe.J.s.H.s
import com.jetbrains.rd.platform.codeWithMe.h.H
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
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connection.errors.ConnectionFailedException
import com.jetbrains.thinclient.connection.errors.ConnectionStateException
import com.jetbrains.thinclient.connection.host.readHostInfo
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler

import java.net.URI

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first

/**
 * The constructor is private, so instances can only be made from inside this class. The lifetime
 * passed here is reused by every connection step, listener and session below.
 */
class SessionConnector private constructor(
  private val lifetime: Lifetime,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler
) {
  companion object {
    /**
     * Unpacked once, when the companion initialises. decrypt reads its input from this array by
     * index.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decrypted strings, with the same size and indexing as encryptedStrings. Each slot
     * stays null until decrypt first fills it.
     */
    private val decryptedStrings = arrayOfNulls<String>(35)
    private val logger = Logger.getInstance(Companion::class.java)

    // Splits the packed literals into length-prefixed chunks and unmasks each of them.
    private fun unpackStrings(): Array<String?> {
      // Both passes write into this one array through the running count, so the two packed sources
      // together must hold no more than 35 chunks.
      val strings = arrayOfNulls<String>(35)
      var count = 0
      var packed = ""
      var length = packed.length
      // The first chunk length is fixed here. Every later length is taken from the char code of
      // the character that follows the previous chunk.
      var chunkLength = 5
      var key = 18
      var position = -1
      while (true) {
        position++
        strings[count++] = decodeChunk(packed.substring(position, position + chunkLength), key)
        position += chunkLength
        if (position < length) {
          // Reads the next length prefix. The loop then steps past that prefix before it takes the
          // substring.
          chunkLength = packed[position].code
        }
        else if (key == 18) {
          packed = ""
          length = packed.length
          chunkLength = 2
          key = 123
          position = -1
        }
        else {
          return strings
        }
      }
    }

    /**
     * Each character is XORed with the key combined with one of seven masks, picked by the index
     * modulo 7. Index 7 therefore reuses the mask of index 0.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 17; 1 -> 62; 2 -> 72; 3 -> 96; 4 -> 100; 5 -> 93
          else -> 76
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      // Interning makes equal decoded chunks share one String instance.
      return String(chars).intern()
    }

    // Decrypts an unpacked string once and caches the result.
    private fun decrypt(id: Int, seed: Int, salt: Int): String {
      // The cache slot comes from id XOR salt XOR 0x7bcb, cut to 16 bits. Callers pair each id
      // with a salt so that the result lands inside the 35-entry arrays.
      val index = (id xor salt xor 0x7bcb) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first encrypted character picks a shift from the substitution table.
        // That shift is taken off both starting keys.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = seed xor salt
        // The even-position key starts as the low byte of seed XOR salt minus the shift, wrapped
        // into 0..255. For example, a low byte of 10 with a shift of 20 gives -10, which becomes
        // 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key is built the same way from the second byte of seed XOR salt.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits and then XORs it with the character just
            // decoded, so each key depends on all earlier output at its parity. For example, a key
            // of 1 gives (0 or 32) and 0xff = 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Because the result is stored in the cache, later calls with the same slot return at once
        // and skip the loop.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * A lookup table for bytes 0 to 254. Any other input, including 255, maps to 74.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 228; 1 -> 68; 2 -> 231; 3 -> 203; 4 -> 245; 5 -> 247; 6 -> 119; 7 -> 108; 8 -> 106; 9 -> 133
      10 -> 0; 11 -> 174; 12 -> 46; 13 -> 236; 14 -> 191; 15 -> 4; 16 -> 129; 17 -> 92; 18 -> 94; 19 -> 18
      20 -> 118; 21 -> 122; 22 -> 26; 23 -> 207; 24 -> 232; 25 -> 132; 26 -> 61; 27 -> 56; 28 -> 16; 29 -> 162
      30 -> 30; 31 -> 103; 32 -> 127; 33 -> 199; 34 -> 81; 35 -> 220; 36 -> 110; 37 -> 49; 38 -> 109; 39 -> 158
      40 -> 93; 41 -> 40; 42 -> 121; 43 -> 143; 44 -> 155; 45 -> 22; 46 -> 89; 47 -> 34; 48 -> 249; 49 -> 111
      50 -> 31; 51 -> 60; 52 -> 48; 53 -> 164; 54 -> 76; 55 -> 125; 56 -> 96; 57 -> 43; 58 -> 41; 59 -> 219
      60 -> 188; 61 -> 233; 62 -> 91; 63 -> 97; 64 -> 227; 65 -> 237; 66 -> 185; 67 -> 178; 68 -> 2; 69 -> 35
      70 -> 202; 71 -> 115; 72 -> 135; 73 -> 55; 74 -> 39; 75 -> 242; 76 -> 204; 77 -> 51; 78 -> 71; 79 -> 156
      80 -> 3; 81 -> 99; 82 -> 212; 83 -> 187; 84 -> 19; 85 -> 221; 86 -> 137; 87 -> 142; 88 -> 255; 89 -> 120
      90 -> 229; 91 -> 161; 92 -> 130; 93 -> 254; 94 -> 1; 95 -> 69; 96 -> 78; 97 -> 87; 98 -> 141; 99 -> 117
      100 -> 52; 101 -> 241; 102 -> 214; 103 -> 83; 104 -> 131; 105 -> 165; 106 -> 134; 107 -> 138; 108 -> 66; 109 -> 85
      110 -> 77; 111 -> 28; 112 -> 166; 113 -> 107; 114 -> 150; 115 -> 63; 116 -> 17; 117 -> 238; 118 -> 86; 119 -> 144
      120 -> 100; 121 -> 160; 122 -> 193; 123 -> 163; 124 -> 217; 125 -> 47; 126 -> 152; 127 -> 230; 128 -> 251; 129 -> 7
      130 -> 50; 131 -> 124; 132 -> 8; 133 -> 23; 134 -> 64; 135 -> 154; 136 -> 216; 137 -> 197; 138 -> 53; 139 -> 184
      140 -> 223; 141 -> 240; 142 -> 37; 143 -> 73; 144 -> 6; 145 -> 79; 146 -> 248; 147 -> 70; 148 -> 116; 149 -> 38
      150 -> 112; 151 -> 95; 152 -> 234; 153 -> 10; 154 -> 225; 155 -> 213; 156 -> 175; 157 -> 11; 158 -> 33; 159 -> 21
      160 -> 25; 161 -> 183; 162 -> 12; 163 -> 196; 164 -> 244; 165 -> 140; 166 -> 45; 167 -> 172; 168 -> 32; 169 -> 54
      170 -> 173; 171 -> 198; 172 -> 239; 173 -> 182; 174 -> 15; 175 -> 252; 176 -> 194; 177 -> 123; 178 -> 253; 179 -> 235
      180 -> 126; 181 -> 186; 182 -> 24; 183 -> 181; 184 -> 145; 185 -> 210; 186 -> 13; 187 -> 113; 188 -> 171; 189 -> 200
      190 -> 9; 191 -> 180; 192 -> 62; 193 -> 246; 194 -> 146; 195 -> 224; 196 -> 82; 197 -> 75; 198 -> 151; 199 -> 27
      200 -> 90; 201 -> 104; 202 -> 168; 203 -> 192; 204 -> 218; 205 -> 98; 206 -> 139; 207 -> 205; 208 -> 190; 209 -> 58
      210 -> 148; 211 -> 206; 212 -> 102; 213 -> 128; 214 -> 72; 215 -> 170; 216 -> 42; 217 -> 101; 218 -> 136; 219 -> 169
      220 -> 14; 221 -> 59; 222 -> 67; 223 -> 243; 224 -> 215; 225 -> 250; 226 -> 147; 227 -> 176; 228 -> 222; 229 -> 208
      230 -> 84; 231 -> 159; 232 -> 209; 233 -> 167; 234 -> 211; 235 -> 195; 236 -> 157; 237 -> 149; 238 -> 57; 239 -> 29
      240 -> 153; 241 -> 179; 242 -> 189; 243 -> 114; 244 -> 88; 245 -> 80; 246 -> 201; 247 -> 44; 248 -> 226; 249 -> 36
      250 -> 65; 251 -> 105; 252 -> 177; 253 -> 20; 254 -> 5
      else -> 74
    }
  }

  private val clientId = ThinClientId.instance
  /**
   * The client id text is a decrypted prefix followed by the id value. It is used in logs and
   * passed to the wire as its identifying text.
   */
  private val clientIdText = decrypt(-859425990 - -(-2217).toChar().code, 859294920 + (-5244).toChar().code, 1287630836058L.toInt()) + clientId.value
  /**
   * logPrefix adds another decrypted string in front of clientIdText and starts the log lines in
   * connectWire.
   */
  private val logPrefix = decrypt(-859425990 - -(-2218).toChar().code, 859294920 + (-14291).toChar().code, 1287630836058L.toInt()) + clientIdText
  /**
   * Starts as NOT_TERMINATED. restart and the termination callback of the nested lifetime
   * overwrite it.
   */
  private val state = MutableStateFlow(TerminationState.NOT_TERMINATED)


  fun restart() {
    logger.info(decrypt(92666490 - (-32185).toChar().code, -92666490 - -(-19274).toChar().code, 46162401100794L.toInt()))
    // Only the flow value changes here. No lifetime is ended and no wire is closed.
    state.value = TerminationState.RESTARTING
  }

  private fun createNestedLifetime(): LifetimeDefinition {
    // The nested lifetime is a child of the connector's lifetime. Its termination callback logs a
    // warning and marks the state TERMINATED.
    return lifetime.createNested().also {
      it.onTerminationOrNow {
        logger.warn(decrypt(-1067958360 - 7488, -1067958360 - -4042, 131235952744887L.toInt()))
        state.value = TerminationState.TERMINATED
      }
    }
  }

  private suspend fun connect(initialConnectionSettings: ConnectionSettings): ClientConnection {
    // The same lifetime is passed as both the connection lifetime and the transport lifetime in
    // the next steps.
    val lifetime = lifetime
    val connectionInfo = ConnectionOpener.connect(lifetime, initialConnectionSettings, progressWindow)
    // The transport must be confirmed before the wire is built on it. A failure in this step
    // throws before any wire or protocol exists.
    val wireTransport = establishTransport(lifetime, lifetime, clientIdText, connectionInfo)
    val wire = connectWire(initialConnectionSettings.uri, connectionInfo, wireTransport)
    // Statistics for the wire are registered under the connector's lifetime before the protocol is
    // built.
    WireStatsRegistryService.getInstance().registerWire(lifetime, wire)
    val clientConnection = connectWith(wire, connectionInfo)
    return clientConnection
  }

  private suspend fun establishTransport(
    connectionLifetime: Lifetime,
    transportLifetime: Lifetime,
    id: String,
    connectionInfo: H,
  ): com.jetbrains.rd.platform.codeWithMe.J.s.H.e {
    val salt = 70721905653775L.toInt()
    // The transport is created under transportLifetime and configured from the connection info. It
    // then produces the wire transport under connectionLifetime.
    val transport = s(transportLifetime)
    transport.J(connectionInfo.J())
    val wireTransport = transport.J(connectionLifetime)

    logger.info(decrypt(974112240 + 15824, 974112240 + 25934, salt) + wireTransport.name)

    // The first connect attempt gets the client id, the shared connection registry and the wire
    // transport. Its result picks one of three branches below.
    val initialConnectResult = com.jetbrains.rd.platform.codeWithMe.J.J.o.J(
      clientId,
      ConnectionRegistryService.getInstance().registry,
      wireTransport
    )
    return when (initialConnectResult) {
      is com.jetbrains.rd.platform.codeWithMe.J.J.u -> {
        // A result of type u is the only case in which the wire transport is returned.
        logger.info(wireTransport.name + decrypt(974112240 + 15825, -974112240 + -(-27142).toChar().code, salt))
        wireTransport
      }

      is com.jetbrains.rd.platform.codeWithMe.J.J.T -> {
        // For a T result, wireTransport.J().O() is called before throwing. The exception text
        // includes the caller's id.
        wireTransport.J().O()
        throw ConnectionFailedException(decrypt(974112240 + 15826, -974112240 + -(-29343).toChar().code, salt) + id +
                                        decrypt(974112240 + 15827, -974112240 + -(-23464).toChar().code, salt))
      }

      null -> {
        // A null result gets the same call before throwing, but its message names the transport
        // rather than the id.
        wireTransport.J().O()
        throw ConnectionFailedException(wireTransport.name + decrypt(974112240 + 15836, -974112240 - 20024, salt))
      }
    }
  }

  private suspend fun connectWire(
    initialUrl: URI,
    connectionInfo: H,
    transportInfo: com.jetbrains.rd.platform.codeWithMe.J.s.H.e,
  ): com.jetbrains.rd.platform.codeWithMe.J.Z {
    val salt = 101751945679044L.toInt()
    logger.info(decrypt(-124516500 - 23655, -124516500 - 10951, salt) + clientIdText)
    val thinClientInfo = connectionInfo.J()
    // The URL from the host-provided info is preferred. If that chain gives null, the URI from the
    // initial settings is used instead.
    val url = thinClientInfo.J()?.h() ?: initialUrl.toString()
    // Pins received during the handshake are passed to pinHandler. Password authentication uses
    // the resolved URL, and the client does not supply a public key.
    val _wire = k(
      lifetime, RdDispatcher(lifetime), clientIdText, clientId,
      transportInfo, clientWillProvideCtPubKey = false,
      onPinReceived = { _, _, pin -> pinHandler.handlePin(pin) },
      authHandler = ThinClientPasswordAuthHandler(url),
      initialHostParameters = thinClientInfo.J()
    )

    // Logs each state change with its previous value. The previous value is read through
    // asNullable, so the first logged change may have no predecessor.
    _wire.J().adviseWithPrev(lifetime) { prev, new ->
      val stateSalt = 49687825544777L.toInt()
      logger.info(decrypt(-651155760 - -26312, 651155760 - (-28789).toChar().code, stateSalt) + prev.asNullable +
                  decrypt(-651155760 - -26313, -651155760 - -(-14581).toChar().code, stateSalt) + new)
    }

    logger.info(decrypt(-124516500 - 23657, 124516500 + 8073, salt))

    // Suspends until the state is anything other than U, so U is never the value of next.
    val next = _wire.J()
      .asFlow()
      .filterNot { it == com.jetbrains.rd.platform.codeWithMe.J.U }
      .first()
    logger.info(logPrefix + decrypt(-124516500 - 23658, 124516500 + 9363, salt) + next)
    // The macOS listener and the usage log are set up before the result is checked, so they also
    // run for the failing branches.
    handleSessionState(_wire)
    logConnectionResult(next, thinClientInfo.J(), clientId)

    return when (next) {
      is com.jetbrains.rd.platform.codeWithMe.J.m -> {
        logger.info(logPrefix + decrypt(-124516500 - 23659, -124516500 - 16677, salt))

        // The disconnection initiator wraps the wire together with a lifetime from
        // createNestedLifetime. Ending that lifetime is what sets the state to TERMINATED.
        val disconnectionInitiator = com.jetbrains.rd.platform.codeWithMe.J.J.J.Y(
          com.jetbrains.rd.platform.codeWithMe.J.J.m(_wire, createNestedLifetime())
        )
        // Whenever the wire state is m, registry.k receives the initiator. For any other state,
        // registry.H receives it.
        _wire.J().advise(lifetime) {
          if (it == com.jetbrains.rd.platform.codeWithMe.J.m) {
            ConnectionRegistryService.getInstance().registry.k(disconnectionInitiator)
          }
          else {
            ConnectionRegistryService.getInstance().registry.H(disconnectionInitiator)
          }
        }
        // The initiator is also filed in the registry under this client id before the wire is
        // returned.
        ConnectionRegistryService.getInstance().registry.J(clientId, disconnectionInitiator)
        _wire
      }

      is com.jetbrains.rd.platform.codeWithMe.J.d -> {
        // For a d state, the connection fails with the exception that the state itself carries.
        throw next.J()
      }

      is com.jetbrains.rd.platform.codeWithMe.J.a -> {
        throw ConnectionFailedException(decrypt(-124516500 - 23660, 124516500 + 9910, salt))
      }

      is com.jetbrains.rd.platform.codeWithMe.J.Q -> {
        throw ConnectionStateException(next.J())
      }

      // This branch cannot be reached, because the flow above filters out U. It is kept so the
      // when expression covers that value.
      com.jetbrains.rd.platform.codeWithMe.J.U -> {
        error(decrypt(-124516500 - 23629, -124516500 - 21444, salt))
      }
    }
  }

  private fun handleSessionState(wire: k) {
    if (SystemInfoRt.isMac) {
      // Only runs on macOS. view supplies a lifetime for each state value, so the bracket below is
      // bound to the period in which that value lasts.
      wire.J().view(lifetime) { lifetime, sessionState ->
        if (sessionState is com.jetbrains.rd.platform.codeWithMe.J.m) {
          // While the state is m, wakeUpNeo is called with a decrypted argument. Its returned
          // value is run as the closing action of the bracket.
          lifetime.bracketIfAliveEx(
            { MacUtil.wakeUpNeo(decrypt(1240184340 - 13321, 1240184340 + 7775, 72272654891485L.toInt())) }
          ) { it.run() }
        }
      }
    }
  }

  private fun connectWith(
    wire: com.jetbrains.rd.platform.codeWithMe.J.Z,
    connectionInfo: H,
  ): ClientConnection {
    val salt = 63186734371893L.toInt()
    // Serializers are seeded from the IDE's root marshallers. Start-up extensions add to them
    // before any host data is read.
    val serializers = Serializers(IdeRootMarshallersProvider)
    val protocol = Protocol(
      decrypt(-824561370 - -(-311).toChar().code, 824430300 + (-16239).toChar().code, salt),
      serializers,
      Identities(IdKind.Client),
      wire.J(),
      wire,
      lifetime
    )

    // This registration has to happen before readHostInfo, because that call reads from the same
    // wire.
    RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe { it.register(protocol.serializers) }

    val (codeWithMeHostInfo, thinClientCert) = readHostInfo(
      wire,
    )
    // Flag 1 of the host info decides whether the host is unattended. In that case the session
    // state is copied with isUnattendedHost set to true.
    val isUnattended = codeWithMeHostInfo.J(1)
    val sessionState = if (isUnattended) connectionInfo.J().J(isUnattendedHost = true) else connectionInfo.J()
    val app = ApplicationManager.getApplication()
    // Both the session state and the frontend type are stored on the application, where other
    // application code can read them.
    app.putUserData(SessionState.KEY, sessionState)
    app.putUserData(
      FrontendApplicationInfo.frontendTypeDataKey,
      FrontendType.RemoteDev(isUnattended)
    )

    // The disposable is nested under the connector's lifetime. Both the app session and the
    // default project session are registered against it.
    val appSessionDisposable = lifetime.createNestedDisposable()
    val fakeId = ThinClientId.getFakeProtocolId()
    // The application session uses a fake protocol id, not the real client id. Its components are
    // registered before the session is handed to the sessions manager.
    val thinClientSession = createAppSession(fakeId, app as ApplicationImpl, protocol)
    thinClientSession.registerComponents()

    app.service<ClientSessionsManager<ClientSession>>()
      .registerSession(appSessionDisposable, thinClientSession)

    val defaultProjectSession = thinClientSession.createDefaultProjectSession()
    defaultProjectSession.project.service<ClientSessionsManager<ClientProjectSession>>()
      .registerSession(appSessionDisposable, defaultProjectSession)


    // The listener manager is tied to the protocol's lifetime, not directly to the connector's
    // lifetime, and it gets a decrypted name.
    val sessionModel = ThinClientProtocolExtListenerManager(
      protocol.lifetime,
      thinClientSession,
      protocol,
      decrypt(-824561370 - -(-313).toChar().code, 824430300 + (-11234).toChar().code, salt),
    )
    // Services are preloaded first, then protocol initializers run, and then the app-session
    // listeners are notified.
    thinClientSession.preloadServices(lifetime.coroutineScope)
    FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { it.initialize(protocol) }
    app.messageBus.syncPublisher(ClientSessionListener.TOPIC).appSessionInitialized(lifetime, thinClientSession)
    // wire.h() is called only after every session, initializer and listener above is in place. The
    // ping tracker then follows the wire's connected state.
    wire.h()
    val protocolPingTracker = ProtocolPingTracker(lifetime, protocol.codeWithMeDiagnosticsModel, wire.connected)

    val clientConnection = ClientConnection(
      lifetime,
      protocol,
      sessionModel,
      sessionState,
      thinClientCert,
      codeWithMeHostInfo,
      wire,
      protocolPingTracker
    )

    return clientConnection

  }

  private fun logConnectionResult(
    state: Y,
    isUnattended: Boolean,
    id: ClientId,
  ) {
    // Nothing is recorded when the check on e returns false.
    if (!com.jetbrains.rd.platform.codeWithMe.h.e.J().J()) return

    when (state) {
      is com.jetbrains.rd.platform.codeWithMe.J.m -> {
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, id)
      }

      is com.jetbrains.rd.platform.codeWithMe.J.a,
      is com.jetbrains.rd.platform.codeWithMe.J.d -> {
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, id)
      }

      else -> Unit
    }
  }

}
