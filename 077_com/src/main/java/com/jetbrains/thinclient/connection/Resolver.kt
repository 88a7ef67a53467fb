/*
 * Turns connection settings into a working client connection. connect resolves connect info, opens
 * a transport session and gets it accepted, then builds a FrontendWire and waits for its first
 * state other than WireNotConnected. Over that wire it builds the Protocol and the app and
 * default-project client sessions, and returns a ClientConnection. Every step shares the
 * constructor's lifetime, clientId and sessionId. connectionState records a restart request or the
 * end of the connected wire's nested lifetime. Log texts and span names come from a string table
 * that the companion decodes slot by slot on first use.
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
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.helpers.use
import com.intellij.platform.split.connection.info.LifecycleStatisticsSettings
import com.intellij.platform.split.connection.info.ResolvedConnectInfo
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.intellij.platform.split.connection.wire.ClientWire
import com.intellij.platform.split.connection.wire.WireClosed
import com.intellij.platform.split.connection.wire.WireConnected
import com.intellij.platform.split.connection.wire.WireFailed
import com.intellij.platform.split.connection.wire.WireNotConnected
import com.intellij.platform.split.connection.wire.WireRefused
import com.intellij.platform.split.connection.wire.WireState
import com.intellij.platform.split.connection.wire.client.FrontendWire
import com.intellij.platform.split.connection.wire.client.SessionAccepted
import com.intellij.platform.split.connection.wire.client.SessionRejected
import com.intellij.platform.split.connection.wire.client.SessionStarter
import com.intellij.platform.split.connection.wire.client.WireConnection
import com.intellij.platform.split.connection.wire.client.registry.RegisteredWire
import com.intellij.platform.split.connection.wire.transport.session.TransportSession
import com.intellij.platform.split.connection.wire.transport.session.TransportSessionBuilder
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
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connection.exceptions.ConnectionException
import com.jetbrains.thinclient.connection.exceptions.ConnectionRefusedException
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler

import java.net.URI

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * The constructor is private, so instances come only from Factory.create, which passes its three
 * arguments through unchanged.
 */
