/*
 * Connects this client to a host over an rd protocol and keeps the connection alive until the
 * calling coroutine is cancelled. For remote development hosts, connectToHost builds a
 * ClientSession from the host's product info and plugin list, registers it in
 * ClientSessionRegistry, and records its id in application user data. It then hands the session to
 * the caller's block. When the lifetime ends, through cancellation or failure, disposeSession
 * undoes both registrations. Other hosts get null. Debug log texts are read from a string table
 * that is loaded once and decoded lazily per slot.
 */
package com.intellij.platform.frontend.split.connection.util

import com.intellij.ide.client.CommunityPluginProduct
import com.intellij.ide.client.ProductCode
import com.intellij.ide.client.findProductCode
import com.intellij.ide.client.session.CURRENT_SESSION_ID_KEY
import com.intellij.ide.client.session.ClientSession
import com.intellij.ide.client.session.ClientSessionRegistry
import com.intellij.ide.client.session.HostPlugin
import com.intellij.ide.client.session.PluginClientSession
import com.intellij.ide.client.session.ProductClientSession
import com.intellij.ide.client.session.checkHostLicense
import com.intellij.ide.client.session.createDefaultProjectFuture
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.impl.SelfSignedCertificate
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.PluginsAvailableRequest
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext

object ConnectionUtils {
  /**
   * Filled once when the object is initialised; decryptString indexes it by slot.
   */
  private val encryptedStrings: Array<String?> = loadEncryptedStrings()
  /**
   * Per-slot cache of decoded texts, the same size as the table, so each slot is decoded at most
   * once.
   */
  private val decryptedStrings = arrayOfNulls<String>(12)

  private val LOG: Logger = Logger.getInstance(ConnectionUtils::class.java)

  /**
   * Connects using [data] and stays connected until cancelled.
   * For remote development hosts [block] gets the client session, otherwise it gets null.
   */
  suspend fun connect(data: ProtocolConnectionData, block: suspend (ClientSession?) -> Unit): Nothing {
    // connectToHost returns Nothing, so a remote-dev connection never reaches the null-session
    // branch below.
    if (data.connectionData.isRemoteDev) {
      connectToHost(data, block)
    }
    // The block runs once and the coroutine then suspends until cancelled, so the function never
    // returns normally.
    coroutineScope {
      block(null)
      awaitCancellation()
    }
  }

  private suspend fun connectToHost(data: ProtocolConnectionData, block: suspend (ClientSession?) -> Unit): Nothing {
    val connectionData = data.connectionData
    val info = data.productInfo
    // An unknown platform prefix fails here, before any session or user data is created.
    val productCode = findProductCode(info.effectivePlatformPrefix)
                      ?: throw UnableToConnectException.UndeterminedProductCodeException(info)
    val protocol = data.protocol
    // Done outside the lifetime, so a failure here leaves nothing to clean up.
    val plugins = collectPlugins(protocol, info)
    val registry = ClientSessionRegistry.getInstance()
    val sessionId = data.connectionData.sessionId
    val sessionIdKey = CURRENT_SESSION_ID_KEY

    val lifetimeDefinition = LifetimeDefinition()
    try {
      // The first lambda creates and registers the session; the second undoes it when
      // lifetimeDefinition terminates.
      val client = lifetimeDefinition.lifetime.bracketOrThrow({
                                                                LOG.debug {
                                                                  // Inside the debug lambda, so the string is decoded
                                                                  // only when debug logging is enabled.
                                                                  decryptString(413525850 + 18425, 413525850 + 14407,
                                                                                17618369403210L.toInt())
                                                                }
                                                                // Set before the session is created and removed
                                                                // again by disposeSession.
                                                                application.putUserData(sessionIdKey, data.connectionData.sessionId)
                                                                // The requested session id is not needed, the session is built from this connection
                                                                val sessionFactory: (String) -> ClientSession = { _ ->
                                                                  createClient(protocol, info, productCode, plugins,
                                                                               getCertExtensionValue(data.certificate,
                                                                                                     SelfSignedCertificate.flsUrlIdentifier.id))
                                                                }
                                                                // If a session with this id already exists it is
                                                                // returned, and the factory is not called.
                                                                registry.getOrCreateSession(connectionData.sessionId, sessionFactory)
                                                              }, {
                                                                disposeSession(registry, sessionId, sessionIdKey)
                                                              })
      // Captured before switching dispatchers so the caller's context elements can be restored
      // around the block.
      val callerContext = coroutineContext
      withContext(Dispatchers.IO) {
        // Restores the caller's elements except its dispatcher and Job, so the block runs on the
        // IO dispatcher as a child of this coroutine.
        withContext(callerContext.minusKey(ContinuationInterceptor).minusKey(Job)) {
          block(client)
        }
      }
      // Holds the session open; the CancellationException thrown here is the normal way into the
      // catch below.
      awaitCancellation()
    }
    catch (e: Throwable) {
      // Every exit passes through here, including normal cancellation, and the termination runs
      // disposeSession; the exception is rethrown unchanged.
      lifetimeDefinition.terminate()
      throw e
    }
  }

