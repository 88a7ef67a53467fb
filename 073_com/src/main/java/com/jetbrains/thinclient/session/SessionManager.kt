/*
 * Runs a caller's connection action, and when the settings enable a license server, first opens a
 * license session that stays open exactly as long as the action's coroutine does. Methods and
 * fields are looked up through ReflectionBridge from numeric IDs plus a per-call key, and every
 * reflective call unwraps InvocationTargetException so the real cause propagates. connect
 * delegates to connectWithLifetime, which resolves a product descriptor, builds BackendPlugin
 * wrappers in loadPlugins, and hands the client a factory that calls createProduct. The product's
 * callbacks report back over the protocol through disconnectIfRejected and sendLicensingFacade.
 * Log text comes from a string table built once in init and decoded lazily by decryptString.
 */
package com.jetbrains.thinclient.session

import com.intellij.ide.licensing.Session
import com.intellij.ide.remote.Flags
import com.intellij.ide.licensing.client.LicenseServerClient
import com.intellij.ide.licensing.client.ProductSessionFlags
import com.intellij.ide.remote.ProjectLifecycleSession
import com.intellij.ide.licensing.plugins.BackendPlugin
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.model.CertificateExtensions
import com.intellij.platform.split.connection.model.ProductInfo
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.thinclient.session.certificates.CertificateUtil
import com.jetbrains.thinclient.session.errors.ProductNotFoundException
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import kotlin.coroutines.coroutineContext

/**
 * Singleton holding no per-connection state apart from the shared string tables and the session id
 * that is kept in application user data while a license session is open.
 */
object SessionManager {

  /**
   * Encoded entries filled by init; decryptString indexes it with the same slot it uses for the
   * cache.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Decoded entries by slot, null until decryptString first decodes that slot; afterwards the
   * cached string is returned without decoding again.
   */
  private val decryptedStrings: Array<String?>

