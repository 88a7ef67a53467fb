/*
 * Runs a caller's coroutine action either directly or inside a session that stays registered with
 * a store object for as long as the action's coroutine lives. When the connection's product info
 * says so, launchSession builds a product descriptor and a plugin list through reflectively
 * resolved methods, then registers the session through registerSession and records an id in
 * application user data. It runs the action on the IO dispatcher and then waits until cancelled;
 * terminating the lifetime runs unregisterSession. Per-project sessions come from a callback
 * handed to the store, which createSession and createProductSession serve by choosing between two
 * session classes. Debug messages come from an encoded string table built in the init block and
 * decoded on demand.
 */
package com.jetbrains.thinclient.session

import com.intellij.ide.k.Q
import com.intellij.ide.cache.W
import com.intellij.ide.cache.x3
import com.intellij.ide.cache.x5
import com.intellij.ide.cache.xd
import com.intellij.ide.cache.xe
import com.intellij.ide.session.P
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.k
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.k.a
import com.jetbrains.rd.platform.codeWithMe.k.h
import com.jetbrains.rd.platform.codeWithMe.k.i
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.session.errors.MissingProductException
import com.jetbrains.thinclient.session.util.CertificateUtil

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.Function

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object SessionManager {
  /**
   * Filled once in init with 13 chunks in blob order; decode reads entries by index and never
   * changes them.
   */
  private val encodedStrings: Array<String?>
  /**
   * Cache parallel to encodedStrings: an entry stays null until decode first computes it, and
   * later calls return the cached value.
   */
  private val decodedStrings: Array<String?>

  init {
    // Encoded strings are stored as length-prefixed chunks in two blobs, each masked with its own value.
    val strings = arrayOfNulls<String>(13)
    var count = 0
    // Each triple holds a blob, the length of its first chunk and that blob's mask; every later
    // chunk length is read from the character just after the previous chunk.
    for ((blob, firstLength, mask) in listOf(Triple("", 47, 21), Triple("", 11, 31))) {
      var length = firstLength
      var start = 0
      while (true) {
        val chars = blob.substring(start, start + length).toCharArray()
        for (position in chars.indices) {
          // The key cycles with period 7 over the position within a chunk and is xored with the
          // blob mask; for example position 8 gives 8 % 7 = 1, so key 42, and with mask 21 the
          // character is xored with 21 xor 42 = 63.
          val chunkKey = when (position % 7) {
            0 -> 90
            1 -> 42
            2 -> 18
            3 -> 101
            4 -> 24
            5 -> 34
            else -> 65
          }
          chars[position] = (chars[position].code xor (mask xor chunkKey)).toChar()
        }
        strings[count++] = String(chars).intern()
        start += length
        // Reaching the blob end ends that blob; otherwise the character at start is a length
        // prefix, which start++ then skips.
        if (start >= blob.length) {
          break
        }
        length = blob[start].code
        start++
      }
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(13)
  }

  /**
   * Used only behind isDebugEnabled checks, so decode runs only while debug logging is on.
   */
  private val LOG = Logger.getInstance(SessionManager::class.java)

  /**
   * With the flag unset, coroutineScope returns once the action and its children finish;
   * launchSession instead never returns normally, since it ends in awaitCancellation.
   */
  suspend fun runSession(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
    if (connection.productInfo.x()) {
      launchSession(connection, action)
    }
    else {
      coroutineScope(action)
    }
  }

  private suspend fun launchSession(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
    // The seed is passed with each numeric id to the k helpers and xored with constants to build
    // arguments; each method is fetched right before its one call.
    val seed = 57339669484756L
    val sessionInfo = connection.productInfo
    val productInfo = connection.productInfoExt
    // Members are resolved by id and invoked reflectively.
    val descriptorArgs = k.a(productInfo.P(), seed xor 0xaff128ca4f4L)
    val descriptorMethod = k.d(-7560546555602799404L, seed)
    val descriptor = try {
      descriptorMethod.invoke(null, *descriptorArgs) as Q?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // A null descriptor fails before anything is registered, so nothing has to be undone.
    val account = descriptor ?: throw MissingProductException(productInfo)
    val protocol = connection.protocol
    val plugins = loadPlugins(protocol, productInfo)

    val storeArgs = k.a(seed xor 0xaac11b7c053L)
    val storeMethod = k.d(-7560246363979420256L, seed)
    val localEnd = try {
      storeMethod.invoke(null, *storeArgs) as x5
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // Read before the bracket so the closing action unregisters the same id that registerSession
    // stored.
    val sessionId = connection.productInfo.f()

    val key = k.c(-7560330644318813223L, seed).get(null) as Key<String>
    // The definition owns the session lifetime: the first bracket action runs now and its result
    // is kept, and the second runs when the lifetime terminates.
    val definition = LifetimeDefinition()
    try {
      val licenseConfig = definition.lifetime.bracketOrThrow(
        {
          registerSession(
            key,
            connection,
            localEnd,
            sessionInfo,
            protocol,
            productInfo,
            account,
            plugins,
          )
        },
        { unregisterSession(localEnd, sessionId, key) },
      )

      // ContextRunner gets the registered session result, the caller's coroutine context and the
      // action; withContext returns once it completes.
      withContext(Dispatchers.IO, ContextRunner(licenseConfig, coroutineContext, action))

      // Keeps the session registered until the surrounding coroutine is cancelled.
      awaitCancellation()
    }
    finally {
      // Terminating here runs unregisterSession on cancellation and also when the action or
      // registration throws.
      definition.terminate()
    }
  }

  /**
   * Picks x3 when some entry of productInfo.x() has an N() code equal to the reflectively fetched
   * current code, and xd otherwise; both get the same descriptor, plugins, manager, certificate
   * value, callbacks and config directory.
   */
  private fun createProductSession(
    protocol: IProtocol,
    productInfo: a,
    platformProductDescriptor: Q,
    plugins: List<P>,
    jbaManager: W,
    flsUrl: String,
  ): xe {
    val seed = 80069344869463L
    // Keys passed as a char plus a long are split: ushr 48 keeps the top 16 bits, and shl 16 ushr
    // 16 clears them; for 0x0001000000000005 that gives char 1 and long 5.
    val matchKey = seed xor 0x2ca06139b277L
    val licensedKey = seed xor 0x42dcdd68bea5L
    val fallbackKey = seed xor 0x48fafcf7b722L
    // Both callbacks close over the protocol, so the session can report license results and facade
    // updates back over the same connection.
    val onLicenseChecked = { project: Project, enabled: Boolean -> syncProjectState(protocol, project, enabled) }
    val onLicensingFacade = { project: Project, facade: LicensingFacade -> pushLicensingFacade(protocol, project, facade) }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    // Already completed, so consumers of this future get the default project without waiting.
    val fakeProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
    // The static field and method are looked up again for every element; any stops at the first
    // match, and an empty collection yields false.
    val licenseAware = productInfo.x() && productInfo.x().any {
      val code = it.N()
      val current = k.c(-4643135934233129695L, seed).get(null)
      val args = k.a((matchKey ushr 48).toInt().toChar(), matchKey shl 16 ushr 16)
      val method = k.d(-4825363524710085563L, seed)
      val currentCode = try {
        method.invoke(current, *args) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      code == currentCode
    }
    // x3 takes licensedKey as a whole long, while xd below gets fallbackKey split into its char
    // and long parts.
    return if (licenseAware) {
      x3(
        platformProductDescriptor,
        productInfo.k(),
        productInfo.u(),
        plugins,
        jbaManager,
        flsUrl,
        fakeProject,
        onLicenseChecked,
        licensedKey,
        onLicensingFacade,
        configDir,
      )
    }
    else {
      xd(
        platformProductDescriptor,
        productInfo.x(),
        (fallbackKey ushr 48).toInt().toChar(),
        productInfo.k(),
        productInfo.u(),
        productInfo.v(),
        plugins,
        jbaManager,
        flsUrl,
        fakeProject,
        fallbackKey shl 16 ushr 16,
        onLicenseChecked,
        onLicensingFacade,
        configDir,
      )
    }
  }

  /**
   * Maps each plugin entry of productInfo.x() to a P through a reflective factory, in input order,
   * so the result has the same size as the input.
   */
  private fun loadPlugins(protocol: IProtocol, productInfo: a): List<P> {
    val seed = 79144043764340L
    val plugins = productInfo.x().map { plugin ->
      if (LOG.isDebugEnabled) {
        // The decode index comes from the first argument and the seed; the second argument and the
        // seed give the character keys.
        LOG.debug(decode(-681432930 - -23788, 681432930 - 41627, seed.toInt()) + plugin.v())
      }
      val pluginId = PluginId.getId(plugin.x())
      val args = k.a(
        plugin.v(),
        pluginId,
        plugin.N(),
        plugin.x(),
        plugin.k(),
        plugin.x(),
        Producer<Boolean> { isPluginEnabled(protocol, pluginId) },
      )
      val method = k.d(6463713226837120171L, seed)
      try {
        method.invoke(null, *args) as P
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    if (LOG.isDebugEnabled) {
      LOG.debug(decode(-681432930 - -23786, 681432930 - 25104, seed.toInt()) + plugins.size)
    }
    return plugins
  }

  /**
   * Gets a manager from the store, reads from the connection certificate the extension whose OID
   * is returned by a reflective call on i.N.x(), and passes that value to createProductSession as
   * flsUrl.
   */
  private fun createSession(
    protocol: IProtocol,
    productInfo: a,
    account: Q,
    plugins: List<P>,
    store: x5,
    connection: ClientConnection,
    projectKey: String,
  ): xe {
    val seed = 85185530343920L
    val managerKey = seed xor 0x3500c6a53afbL
    val managerArgs = k.a((managerKey ushr 48).toInt().toChar(), managerKey shl 16 ushr 16)
    val managerMethod = k.d(-5598785743138158149L, seed)
    val jbaManager = try {
      managerMethod.invoke(store, *managerArgs) as W
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    val certificate = connection.certificate
    val identifier = i.N.x()
    val oidArgs = k.d()
    val oidMethod = k.d(-5604951517416929839L, seed)
    val oid = try {
      oidMethod.invoke(identifier, *oidArgs) as String
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    return createProductSession(
      protocol,
      productInfo,
      account,
      plugins,
      jbaManager,
      CertificateUtil.getExtensionValue(certificate, oid),
    )
  }

  /**
   * Stores connection.productInfo.f() under the key on the application, then hands the store the
   * session id, a split key and a factory, returning what the store's method returns.
   */
  private fun registerSession(
    key: Key<String>,
    connection: ClientConnection,
    localEnd: x5,
    sessionInfo: h,
    protocol: IProtocol,
    productInfo: a,
    account: Q,
    plugins: List<P>,
  ): xe {
    val seed = 136272917231582L
    val sessionKey = seed xor 0x26e04f6ba719L
    if (LOG.isDebugEnabled) {
      LOG.debug(decode(2100134610 - 23212, -2100134610 - -6799, seed.toInt()))
    }
    // Written before the store call, so the value is already set while the store builds sessions;
    // unregisterSession removes it.
    application.putUserData(key, connection.productInfo.f())
    val sessionId = sessionInfo.f()
    // The store supplies only the project key; every other createSession argument is captured from
    // this registration.
    val createForProject = { projectKey: String ->
      createSession(protocol, productInfo, account, plugins, localEnd, connection, projectKey)
    }
    val args = k.a(
      sessionId,
      (sessionKey ushr 48).toInt().toChar(),
      sessionKey shl 16 ushr 16,
      Function<String, xe>(createForProject),
    )
    val method = k.d(-858419003272423085L, seed)
    try {
      return method.invoke(localEnd, *args) as xe
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  /**
   * If the reflective call throws, the exception propagates before the user-data key is removed.
   */
  private fun unregisterSession(
    localEnd: x5,
    sessionId: String,
    key: Key<String>,
  ) {
    val seed = 92955817351233L
    val args = k.a(seed xor 0x51a3b96a1a7L, sessionId)
    val method = k.d(1984122290747771047L, seed)
    try {
      method.invoke(localEnd, *args)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    application.removeUserData(key)
  }

  /**
   * Blocks the calling thread until PluginEnabledTask finishes, while still honouring progress
   * cancellation.
   */
  private fun isPluginEnabled(protocol: IProtocol, id: PluginId?): Boolean =
    runBlockingCancellable(PluginEnabledTask(protocol, id))

  private fun syncProjectState(protocol: IProtocol, project: Project, enabled: Boolean) {
    // Short-circuiting means ProtocolTask runs only when enabled is true; sync happens when
    // enabled is false or when the task returns false.
    if (!enabled || !runBlockingCancellable(ProtocolTask(protocol))) {
      LicenseManager.sync()
    }
  }

  private fun pushLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    val seed = 79834590814524L
    // The facade's JSON is fetched by a no-argument reflective call and written to this protocol
    // property, replacing any earlier value.
    val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
    val args = k.d()
    val method = k.d(2518897947633209057L, seed)
    val json = try {
      method.invoke(facade, *args) as String
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    licensingFacadeJson.set(json)
  }

  // Decodes an entry of the encoded string table on first use and caches the result.
  private fun decode(first: Int, second: Int, seed: Int): String {
    // Xoring with 0xffffdfff flips every low bit except bit 13, and the mask keeps 16 bits, so the
    // result must fall below 13; a low value of 0xdffd after first xor seed gives index 2.
    val index = (first xor seed xor 0xffffdfff.toInt()) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The shift is looked up from the low 8 bits of the first character, which is then decoded
      // along with the rest.
      val shift = when (chars[0].code and 0xff) {
        0 -> 230
        1 -> 57
        2 -> 150
        3 -> 54
        4 -> 240
        5 -> 70
        6 -> 197
        7 -> 246
        8 -> 127
        9 -> 8
        10 -> 252
        11 -> 38
        12 -> 35
        13 -> 10
        14 -> 62
        15 -> 184
        16 -> 214
        17 -> 52
        18 -> 182
        19 -> 69
        20 -> 198
        21 -> 213
        22 -> 170
        23 -> 41
        24 -> 102
        25 -> 181
        26 -> 66
        27 -> 134
        28 -> 3
        29 -> 116
        30 -> 121
        31 -> 28
        32 -> 63
        33 -> 7
        34 -> 255
        35 -> 49
        36 -> 203
        37 -> 217
        38 -> 152
        39 -> 190
        40 -> 36
        41 -> 16
        42 -> 147
        43 -> 187
        44 -> 96
        45 -> 113
        46 -> 50
        47 -> 72
        48 -> 83
        49 -> 51
        50 -> 146
        51 -> 225
        52 -> 133
        53 -> 82
        54 -> 176
        55 -> 243
        56 -> 105
        57 -> 112
        58 -> 26
        59 -> 220
        60 -> 164
        61 -> 174
        62 -> 186
        63 -> 76
        64 -> 53
        65 -> 111
        66 -> 253
        67 -> 241
        68 -> 244
        69 -> 200
        70 -> 166
        71 -> 2
        72 -> 40
        73 -> 234
        74 -> 177
        75 -> 11
        76 -> 125
        77 -> 1
        78 -> 167
        79 -> 75
        80 -> 142
        81 -> 168
        82 -> 162
        83 -> 45
        84 -> 251
        85 -> 29
        86 -> 216
        87 -> 99
        88 -> 22
        89 -> 151
        90 -> 17
        91 -> 242
        92 -> 141
        93 -> 223
        94 -> 95
        95 -> 212
        96 -> 87
        97 -> 136
        98 -> 235
        99 -> 93
        100 -> 30
        101 -> 39
        102 -> 94
        103 -> 149
        104 -> 84
        105 -> 18
        106 -> 144
        107 -> 44
        108 -> 232
        109 -> 77
        110 -> 6
        111 -> 140
        112 -> 189
        113 -> 209
        114 -> 185
        115 -> 227
        116 -> 100
        117 -> 24
        118 -> 132
        119 -> 37
        120 -> 208
        121 -> 148
        122 -> 171
        123 -> 137
        124 -> 25
        125 -> 211
        126 -> 33
        127 -> 201
        128 -> 21
        129 -> 138
        130 -> 222
        131 -> 74
        132 -> 202
        133 -> 124
        134 -> 119
        135 -> 196
        136 -> 157
        137 -> 158
        138 -> 68
        139 -> 19
        140 -> 154
        141 -> 4
        142 -> 247
        143 -> 103
        144 -> 215
        145 -> 47
        146 -> 110
        147 -> 178
        148 -> 238
        149 -> 163
        150 -> 131
        151 -> 233
        152 -> 58
        153 -> 122
        154 -> 153
        155 -> 188
        156 -> 250
        157 -> 237
        158 -> 64
        159 -> 56
        160 -> 27
        161 -> 79
        162 -> 91
        163 -> 145
        164 -> 48
        165 -> 67
        166 -> 156
        167 -> 195
        168 -> 224
        169 -> 155
        170 -> 219
        171 -> 143
        172 -> 239
        173 -> 221
        174 -> 20
        175 -> 169
        176 -> 179
        177 -> 175
        178 -> 97
        179 -> 128
        180 -> 139
        181 -> 81
        182 -> 42
        183 -> 126
        184 -> 106
        185 -> 78
        186 -> 191
        187 -> 193
        188 -> 12
        189 -> 194
        190 -> 101
        191 -> 5
        192 -> 254
        193 -> 226
        194 -> 23
        195 -> 31
        196 -> 199
        197 -> 86
        198 -> 172
        199 -> 34
        200 -> 120
        201 -> 183
        202 -> 218
        203 -> 229
        204 -> 85
        205 -> 117
        206 -> 15
        207 -> 104
        208 -> 114
        209 -> 123
        210 -> 107
        211 -> 60
        212 -> 118
        213 -> 109
        214 -> 43
        215 -> 14
        216 -> 108
        217 -> 192
        218 -> 32
        219 -> 90
        220 -> 228
        221 -> 98
        222 -> 61
        223 -> 13
        224 -> 207
        225 -> 55
        226 -> 0
        227 -> 115
        228 -> 165
        229 -> 129
        230 -> 88
        231 -> 135
        232 -> 231
        233 -> 73
        234 -> 9
        235 -> 204
        236 -> 46
        237 -> 173
        238 -> 89
        239 -> 160
        240 -> 59
        241 -> 248
        242 -> 159
        243 -> 92
        244 -> 245
        245 -> 236
        246 -> 206
        247 -> 71
        248 -> 161
        249 -> 130
        250 -> 205
        251 -> 249
        252 -> 80
        253 -> 210
        254 -> 65
        else -> 180
      }
      val mixed = second xor seed
      // Subtracting the shift and adding 256 when negative keeps each key in 0..255; a low byte of
      // 16 with shift 57 gives -41 + 256 = 215.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions keep separate running keys; after each character its key is rotated
      // right by 3 within 8 bits and xored with the decoded character, so key 1 becomes 32 before
      // that xor.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interned so repeated decodes of one index share a single string instance.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