  /**
   * Builds the session object the registry stores, wiring its disconnect and licensing callbacks
   * back to this protocol.
   */
  private fun createClient(protocol: IProtocol,
                           info: SelfSignedCertificate.ProductInfo,
                           productCode: ProductCode,
                           plugins: List<HostPlugin>,
                           flsUrl: String?): ClientSession {
    val disconnectCallback: (Project, Boolean) -> Unit = { project, shouldStayConnected ->
      disconnectIfNeeded(protocol, project, shouldStayConnected)
    }
    val licensingCallback: (Project, LicensingFacade) -> Unit = { project, licensingFacade ->
      setLicensingFacade(protocol, project, licensingFacade)
    }
    // The same config directory and default project future go to both session types.
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val defaultProjectFuture = createDefaultProjectFuture(ProjectManager.getInstance().defaultProject)

    // A community-edition host that reports a plugin with the community plugin product code gets a
    // PluginClientSession.
    if (info.isCE && info.plugins.any { it.productCode == CommunityPluginProduct.productCode }) {
      return PluginClientSession(productCode, info.releaseVersion, info.name, plugins, flsUrl, defaultProjectFuture,
                                 disconnectCallback, licensingCallback, configDir)
    }
    // Any other host gets a ProductClientSession, which also receives the release date and host
    // stamp.
    return ProductClientSession(productCode, info.releaseDate, info.releaseVersion, info.name, info.hostStamp, plugins, flsUrl,
                                defaultProjectFuture, disconnectCallback, licensingCallback, configDir)
  }

  private fun disposeSession(registry: ClientSessionRegistry, sessionId: String, sessionIdKey: Key<String>) {
    // The registry entry goes first, then the application-wide session id set in connectToHost.
    registry.removeSession(sessionId)
    application.removeUserData(sessionIdKey)
  }

  private fun disconnectIfNeeded(protocol: IProtocol, project: Project, shouldStayConnected: Boolean) {
    // Because of short-circuiting, the host license is checked only when the caller asks to stay
    // connected; runBlockingCancellable blocks the calling thread until the check finishes.
    if (!shouldStayConnected || !runBlockingCancellable { checkHostLicense(protocol) }) {
      DisconnectHelper.forceDisconnect()
    }
  }

  private fun setLicensingFacade(protocol: IProtocol, project: Project, licensingFacade: LicensingFacade) {
    // Sends the facade to the host as JSON through the unattended host control model.
    protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(licensingFacade.toJson())
  }

  private fun checkPluginAvailable(protocol: IProtocol, id: PluginId): Boolean {
    return runBlockingCancellable {
      val hostModel = protocol.codeWithMeUnattendedHostControlModel
      // Asks the host about a single plugin id and blocks until it answers.
      hostModel.isPluginAvailable.start(PluginsAvailableRequest(listOf(id.idString))).get()
    }
  }

  private fun collectPlugins(protocol: IProtocol, info: SelfSignedCertificate.ProductInfo): List<HostPlugin> {
    // One HostPlugin is made per plugin in the product info, in the same order.
    val plugins = info.plugins.map { plugin ->
      LOG.debug { decryptString(2092925760 - 26455, -2092925760 - -14916, 0x7CBF6DF4) + plugin.name }
      val id = PluginId.getId(plugin.id)
      // The availability check is wrapped in a Producer, so no request reaches the host until that
      // producer is invoked.
      HostPlugin.create(plugin.name, id, plugin.productCode, plugin.releaseDate, plugin.releaseVersion, plugin.optional,
                        Producer { checkPluginAvailable(protocol, id) })
    }
    // Logs the number of collected plugins, again decoding only when debug is enabled.
    LOG.debug { decryptString(2092925760 - 26456, 2092925760 - 30028, 0x7CBF6DF4) + plugins.size }
    return plugins
  }