  // Builds the encoded string table read by decryptString.
  init {
    // The table has room for twelve entries, and count must not exceed that across both passes of
    // the loop.
    val strings = arrayOfNulls<String>(12)
    var count = 0
    var data = ""
    var dataLength = data.length
    // Length of the first chunk; each later chunk length is read from the character just after the
    // previous chunk, which the offset++ at the top of the loop then skips.
    var chunkLength = 47
    var offset = -1
    var seed = 94
    var lastPart = false
    // Two passes over two data strings: the first ends when offset runs past its data, then the
    // variables are reset for the second, and lastPart stops the loop after the second pass.
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var index = 0
      do {
        // The mask cycles over seven positions and is combined with the pass's seed, so the same
        // character decodes differently depending on its position modulo 7.
        val mask = when (index % 7) {
          0 -> 111
          1 -> 101
          2 -> 56
          3 -> 87
          4 -> 65
          5 -> 57
          else -> 84
        }
        chars[index] = (chars[index].code xor (seed xor mask)).toChar()
        index++
      }
      while (index < chars.size)
      // Interning lets equal decoded entries share one String instance.
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < dataLength) {
        chunkLength = data[offset].code
        continue
      }
      if (lastPart) {
        break
      }
      data = ""
      dataLength = data.length
      chunkLength = 11
      offset = -1
      seed = 122
      lastPart = true
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(12)
  }

  /**
   * Debug output is guarded by isDebugEnabled at each call, so decryptString runs only when debug
   * logging is on.
   */
  private val log: Logger = logger<SessionManager>()

  /**
   * Connects using [connection] and runs [action].
   * Never returns normally; it ends only by cancellation or failure.
   */
  suspend fun connect(connection: ConnectionEnvironment, action: suspend CoroutineScope.() -> Unit): Nothing {
    // connectWithLifetime returns Nothing, so when the license server is enabled the block below
    // is never reached; it only runs for connections without a license server.
    if (connection.settings.isLicenseServerEnabled) {
      connectWithLifetime(connection, action)
    }
    coroutineScope {
      action()
      awaitCancellation()
    }
  }

  private suspend fun connectWithLifetime(
    connection: ConnectionEnvironment,
    action: suspend CoroutineScope.() -> Unit
  ): Nothing {
    // This key is combined with each numeric ID to resolve the reflective members below; changing
    // it changes which members are resolved.
    val key = 41010827240389L
    val settings = connection.settings
    val productInfo = connection.productInfo
    val descriptorArgs = ReflectionBridge.arguments(productInfo.productCode, key xor 0x542b75a4732cL)
    val descriptorMethod = ReflectionBridge.method(2847997364380498583L, key)
    // The descriptor is looked up by product code, and a null result means the product is unknown,
    // which aborts the connection before any plugin or client work.
    val descriptor = try {
      descriptorMethod.invoke(null, *descriptorArgs) as Session?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    if (descriptor == null) {
      throw ProductNotFoundException(productInfo)
    }
    val protocol = connection.protocol
    // Plugins are wrapped before the session opens, so the factory built below reuses the same
    // list on every call.
    val backendPlugins = loadPlugins(protocol, productInfo)
    val clientArgs = ReflectionBridge.arguments(key xor 0x7afbc9a8d687L)
    val clientMethod = ReflectionBridge.method(2880436969191127926L, key)
    val client = try {
      clientMethod.invoke(null, *clientArgs) as LicenseServerClient?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    val sessionId = connection.settings.sessionId
    @Suppress("UNCHECKED_CAST")
    val sessionKey = ReflectionBridge.field(2880386492731090218L, key).get(null) as Key<String>
    // The definition owns the license session; terminating it runs the closing block passed to
    // bracketOrThrow.
    val definition = LifetimeDefinition()
    try {
      val lifetime = definition.lifetime
      // The first lambda opens the session and yields the Flags, and the second is registered to
      // run when the lifetime terminates, disconnecting and clearing the user data.
      val flags = lifetime.bracketOrThrow(
        {
          val openKey = 36131025945135L
          if (log.isDebugEnabled) {
            log.debug(decryptString(-1761056520 - 471, -1761056520 - 17621, openKey.toInt()))
          }
          // The session id stays in application user data for the whole time the session is open
          // and is removed again by the closing block.
          application.putUserData(sessionKey, connection.settings.sessionId)
          // The client calls this factory, with a String argument that the factory ignores, to
          // build the Flags. Each call reads the license server extension from the connection
          // certificate, using the OID string obtained reflectively, and passes that value to
          // createProduct as the server URL.
          val factory: (String) -> Flags = {
            val oidKey = 134886149687148L
            val certificate = connection.certificate
            val identifier = CertificateExtensions.LicenseServer.getOid()
            val oidArgs = ReflectionBridge.noArguments()
            val oidMethod = ReflectionBridge.method(-8993815155741966250L, oidKey)
            val oid = try {
              oidMethod.invoke(identifier, *oidArgs) as String
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
            createProduct(protocol, productInfo, descriptor, backendPlugins, CertificateUtil.getExtensionValue(certificate, oid))
          }
          // The Kotlin factory is wrapped in java.util.function.Function so it can be passed
          // through the reflective call.
          val connectArgs = ReflectionBridge.arguments(settings.sessionId, openKey xor 0x6aeddc371bacL,
                                                       Function<String, Flags> { factory(it) })
          val connectMethod = ReflectionBridge.method(-8760436835023489025L, openKey)
          try {
            connectMethod.invoke(client, *connectArgs) as Flags
          }
          catch (e: InvocationTargetException) {
            throw e.targetException
          }
        },
        {
          val closeKey = 62710379334590L
          val disconnectArgs = ReflectionBridge.arguments(sessionId, closeKey xor 0x5551de8f9e40L)
          val disconnectMethod = ReflectionBridge.method(5762951591151780457L, closeKey)
          try {
            disconnectMethod.invoke(client, *disconnectArgs)
          }
          catch (e: InvocationTargetException) {
            throw e.targetException
          }
          application.removeUserData(sessionKey)
        })
      // The caller's context is captured so the inner withContext restores it. The action
      // therefore runs with the caller's dispatcher and job after a hop through Dispatchers.IO.
      val context = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(context) {
          action()
        }
      }
      // Keeps the session open until the coroutine is cancelled. The resulting
      // CancellationException is caught below like any other Throwable.
      awaitCancellation()
    }
    catch (e: Throwable) {
      // Terminating on every exit, cancellation included, runs the disconnect block before the
      // exception is rethrown, so a failed or cancelled connection never leaves the session open.
      definition.terminate()
      throw e
    }
  }

  /**
   * Produces one BackendPlugin per plugin in productInfo, in the same order; an empty plugin list
   * yields an empty result and only the count is logged.
   */
  private fun loadPlugins(protocol: IProtocol, productInfo: ProductInfo): List<BackendPlugin> {
    val key = 79331307428121L
    val plugins = productInfo.plugins.map {
      if (log.isDebugEnabled) {
        log.debug(decryptString(1033486950 + 14763, -1033486950 - 13559, key.toInt()) + it.name)
      }
      val pluginId = PluginId.getId(it.id)
      // The version is passed twice, and the Producer defers the presence check to getPluginId, so
      // the answer reflects the protocol state at the time it is asked.
      val args = ReflectionBridge.arguments(it.name, pluginId, it.version, it.id, it.description, it.version,
                                            Producer<Boolean> { getPluginId(protocol, pluginId) })
      val method = ReflectionBridge.method(2115029164313128572L, key)
      try {
        method.invoke(null, *args) as BackendPlugin
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }
    if (log.isDebugEnabled) {
      log.debug(decryptString(1033486950 + 14762, 1033486950 - 6708, key.toInt()) + plugins.size)
    }
    return plugins
  }

  /**
   * Chooses between the two Flags implementations and wires the callbacks to the given protocol;
   * flsUrl is the certificate extension value supplied by the factory.
   */
  private fun createProduct(
    protocol: IProtocol,
    productInfo: ProductInfo,
    platformProductDescriptor: Session,
    backendPlugins: List<BackendPlugin>,
    flsUrl: String
  ): Flags {
    val key = 58440419508593L
    val versionKey = key xor 0x59854d767d48L
    // Each derived key is split into three parts: bits 32 and up, the byte at bits 24 to 31, and
    // the low 24 bits. For 0x123456789ABC that gives 0x1234, 0x56 and 0x789ABC.
    val versionKeyHigh = (versionKey ushr 32).toInt()
    val versionKeyByte = (versionKey shl 32 ushr 56).toInt()
    val versionKeyLow = (versionKey shl 40 ushr 40).toInt()
    val lifecycleKey = key xor 0x235bc57e4627L
    val lifecycleKeyHigh = (lifecycleKey ushr 32).toInt()
    val lifecycleKeyByte = (lifecycleKey shl 32 ushr 56).toInt()
    val lifecycleKeyLow = (lifecycleKey shl 40 ushr 40).toInt()
    val flagsKey = key xor 0x72064aeed406L
    val onProjectClosing: (Project, Boolean) -> Unit = { project, accepted -> disconnectIfRejected(protocol, project, accepted) }
    val onLicensingChanged: (Project, LicensingFacade) -> Unit = { project, facade -> sendLicensingFacade(protocol, project, facade) }
    val configPath = PathManager.getOriginalConfigDir().toFile()
    // An already completed future holding the default project is used, so consumers never wait on
    // it.
    val projectFuture = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
    // Project lifecycle sessions are used only in plugin mode and only when some plugin's version
    // equals the version returned reflectively. The reflective lookup runs once per plugin until a
    // match is found, and otherwise the code falls back to ProductSessionFlags.
    return if (productInfo.isPluginMode && productInfo.plugins.firstOrNull { plugin ->
        val holder = ReflectionBridge.field(374909208999129399L, key).get(null)
        val args = ReflectionBridge.arguments(versionKeyHigh, versionKeyByte.toByte(), versionKeyLow)
        val method = ReflectionBridge.method(1494924351540481L, key)
        val requiredVersion = try {
          method.invoke(holder, *args) as String?
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        // A null requiredVersion matches only a null plugin version.
        plugin.version == requiredVersion
      } != null) {
      ProjectLifecycleSession(
        lifecycleKeyHigh,
        platformProductDescriptor,
        lifecycleKeyByte.toByte(),
        productInfo.buildNumber,
        productInfo.plugins,
        backendPlugins,
        flsUrl,
        projectFuture,
        onProjectClosing,
        onLicensingChanged,
        lifecycleKeyLow,
        configPath
      )
    }
    else {
      ProductSessionFlags(
        platformProductDescriptor,
        productInfo.isPluginMode,
        flagsKey,
        productInfo.buildNumber,
        productInfo.plugins,
        productInfo.version,
        backendPlugins,
        flsUrl,
        projectFuture,
        onProjectClosing,
        onLicensingChanged,
        configPath
      )
    }
  }

  /**
   * Forces a disconnect when the product reports the project as not accepted, or when the protocol
   * lifetime has already ended.
   */
  private fun disconnectIfRejected(protocol: IProtocol, project: Project, accepted: Boolean) {
    if (!accepted || !runBlockingCancellable { protocol.lifetime.isAlive }) {
      DisconnectHelper.forceDisconnect()
    }
  }

  /**
   * Serializes the facade to a JSON string through a reflective no-argument call and publishes it
   * on the host control model's licensingFacadeJson property, replacing any earlier value.
   */
  private fun sendLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    val key = 7956423444979L
    val licensingFacadeJson: IOptProperty<String> = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
    val args = ReflectionBridge.noArguments()
    val method = ReflectionBridge.method(988383609251686354L, key)
    val json = try {
      method.invoke(facade, *args) as String
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    licensingFacadeJson.set(json)
  }

  /**
   * True only while the protocol lifetime is alive and the plugin is installed locally;
   * runBlockingCancellable lets the check run from the non-suspending Producer.
   */
  private fun getPluginId(protocol: IProtocol, pluginId: PluginId): Boolean {
    return runBlockingCancellable {
      protocol.lifetime.isAlive && PluginManagerCore.getPlugin(pluginId) != null
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // The slot is the index XORed with the key and a constant and masked to 16 bits, so callers
    // pass pre-mixed arguments that must land on one of the twelve table entries.
    val slot = (index xor key xor 0xffffe50a.toInt()) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first encoded character selects a shift from a fixed table.
      val shift = when (chars[0].code and 0xff) {
        0 -> 90
        1 -> 164
        2 -> 27
        3 -> 176
        4 -> 30
        5 -> 15
        6 -> 86
        7 -> 186
        8 -> 227
        9 -> 170
        10 -> 51
        11 -> 62
        12 -> 193
        13 -> 43
        14 -> 162
        15 -> 207
        16 -> 240
        17 -> 248
        18 -> 65
        19 -> 243
        20 -> 191
        21 -> 136
        22 -> 2
        23 -> 18
        24 -> 147
        25 -> 108
        26 -> 113
        27 -> 249
        28 -> 112
        29 -> 127
        30 -> 129
        31 -> 69
        32 -> 41
        33 -> 24
        34 -> 166
        35 -> 52
        36 -> 212
        37 -> 16
        38 -> 237
        39 -> 183
        40 -> 50
        41 -> 88
        42 -> 229
        43 -> 175
        44 -> 239
        45 -> 3
        46 -> 91
        47 -> 44
        48 -> 180
        49 -> 118
        50 -> 171
        51 -> 203
        52 -> 55
        53 -> 226
        54 -> 223
        55 -> 157
        56 -> 185
        57 -> 181
        58 -> 198
        59 -> 11
        60 -> 132
        61 -> 152
        62 -> 213
        63 -> 196
        64 -> 131
        65 -> 6
        66 -> 70
        67 -> 105
        68 -> 154
        69 -> 246
        70 -> 37
        71 -> 161
        72 -> 208
        73 -> 160
        74 -> 222
        75 -> 145
        76 -> 159
        77 -> 94
        78 -> 137
        79 -> 100
        80 -> 56
        81 -> 218
        82 -> 163
        83 -> 130
        84 -> 134
        85 -> 1
        86 -> 125
        87 -> 57
        88 -> 9
        89 -> 120
        90 -> 205
        91 -> 202
        92 -> 142
        93 -> 241
        94 -> 206
        95 -> 12
        96 -> 48
        97 -> 77
        98 -> 59
        99 -> 156
        100 -> 151
        101 -> 197
        102 -> 133
        103 -> 66
        104 -> 35
        105 -> 49
        106 -> 20
        107 -> 33
        108 -> 224
        109 -> 228
        110 -> 255
        111 -> 219
        112 -> 103
        113 -> 215
        114 -> 93
        115 -> 242
        116 -> 119
        117 -> 177
        118 -> 109
        119 -> 236
        120 -> 38
        121 -> 60
        122 -> 117
        123 -> 54
        124 -> 210
        125 -> 75
        126 -> 174
        127 -> 188
        128 -> 21
        129 -> 126
        130 -> 67
        131 -> 201
        132 -> 47
        133 -> 102
        134 -> 115
        135 -> 149
        136 -> 235
        137 -> 121
        138 -> 190
        139 -> 72
        140 -> 61
        141 -> 247
        142 -> 158
        143 -> 7
        144 -> 165
        145 -> 98
        146 -> 251
        147 -> 244
        148 -> 95
        149 -> 17
        150 -> 92
        151 -> 238
        152 -> 79
        153 -> 123
        154 -> 146
        155 -> 26
        156 -> 68
        157 -> 138
        158 -> 39
        159 -> 221
        160 -> 179
        161 -> 96
        162 -> 111
        163 -> 85
        164 -> 128
        165 -> 40
        166 -> 78
        167 -> 25
        168 -> 99
        169 -> 122
        170 -> 189
        171 -> 217
        172 -> 192
        173 -> 0
        174 -> 89
        175 -> 22
        176 -> 29
        177 -> 234
        178 -> 10
        179 -> 199
        180 -> 32
        181 -> 245
        182 -> 168
        183 -> 194
        184 -> 155
        185 -> 28
        186 -> 84
        187 -> 230
        188 -> 172
        189 -> 116
        190 -> 141
        191 -> 74
        192 -> 135
        193 -> 19
        194 -> 182
        195 -> 216
        196 -> 31
        197 -> 101
        198 -> 178
        199 -> 87
        200 -> 63
        201 -> 195
        202 -> 252
        203 -> 106
        204 -> 36
        205 -> 53
        206 -> 200
        207 -> 82
        208 -> 232
        209 -> 139
        210 -> 124
        211 -> 58
        212 -> 81
        213 -> 211
        214 -> 73
        215 -> 153
        216 -> 42
        217 -> 254
        218 -> 214
        219 -> 8
        220 -> 80
        221 -> 144
        222 -> 173
        223 -> 231
        224 -> 97
        225 -> 104
        226 -> 83
        227 -> 110
        228 -> 64
        229 -> 107
        230 -> 233
        231 -> 143
        232 -> 23
        233 -> 114
        234 -> 253
        235 -> 140
        236 -> 14
        237 -> 167
        238 -> 46
        239 -> 150
        240 -> 204
        241 -> 187
        242 -> 34
        243 -> 13
        244 -> 220
        245 -> 209
        246 -> 184
        247 -> 4
        248 -> 148
        249 -> 76
        250 -> 71
        251 -> 169
        252 -> 45
        253 -> 250
        254 -> 225
        else -> 5
      }
      // The initial values for even and odd positions come from the low byte and the second byte
      // of seed xor key, each reduced by the shift and wrapped into 0 to 255. For example, a low
      // byte of 10 and a shift of 30 give even = -20 + 256 = 236.
      val mixed = seed xor key
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      // Each running value is rotated right by 3 within 8 bits and then mixed with the character
      // just decoded, so every character depends on all earlier ones at the same parity. For
      // example, 236 rotates to 157 before the XOR.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Caching the interned result means each slot is decoded at most once in the normal flow.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
