/*
 * Sets up a client session for a split frontend connection and keeps it open until the calling
 * coroutine is cancelled. connect sends remote-dev connections to startSession. startSession
 * resolves the host product, builds plugin entries and opens a session through the registry under
 * a lifetime bracket, which releases the session when the lifetime terminates. startConnection
 * stores the session id on the application before it asks the registry for a session, and
 * releaseSession removes it again, so the two must stay paired. Debug log text comes from a packed
 * string table that is decoded on first use and then cached.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.client.HostProduct
import com.intellij.ide.client.session.ClientSession
import com.intellij.ide.client.session.ClientSessionRegistry
import com.intellij.ide.client.session.CommunityClientSession
import com.intellij.ide.client.session.DefaultClientSession
import com.intellij.ide.client.session.MemberLookup
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.impl.CodeWithMeConnectionData
import com.intellij.platform.split.connection.impl.SelfSignedCertificate
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.util.startSuspending
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import java.util.function.Function
import kotlin.coroutines.coroutineContext

object FrontendSplitSession {

  /**
   * Filled once, at object initialisation, by unpackStrings; its slot indices match those of
   * DECODED_STRINGS.
   */
  private val ENCODED_STRINGS: Array<String?> = unpackStrings()

  /**
   * Cache of decoded entries with the same 12 slots; a null slot means that entry has not been
   * decoded yet.
   */
  private val DECODED_STRINGS: Array<String?> = arrayOfNulls(12)

  private val LOG: Logger = logger<FrontendSplitSession>()

  /**
   * Never returns normally: startSession suspends until cancellation, and non-remote-dev data
   * simply waits to be cancelled. The cast throws ClassCastException if the connection data is not
   * CodeWithMeConnectionData.
   */
  suspend fun connect(l: Long, data: ProtocolConnectionData, function: suspend (ClientSession) -> Unit): Nothing {
    val connectionData = data.connectionData as CodeWithMeConnectionData
    if (connectionData.isRemoteDev) {
      startSession(data, function, l xor 0x78e7802c8640L)
    } else {
      coroutineScope<Nothing> { awaitCancellation() }
    }
  }

  /**
   * Every lookup gets l, or l xor a fixed constant, as its key, so the whole chain depends on the
   * caller's l. If no product is found, UndeterminedProductCodeException is thrown before any
   * session state is touched.
   */
  private suspend fun startSession(data: ProtocolConnectionData, function: suspend (ClientSession) -> Unit, l: Long): Nothing {
    val connectionData = data.connectionData
    val info = data.productInfo
    val prefix = info.effectivePlatformPrefix
    val productLookup = MemberLookup.method(-9106873759222280403L, l)
    val d: HostProduct = productLookup.invoke(null, prefix, l xor 0x7de63d8b9de1L) as HostProduct?
                         ?: throw UnableToConnectException.UndeterminedProductCodeException(info)
    val protocol = data.protocol
    val plugins = collectPlugins(protocol, l xor 0x71be6c20d9e3L, info)
    val registryLookup = MemberLookup.method(-9107254553986853442L, l)
    val registry = registryLookup.invoke(null, l xor 0x23488cfe88a9L) as ClientSessionRegistry
    val sessionId = data.connectionData.sessionId
    val keyField = MemberLookup.field(-9107179480293330085L, l)
    // Read from a static field as nullable, but startConnection and releaseSession both
    // dereference it with !!, so it must be set by then.
    val key = keyField.get(null) as Key<String>?
    val definition = LifetimeDefinition()
    try {
      // bracketOrThrow runs startConnection now and registers releaseSession to run when the
      // lifetime terminates. This removes the registry entry and the application user data on both
      // cancellation and failure.
      val session = definition.lifetime.bracketOrThrow(
        { startConnection(key, data, registry, connectionData, protocol, info, d, plugins) },
        { releaseSession(registry, sessionId, key) },
      )
      // The caller's context is captured first, so function runs back on the caller's dispatcher
      // even though it is wrapped in an IO switch.
      val context = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(context) { function(session) }
      }
      // Holds the session open until cancellation; the catch below then terminates the lifetime,
      // which triggers releaseSession.
      awaitCancellation()
    } catch (e: Throwable) {
      // Any throwable, including cancellation, terminates the lifetime before it is rethrown.
      definition.terminate()
      throw e
    }
  }

  /**
   * Builds the session object from the product info. Each derived key is a 64-bit value, and where
   * a member takes it in parts it is split into a char from the top 16 bits, an Int from the
   * middle 32 bits and a char from the low 16 bits. For example, 0x0001000000020003 gives char 1,
   * Int 2 and char 3.
   */
  private fun createConnection(
    protocol: IProtocol,
    v: Long,
    info: SelfSignedCertificate.ProductInfo,
    d: HostProduct,
    plugins: List<*>,
    s: String?,
  ): ClientSession {
    // per-call keys expected by the members looked up below
    val productCodeKey = v xor 0x226691ad0f3bL
    val communityKey = v xor 0x7e801916ac46L
    val defaultKey = v xor 0x675c95548c7L
    // Both handlers close over protocol, so session callbacks talk to the same connection that
    // created the session.
    val disconnectHandler = { project: Project, licensed: Boolean -> disconnectHost(protocol, project, licensed) }
    val licensingHandler = { project: Project, facade: LicensingFacade -> pushLicensingInfo(protocol, project, facade) }
    val file = PathManager.getOriginalConfigDir().toFile()
    val possibleProject = ProjectManager.getInstance().defaultProject
    val future = MemberLookup.method(2699622685385350850L, v).invoke(null, possibleProject) as CompletableFuture<*>

    // Only CE hosts can get a CommunityClientSession, and only when some plugin's product code
    // equals the looked-up string. Every other case falls through to DefaultClientSession.
    if (info.isCE) {
      var hostOnly = false
      for (plugin in info.plugins) {
        // The holder and the expected code are looked up again on every iteration, although
        // neither depends on the plugin.
        val productCodeHolder = MemberLookup.field(2707676394204099479L, v).get(null)
        val expectedCode = MemberLookup.method(2805120659014594712L, v).invoke(
          productCodeHolder,
          (productCodeKey ushr 48).toInt().toChar(),
          (productCodeKey shl 16 ushr 32).toInt(),
          (productCodeKey shl 48 ushr 48).toInt().toChar(),
        ) as String
        // The first match is enough, so the loop stops there.
        if (plugin.productCode == expectedCode) {
          hostOnly = true
          break
        }
      }

      if (hostOnly) {
        // Unlike the default session, this one takes communityKey whole rather than split.
        return CommunityClientSession(
          d,
          info.releaseVersion,
          info.name,
          plugins as Collection<*>,
          s,
          future as Future<*>,
          disconnectHandler,
          communityKey,
          licensingHandler,
          file,
        )
      }
    }

    // defaultKey is split into its char, Int and char parts, and these are interleaved among the
    // other arguments.
    return DefaultClientSession(
      d,
      info.releaseDate,
      info.releaseVersion,
      (defaultKey ushr 48).toInt().toChar(),
      info.name,
      (defaultKey shl 16 ushr 32).toInt(),
      info.hostStamp,
      plugins as Collection<*>,
      s,
      future as Future<*>,
      disconnectHandler,
      licensingHandler,
      (defaultKey shl 48 ushr 48).toInt().toChar(),
      file,
    )
  }

  /**
   * Turns each plugin of the product info into an entry from a looked-up factory, keeping their
   * order. An empty plugin list gives an empty result, and an element that is not a PluginInfo
   * makes the cast throw.
   */
  private fun collectPlugins(protocol: IProtocol, v: Long, info: SelfSignedCertificate.ProductInfo): List<*> {
    val plugins = info.plugins
    val collected = ArrayList<Any?>(plugins.size)
    for (plugin in plugins) {
      val pluginInfo = plugin as SelfSignedCertificate.PluginInfo
      // The debug check comes first, so the log text is decoded only when debug logging is on.
      if (LOG.isDebugEnabled) {
        LOG.debug(decodeString(1148216974, -1148192369, v.toInt()) + pluginInfo.name, null)
      }
      val id = PluginId.getId(pluginInfo.id)
      val factory = MemberLookup.method(6376954509280664861L, v)
      // The Producer defers the availability query: each call blocks its thread on a round trip to
      // the host, and cancellation propagates through runBlockingCancellable.
      val entry = factory.invoke(
        null,
        pluginInfo.name,
        id,
        pluginInfo.productCode,
        pluginInfo.releaseDate,
        pluginInfo.releaseVersion,
        pluginInfo.optional,
        Producer { runBlockingCancellable { isPluginAvailable(protocol, id) } },
      )
      collected.add(entry)
    }
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(1148216975, 1148202811, v.toInt()) + collected.size, null)
    }
    return collected
  }

  private fun createCertifiedConnection(
    protocol: IProtocol,
    info: SelfSignedCertificate.ProductInfo,
    d: HostProduct,
    plugins: List<*>,
    data: ProtocolConnectionData,
    sb: String,
  ): ClientSession {
    // Reads the certificate extension stored under the identifier's OID and passes that value on
    // as the session's s argument.
    val cert = data.certificate
    val flsUrl = SelfSignedCertificate.flsUrlIdentifier
    val oid = flsUrl.id
    val flsUrlString = cert.getCertExtensionValue(oid)
    // Here v is a fixed constant combined by xor, not a value derived from the caller's l.
    return createConnection(protocol, 119490607948572L xor 0xc1214e8847cL, info, d, plugins, flsUrlString)
  }

  /**
   * Runs inside bracketOrThrow. It stores the session id on the application under key before it
   * asks the registry, so releaseSession has a value to remove; a null key makes !! throw before
   * anything is registered.
   */
  private fun startConnection(
    key: Key<String>?,
    data: ProtocolConnectionData,
    registry: ClientSessionRegistry,
    data1: CodeWithMeConnectionData,
    protocol: IProtocol,
    info: SelfSignedCertificate.ProductInfo,
    d: HostProduct,
    plugins: List<*>,
  ): ClientSession {
    val l = 104957202018384L
    val logger = LOG
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(1086196817, -1086199338, l.toInt()), null)
    }
    application.putUserData(key!!, data.connectionData.sessionId)
    val sessionId = data1.sessionId
    val factory: (String) -> ClientSession = { id ->
      createCertifiedConnection(protocol, info, d, plugins, data, id)
    }
    // The registry member gets the session id and a factory, and it decides whether and when to
    // call the factory with an id string.
    return MemberLookup.method(3651362841157905378L, l).invoke(
      registry,
      sessionId,
      Function<String, ClientSession> { factory(it) },
      l xor 0x77709b85978eL,
    ) as ClientSession
  }

  /**
   * Undoes startConnection in reverse order: it first deregisters the session id from the
   * registry, then removes the user data.
   */
  private fun releaseSession(registry: ClientSessionRegistry, s: String, key: Key<String>?) {
    val l = 19496966598531L
    MemberLookup.method(-5944856949240286883L, l).invoke(registry, s, l xor 0x1463b81b8cb8L)
    application.removeUserData(key!!)
  }

  /**
   * If z is false, the host is disconnected at once. If z is true, the host is asked to confirm
   * access, and a negative answer also forces a disconnect.
   */
  private fun disconnectHost(protocol: IProtocol, project: Project, z: Boolean) {
    var allowed = z
    if (allowed) {
      // Blocks the calling thread until the host answers.
      val result = runBlockingCancellable { isHostAccessConfirmed(protocol) }
      allowed = result
    }
    if (!allowed) {
      DisconnectHelper.forceDisconnect()
    }
  }

  /**
   * Turns facade into a string through a looked-up method and sets it on licensingFacadeJson,
   * replacing any earlier value.
   */
  private fun pushLicensingInfo(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    val optional: IOptProperty<String> = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
    val result = MemberLookup.method(5354426920342097231L, 79582467868850L).invoke(facade) as String
    optional.set(result)
  }

  /**
   * Suspends until the host answers whether the plugin with this id string is available.
   */
  private suspend fun isPluginAvailable(protocol: IProtocol, id: PluginId): Boolean =
    protocol.codeWithMeUnattendedHostControlModel.isPluginAvailable.startSuspending(id.idString)

  /**
   * Suspends until the host answers whether access is confirmed.
   */
  private suspend fun isHostAccessConfirmed(protocol: IProtocol): Boolean =
    protocol.codeWithMeUnattendedHostControlModel.confirmHostAccess.startSuspending(Unit)

  // Each packed block is a run of entries; every entry after the first is preceded by its length.
  private fun unpackStrings(): Array<String?> {
    // Twelve slots, filled with the entries of both blocks one after another.
    val strings = arrayOfNulls<String>(12)
    var count = 0
    for ((packed, firstLength, seed) in listOf(Triple("", 47, 54), Triple("", 11, 64))) {
      // index starts at -1 and is incremented at the top of each pass, which skips the length
      // character read at the bottom of the previous pass.
      var index = -1
      var length = firstLength
      while (true) {
        index++
        val chars = packed.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          // Each char is xored with seed combined with a position mask that repeats every 7
          // characters.
          chars[j] = (chars[j].code xor (seed xor packingMask(j % 7))).toChar()
        }
        strings[count++] = String(chars).intern()
        index += length
        // Stops once the end of the block is reached; otherwise the next character gives the next
        // entry's length.
        if (index >= packed.length) break
        length = packed[index].code
      }
    }
    return strings
  }

  /**
   * A seven-entry cycle indexed by j % 7, in which position 6 falls to else.
   */
  private fun packingMask(position: Int): Int = when (position) {
    0 -> 125
    1 -> 27
    2 -> 74
    3 -> 21
    4 -> 82
    5 -> 70
    else -> 54
  }

  // Decodes an entry of the string table once and caches the result.
  private fun decodeString(i: Int, i1: Int, i2: Int): String {
    // The slot comes from i xor i2 and a constant, masked to 16 bits; it must land within the 12
    // slots, or the array access throws.
    val index = (i xor i2 xor 0x3c07) and 0xffff
    DECODED_STRINGS[index]?.let { return it }
    // !! throws if unpackStrings never filled this slot.
    val chars = ENCODED_STRINGS[index]!!.toCharArray()
    // The low byte of the first char selects the seed.
    val seed = stringSeed(chars[0].code and 0xff)
    val mixed = i1 xor i2
    // There are two running keys: the low byte of i1 xor i2 serves even positions and the second
    // byte serves odd ones, each minus seed and wrapped into 0..255. For example, mixed 0x1234
    // with seed 64 gives evenKey 52-64=-12, so 244, and oddKey 18-64=-46, so 210.
    var evenKey = (mixed and 0xff) - seed
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - seed
    if (oddKey < 0) {
      oddKey += 256
    }
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // The key is rotated right by 3 within a byte and xored with the decoded char, so each
        // char depends on the earlier ones of the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      } else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    val result = String(chars).intern()
    // Cached so that later calls resolving to the same slot skip decoding.
    DECODED_STRINGS[index] = result
    return result
  }

  /**
   * Maps a byte to a byte. Callers pass values masked to 0xff, so else is reached only for 255.
   */
  private fun stringSeed(b: Int): Int = when (b) {
    0 -> 225
    1 -> 212
    2 -> 152
    3 -> 25
    4 -> 236
    5 -> 233
    6 -> 1
    7 -> 189
    8 -> 192
    9 -> 48
    10 -> 242
    11 -> 227
    12 -> 19
    13 -> 117
    14 -> 168
    15 -> 132
    16 -> 164
    17 -> 171
    18 -> 137
    19 -> 221
    20 -> 21
    21 -> 63
    22 -> 251
    23 -> 135
    24 -> 77
    25 -> 94
    26 -> 222
    27 -> 87
    28 -> 167
    29 -> 32
    30 -> 65
    31 -> 104
    32 -> 73
    33 -> 161
    34 -> 29
    35 -> 8
    36 -> 156
    37 -> 143
    38 -> 165
    39 -> 95
    40 -> 88
    41 -> 16
    42 -> 5
    43 -> 36
    44 -> 198
    45 -> 60
    46 -> 246
    47 -> 86
    48 -> 51
    49 -> 139
    50 -> 23
    51 -> 145
    52 -> 238
    53 -> 187
    54 -> 184
    55 -> 120
    56 -> 243
    57 -> 78
    58 -> 13
    59 -> 98
    60 -> 59
    61 -> 213
    62 -> 174
    63 -> 80
    64 -> 112
    65 -> 122
    66 -> 50
    67 -> 2
    68 -> 57
    69 -> 46
    70 -> 207
    71 -> 208
    72 -> 119
    73 -> 131
    74 -> 72
    75 -> 141
    76 -> 245
    77 -> 71
    78 -> 247
    79 -> 237
    80 -> 133
    81 -> 55
    82 -> 249
    83 -> 67
    84 -> 24
    85 -> 209
    86 -> 248
    87 -> 90
    88 -> 235
    89 -> 15
    90 -> 79
    91 -> 169
    92 -> 204
    93 -> 74
    94 -> 64
    95 -> 39
    96 -> 197
    97 -> 58
    98 -> 103
    99 -> 43
    100 -> 124
    101 -> 56
    102 -> 105
    103 -> 70
    104 -> 210
    105 -> 239
    106 -> 218
    107 -> 9
    108 -> 14
    109 -> 134
    110 -> 100
    111 -> 193
    112 -> 125
    113 -> 182
    114 -> 146
    115 -> 49
    116 -> 126
    117 -> 179
    118 -> 254
    119 -> 200
    120 -> 7
    121 -> 234
    122 -> 99
    123 -> 37
    124 -> 160
    125 -> 84
    126 -> 150
    127 -> 201
    128 -> 38
    129 -> 111
    130 -> 10
    131 -> 154
    132 -> 33
    133 -> 28
    134 -> 66
    135 -> 196
    136 -> 76
    137 -> 153
    138 -> 81
    139 -> 107
    140 -> 159
    141 -> 217
    142 -> 216
    143 -> 85
    144 -> 17
    145 -> 194
    146 -> 116
    147 -> 69
    148 -> 230
    149 -> 53
    150 -> 4
    151 -> 162
    152 -> 110
    153 -> 180
    154 -> 40
    155 -> 241
    156 -> 68
    157 -> 149
    158 -> 96
    159 -> 123
    160 -> 181
    161 -> 44
    162 -> 83
    163 -> 97
    164 -> 220
    165 -> 211
    166 -> 138
    167 -> 172
    168 -> 108
    169 -> 252
    170 -> 166
    171 -> 223
    172 -> 106
    173 -> 195
    174 -> 45
    175 -> 177
    176 -> 244
    177 -> 250
    178 -> 91
    179 -> 62
    180 -> 136
    181 -> 188
    182 -> 129
    183 -> 22
    184 -> 18
    185 -> 231
    186 -> 31
    187 -> 35
    188 -> 151
    189 -> 253
    190 -> 215
    191 -> 101
    192 -> 183
    193 -> 229
    194 -> 127
    195 -> 255
    196 -> 144
    197 -> 121
    198 -> 41
    199 -> 199
    200 -> 92
    201 -> 240
    202 -> 157
    203 -> 176
    204 -> 173
    205 -> 52
    206 -> 11
    207 -> 89
    208 -> 186
    209 -> 47
    210 -> 114
    211 -> 113
    212 -> 170
    213 -> 185
    214 -> 130
    215 -> 203
    216 -> 224
    217 -> 115
    218 -> 93
    219 -> 232
    220 -> 178
    221 -> 27
    222 -> 26
    223 -> 128
    224 -> 163
    225 -> 54
    226 -> 205
    227 -> 30
    228 -> 0
    229 -> 3
    230 -> 75
    231 -> 147
    232 -> 109
    233 -> 61
    234 -> 206
    235 -> 155
    236 -> 148
    237 -> 42
    238 -> 202
    239 -> 226
    240 -> 102
    241 -> 142
    242 -> 82
    243 -> 118
    244 -> 6
    245 -> 140
    246 -> 191
    247 -> 190
    248 -> 228
    249 -> 12
    250 -> 158
    251 -> 175
    252 -> 214
    253 -> 20
    254 -> 219
    else -> 34
  }
}