  // Unpacks the string table: each entry is prefixed by its length and masked per character.
  private fun loadEncryptedStrings(): Array<String?> {
    // Up to twelve entries, matching the size of decryptedStrings.
    val table = arrayOfNulls<String>(12)
    var count = 0
    var blob = ""
    // The length of the first entry; each later length is read from the character that follows an
    // entry.
    var entryLength = '/'.code
    var position = -1
    var blobMask = 80
    var inSecondBlob = false
    while (true) {
      // Steps past the length character; the initial -1 makes the first entry start at 0.
      position++
      val chars = blob.substring(position, position + entryLength).toCharArray()
      var index = 0
      do {
        // Each character is XORed with the blob's mask combined with a per-position mask that
        // repeats every 7 characters.
        chars[index] = (chars[index].code xor (blobMask xor entryMask(index % 7))).toChar()
        index++
      }
      while (index < chars.size)
      table[count++] = String(chars).intern()
      position += entryLength
      // While characters remain, the next one holds the following entry's length and the loop goes
      // on in the same blob.
      if (position < blob.length) {
        entryLength = blob[position].code
        continue
      }
      // Returns after the second blob is used up; the first blob's end switches to the second blob
      // with its own first length and mask.
      if (inSecondBlob) {
        return table
      }
      blob = ""
      entryLength = '\u000b'.code
      position = -1
      blobMask = 23
      inSecondBlob = true
    }
  }

  /**
   * Position mask for loadEncryptedStrings; the caller passes index % 7, so 6 takes the else
   * branch.
   */
  private fun entryMask(position: Int): Int {
    return when (position) {
      0 -> 112
      1 -> 100
      2 -> 116
      3 -> 20
      4 -> 28
      5 -> 99
      else -> 120
    }
  }

