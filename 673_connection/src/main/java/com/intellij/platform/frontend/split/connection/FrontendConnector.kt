/*
 * Opens a frontend client session for a host connection and keeps it alive until the calling
 * coroutine is cancelled. connect branches on the remote-development flag. runSession resolves the
 * product type and builds plugin descriptors from the host's product info. It then registers a
 * session through ClientSessionStorage inside a lifetime bracket whose closing step disposes the
 * session and clears the id stored on the application. The session's disconnect and licensing
 * callbacks reach the host over the same protocol, and debug texts come from a string table built
 * at init and decoded lazily by decrypt.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.client.ProductType
import com.intellij.ide.client.session.ClientSession
import com.intellij.ide.client.session.ClientSessionStorage
import com.intellij.ide.client.session.CommunityClientSession
import com.intellij.ide.client.session.ProductClientSession
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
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
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.coroutineContext

/**
 * Connects the frontend to a host.
 * For remote-development connections a client session is registered for the lifetime of the connection,
 * otherwise [connect]'s handler runs in a plain coroutine scope.
 */
object FrontendConnector {
  /**
   * Holds the 12 encoded entries produced by init; decrypt reads them by slot and never writes
   * them.
   */
  private val secretsData: Array<String?>

  // Builds the encoded string table from its packed form.
  init {
    // Each decoded segment fills the next slot, so the two packed parts together must yield at
    // most 12 segments.
    val table = arrayOfNulls<String>(12)
    var count = 0
    var packed = ""
    var packedLength = packed.length
    // The first segment's length is given here; every later segment's length is read from the
    // character that follows the previous segment.
    var segmentLength = '/'.code
    var position = -1
    var key = 107
    var secondPart = false
    while (true) {
      // The position is advanced first, which skips the length character (or the -1 start) so the
      // substring begins at the segment itself.
      position++
      val chars = packed.substring(position, position + segmentLength).toCharArray()
      var index = 0
      do {
        // The mask cycles through seven values by character index and is combined with the part's
        // key, so the same character decodes differently at different positions.
        val mask = when (index % 7) {
          0 -> 90
          1 -> 53
          2 -> 75
          3 -> 39
          4 -> 11
          5 -> 4
          else -> 99
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      // Interning makes equal decoded texts share one String instance.
      table[count++] = String(chars).intern()
      position += segmentLength
      // If characters remain, the character at the new position is taken as the next segment's
      // length and the loop continues with that segment.
      if (position < packedLength) {
        segmentLength = packed[position].code
        continue
      }
      // After the second part is used up, the loop ends; otherwise it restarts on the second
      // packed part with its own first length and key.
      if (secondPart) break
      packed = ""
      packedLength = packed.length
      segmentLength = '\u000b'.code
      position = -1
      key = 125
      secondPart = true
    }
    secretsData = table
  }

  /**
   * Lazy cache parallel to secretsData: a slot stays null until decrypt first decodes it, and is
   * reused afterwards.
   */
  private val decodedStrings = arrayOfNulls<String?>(12)
  private val LOGGER = Logger.getInstance(FrontendConnector::class.java)

  /**
   * Never returns normally; it ends only by cancellation or by an exception from session setup or
   * the handler.
   */
  suspend fun connect(
    codeWithMeJoin: Long,
    data: ProtocolConnectionData,
    onSession: suspend (ClientSession?) -> Unit,
  ): Nothing {
    // Only remote-development connections get a registered session; other connections call the
    // handler once with null and then suspend until cancelled.
    return if (data.connectionData.isRemoteDev) {
      // The caller's value is XORed with a constant here; collectPlugins XORs it again, and the
      // low 32 bits of that result become decrypt's key.
      runSession(data, codeWithMeJoin xor 0x6b448d8760dcL, onSession)
    }
    else {
      coroutineScope {
        onSession(null)
        awaitCancellation()
      }
    }
  }

  /**
   * Builds and registers the session, runs the handler with it, then suspends; the session lives
   * exactly as long as sessionLifetimeDef.
   */
  private suspend fun runSession(
    data: ProtocolConnectionData,
    codeWithMeJoin: Long,
    onSession: suspend (ClientSession?) -> Unit,
  ): Nothing {
    val connectionData = data.connectionData
    val productInfo = data.productInfo
    // A platform prefix that maps to no ProductType aborts the connection before any plugins are
    // collected or any session is stored.
    val productType = ProductType.fromPlatformPrefix(productInfo.effectivePlatformPrefix)
      ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = data.protocol
    val plugins = this.collectPlugins(codeWithMeJoin xor 0x5ee2fa05dee5L, protocol, productInfo)
    val connectionStorage = ClientSessionStorage.getInstance()
    val sessionId = data.connectionData.sessionId
    val connectionInfoKey = ConnectionInfo.KEY
    // Owns the session's lifetime; terminating it runs the bracket's closing step, disposeSession.
    val sessionLifetimeDef = LifetimeDefinition()
    try {
      val lifetime = sessionLifetimeDef.lifetime
      // bracketOrThrow runs startSession now and registers disposeSession to run when the lifetime
      // terminates.
      val session = lifetime.bracketOrThrow(
        { startSession(connectionInfoKey, data, connectionStorage, connectionData, protocol, productInfo, productType, plugins) },
        { disposeSession(connectionStorage, sessionId, connectionInfoKey) },
      )
      // The caller's context is captured so that, after the hop to Dispatchers.IO, the handler
      // runs back on the caller's context.
      val context = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(context) {
          onSession(session)
        }
      }
      awaitCancellation()
    } catch (e: Throwable) {
      // Any failure or cancellation, including the cancellation that ends awaitCancellation,
      // terminates the lifetime, so the session is disposed before the exception propagates.
      sessionLifetimeDef.terminate()
      throw e
    }
  }

  /**
   * Publishes the session id on the application under the given key before asking the storage to
   * create the session; disposeSession undoes both.
   */
  private fun startSession(
    connectionInfoKey: Key<String>,
    data: ProtocolConnectionData,
    connectionStorage: ClientSessionStorage,
    connectionData: CodeWithMeConnectionData,
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    productType: ProductType,
    plugins: List<HostPluginDescriptor>,
  ): ClientSession {
    LOGGER.debug { decrypt(-1775045350, -1775071589, 85999905214502L.toInt()) }
    application.putUserData(connectionInfoKey, data.connectionData.sessionId)
    val sessionId = connectionData.sessionId
    // The storage passes the session id to the factory, which builds the concrete session type.
    return connectionStorage.createSession(sessionId) { createSession(protocol, productInfo, productType, plugins, data, it) }
  }

  private fun createSession(
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    productType: ProductType,
    plugins: List<HostPluginDescriptor>,
    data: ProtocolConnectionData,
    sessionId: String,
  ): ClientSession {
    // The license-server address comes from an extension of the connection certificate and may be
    // null; the sessionId parameter is not read.
    val flsUrl = getCertExtensionValue(data.certificate, SelfSignedCertificate.flsUrlIdentifier.id)
    return createSession(
      protocol,
      productInfo,
      productType,
      plugins,
      flsUrl,
    )
  }

  /**
   * Chooses between the community and product session types; both get the same plugins,
   * license-server address, default project, callbacks and config directory.
   */
  private fun createSession(
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    productType: ProductType,
    plugins: List<HostPluginDescriptor>,
    flsUrl: String?,
  ): ClientSession {
    // Both callbacks capture this connection's protocol, so a session always talks to the host it
    // was created for.
    val disconnectHandler = { project: Project, askHost: Boolean -> forceDisconnectIfNeeded(protocol, project, askHost) }
    val licensingHandler = { project: Project, licensingFacade: LicensingFacade -> pushLicensingFacade(protocol, project, licensingFacade) }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    // The default project is wrapped in an already completed future, so consumers of the future
    // never wait.
    val defaultProjectFuture = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
    // Community hosts that carry the matching plugin get a dedicated session type
    if (productInfo.isCE && productInfo.plugins.firstOrNull { it.productCode == ProductCodes.pluginProductCode() } != null) {
      return CommunityClientSession(
        productType,
        productInfo.releaseVersion,
        productInfo.name,
        plugins,
        flsUrl,
        defaultProjectFuture,
        disconnectHandler,
        licensingHandler,
        configDir,
      )
    }
    // Unlike the community session, this type also receives the host's release date and host
    // stamp.
    return ProductClientSession(
      productType,
      productInfo.releaseDate,
      productInfo.releaseVersion,
      productInfo.name,
      productInfo.hostStamp,
      plugins,
      flsUrl,
      defaultProjectFuture,
      disconnectHandler,
      licensingHandler,
      configDir,
    )
  }

  /**
   * Runs when the session lifetime terminates: removes the session from storage, then clears the
   * application's session-id entry.
   */
  private fun disposeSession(connectionStorage: ClientSessionStorage, sessionId: String, connectionInfoKey: Key<String>) {
    connectionStorage.disposeSession(sessionId)
    application.removeUserData(connectionInfoKey)
  }

  private fun forceDisconnectIfNeeded(protocol: IProtocol, project: Project, askHost: Boolean) {
    // When askHost is false, the host is not queried and the disconnect is unconditional;
    // otherwise the calling thread blocks on the host's answer and disconnects only if the host
    // declines to keep the connection.
    if (!askHost || !runBlockingCancellable { protocol.shouldKeepConnection() }) {
      DisconnectHelper.forceDisconnect()
    }
  }

  private fun pushLicensingFacade(protocol: IProtocol, project: Project, licensingFacade: LicensingFacade) {
    // Sends the facade to the host by setting its JSON form on the unattended host control model's
    // property.
    val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
    licensingFacadeJson.set(licensingFacade.toJson())
  }

  private fun isPluginEnabled(protocol: IProtocol, id: PluginId): Boolean {
    // Blocks the calling thread until the host answers whether the plugin is enabled.
    return runBlockingCancellable { protocol.isPluginEnabled(id) }
  }

  /**
   * Maps each plugin in the host's product info, in order, to a descriptor; duplicates are not
   * filtered.
   */
  private fun collectPlugins(
    codeWithMeJoin: Long,
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
  ): List<HostPluginDescriptor> {
    val plugins = productInfo.plugins.map { plugin ->
      LOGGER.debug { decrypt(-949358524, 949365458, codeWithMeJoin.toInt()) + plugin.name }
      val id = PluginId.getId(plugin.id)
      // The enabled flag is not fetched here: the Producer makes a blocking host call each time it
      // is invoked.
      HostPluginDescriptor.create(
        plugin.name,
        id,
        plugin.productCode,
        plugin.releaseDate,
        plugin.releaseVersion,
        plugin.optional,
        Producer { isPluginEnabled(protocol, id) },
      )
    }

    // Logs the number of descriptors built after all plugins are mapped.
    LOGGER.debug { decrypt(-949358523, 949382806, codeWithMeJoin.toInt()) + plugins.size }
    return plugins
  }

  // Decodes an entry of the encoded string table and caches the result.
  private fun decrypt(index: Int, seed: Int, key: Int): String {
    // The slot is the low 16 bits of index XOR key XOR a fixed constant; it must fall within the
    // 12 table entries.
    val slot = (index xor key xor 0xffffe53a.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = secretsData[slot]!!.toCharArray()
      // The low byte of the entry's first character, passed through substitute, gives an offset
      // subtracted from both starting keys.
      val offset = substitute(chars[0].code and 0xff)
      val mixed = seed xor key
      // For example, with seed XOR key equal to 0x1234 and an offset of 0x10, evenKey is 0x34 -
      // 0x10 = 0x24; a negative difference such as 0x05 - 0x10 wraps by adding 256 to give 245.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // oddKey uses the second byte of the same mixed value; in the 0x1234 example it is 0x12 -
      // 0x10 = 0x02.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys, so each character's decoding depends on
      // every earlier character of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and then XORed with the decoded
          // character; 0x24 rotates to 0x84 before that XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is cached per slot, so later calls with the same slot skip decoding and ignore
      // their seed and key.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }

  /**
   * Byte-to-byte lookup used for decrypt's offset; inputs 0 to 254 have their own entries, and any
   * other value, including 255, falls to the final default.
   */
  private fun substitute(value: Int): Int = when (value) {
    0 -> 216
    1 -> 235
    2 -> 178
    3 -> 213
    4 -> 120
    5 -> 149
    6 -> 110
    7 -> 60
    8 -> 16
    9 -> 98
    10 -> 241
    11 -> 170
    12 -> 181
    13 -> 72
    14 -> 136
    15 -> 162
    16 -> 233
    17 -> 183
    18 -> 74
    19 -> 26
    20 -> 204
    21 -> 64
    22 -> 7
    23 -> 31
    24 -> 42
    25 -> 138
    26 -> 198
    27 -> 225
    28 -> 41
    29 -> 158
    30 -> 163
    31 -> 193
    32 -> 92
    33 -> 255
    34 -> 175
    35 -> 237
    36 -> 218
    37 -> 142
    38 -> 201
    39 -> 242
    40 -> 214
    41 -> 102
    42 -> 144
    43 -> 156
    44 -> 210
    45 -> 180
    46 -> 37
    47 -> 65
    48 -> 44
    49 -> 238
    50 -> 220
    51 -> 219
    52 -> 199
    53 -> 10
    54 -> 165
    55 -> 28
    56 -> 177
    57 -> 254
    58 -> 84
    59 -> 63
    60 -> 51
    61 -> 188
    62 -> 38
    63 -> 108
    64 -> 114
    65 -> 195
    66 -> 132
    67 -> 247
    68 -> 205
    69 -> 111
    70 -> 127
    71 -> 243
    72 -> 112
    73 -> 54
    74 -> 189
    75 -> 88
    76 -> 86
    77 -> 58
    78 -> 27
    79 -> 62
    80 -> 5
    81 -> 9
    82 -> 93
    83 -> 194
    84 -> 85
    85 -> 229
    86 -> 135
    87 -> 128
    88 -> 207
    89 -> 152
    90 -> 14
    91 -> 174
    92 -> 22
    93 -> 75
    94 -> 224
    95 -> 173
    96 -> 230
    97 -> 252
    98 -> 161
    99 -> 131
    100 -> 143
    101 -> 35
    102 -> 245
    103 -> 49
    104 -> 168
    105 -> 55
    106 -> 157
    107 -> 182
    108 -> 197
    109 -> 227
    110 -> 124
    111 -> 3
    112 -> 2
    113 -> 109
    114 -> 159
    115 -> 196
    116 -> 140
    117 -> 36
    118 -> 71
    119 -> 39
    120 -> 13
    121 -> 130
    122 -> 82
    123 -> 8
    124 -> 47
    125 -> 29
    126 -> 208
    127 -> 61
    128 -> 89
    129 -> 125
    130 -> 57
    131 -> 6
    132 -> 46
    133 -> 117
    134 -> 103
    135 -> 171
    136 -> 77
    137 -> 69
    138 -> 24
    139 -> 43
    140 -> 113
    141 -> 202
    142 -> 76
    143 -> 153
    144 -> 239
    145 -> 32
    146 -> 185
    147 -> 59
    148 -> 99
    149 -> 209
    150 -> 90
    151 -> 240
    152 -> 12
    153 -> 146
    154 -> 106
    155 -> 68
    156 -> 246
    157 -> 52
    158 -> 147
    159 -> 190
    160 -> 141
    161 -> 119
    162 -> 203
    163 -> 20
    164 -> 50
    165 -> 97
    166 -> 217
    167 -> 244
    168 -> 145
    169 -> 211
    170 -> 87
    171 -> 223
    172 -> 78
    173 -> 21
    174 -> 137
    175 -> 66
    176 -> 133
    177 -> 107
    178 -> 200
    179 -> 25
    180 -> 116
    181 -> 23
    182 -> 151
    183 -> 34
    184 -> 15
    185 -> 123
    186 -> 172
    187 -> 248
    188 -> 167
    189 -> 160
    190 -> 56
    191 -> 228
    192 -> 122
    193 -> 1
    194 -> 232
    195 -> 169
    196 -> 249
    197 -> 155
    198 -> 148
    199 -> 70
    200 -> 80
    201 -> 231
    202 -> 118
    203 -> 251
    204 -> 73
    205 -> 134
    206 -> 150
    207 -> 53
    208 -> 17
    209 -> 221
    210 -> 139
    211 -> 0
    212 -> 226
    213 -> 83
    214 -> 234
    215 -> 115
    216 -> 104
    217 -> 105
    218 -> 186
    219 -> 81
    220 -> 45
    221 -> 222
    222 -> 164
    223 -> 176
    224 -> 212
    225 -> 250
    226 -> 166
    227 -> 4
    228 -> 67
    229 -> 48
    230 -> 101
    231 -> 19
    232 -> 121
    233 -> 253
    234 -> 96
    235 -> 33
    236 -> 40
    237 -> 91
    238 -> 191
    239 -> 206
    240 -> 184
    241 -> 129
    242 -> 79
    243 -> 95
    244 -> 94
    245 -> 18
    246 -> 187
    247 -> 30
    248 -> 215
    249 -> 154
    250 -> 179
    251 -> 100
    252 -> 192
    253 -> 11
    254 -> 126
    else -> 236
  }
}
