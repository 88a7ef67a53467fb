/*
 * Opens a thin-client session and builds the client side of the RD protocol on it.
 * `connectSettings` drives the flow. It resolves connection info, then `createTransport` builds
 * and checks a transport. Next, `openWire` waits for the wire's first settled status and registers
 * the transport and connection, and `createProtocol` reads the server handshake and sets up
 * application and project client sessions. Every step creates its resources against the
 * constructor's `lifetime`, and `connected` is set by `markConnected` and cleared when a protocol
 * lifetime ends. Log and protocol texts sit packed in the companion and are decoded lazily per
 * slot.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.platform.codeWithMe.w.j.w.Y
import com.jetbrains.rd.platform.codeWithMe.w.j.w.n
import com.jetbrains.rd.platform.codeWithMe.w.r
import com.jetbrains.rd.platform.codeWithMe.w.w.x.M
import com.jetbrains.rd.platform.codeWithMe.w.w.x.X
import com.jetbrains.rd.platform.codeWithMe.w.x.T
import com.jetbrains.rd.platform.codeWithMe.w.x.W
import com.jetbrains.rd.platform.codeWithMe.w.x.w.w
import com.jetbrains.rd.platform.codeWithMe.x.V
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
import com.jetbrains.thinclient.connection.errors.CorruptedDownloadException
import com.jetbrains.thinclient.connection.errors.NetworkFailure
import com.jetbrains.thinclient.connection.handshake.ServerHandshake
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import java.net.URI

/**
 * The constructor's lifetime is passed to the wire, dispatcher, protocol, session disposable and
 * ping tracker. Ending it therefore ends all of them together.
 */