  // Decodes a table entry on first use and caches it.
  private fun decryptString(index: Int, key: Int, methodKey: Int): String {
    // Only the low 16 bits of the XOR pick the slot, and the result must fall inside the 12-entry
    // table.
    val slot = (index xor methodKey xor 0x761f) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The low byte of the first stored character selects an offset that is subtracted from both
    // key bytes.
    val offset = decryptionOffset(chars[0].code and 0xff)
    val mixedKey = key xor methodKey
    // A negative difference wraps into 0..255; for example, low byte 10 with offset 30 gives -20,
    // then 236.
    var evenKey = (mixedKey and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    // The second byte of mixedKey is used for odd positions; it wraps the same way as the even
    // key.
    var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // Rotates the 8-bit key right by 3, so 1 becomes 32, and mixes in the decoded character,
        // chaining each even position to the previous one.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        // The same update for odd positions, with its own key chain.
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decrypted = String(chars).intern()
    // Caching means later calls with the same slot return at once, without decoding again.
    decryptedStrings[slot] = decrypted
    return decrypted
  }

  /**
   * The caller masks its argument to 0..255, so only 255 reaches the else branch.
   */
  private fun decryptionOffset(value: Int): Int {
    return when (value) {
      0 -> 4
      1 -> 150
      2 -> 161
      3 -> 5
      4 -> 126
      5 -> 203
      6 -> 43
      7 -> 92
      8 -> 55
      9 -> 179
      10 -> 49
      11 -> 12
      12 -> 61
      13 -> 77
      14 -> 20
      15 -> 193
      16 -> 178
      17 -> 36
      18 -> 23
      19 -> 151
      20 -> 33
      21 -> 40
      22 -> 3
      23 -> 228
      24 -> 200
      25 -> 120
      26 -> 48
      27 -> 234
      28 -> 232
      29 -> 216
      30 -> 142
      31 -> 66
      32 -> 100
      33 -> 0
      34 -> 89
      35 -> 112
      36 -> 198
      37 -> 251
      38 -> 81
      39 -> 226
      40 -> 110
      41 -> 83
      42 -> 194
      43 -> 82
      44 -> 215
      45 -> 186
      46 -> 225
      47 -> 128
      48 -> 249
      49 -> 230
      50 -> 210
      51 -> 14
      52 -> 96
      53 -> 245
      54 -> 64
      55 -> 28
      56 -> 135
      57 -> 8
      58 -> 182
      59 -> 152
      60 -> 47
      61 -> 140
      62 -> 167
      63 -> 175
      64 -> 250
      65 -> 166
      66 -> 84
      67 -> 31
      68 -> 146
      69 -> 235
      70 -> 10
      71 -> 97
      72 -> 132
      73 -> 154
      74 -> 2
      75 -> 25
      76 -> 185
      77 -> 206
      78 -> 133
      79 -> 153
      80 -> 44
      81 -> 191
      82 -> 115
      83 -> 87
      84 -> 19
      85 -> 68
      86 -> 155
      87 -> 35
      88 -> 119
      89 -> 158
      90 -> 242
      91 -> 125
      92 -> 163
      93 -> 60
      94 -> 51
      95 -> 219
      96 -> 224
      97 -> 218
      98 -> 173
      99 -> 130
      100 -> 176
      101 -> 201
      102 -> 114
      103 -> 227
      104 -> 29
      105 -> 248
      106 -> 26
      107 -> 13
      108 -> 147
      109 -> 111
      110 -> 78
      111 -> 171
      112 -> 59
      113 -> 214
      114 -> 117
      115 -> 212
      116 -> 187
      117 -> 46
      118 -> 181
      119 -> 86
      120 -> 63
      121 -> 123
      122 -> 190
      123 -> 94
      124 -> 50
      125 -> 54
      126 -> 252
      127 -> 65
      128 -> 159
      129 -> 177
      130 -> 170
      131 -> 91
      132 -> 144
      133 -> 165
      134 -> 139
      135 -> 18
      136 -> 21
      137 -> 1
      138 -> 129
      139 -> 192
      140 -> 32
      141 -> 236
      142 -> 108
      143 -> 80
      144 -> 184
      145 -> 79
      146 -> 241
      147 -> 202
      148 -> 24
      149 -> 162
      150 -> 188
      151 -> 197
      152 -> 98
      153 -> 106
      154 -> 90
      155 -> 62
      156 -> 17
      157 -> 73
      158 -> 247
      159 -> 41
      160 -> 243
      161 -> 70
      162 -> 196
      163 -> 7
      164 -> 168
      165 -> 27
      166 -> 16
      167 -> 88
      168 -> 231
      169 -> 122
      170 -> 239
      171 -> 244
      172 -> 240
      173 -> 253
      174 -> 42
      175 -> 209
      176 -> 124
      177 -> 143
      178 -> 220
      179 -> 222
      180 -> 160
      181 -> 30
      182 -> 107
      183 -> 136
      184 -> 38
      185 -> 246
      186 -> 169
      187 -> 53
      188 -> 229
      189 -> 71
      190 -> 37
      191 -> 95
      192 -> 11
      193 -> 56
      194 -> 103
      195 -> 221
      196 -> 85
      197 -> 113
      198 -> 208
      199 -> 217
      200 -> 141
      201 -> 164
      202 -> 205
      203 -> 207
      204 -> 211
      205 -> 69
      206 -> 52
      207 -> 233
      208 -> 204
      209 -> 156
      210 -> 131
      211 -> 109
      212 -> 22
      213 -> 255
      214 -> 58
      215 -> 183
      216 -> 93
      217 -> 72
      218 -> 199
      219 -> 254
      220 -> 75
      221 -> 213
      222 -> 145
      223 -> 237
      224 -> 121
      225 -> 102
      226 -> 39
      227 -> 67
      228 -> 189
      229 -> 149
      230 -> 15
      231 -> 174
      232 -> 180
      233 -> 74
      234 -> 137
      235 -> 238
      236 -> 45
      237 -> 116
      238 -> 57
      239 -> 101
      240 -> 105
      241 -> 118
      242 -> 127
      243 -> 223
      244 -> 148
      245 -> 172
      246 -> 6
      247 -> 195
      248 -> 34
      249 -> 157
      250 -> 138
      251 -> 104
      252 -> 9
      253 -> 99
      254 -> 76
      else -> 134
    }
  }
}
