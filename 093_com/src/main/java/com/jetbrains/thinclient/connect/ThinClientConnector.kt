/*
 * Establishes a thin-client connection and turns it into a frontend session. connect resolves the
 * connection info, builds a transport with createConnectionLifetime, opens and waits on a wire in
 * connectWire, then builds the protocol, handshake and sessions in createSession. Each of these
 * steps is tied to the single lifetime given to the constructor, so ending that lifetime ends
 * everything built from it. Log and telemetry text is not stored as plain literals. It comes from
 * decode, which reads a string table built once in the companion initializer and caches each
 * decoded entry.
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
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.V.S
import com.intellij.platform.split.connection.l.B
import com.intellij.platform.split.connection.l.I
import com.intellij.platform.split.connection.l.T
import com.intellij.platform.split.connection.l.a
import com.intellij.platform.split.connection.l.j
import com.intellij.platform.split.connection.l.b.b.c
import com.intellij.platform.split.connection.l.l.G
import com.intellij.platform.split.connection.l.l.e
import com.intellij.platform.split.connection.l.l.q
import com.intellij.platform.split.connection.l.l.y
import com.intellij.platform.split.connection.l.l.z
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.ui.mac.foundation.MacUtil
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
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
import com.jetbrains.thinclient.connect.errors.ConnectionException
import com.jetbrains.thinclient.connect.errors.ConnectionStateException
import com.jetbrains.thinclient.connect.handshake.WireHandshake
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Holds the connector's lifetime, progress window and pin handler for the whole connect sequence.
 * The constructor is private, so instances come only from inside this class or its companion.
 */