class Resolver private constructor(
  private val lifetime: Lifetime,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler
) {
  /**
   * The same client id is used to start the transport session, to build the wire and as the key
   * when the wire is registered in the client wire registry.
   */
  private val clientId = ThinClientId.getInstance()
  /**
   * sessionId is a decoded prefix followed by the client id's value; it names the wire and appears
   * in log lines.
   */
  private val sessionId = decrypt(-794022060 - -10442, 794022060 + 2920, 100887987757706L.toInt()) + clientId.value
  /**
   * logPrefix embeds sessionId so the log lines of one connection attempt can be told apart.
   */
  private val logPrefix = decrypt(-794022060 - -10443, 794022060 - 6139, 100887987757706L.toInt()) + sessionId + ""

  companion object Factory {
    /**
     * Each of the 49 slots holds a still-encoded string; decrypt picks a slot and decodes it.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache with one entry per slot of encryptedStrings; a slot stays null until decrypt first
     * decodes it, and every later call returns the cached text.
     */
    private val decryptedStrings: Array<String?>

    // Fills the encrypted string table from its two packed parts
    init {
      val strings = arrayOfNulls<String>(49)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk of each part has a fixed length (5 in the first part, 2 in the second);
      // after that, the character that follows a chunk gives the next chunk's length as its char
      // code.
      var chunkLength = 5
      var position = -1
      var secondPart = false
      while (true) {
        position++
        val chunk = blob.substring(position, position + chunkLength)
        // Chunks from the first part are decoded with key 95 and those from the second with key
        // 52; count keeps rising across both parts, so the second part's strings follow the first
        // part's in the table.
        strings[count++] = decodeChunk(chunk, if (secondPart) 52 else 95)
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // The loop ends once the second part's last chunk is read; reaching the end of the first
        // part resets position, chunk length and the part flag instead.
        if (secondPart) break
        blob = ""
        blobLength = blob.length
        chunkLength = 2
        position = -1
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(49)
    }

    private val LOG = Logger.getInstance(Factory::class.java)

    fun create(
      lifetime: Lifetime,
      progressWindow: ConnectionProgressWindow,
      pinHandler: SecureWirePinHandler,
    ): Resolver = Resolver(lifetime, progressWindow, pinHandler)

    /**
     * Each character is XORed with the key combined with a mask taken from a cycle of seven values
     * by position, so position 7 uses the same mask as position 0. The result is interned.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 6
          1 -> 68
          2 -> 72
          3 -> 7
          4 -> 90
          5 -> 22
          else -> 11
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // String constants are stored encrypted and decoded on first use
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of index XOR seed XOR a constant. Callers must pass index and
      // seed values that map into 0..48, or the array access throws.
      val slot = (index xor seed xor 0x7a94) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the slot's first encoded character selects an offset from a fixed table
        // of 256 entries.
        val offset = when (chars[0].code and 0xff) {
          0 -> 39
          1 -> 190
          2 -> 234
          3 -> 114
          4 -> 87
          5 -> 218
          6 -> 127
          7 -> 66
          8 -> 248
          9 -> 232
          10 -> 0
          11 -> 104
          12 -> 250
          13 -> 226
          14 -> 20
          15 -> 233
          16 -> 121
          17 -> 48
          18 -> 163
          19 -> 78
          20 -> 41
          21 -> 120
          22 -> 197
          23 -> 207
          24 -> 65
          25 -> 77
          26 -> 184
          27 -> 9
          28 -> 17
          29 -> 106
          30 -> 69
          31 -> 209
          32 -> 146
          33 -> 187
          34 -> 170
          35 -> 115
          36 -> 208
          37 -> 214
          38 -> 49
          39 -> 149
          40 -> 88
          41 -> 229
          42 -> 96
          43 -> 235
          44 -> 107
          45 -> 253
          46 -> 94
          47 -> 237
          48 -> 138
          49 -> 251
          50 -> 238
          51 -> 23
          52 -> 172
          53 -> 102
          54 -> 68
          55 -> 219
          56 -> 215
          57 -> 75
          58 -> 230
          59 -> 25
          60 -> 255
          61 -> 3
          62 -> 252
          63 -> 249
          64 -> 73
          65 -> 32
          66 -> 222
          67 -> 173
          68 -> 1
          69 -> 124
          70 -> 247
          71 -> 220
          72 -> 167
          73 -> 188
          74 -> 161
          75 -> 213
          76 -> 38
          77 -> 83
          78 -> 171
          79 -> 243
          80 -> 80
          81 -> 136
          82 -> 254
          83 -> 113
          84 -> 130
          85 -> 200
          86 -> 93
          87 -> 29
          88 -> 125
          89 -> 31
          90 -> 103
          91 -> 140
          92 -> 110
          93 -> 30
          94 -> 33
          95 -> 74
          96 -> 166
          97 -> 147
          98 -> 148
          99 -> 221
          100 -> 227
          101 -> 192
          102 -> 189
          103 -> 82
          104 -> 244
          105 -> 223
          106 -> 67
          107 -> 34
          108 -> 44
          109 -> 105
          110 -> 98
          111 -> 225
          112 -> 152
          113 -> 195
          114 -> 50
          115 -> 76
          116 -> 42
          117 -> 90
          118 -> 28
          119 -> 183
          120 -> 35
          121 -> 51
          122 -> 10
          123 -> 108
          124 -> 129
          125 -> 5
          126 -> 169
          127 -> 178
          128 -> 240
          129 -> 139
          130 -> 245
          131 -> 123
          132 -> 241
          133 -> 56
          134 -> 118
          135 -> 182
          136 -> 119
          137 -> 137
          138 -> 134
          139 -> 180
          140 -> 101
          141 -> 62
          142 -> 194
          143 -> 155
          144 -> 132
          145 -> 151
          146 -> 109
          147 -> 58
          148 -> 205
          149 -> 224
          150 -> 216
          151 -> 8
          152 -> 89
          153 -> 21
          154 -> 165
          155 -> 54
          156 -> 7
          157 -> 53
          158 -> 181
          159 -> 159
          160 -> 158
          161 -> 22
          162 -> 186
          163 -> 12
          164 -> 204
          165 -> 122
          166 -> 86
          167 -> 141
          168 -> 239
          169 -> 231
          170 -> 212
          171 -> 37
          172 -> 61
          173 -> 57
          174 -> 71
          175 -> 176
          176 -> 99
          177 -> 168
          178 -> 55
          179 -> 217
          180 -> 199
          181 -> 144
          182 -> 100
          183 -> 143
          184 -> 72
          185 -> 85
          186 -> 45
          187 -> 112
          188 -> 91
          189 -> 79
          190 -> 24
          191 -> 126
          192 -> 128
          193 -> 60
          194 -> 175
          195 -> 201
          196 -> 97
          197 -> 157
          198 -> 150
          199 -> 145
          200 -> 177
          201 -> 84
          202 -> 52
          203 -> 160
          204 -> 131
          205 -> 228
          206 -> 174
          207 -> 242
          208 -> 162
          209 -> 92
          210 -> 111
          211 -> 193
          212 -> 81
          213 -> 246
          214 -> 2
          215 -> 63
          216 -> 6
          217 -> 202
          218 -> 185
          219 -> 59
          220 -> 19
          221 -> 14
          222 -> 95
          223 -> 164
          224 -> 64
          225 -> 191
          226 -> 117
          227 -> 27
          228 -> 40
          229 -> 18
          230 -> 4
          231 -> 156
          232 -> 211
          233 -> 196
          234 -> 153
          235 -> 46
          236 -> 116
          237 -> 179
          238 -> 236
          239 -> 135
          240 -> 203
          241 -> 70
          242 -> 26
          243 -> 154
          244 -> 36
          245 -> 13
          246 -> 198
          247 -> 11
          248 -> 16
          249 -> 142
          250 -> 210
          251 -> 15
          252 -> 133
          253 -> 206
          254 -> 43
          else -> 47
        }
        // Both starting keys come from key XOR seed: the even key from its low byte and the odd
        // key from its second byte, each minus the offset.
        val mixedKey = key xor seed
        var evenKey = (mixedKey and 0xff) - offset
        // Wraps into 0..255, for example a low byte of 16 with offset 32 gives 16 - 32 = -16, then
        // 240.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Characters at even and odd positions use separate rolling keys. After each character,
        // its key is rotated right by 3 bits within 8 bits and XORed with the decoded character.
        // Decoding a character therefore depends on all earlier characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Starts as NOT_TERMINATED. restart moves it to RESTARTING, and the end of the connected wire's
   * nested lifetime moves it to TERMINATED.
   */
  private val connectionState = MutableStateFlow(TerminationState.NOT_TERMINATED)

  /**
   * Only logs and flips connectionState; it closes nothing and does not reconnect by itself.
   */
  fun restart() {
    LOG.info(decrypt(-204338130 - 52910, 204338130 + 40364, 101661671507734L.toInt()))
    connectionState.value = TerminationState.RESTARTING
  }

  /**
   * Runs the whole connection inside one tracing span and records an event after each stage. An
   * exception from any stage ends the attempt and propagates to the caller.
   */
  private suspend fun connect(initialConnectionSettings: ConnectionOptions): ClientConnection {
    val seed = 82223283981214L.toInt()
    val tracer = TelemetryManager.getTracer(RDCT)

    return tracer.spanBuilder(decrypt(430040670 + 19115, -430040670 - 11136, seed)).use { span ->
      val connectInfo = ConnectInfoResolver.resolve(lifetime, initialConnectionSettings, progressWindow)
      span.addEvent(decrypt(430040670 + 19118, 430040670 + 20583, seed))

      // The resolver's lifetime serves as both the connection and the transport lifetime, so
      // ending it ends the session too.
      val transportSession = openSession(lifetime, lifetime, sessionId, connectInfo)
      span.addEvent(decrypt(430040670 + 19119, -430040670 - 9976, seed))

      // Suspends until the wire leaves WireNotConnected. It returns only for WireConnected and
      // throws for the other states.
      val wire = createWire(initialConnectionSettings.initialUrl, connectInfo, transportSession)
      span.addEvent(decrypt(430040670 + 19108, -430040670 - 31784, seed))
      // The wire is registered for statistics under the resolver's lifetime before the protocol
      // and sessions are built on it.
      WireStatsRegistryService.getInstance().registerWire(lifetime, wire)
      initializeSession(wire, connectInfo)
    }
  }

  /**
   * The nested lifetime ends no later than the resolver's lifetime. When it ends, a warning is
   * logged and connectionState becomes TERMINATED.
   */
  private fun createNestedLifetime(): LifetimeDefinition =
    lifetime.createNested().also { nestedLifetimeDefinition ->
      nestedLifetimeDefinition.onTerminationOrNow {
        LOG.warn(decrypt(1481877420 + 2215, -1481877420 - 19124, 79355297647333L.toInt()))
        connectionState.value = TerminationState.TERMINATED
      }
    }

  /**
   * Configures a builder from the resolved connect info, opens the session and lets SessionStarter
   * decide whether it is accepted. On rejection, or when there is no result (null), the channel is
   * closed before throwing so it is not left open.
   */
  private suspend fun openSession(connectionLifetime: Lifetime, transportLifetime: Lifetime, id: String, connectionInfo: ResolvedConnectInfo): TransportSession {
    val seed = 96493024765830L.toInt()
    val sessionBuilder = TransportSessionBuilder(transportLifetime)
    sessionBuilder.configure(connectionInfo.connectInfo)
    val session = sessionBuilder.open(connectionLifetime)
    LOG.info(decrypt(-2005502070 - -9614, 2005502070 - 11133, seed) + session.name + "")
    val startRes = SessionStarter.start(clientId, SplitConnectionService.getInstance().clientWireRegistry, session)
    return when (startRes) {
      is SessionAccepted -> {
        LOG.info(session.name + decrypt(-2005502070 - -9615, -2005502070 - -13959, seed))
        session
      }
      is SessionRejected -> {
        // The thrown message includes the id argument rather than the session name.
        session.channel.close()
        throw ConnectionException(decrypt(-2005502070 - -9620, -2005502070 - -5381, seed) + id
                                  + decrypt(-2005502070 - -9621, -2005502070 - -12808, seed))
      }
      null -> {
        session.channel.close()
        throw ConnectionException(session.name + decrypt(-2005502070 - -9618, -2005502070 - -31175, seed))
      }
    }
  }

  private suspend fun createWire(initialUrl: URI, connectionInfo: ResolvedConnectInfo, transportInfo: TransportSession): ClientWire {
    val seed = 117112707741207L.toInt()
    LOG.info(decrypt(1834455720 - 1557, -1834455720 - 23789, seed) + sessionId)
    val connectInfo = connectionInfo.connectInfo
    // Prefers the resolved endpoint's address and falls back to the initial URL text when the
    // endpoint or its address is null. The value is passed to the password handler.
    val ipPortStr = connectInfo.endpoint?.address ?: initialUrl.toString()
    // Built as a non-host wire. The pin callback ignores its first two arguments and forwards only
    // the pin bytes to pinHandler.
    val wire = FrontendWire(
      lifetime = lifetime,
      scheduler = RdDispatcher(lifetime),
      sessionId = sessionId,
      clientId = clientId,
      transportSession = transportInfo,
      isHost = false,
      pinRequested = { _, _, pinBytes -> pinHandler.handlePin(pinBytes) },
      passwordProvider = ThinClientPasswordAuthHandler(ipPortStr),
      wireOptions = connectInfo.wireOptions,
    )

    // Logs each state change with its predecessor; asNullable is used because the first
    // notification has no previous state.
    wire.state.adviseWithPrev(lifetime) { prevState, currentState ->
      val lambdaSeed = 573115703151L.toInt()
      LOG.info(decrypt(1885048740 + 22063, 1885048740 + 27821, lambdaSeed) + prevState.asNullable
               + decrypt(1885048740 + 22062, 1885048740 + 11810, lambdaSeed) + currentState + "")
    }

    LOG.info(decrypt(1834455720 - 1559, 1834455720 + 191, seed))
    // Suspends until the wire's state is anything but WireNotConnected and takes that first value,
    // so the branches below see the first settled outcome.
    val state = wire.state.asFlow().filter { it != WireNotConnected }.first()
    LOG.info(logPrefix + decrypt(1834455720 - 1560, 1834455720 + 16095, seed) + state + "")
    // The macOS binding and the statistics report both run before the branch, so failed and closed
    // outcomes are reported too.
    bindWireView(wire)
    reportConnectionState(state, connectInfo.isUnattended, clientId)

    return when (state) {
      is WireConnected -> {
        LOG.info(logPrefix + decrypt(1834455720 - 1553, -1834455720 - 16610, seed))
        // The wire is wrapped with a nested lifetime. When that lifetime ends, connectionState
        // becomes TERMINATED.
        val registeredWire = RegisteredWire(WireConnection(wire, createNestedLifetime()))
        // After the initial connect, every later state change updates the registry: WireConnected
        // marks the wire connected, and any other state marks it disconnected, for as long as the
        // resolver's lifetime lasts.
        wire.state.advise(lifetime) { newState ->
          if (newState == WireConnected) {
            SplitConnectionService.getInstance().clientWireRegistry.markConnected(registeredWire)
          }
          else {
            SplitConnectionService.getInstance().clientWireRegistry.markDisconnected(registeredWire)
          }
        }
        SplitConnectionService.getInstance().clientWireRegistry.register(clientId, registeredWire)
        wire
      }

      is WireClosed -> throw ConnectionException(decrypt(1834455720 - 1554, -1834455720 - -3049, seed))
      is WireRefused -> throw ConnectionRefusedException(state.reason)
      is WireFailed -> throw state.error
      // Unreachable after the filter above; it keeps the when exhaustive.
      WireNotConnected -> error(decrypt(1834455720 - 1555, -1834455720 - 18915, seed))
    }
  }

  /**
   * On macOS, keeps the application awake via [MacUtil.wakeUpNeo] while the wire stays connected.
   */
  private fun bindWireView(wire: FrontendWire) {
    // Does nothing outside macOS.
    if (!SystemInfoRt.isMac) return
    // view hands each state its own lifetime l. The wake-up call is bracketed only while l is
    // alive, so it is tied to that WireConnected period.
    wire.state.view(lifetime) { l: Lifetime, state ->
      if (state is WireConnected) {
        l.bracketIfAliveEx({ MacUtil.wakeUpNeo(decrypt(2083488720 + 12852, 2083488720 + 4648, 136513324043451L.toInt())) }, Runnable::run)
      }
    }
  }

  /**
   * Builds the protocol over the connected wire, reads the host handshake, and publishes connect
   * info and frontend type on the application. It then creates and registers the app and
   * default-project sessions and runs the extension initializers. wire.start() comes only after
   * serializers, sessions, listeners and initializers are all in place.
   */
  private fun initializeSession(wire: ClientWire, connectionInfo: ResolvedConnectInfo): ClientConnection {
    val seed = 83402322839024L.toInt()
    val tracer = TelemetryManager.getTracer(RDCT)
    return tracer.spanBuilder(decrypt(-1647025620 - 25273, -1647025620 - 44458, seed)).use { span ->
      val protocol = Protocol(
        decrypt(-1647025620 - 25262, -1647025620 - 49756, seed),
        Serializers(IdeRootMarshallersProvider),
        Identities(IdKind.Client),
        wire.scheduler,
        wire,
        lifetime
      )

      // Every startup registrar adds its serializers to this protocol, and this happens before the
      // handshake is read.
      RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe { registrar ->
        registrar.register(protocol.serializers)
      }

      val (hostProperties, certificate) = WireHandshake.readHandshake(wire)
      // Flag 1 of the host properties is taken as isLuxSupported.
      val isLuxSupported = hostProperties.hasFlag(1)

      // Copies the connect info only when the flag is set; otherwise the resolved object is used
      // as is. The result is what gets stored and returned.
      val actualConnectInfo = if (isLuxSupported) connectionInfo.connectInfo.copy(isLuxSupported = true) else connectionInfo.connectInfo

      val ideApp = ApplicationManager.getApplication()
      // Later code reads the connect info, the host attributes and the frontend type from the
      // application's user data under these keys.
      ideApp.putUserData(ConnectionUserDataKeys.connectInfoKey, actualConnectInfo)
      ideApp.putUserData(ConnectionUserDataKeys.hostAttributesKey, hostProperties.attributes)
      ideApp.putUserData(FrontendApplicationInfo.frontendTypeDataKey, FrontendType.RemoteDev(isLuxSupported))

      // Both client sessions are registered against this disposable, which is derived from the
      // resolver's lifetime.
      val nestedDisposable = lifetime.createNestedDisposable()

      // The cast throws if the application is not an ApplicationImpl.
      val clientAppSession = createAppSession(ThinClientId.getFakeProtocolId(), ideApp as ApplicationImpl, protocol)

      // Components are registered before the session is handed to ClientSessionsManager.
      clientAppSession.registerComponents()

      ideApp.service<ClientSessionsManager>()
        .registerSession(nestedDisposable, clientAppSession)
      span.addEvent(decrypt(-1647025620 - 25268, 1647025620 + 44058, seed))

      // we need to create default project session, with default project
      val defaultClientProjectSession = createDefaultProjectSession(clientAppSession)

      // Registered on the default project's own ClientSessionsManager, with the same disposable as
      // the app session.
      defaultClientProjectSession.project.service<ClientSessionsManager>()
        .registerSession(nestedDisposable, defaultClientProjectSession)

      span.addEvent(decrypt(-1647025620 - 25267, -1647025620 - 37544, seed))

      // Lives on the protocol's lifetime and binds to the app session.
      val extListenerManager = ClientProtocolExtListenerManager(protocol.lifetime, clientAppSession, protocol,
                                                                decrypt(-1647025620 - 25266, 1647025620 + 53253, seed))

      // Preloading runs in the resolver lifetime's coroutine scope.
      clientAppSession.preloadServices(lifetime.coroutineScope)

      span.addEvent(decrypt(-1647025620 - 25265, -1647025620 - 36835, seed))

      FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { initializer ->
        initializer.initialize(protocol)
      }

      // syncPublisher delivers appSessionInitialized to subscribers synchronously, before
      // wire.start().
      val requestor = ideApp.messageBus.syncPublisher(ClientSessionListener.TOPIC)
      requestor.appSessionInitialized(lifetime, clientAppSession)

      span.addEvent(decrypt(-1647025620 - 25320, 1647025620 + 54312, seed))

      wire.start()

      span.addEvent(decrypt(-1647025620 - 25319, 1647025620 + 42808, seed))

      // Tracks pings through the protocol's diagnostics model, using the wire's connected
      // property.
      val protocolPingTracker = ProtocolPingTracker(lifetime, protocol.codeWithMeDiagnosticsModel, wire.connected)

      // The returned connection carries the lux-adjusted connect info, plus the certificate and
      // host properties from the handshake.
      ClientConnection(
        lifetime,
        protocol,
        extListenerManager,
        actualConnectInfo,
        certificate,
        hostProperties,
        wire,
        protocolPingTracker
      )
    }
  }

  /**
   * Reports only when lifecycle statistics are enabled. WireConnected counts as success and
   * WireFailed or WireClosed as failure; WireRefused and WireNotConnected are not reported.
   */
  private fun reportConnectionState(state: WireState, isUnattended: Boolean, id: ClientId) {
    if (!LifecycleStatisticsSettings.getInstance().isEnabled()) return
    when (state) {
      is WireConnected -> CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, id)
      is WireFailed, is WireClosed -> CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, id)
      else -> {}
    }
  }
}