class ThinClientConnector private constructor(
  private val lifetime: Lifetime,
  private val connectionSettings: ConnectionSettings,
  private val wireFactory: DownloadOptions
) {
  private val clientId = ThinClientId.getInstance()
  /**
   * `sessionName` is a decoded prefix followed by `clientId.value`, so log lines and exception
   * texts from different client ids stay distinguishable.
   */
  private val sessionName = decodeString(-1075560420 - (-680).toChar().code, 1075691490 - (-14290).toChar().code, 125998236208339L.toInt()) + clientId.value
  private val logPrefix = decodeString(-1075560420 - (-681).toChar().code, 1075560420 + (-11055).toChar().code, 125998236208339L.toInt()) + sessionName
  /**
   * Starts false. `markConnected` sets it to true, and any lifetime from `createProtocolLifetime`
   * sets it back to false when it terminates.
   */
  val connected = MutableStateFlow(false)

  fun markConnected() {
    log.info(decodeString(-295038570 + (-10015).toChar().code, -295038570 + (-6020).toChar().code, 9406273365090L.toInt()))
    connected.value = true
  }

  private fun createProtocolLifetime(): LifetimeDefinition {
    // The nested definition ends no later than the connector lifetime, and it can also be ended on
    // its own.
    val def = lifetime.createNested()
    // `onTerminationOrNow` runs the callback at once if the parent lifetime is already terminated,
    // so `connected` is never left true on a dead lifetime.
    def.onTerminationOrNow {
      connected.value = false
    }
    return def
  }

  /**
   * The order is fixed by data flow: the transport feeds the wire, and the wire feeds the
   * protocol. The wire is registered for stats before the protocol is built on it.
   */
  private suspend fun connectSettings(initialConnectionSettings: InitialConnectionSettings): ClientSessionContext {
    val connectionLifetime = lifetime
    val connectionInfo = ConnectionInfoResolver.resolve(connectionLifetime, initialConnectionSettings, connectionSettings)
    val transport = createTransport(connectionLifetime, connectionInfo)
    val wire = openWire(initialConnectionSettings.url, connectionInfo, transport)
    WireStatsRegistryService.getInstance().registerWire(lifetime, wire)
    return createProtocol(wire, connectionInfo)
  }

  /**
   * Returns the transport only when `transport.w().x()` yields a `Y` whose `w()` is false. On
   * every other outcome it calls `n()` on `transport.w()` and throws `CorruptedDownloadException`
   * naming `sessionName`.
   */
  private suspend fun createTransport(
    transportLifetime: Lifetime,
    connectionInfo: V,
  ): M {
    // Used as `methodKey` for every `decodeString` call in this method. `toInt()` keeps only the
    // low 32 bits of the `Long`.
    val key = 84393754742918L
    val transportFactory = X(transportLifetime)
    transportFactory.w(connectionInfo.w())
    val transport = transportFactory.w(lifetime)

    log.info(decodeString(-1942326330 - 21809, -1942326330 - 26214, key.toInt()) + transport.name)
    transport.w().x(n.w(false))
    when (val info = transport.w().x()) {
      is Y -> {
        if (info.w()) {
          transport.w().n()
          throw CorruptedDownloadException(
            decodeString(-1942326330 - 21805, -1942326330 - -2768, key.toInt()) + sessionName +
            decodeString(-1942326330 - 21806, 1942326330 + 22071, key.toInt())
          )
        } else {
          return transport
        }
      }
      else -> {
        // Only the non-`Y` branch logs at error level, with the unexpected value appended.
        log.error(decodeString(-1942326330 - 21810, -1942326330 - -2342, key.toInt()) + info)
        transport.w().n()
        throw CorruptedDownloadException(
          decodeString(-1942326330 - 21807, -1942326330 - 26869, key.toInt()) + sessionName +
          decodeString(-1942326330 - 21808, -1942326330 - 20918, key.toInt())
        )
      }
    }
  }

  private suspend fun openWire(
    initialUrl: URI,
    connectionInfo: V,
    transport: M,
  ): r {
    val key = 104253489396314L
    log.info(decodeString(-1748211660 - -3090, -1748211660 - 16580, key.toInt()) + sessionName)
    val connectionSettings = connectionInfo.w()
    // Falls back to the initial URL text when `x()` or its `j()` is null. The result names the
    // project for the password prompt handler.
    val projectName = (connectionSettings.x()?.j() ?: initialUrl.toString())
    val wire = T(
      lifetime,
      RdDispatcher(lifetime),
      sessionName,
      clientId,
      transport,
      false,
      code = { _, _, _ -> },
      customAuthenticationHandler = ThinClientPasswordAuthHandler(projectName),
      initialConnectionSettings = connectionSettings.w(),
    )
    wire.w().adviseWithPrev(lifetime) { _, _ -> }
    log.info(decodeString(-1748211660 - -3084, 1748211660 - 495, key.toInt()))

    // Suspends until the status flow emits a value other than `U`. The `U` branch of the `when`
    // below therefore cannot be reached.
    val status = wire.w().w().filter { it != com.jetbrains.rd.platform.codeWithMe.w.U }.first()
    log.info(logPrefix + decodeString(-1748211660 - -3087, 1748211660 + 8447, key.toInt()) + status)
    wireStateFor(wire)
    // `T` only logs and lets setup continue. `H` becomes `CorruptedDownloadException`, `R` is
    // wrapped in `NetworkFailure`, and `C` rethrows the throwable it carries.
    when (status) {
      is com.jetbrains.rd.platform.codeWithMe.w.T ->
        log.info(logPrefix + decodeString(-1748211660 - -3086, -1748211660 - 26077, key.toInt()))
      is com.jetbrains.rd.platform.codeWithMe.w.H ->
        throw CorruptedDownloadException(decodeString(-1748211660 - -3113, 1748211660 + 9712, key.toInt()))
      is com.jetbrains.rd.platform.codeWithMe.w.R -> throw NetworkFailure(status.w())
      is com.jetbrains.rd.platform.codeWithMe.w.C -> throw status.w()
      // Filtered out above, so it cannot arrive here
      com.jetbrains.rd.platform.codeWithMe.w.U -> error(decodeString(-1748211660 - -3112, -1748211660 - 4297, key.toInt()))
    }

    val registry = ConnectionRegistry.getInstance().transportRegistry
    // Registration happens only after a `T` status. The transport is stored under `clientId`
    // first, then the connection built over the wire.
    registry.w(clientId, transport)
    // The connection gets its own nested lifetime from `createProtocolLifetime`, so ending it
    // clears `connected` without ending the connector lifetime.
    val connection = w(W(wire, createProtocolLifetime()))
    wire.w().advise(lifetime) { }
    ConnectionRegistry.getInstance().transportRegistry.w(clientId, connection)
    return wire
  }

  private fun wireStateFor(wire: T) {
    if (SystemInfoRt.isMac) {
      wire.w().view(lifetime) { lt, status ->
      }
    }
  }

  /**
   * Builds a client-side `Protocol` that uses the wire's scheduler. It runs serializer registrars
   * before reading the handshake, because the handshake is read over this same wire.
   */
  private fun createProtocol(wire: r, connectionInfo: V): ClientSessionContext {
    val key = 32530226037432L
    val protocol = Protocol(
      name = decodeString(-143783790 + (-31701).toChar().code, 143783790 - (-3711).toChar().code, key.toInt()),
      serializers = Serializers(),
      identity = Identities(IdKind.Client),
      scheduler = wire.w(),
      wire = wire,
      lifetime = lifetime
    )

    RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe { extension ->
      extension.protocolSetup(protocol)
    }

    val (capabilities, certificate) = ServerHandshake.readCapabilities(wire)
    // When capability 1 is present, the session settings are rebuilt with
    // `serverCapabilitySupported = true`. Otherwise they are used as resolved.
    val sessionSettings = if (capabilities.w(1)) {
      connectionInfo.w().w(serverCapabilitySupported = true)
    } else {
      connectionInfo.w()
    }
    // Stored as application-wide user data, so a later connection replaces the previous value.
    application.putUserData(ConnectionSettingsHolder.KEY, sessionSettings)

    // One disposable, nested in the connector lifetime, is shared by the fake local id and both
    // session registrations. All three are tied to that lifetime.
    val disposable = lifetime.createNestedDisposable()
    val fakeProtocolId = ThinClientId.getFakeProtocolId()
    val appSession = createAppSession(fakeProtocolId, application as ApplicationImpl, protocol)
    appSession.registerServices()
    ClientId.addFakeLocalId(appSession.clientId, disposable)
    application.service<ClientSessionsManager>().registerSession(disposable, appSession)

    // The project session is derived from the app session and registered in its project's
    // `ClientSessionsManager` with the same disposable.
    val projectSession = createDefaultProjectSession(appSession)
    projectSession.project.service<ClientSessionsManager>().registerSession(disposable, projectSession)

    val manager = ProtocolExtListenerManager(
      protocol.lifetime,
      appSession,
      protocol,
      decodeString(-143783790 + (-31709).toChar().code, 143783790 - (-8218).toChar().code, key.toInt())
    )
    // Services are preloaded before the frontend initializers run, inside the lifetime's coroutine
    // scope.
    appSession.preloadServices(lifetime.coroutineScope)

    FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { extension ->
      extension.initialize(protocol)
    }
    // Listeners hear about the app session only after every frontend initializer has been given
    // the protocol.
    application.messageBus.syncPublisher(ClientSessionListener.TOPIC).appSessionInitialized(lifetime, appSession)

    wire.x()
    // The ping tracker watches the wire's `connected` state and reports through the diagnostics
    // model of this protocol.
    val tracker = ProtocolPingTracker(lifetime, protocol.codeWithMeDiagnosticsModel, wire.connected)
    return ClientSessionContext(lifetime, protocol, manager, sessionSettings, certificate, capabilities, wire, tracker)
  }

  companion object {
    // Packed string constants of this class; each slot is decoded on first use
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Holds one cache entry per slot, 30 in all, matching the size filled by `unpackStrings`. A
     * slot is decoded once and then reused.
     */
    private val decodedStrings = arrayOfNulls<String>(30)
    private val log = logger<Companion>()

    /**
     * Splits each packed input into segments. The first segment is five chars long, and every
     * later one is preceded by a char whose code is its length. `count` runs on across both
     * inputs, so slots are numbered in order of appearance.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(30)
      var count = 0
      for (packed in arrayOf("", "")) {
        var length = 5
        var position = -1
        while (true) {
          position++
          val chars = packed.substring(position, position + length).toCharArray()
          var i = 0
          do {
            // The mask cycles every seven chars within a segment. For example, char 7 reuses the
            // mask of char 0.
            val mask = when (i % 7) {
              0 -> 93
              1 -> 114
              2 -> 10
              3 -> 19
              4 -> 121
              5 -> 26
              else -> 77
            }
            // XOR with `108 xor mask` is its own inverse, so the same step packs and unpacks a
            // char.
            chars[i] = (chars[i].code xor (108 xor mask)).toChar()
            i++
          } while (i < chars.size)
          strings[count++] = String(chars).intern()
          position += length
          // Stops when the position reaches the end of the input. Otherwise the length char read
          // next is skipped by the increment at the top of the loop.
          if (position >= packed.length) break
          // Each following segment is prefixed by its length
          length = packed[position].code
        }
      }
      return strings
    }

    /**
     * `slotKey`, `methodKey` and a fixed constant pick the slot through the low 16 bits of their
     * XOR. `seedKey` xor `methodKey` yields the two starting masks.
     */
    private fun decodeString(slotKey: Int, seedKey: Int, methodKey: Int): String {
      val slot = (slotKey xor methodKey xor 0xffffce17.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char selects an offset through this table. Any code
        // above 254 falls to the default branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 179; 1 -> 199; 2 -> 33; 3 -> 41; 4 -> 105; 5 -> 164; 6 -> 34; 7 -> 231
          8 -> 26; 9 -> 62; 10 -> 252; 11 -> 202; 12 -> 133; 13 -> 113; 14 -> 153; 15 -> 9
          16 -> 81; 17 -> 148; 18 -> 11; 19 -> 86; 20 -> 1; 21 -> 76; 22 -> 4; 23 -> 114
          24 -> 139; 25 -> 25; 26 -> 13; 27 -> 192; 28 -> 200; 29 -> 193; 30 -> 255; 31 -> 115
          32 -> 63; 33 -> 109; 34 -> 243; 35 -> 123; 36 -> 108; 37 -> 238; 38 -> 235; 39 -> 160
          40 -> 188; 41 -> 101; 42 -> 104; 43 -> 20; 44 -> 157; 45 -> 245; 46 -> 170; 47 -> 96
          48 -> 222; 49 -> 165; 50 -> 251; 51 -> 118; 52 -> 173; 53 -> 78; 54 -> 6; 55 -> 65
          56 -> 151; 57 -> 185; 58 -> 31; 59 -> 36; 60 -> 73; 61 -> 69; 62 -> 80; 63 -> 137
          64 -> 93; 65 -> 121; 66 -> 234; 67 -> 239; 68 -> 68; 69 -> 190; 70 -> 197; 71 -> 130
          72 -> 61; 73 -> 117; 74 -> 233; 75 -> 232; 76 -> 154; 77 -> 177; 78 -> 14; 79 -> 64
          80 -> 120; 81 -> 106; 82 -> 97; 83 -> 0; 84 -> 18; 85 -> 196; 86 -> 174; 87 -> 103
          88 -> 195; 89 -> 169; 90 -> 230; 91 -> 224; 92 -> 241; 93 -> 128; 94 -> 44; 95 -> 47
          96 -> 67; 97 -> 236; 98 -> 145; 99 -> 58; 100 -> 42; 101 -> 182; 102 -> 7; 103 -> 176
          104 -> 74; 105 -> 71; 106 -> 178; 107 -> 191; 108 -> 215; 109 -> 204; 110 -> 19; 111 -> 43
          112 -> 75; 113 -> 55; 114 -> 220; 115 -> 203; 116 -> 149; 117 -> 88; 118 -> 184; 119 -> 32
          120 -> 168; 121 -> 162; 122 -> 46; 123 -> 225; 124 -> 49; 125 -> 99; 126 -> 144; 127 -> 38
          128 -> 95; 129 -> 183; 130 -> 8; 131 -> 21; 132 -> 161; 133 -> 57; 134 -> 132; 135 -> 136
          136 -> 91; 137 -> 15; 138 -> 90; 139 -> 22; 140 -> 201; 141 -> 56; 142 -> 134; 143 -> 142
          144 -> 70; 145 -> 59; 146 -> 218; 147 -> 45; 148 -> 35; 149 -> 198; 150 -> 147; 151 -> 82
          152 -> 50; 153 -> 3; 154 -> 240; 155 -> 250; 156 -> 217; 157 -> 28; 158 -> 150; 159 -> 87
          160 -> 107; 161 -> 247; 162 -> 158; 163 -> 249; 164 -> 167; 165 -> 85; 166 -> 79; 167 -> 228
          168 -> 112; 169 -> 221; 170 -> 138; 171 -> 24; 172 -> 52; 173 -> 166; 174 -> 229; 175 -> 131
          176 -> 156; 177 -> 141; 178 -> 127; 179 -> 48; 180 -> 89; 181 -> 209; 182 -> 180; 183 -> 98
          184 -> 216; 185 -> 242; 186 -> 84; 187 -> 100; 188 -> 129; 189 -> 213; 190 -> 125; 191 -> 66
          192 -> 171; 193 -> 181; 194 -> 175; 195 -> 146; 196 -> 29; 197 -> 23; 198 -> 77; 199 -> 94
          200 -> 143; 201 -> 54; 202 -> 205; 203 -> 163; 204 -> 248; 205 -> 187; 206 -> 186; 207 -> 135
          208 -> 37; 209 -> 39; 210 -> 12; 211 -> 211; 212 -> 237; 213 -> 212; 214 -> 246; 215 -> 27
          216 -> 155; 217 -> 40; 218 -> 207; 219 -> 124; 220 -> 210; 221 -> 253; 222 -> 5; 223 -> 194
          224 -> 60; 225 -> 110; 226 -> 116; 227 -> 111; 228 -> 227; 229 -> 223; 230 -> 214; 231 -> 172
          232 -> 140; 233 -> 17; 234 -> 126; 235 -> 206; 236 -> 92; 237 -> 219; 238 -> 119; 239 -> 53
          240 -> 226; 241 -> 102; 242 -> 16; 243 -> 10; 244 -> 189; 245 -> 208; 246 -> 152; 247 -> 122
          248 -> 51; 249 -> 30; 250 -> 254; 251 -> 83; 252 -> 2; 253 -> 159; 254 -> 244
          else -> 72
        }
        val seed = seedKey xor methodKey
        // The subtraction wraps modulo 256. For example, a seed low byte of 10 with an offset of
        // 26 gives -16, which becomes 240.
        var evenMask = (seed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        // The odd-position mask comes the same way from the seed's second byte.
        var oddMask = ((seed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // `(m ushr 3) or (m shl 5)` masked to `0xff` rotates eight bits right by three. For
            // example, 9 becomes 33. The decoded char is then mixed in, so chars must be processed
            // left to right.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned so that repeated lookups of the same slot return one shared instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