class ThinClientConnector private constructor(
  private val lifetime: Lifetime,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler
) {

  companion object {
    /**
     * Entries still in their stored form, indexed by the slot that decode computes; 49 entries are
     * allocated.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings: a slot is null until decode first fills it, and later
     * calls return the stored instance.
     */
    private val decodedStrings: Array<String?>

    val log: Logger

    init {
      // Builds the encoded string table from two blobs of length-prefixed segments
      val strings = arrayOfNulls<String>(49)
      // count is the next free slot in strings, and it grows by one for each segment read across
      // both blobs.
      var count = 0
      var blob = ""
      var blobLength = "".length
      // The first segment length is fixed. Each later length is read from the character that
      // follows the previous segment.
      var segmentLength = 5
      var position = -1
      var xorBase = 100
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var charIndex = 0
        do {
          // The mask repeats every 7 characters and is combined with xorBase, so each position
          // inside a segment is transformed with one of seven values.
          val mask = when (charIndex % 7) {
            0 -> 127
            1 -> 39
            2 -> 3
            3 -> 81
            4 -> 103
            5 -> 72
            else -> 16
          }
          chars[charIndex] = (chars[charIndex].code xor (xorBase xor mask)).toChar()
          charIndex++
        }
        while (charIndex < chars.size)
        // Interning lets equal entries share one String instance.
        strings[count++] = String(chars).intern()
        // Skips past the segment so that position lands on its length-prefix character. Because
        // the loop adds one at the top, reading resumes just after that prefix.
        position += segmentLength
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        // After the second blob has been read the loop ends. Otherwise it switches to the second
        // blob with its own starting length and xorBase, and repeats.
        if (secondBlob) break
        blob = ""
        blobLength = "".length
        segmentLength = 2
        position = -1
        xorBase = 41
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(49)
      log = Logger.getInstance(Companion::class.java)
    }

    // Decodes an entry of the encoded string table once and caches the result
    private fun decode(index: Int, seed: Int, key: Int): String {
      // The slot comes from index xor key xor a constant, cut to 16 bits. Callers pass index and
      // key values that together select the wanted entry.
      val slot = (index xor key xor 0xffffcef0.toInt()) and 0xffff
      // A cached result returns at once, so each slot is decoded at most once.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first character picks a base from this table, and that base
      // offsets both keystream bytes.
      val base = when (chars[0].code and 0xff) {
        0 -> 228
        1 -> 36
        2 -> 42
        3 -> 252
        4 -> 114
        5 -> 180
        6 -> 24
        7 -> 3
        8 -> 62
        9 -> 92
        10 -> 142
        11 -> 93
        12 -> 20
        13 -> 9
        14 -> 255
        15 -> 68
        16 -> 215
        17 -> 107
        18 -> 137
        19 -> 184
        20 -> 188
        21 -> 240
        22 -> 140
        23 -> 44
        24 -> 60
        25 -> 193
        26 -> 224
        27 -> 149
        28 -> 90
        29 -> 85
        30 -> 248
        31 -> 96
        32 -> 2
        33 -> 50
        34 -> 78
        35 -> 141
        36 -> 138
        37 -> 89
        38 -> 179
        39 -> 56
        40 -> 143
        41 -> 152
        42 -> 119
        43 -> 28
        44 -> 99
        45 -> 10
        46 -> 239
        47 -> 130
        48 -> 66
        49 -> 111
        50 -> 163
        51 -> 175
        52 -> 185
        53 -> 205
        54 -> 251
        55 -> 134
        56 -> 199
        57 -> 72
        58 -> 159
        59 -> 170
        60 -> 22
        61 -> 48
        62 -> 238
        63 -> 173
        64 -> 86
        65 -> 79
        66 -> 210
        67 -> 145
        68 -> 202
        69 -> 203
        70 -> 43
        71 -> 191
        72 -> 182
        73 -> 230
        74 -> 108
        75 -> 195
        76 -> 5
        77 -> 171
        78 -> 161
        79 -> 67
        80 -> 35
        81 -> 38
        82 -> 11
        83 -> 12
        84 -> 54
        85 -> 82
        86 -> 181
        87 -> 126
        88 -> 139
        89 -> 196
        90 -> 249
        91 -> 104
        92 -> 166
        93 -> 209
        94 -> 153
        95 -> 144
        96 -> 222
        97 -> 229
        98 -> 61
        99 -> 91
        100 -> 46
        101 -> 71
        102 -> 115
        103 -> 53
        104 -> 4
        105 -> 16
        106 -> 133
        107 -> 164
        108 -> 242
        109 -> 136
        110 -> 120
        111 -> 168
        112 -> 84
        113 -> 217
        114 -> 109
        115 -> 19
        116 -> 74
        117 -> 176
        118 -> 158
        119 -> 212
        120 -> 167
        121 -> 189
        122 -> 112
        123 -> 121
        124 -> 156
        125 -> 106
        126 -> 100
        127 -> 64
        128 -> 218
        129 -> 105
        130 -> 124
        131 -> 213
        132 -> 254
        133 -> 128
        134 -> 70
        135 -> 26
        136 -> 31
        137 -> 253
        138 -> 204
        139 -> 177
        140 -> 8
        141 -> 160
        142 -> 150
        143 -> 206
        144 -> 216
        145 -> 231
        146 -> 88
        147 -> 7
        148 -> 131
        149 -> 127
        150 -> 174
        151 -> 157
        152 -> 117
        153 -> 165
        154 -> 201
        155 -> 51
        156 -> 75
        157 -> 132
        158 -> 113
        159 -> 235
        160 -> 223
        161 -> 40
        162 -> 250
        163 -> 55
        164 -> 243
        165 -> 207
        166 -> 234
        167 -> 192
        168 -> 65
        169 -> 155
        170 -> 220
        171 -> 236
        172 -> 1
        173 -> 208
        174 -> 247
        175 -> 95
        176 -> 246
        177 -> 83
        178 -> 187
        179 -> 97
        180 -> 233
        181 -> 194
        182 -> 244
        183 -> 39
        184 -> 186
        185 -> 154
        186 -> 6
        187 -> 211
        188 -> 232
        189 -> 37
        190 -> 129
        191 -> 103
        192 -> 57
        193 -> 0
        194 -> 227
        195 -> 148
        196 -> 94
        197 -> 200
        198 -> 178
        199 -> 116
        200 -> 76
        201 -> 146
        202 -> 58
        203 -> 30
        204 -> 162
        205 -> 101
        206 -> 118
        207 -> 73
        208 -> 59
        209 -> 13
        210 -> 214
        211 -> 21
        212 -> 23
        213 -> 17
        214 -> 80
        215 -> 45
        216 -> 14
        217 -> 135
        218 -> 123
        219 -> 52
        220 -> 77
        221 -> 15
        222 -> 245
        223 -> 33
        224 -> 122
        225 -> 169
        226 -> 102
        227 -> 49
        228 -> 81
        229 -> 47
        230 -> 41
        231 -> 32
        232 -> 151
        233 -> 197
        234 -> 225
        235 -> 219
        236 -> 183
        237 -> 147
        238 -> 237
        239 -> 110
        240 -> 241
        241 -> 172
        242 -> 29
        243 -> 190
        244 -> 69
        245 -> 63
        246 -> 98
        247 -> 18
        248 -> 125
        249 -> 25
        250 -> 221
        251 -> 27
        252 -> 34
        253 -> 198
        254 -> 87
        else -> 226
      }
      val mixed = seed xor key
      // Each key byte is seed xor key minus base, wrapped into 0..255. For example, a low byte of
      // 10 with a base of 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key starts from bits 8 to 15 of the mixed value, using the same subtraction and
      // wrap.
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and xored with the character just produced. For example, a key of
      // 1 becomes 32 before that xor.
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
      val result = String(chars).intern()
      // Storing into decodedStrings makes later calls with the same slot return the cached
      // instance.
      decodedStrings[slot] = result
      return result
    }
  }

  /**
   * Every tag, wire and session this connector builds is attributed to this client id.
   */
  private val clientId: ClientId = ThinClientId.instance
  /**
   * Decoded prefix plus the client id value. It is used in log lines, passed to the wire, and
   * appears in the createConnectionLifetime error message.
   */
  private val clientTag: String =
    decode(2023196520 - 27542, 2023196520 - (-32022).toChar().code, 24874427405602L.toInt()) + clientId.value
  /**
   * Builds on clientTag and prefixes the connection-result log lines in connectWire.
   */
  private val connectTag: String =
    decode(2023196520 - 27541, -2023196520 - -10260, 24874427405602L.toInt()) + clientTag

  /**
   * Starts as NOT_TERMINATED. restart sets RESTARTING, and the termination callback in
   * createLifetime sets TERMINATED.
   */
  private val stateFlow = MutableStateFlow(TerminationState.NOT_TERMINATED)

  /**
   * Only logs and marks the state as RESTARTING; it does not end any lifetime itself.
   */
  fun restart() {
    log.info(decode(1249883520 - 31612, -1249883520 - -24892, 1162686297334L.toInt()))
    stateFlow.value = TerminationState.RESTARTING
  }

  /**
   * The nested lifetime ends with the connector's lifetime. The callback registered through
   * onTerminationOrNow logs a warning and sets stateFlow to TERMINATED.
   */
  private fun createLifetime(): LifetimeDefinition {
    return lifetime.createNested().also { lifetimeDefinition ->
      lifetimeDefinition.onTerminationOrNow {
        log.warn(decode(522051810 - (-108).toChar().code, 521920740 + (-18359).toChar().code, 96339889434524L.toInt()))
        stateFlow.value = TerminationState.TERMINATED
      }
    }
  }

  /**
   * Runs the whole sequence in order: resolve, transport, wire, stats registration, then session.
   * Each step needs the previous step's result, and the span gets an event after each step
   * finishes.
   */
  private suspend fun connect(initialConnectionSettings: InitialConnectionSettings): ThinClientConnection {
    val key = 110599728059384L
    val span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decode(-25165440 + -(-7051).toChar().code, -25165440 + -(-11706).toChar().code, key.toInt()))
      .startSpan()
    try {
      // makeCurrent makes the span the current context for the block, and use closes that scope
      // before finally ends the span.
      return span.makeCurrent().use {
        // The connection lifetime is the connector's own lifetime, so resolution, transport and
        // wire all share one lifetime.
        val connectionLifetime = lifetime
        val connectionInfo = ConnectionInfoResolver.resolve(connectionLifetime, initialConnectionSettings, progressWindow)
        span.addEvent(decode(-25165440 + -(-7054).toChar().code, -25165440 + -(-19060).toChar().code, key.toInt()))
        // Both lifetime arguments are the same object here, so the transport is released only when
        // the connector's lifetime ends.
        val transportInfo = createConnectionLifetime(lifetime, connectionLifetime, clientTag, connectionInfo)
        span.addEvent(decode(-25165440 + -(-7055).toChar().code, 25165440 + (-5604).toChar().code, key.toInt()))
        val wire = connectWire(initialConnectionSettings.url, connectionInfo, transportInfo)
        span.addEvent(decode(-25165440 + -(-7040).toChar().code, -25165440 + -(-16008).toChar().code, key.toInt()))
        // Registered before the session is created, so wire statistics exist even if createSession
        // later fails.
        WireStatsRegistryService.getInstance().registerWire(lifetime, wire)
        createSession(wire, connectionInfo)
      }
    }
    catch (ex: CancellationException) {
      // A cancellation is rethrown without the ERROR status, so cancelling is not recorded as a
      // failed span.
      throw ex
    }
    catch (ex: Throwable) {
      // Any other failure marks the span as failed and is rethrown unchanged to the caller.
      span.setStatus(StatusCode.ERROR)
      throw ex
    }
    finally {
      // The span is ended on every path, including success, cancellation and failure.
      span.end()
    }
  }

  /**
   * Builds the wire, waits for its first settled state and acts on it. The wire is returned only
   * when that state is S; a, T and w each throw.
   */
  private suspend fun connectWire(initialUrl: URI,
                                  connectionInfo: S,
                                  transportInfo: com.intellij.platform.split.connection.l.b.b.S): B {
    val key = 52944346732318L
    log.info(decode(-284815110 + -(-2308).toChar().code, 284815110 + (-9355).toChar().code, key.toInt()) + clientTag)
    val connectionSettings = connectionInfo.V()
    // The name for password auth falls back to the full initial URL when the settings give none.
    val userName = connectionSettings.V()?.l() ?: initialUrl.toString()
    // Pin checks are handed to the pinHandler from the constructor; the first two callback
    // arguments are ignored.
    val wire = e(lifetime,
                 RdDispatcher(lifetime),
                 clientTag, clientId, transportInfo,
                 false,
                 handlePin = { _, _, pin ->
                   this.pinHandler.handlePin(pin)
                 },
                 authHandler = ThinClientPasswordAuthHandler(userName),
                 isUnattended = connectionSettings.V())

    // Logs every state transition with both the previous and the new value for as long as the
    // connector's lifetime lasts.
    wire.V().adviseWithPrev(lifetime) { prev, state ->
      log.info(decode(1117764960 - 32545, 1117764960 - (-28712).toChar().code, 62224368464103L.toInt()) + prev.asNullable +
               decode(1117764960 - 32546, -1117764960 - -(-26196).toChar().code, 62224368464103L.toInt()) + state)
    }
    log.info(decode(-284815110 + -(-2306).toChar().code, 284815110 + (-8396).toChar().code, key.toInt()))
    // Waits for the first state other than the initial one
    val connectionResult = wire.V().asFlow().filter { it != j }.first()
    log.info(connectTag + decode(-284815110 + -(-2307).toChar().code, -284815110 + -(-13408).toChar().code, key.toInt()) +
             connectionResult)
    // The Mac wake-up and the usage report run before the result is checked, so failed attempts
    // are reported too.
    setupWakeUpOnMac(wire)
    reportInitialConnection(connectionResult, connectionSettings.V(), clientId)
    // The filter above ensures connectionResult is not j, so the j branch is not reached from this
    // path. It keeps the when complete.
    return when (connectionResult) {
      is com.intellij.platform.split.connection.l.S -> {
        log.info(connectTag + decode(-284815110 + -(-2304).toChar().code, -284815110 + -(-23786).toChar().code, key.toInt()))
        // The registration is built on a fresh lifetime from createLifetime, so ending it also
        // sets stateFlow to TERMINATED.
        val registration = com.intellij.platform.split.connection.l.l.V.k(y(wire, createLifetime()))
        // From here on, every state change calls k with the registration when the state is S, and
        // calls V with it for any other state.
        wire.V().advise(lifetime) { state ->
          if (state == com.intellij.platform.split.connection.l.S) {
            ProtocolRegistry.instance.current().k(registration)
          }
          else {
            ProtocolRegistry.instance.current().V(registration)
          }
        }
        // The registration is also recorded under the client id in the registry that is current at
        // this moment.
        ProtocolRegistry.instance.current().V(clientId, registration)
        wire
      }
      is a -> throw ConnectionException(
        decode(-284815110 + -(-2305).toChar().code, 284815110 + (-23044).toChar().code, key.toInt()))
      is T -> throw ConnectionStateException(connectionResult.V())
      is com.intellij.platform.split.connection.l.w -> throw connectionResult.V()
      j -> error(decode(-284815110 + -(-2302).toChar().code, 284815110 + (-7150).toChar().code, key.toInt()))
    }
  }

  // Keeps the macOS frontend awake while the wire is connected
  private fun setupWakeUpOnMac(wire: e) {
    // On other systems this does nothing.
    if (!SystemInfoRt.isMac) {
      return
    }
    // view gives each state value its own lifetime, which ends when the state changes again.
    wire.V().view(lifetime) { viewLifetime, state ->
      if (state is com.intellij.platform.split.connection.l.S) {
        // While the state stays S, the wake-up returned by wakeUpNeo is held. When that state's
        // lifetime ends, the result is released by calling run on it.
        viewLifetime.bracketIfAliveEx(
          { MacUtil.wakeUpNeo(decode(698603100 + 18738, -698603100 - 16690, 38473618411861L.toInt())) }) { it.run() }
      }
    }
  }

  /**
   * Reports a usage event only for S, w and a. T and any other state send nothing.
   */
  private fun reportInitialConnection(state: I, isUnattended: Boolean, id: ClientId) {
    // Returns without reporting unless V.I.V().l() is true.
    if (!com.intellij.platform.split.connection.V.I.V().l()) {
      return
    }
    when (state) {
      is com.intellij.platform.split.connection.l.S ->
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, id)
      is com.intellij.platform.split.connection.l.w, is a ->
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, id)
      else -> {}
    }
  }

  /**
   * Builds the transport and checks it against the current ProtocolRegistry. The transport is
   * returned only when G.V answers with z.
   */
  private suspend fun createConnectionLifetime(connectionLifetime: Lifetime,
                                               transportLifetime: Lifetime,
                                               id: String,
                                               connectionInfo: S): com.intellij.platform.split.connection.l.b.b.S {
    val key = 50022411664566L
    // The step is bound to transportLifetime and configured from the connection info before the
    // transport is produced for connectionLifetime.
    val step = c(transportLifetime)
    step.V(connectionInfo.V())
    val transportInfo = step.V(connectionLifetime)
    log.info(decode(1072414740 + 29240, 1072414740 + 22622, key.toInt()) + transportInfo.name)
    // A result of z, q or null decides whether the transport is kept.
    val result = G.V(clientId, ProtocolRegistry.instance.current(), transportInfo)
    return when (result) {
      is z -> {
        log.info(transportInfo.name + decode(1072414740 + 29241, -1072414740 + -(-20642).toChar().code, key.toInt()))
        transportInfo
      }
      is q -> {
        // Both failure branches call transportInfo.V().a() before throwing, so the caller never
        // receives this transport.
        transportInfo.V().a()
        // The message includes id, which connect passes as clientTag.
        throw ConnectionException(decode(1072414740 + 29238, -1072414740 - 25799, key.toInt()) + id +
                                  decode(1072414740 + 29239, 1072414740 + (-21817).toChar().code, key.toInt()))
      }
      // A null result throws a different message, built from the transport name instead of the id.
      null -> {
        transportInfo.V().a()
        throw ConnectionException(transportInfo.name +
                                  decode(1072414740 + 29236, 1072414740 + (-26886).toChar().code, key.toInt()))
      }
    }
  }

  /**
   * Turns a ready wire into a protocol, handshake result and registered sessions, returned
   * together as a ThinClientConnection. Span handling matches connect: cancellation is rethrown
   * unmarked, and other failures are marked ERROR.
   */
  private fun createSession(wire: B, connectionInfo: S): ThinClientConnection {
    val key = 4927353342019L
    val span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decode(-1025884890 - -18814, 1025884890 - (-32661).toChar().code, key.toInt()))
      .startSpan()
    try {
      return span.makeCurrent().use {
        // The protocol uses client-side identities and is bound to the connector's lifetime.
        val protocol = Protocol(
          decode(-1025884890 - -18819, 1025884890 - 26358, key.toInt()),
          Serializers(IdeRootMarshallersProvider),
          Identities(IdKind.Client),
          wire.V(),
          wire,
          lifetime
        )
        // Serializers from the extension point are registered before the handshake, so they are in
        // place before anything is exchanged on the wire.
        RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe { it.register(protocol.serializers) }

        val (handshakeResult, certificate) = WireHandshake.perform(wire)

        // When handshakeResult.V(1) is true, the session settings become a view-only copy and the
        // frontend type is created with that flag.
        val isSpectator = handshakeResult.V(1)
        val sessionInfo = if (isSpectator) {
          connectionInfo.V().copy(isViewOnly = true)
        }
        else {
          connectionInfo.V()
        }

        val application = ApplicationManager.getApplication()
        // These application values are set before the app session is created, so they are present
        // when its components are registered.
        application.putUserData(ThinClientKeys.connectionSettingsKey, sessionInfo)
        application.putUserData(ThinClientKeys.handshakeDataKey, handshakeResult.a())
        application.putUserData(FrontendApplicationInfo.frontendTypeDataKey,
                                FrontendType.RemoteDev(isSpectator))

        // One disposable, nested in the lifetime, is used for both the app and project session
        // registrations, so both registrations share its lifetime.
        val disposable = lifetime.createNestedDisposable()
        // registerComponents runs before the session is registered with ClientSessionsManager.
        val appSession = createAppSession(ThinClientId.fakeProtocolId, application as ApplicationImpl, protocol).apply {
          registerComponents()
          application.service<ClientSessionsManager>().registerSession(disposable, this)
        }

        span.addEvent(decode(-1025884890 - -18825, 1025884890 - (-21300).toChar().code, key.toInt()))

        // The project session is made from the app session, so it must come after the app session
        // is registered.
        val projectSession = appSession.createDefaultProjectSession()
        projectSession.project.service<ClientSessionsManager>().registerSession(disposable, projectSession)

        span.addEvent(decode(-1025884890 - -18824, 1025884890 - 17902, key.toInt()))

        // The wrapper follows the protocol's lifetime rather than the connector's lifetime
        // directly.
        val session = SessionWrapper(protocol.lifetime, appSession, protocol,
                                     decode(-1025884890 - -18823, 1025884890 - 26818, key.toInt()))

        // Service preloading runs in the lifetime's coroutine scope and does not block this
        // method.
        appSession.preloadServices(lifetime.coroutineScope)

        span.addEvent(decode(-1025884890 - -18822, -1025884890 - -28120, key.toInt()))

        // Protocol initializers run after both sessions exist, and the appSessionInitialized
        // notice is published after them.
        FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { it.initialize(protocol) }
        application.messageBus
          .syncPublisher(ClientSessionListener.TOPIC).appSessionInitialized(lifetime, appSession)
        span.addEvent(decode(-1025884890 - -18797, 1025884890 - 30022, key.toInt()))
        wire.V()
        span.addEvent(decode(-1025884890 - -18796, -1025884890 - -23460, key.toInt()))
        // The ping tracker reads the diagnostics model of this protocol together with the wire's
        // connected state.
        val tracker = ProtocolPingTracker(lifetime,
                                          protocol.codeWithMeDiagnosticsModel,
                                          wire.connected)
        // Bundles everything the caller needs to drive and monitor the connection: lifetime,
        // protocol, session, settings, certificate, handshake result, wire and tracker.
        ThinClientConnection(
          lifetime,
          protocol, session, sessionInfo,
          certificate,
          handshakeResult,
          wire,
          tracker)
      }
    }
    catch (ex: CancellationException) {
      throw ex
    }
    catch (ex: Throwable) {
      // On failure the span is marked ERROR and the exception is passed on unchanged. The
      // application values set above remain in place.
      span.setStatus(StatusCode.ERROR)
      throw ex
    }
    finally {
      span.end()
    }
  }

}
