/*
 * Sets up the licensing side of a thin-client connection and keeps the caller suspended until it
 * is cancelled. connect sends remote-dev connections to runConnection. runConnection opens a
 * license session, registered in LicenseSessionRegistry and in application user data, then runs
 * the caller's service. The session's callbacks and each plugin's license check ask the host over
 * the rd protocol. Log text comes from a fixed table that is unpacked once at load into
 * packedStrings and then lazily restored into stringCache by decryptString.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.licensing.LicensedProduct
import com.intellij.ide.licensing.LicensingInitializer
import com.intellij.ide.licensing.session.LicenseSession
import com.intellij.ide.licensing.session.LicenseSessionRegistry
import com.intellij.ide.licensing.session.LicensedPlugin
import com.intellij.ide.licensing.session.PluginLicenseSession
import com.intellij.ide.licensing.session.ProductLicenseSession
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.removeUserData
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

@Suppress("UnstableApiUsage")
object ThinClientConnector {

  // Encoded string table; entries are decoded lazily by decryptString.
  private val packedStrings: Array<String?> = unpackStrings()
  /**
   * One slot per packedStrings entry, filled on first use by decryptString so each entry is worked
   * out at most once.
   */
  private val stringCache = arrayOfNulls<String>(12)

  private val LOG = logger<ThinClientConnector>()

  /**
   * Never returns normally: both branches end in awaitCancellation, so the only way out is
   * cancellation or an exception thrown by the service.
   */
  suspend fun connect(data: ProtocolConnectionData, thinClientService: suspend CoroutineScope.() -> Unit): Nothing {
    if (data.connectionData.isRemoteDev) {
      runConnection(data, thinClientService)
    }
    else {
      // For non-remote-dev connections no license session is opened; the service runs inside its
      // own scope and the call then waits for cancellation.
      coroutineScope {
        thinClientService()
        awaitCancellation()
      }
    }
  }

  /**
   * Exits only by throwing. awaitCancellation ends with CancellationException, so the catch block
   * runs on every exit path and the session is always released.
   */
  private suspend fun runConnection(data: ProtocolConnectionData, extension: suspend CoroutineScope.() -> Unit): Nothing {
    val connectionData = data.connectionData
    val productInfo = data.productInfo
    val product = LicensedProduct.fromPlatformPrefix(productInfo.effectivePlatformPrefix)
                  ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = data.protocol
    val plugins = createPluginDescriptors(protocol, productInfo)
    val registry = LicenseSessionRegistry.getInstance()
    val sessionId = data.connectionData.sessionId
    val sessionIdKey = LicenseSessionRegistry.SESSION_ID_KEY

    val connectionDef = LifetimeDefinition()
    try {
      val lifetime = connectionDef.lifetime
      // The first lambda registers the session id in user data and creates or reuses the session.
      // The second is the release action, which runs when connectionDef terminates. Because the
      // opening step runs before the release is tied to the lifetime, an exception thrown while
      // opening does not trigger the release.
      val session = lifetime.bracketOrThrow(
        {
          LOG.debug { decryptString(800706630 - 1460, -800706630 + 9613, 800693339) }
          application.putUserData(sessionIdKey, data.connectionData.sessionId)
          registry.getOrCreateSession(connectionData.sessionId) { _ ->
            createSession(protocol, productInfo, product, plugins,
                          getCertExtensionValue(data.certificate, SelfSignedCertificate.flsUrlIdentifier.id))
          }
        },
        {
          registry.releaseSession(sessionId)
          application.removeUserData(sessionIdKey!!)
        })
      // The outer withContext moves to Dispatchers.IO, and the inner one puts back the caller's
      // captured context, dispatcher included. The extension therefore runs with the caller's
      // context.
      val callerContext = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(callerContext) {
          extension()
        }
      }
      awaitCancellation()
    }
    catch (e: Throwable) {
      // Ends the lifetime, which runs the release action above: releaseSession and removal of the
      // session id. The original exception, including cancellation, is then rethrown.
      connectionDef.terminate()
      throw e
    }
  }

  private fun createSession(
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    product: LicensedProduct,
    plugins: List<LicensedPlugin>,
    serverUrl: String?,
  ): LicenseSession {
    // Disconnects when the local check reports unlicensed. Otherwise it blocks the calling thread
    // on the host's confirmLicense call and disconnects if the host answers false. Because of
    // short-circuiting, the host is asked only when the local result is true.
    val onLicenseChecked: (Project, Boolean) -> Unit = { _, licensed ->
      if (!licensed || !runBlockingCancellable {
          protocol.codeWithMeUnattendedHostControlModel.confirmLicense.startSuspending(protocol.lifetime, Unit)
        }) {
        DisconnectHelper.forceDisconnect()
      }
    }
    // Pushes every licensing facade update to the host as JSON through the protocol property.
    val onLicensingFacade: (Project, LicensingFacade) -> Unit = { _, facade ->
      protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(facade.toJson())
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val projectReady = LicensingInitializer.awaitProject(ProjectManager.getInstance().defaultProject)

    // A CE product that carries at least one plugin with the PLUGIN product code gets a
    // plugin-only session, built without releaseDate or hostStamp. Every other case gets a full
    // product session.
    if (productInfo.isCE &&
        productInfo.plugins.firstOrNull { it.productCode == LicensedProduct.PLUGIN.productCode } != null) {
      return PluginLicenseSession(product, productInfo.releaseVersion, productInfo.name, plugins, serverUrl,
                                  projectReady, onLicenseChecked, onLicensingFacade, configDir)
    }
    return ProductLicenseSession(product, productInfo.releaseDate, productInfo.releaseVersion, productInfo.name,
                                 productInfo.hostStamp, plugins, serverUrl, projectReady, onLicenseChecked,
                                 onLicensingFacade, configDir)
  }

  private fun createPluginDescriptors(protocol: IProtocol, productInfo: SelfSignedCertificate.ProductInfo): List<LicensedPlugin> {
    // Produces one LicensedPlugin per plugin in productInfo, so an empty plugin list yields an
    // empty result.
    val descriptors = productInfo.plugins.map { plugin ->
      LOG.debug { decryptString(-1204926510 - 55733, 1204926510 + 58023, -1204995888) + plugin.name }
      val id = PluginId.getId(plugin.id)
      LicensedPlugin.create(plugin.name, id, plugin.productCode, plugin.releaseDate, plugin.releaseVersion,
                            plugin.optional, Producer {
        runBlockingCancellable {
          protocol.codeWithMeUnattendedHostControlModel.isPluginLicensed.startSuspending(protocol.lifetime, id.idString)
        }
      })
    }
    LOG.debug { decryptString(-1204926510 - 55734, -1204926510 - 62692, -1204995888) + descriptors.size }
    return descriptors
  }

  /**
   * Fills all 12 slots in two passes. The second pass starts writing at the count returned by the
   * first, so the order of the two calls fixes which slot each entry occupies.
   */
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(12)
    val count = unpackInto(strings, 0, "", 47, 120)
    unpackInto(strings, count, "", 11, 79)
    return strings
  }

  // Each chunk is followed by a char holding the length of the next chunk.
  private fun unpackInto(strings: Array<String?>, start: Int, packed: String, firstLength: Int, key: Int): Int {
    var count = start
    var length = firstLength
    var offset = 0
    while (true) {
      val chars = packed.substring(offset, offset + length).toCharArray()
      for (i in chars.indices) {
        // The key for each char is key xor a salt that cycles over seven positions. For example, i
        // = 9 uses saltAt(2) = 113, so with key 120 the char is xored with 120 xor 113 = 9.
        chars[i] = (chars[i].code xor (key xor saltAt(i % 7))).toChar()
      }
      // Entries are interned, so equal entries share a single instance.
      strings[count++] = String(chars).intern()
      offset += length
      if (offset >= packed.length) {
        return count
      }
      length = packed[offset].code
      offset++
    }
  }

  /**
   * Positions 0 to 5 have their own values, and position 6 falls through to the else branch.
   * Callers always pass i % 7, so exactly seven salts are used.
   */
  private fun saltAt(position: Int): Int {
    return when (position) {
      0 -> 48
      1 -> 86
      2 -> 113
      3 -> 121
      4 -> 72
      5 -> 71
      else -> 39
    }
  }

  private fun decryptString(selector: Int, key: Int, seed: Int): String {
    // Only the low 16 bits of the three xored arguments choose the slot. Callers must pass
    // combinations that land in 0 to 11, the size of both tables.
    val slot = (selector xor seed xor 0x56cf) and 0xffff
    if (stringCache[slot] == null) {
      val chars = packedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first char selects the shift, which both starting keys
      // subtract.
      val shift = shiftFor(chars[0].code and 0xff)
      val mixed = key xor seed
      // Subtracting can go negative, so 256 is added to keep the key in 0 to 255. For example, a
      // low byte of 16 with shift 45 gives 16 - 45 = -29, which becomes 227.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The second byte of the 16-bit mixed value, shifted down, starts the key chain for odd
      // positions.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Even and odd positions advance two independent key chains. Each step rotates the 8-bit
          // key right by 3 and xors in the char just restored, so every later char depends on all
          // earlier ones in its chain.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      stringCache[slot] = String(chars).intern()
    }
    // Later calls with the same slot skip the work above and return the cached interned string.
    return stringCache[slot]!!
  }

  /**
   * Maps a byte to a fixed byte value. Inputs 0 to 254 have explicit entries, and 255, the only
   * other value reachable after masking with 0xff, takes the else branch.
   */
  private fun shiftFor(value: Int): Int {
    return when (value) {
      0 -> 237
      1 -> 148
      2 -> 144
      3 -> 96
      4 -> 234
      5 -> 141
      6 -> 139
      7 -> 181
      8 -> 64
      9 -> 34
      10 -> 254
      11 -> 150
      12 -> 38
      13 -> 217
      14 -> 205
      15 -> 45
      16 -> 43
      17 -> 186
      18 -> 154
      19 -> 167
      20 -> 91
      21 -> 9
      22 -> 125
      23 -> 69
      24 -> 58
      25 -> 138
      26 -> 0
      27 -> 158
      28 -> 208
      29 -> 116
      30 -> 201
      31 -> 10
      32 -> 176
      33 -> 94
      34 -> 11
      35 -> 87
      36 -> 78
      37 -> 252
      38 -> 173
      39 -> 159
      40 -> 127
      41 -> 62
      42 -> 5
      43 -> 199
      44 -> 224
      45 -> 136
      46 -> 21
      47 -> 42
      48 -> 37
      49 -> 48
      50 -> 126
      51 -> 16
      52 -> 107
      53 -> 164
      54 -> 195
      55 -> 197
      56 -> 110
      57 -> 51
      58 -> 20
      59 -> 67
      60 -> 122
      61 -> 84
      62 -> 190
      63 -> 124
      64 -> 238
      65 -> 32
      66 -> 115
      67 -> 151
      68 -> 92
      69 -> 209
      70 -> 228
      71 -> 46
      72 -> 97
      73 -> 57
      74 -> 12
      75 -> 174
      76 -> 85
      77 -> 177
      78 -> 178
      79 -> 163
      80 -> 171
      81 -> 247
      82 -> 233
      83 -> 137
      84 -> 75
      85 -> 132
      86 -> 206
      87 -> 192
      88 -> 50
      89 -> 140
      90 -> 17
      91 -> 253
      92 -> 245
      93 -> 172
      94 -> 179
      95 -> 236
      96 -> 223
      97 -> 44
      98 -> 79
      99 -> 218
      100 -> 149
      101 -> 215
      102 -> 185
      103 -> 49
      104 -> 188
      105 -> 189
      106 -> 93
      107 -> 219
      108 -> 22
      109 -> 226
      110 -> 152
      111 -> 231
      112 -> 14
      113 -> 53
      114 -> 142
      115 -> 29
      116 -> 210
      117 -> 2
      118 -> 88
      119 -> 251
      120 -> 202
      121 -> 25
      122 -> 113
      123 -> 204
      124 -> 212
      125 -> 27
      126 -> 7
      127 -> 123
      128 -> 220
      129 -> 41
      130 -> 18
      131 -> 146
      132 -> 35
      133 -> 31
      134 -> 130
      135 -> 143
      136 -> 239
      137 -> 135
      138 -> 54
      139 -> 242
      140 -> 161
      141 -> 133
      142 -> 76
      143 -> 155
      144 -> 170
      145 -> 255
      146 -> 102
      147 -> 4
      148 -> 250
      149 -> 6
      150 -> 248
      151 -> 109
      152 -> 165
      153 -> 82
      154 -> 221
      155 -> 60
      156 -> 235
      157 -> 40
      158 -> 157
      159 -> 108
      160 -> 214
      161 -> 166
      162 -> 103
      163 -> 134
      164 -> 3
      165 -> 59
      166 -> 71
      167 -> 89
      168 -> 77
      169 -> 39
      170 -> 24
      171 -> 80
      172 -> 104
      173 -> 65
      174 -> 184
      175 -> 55
      176 -> 162
      177 -> 52
      178 -> 101
      179 -> 112
      180 -> 99
      181 -> 105
      182 -> 74
      183 -> 114
      184 -> 230
      185 -> 216
      186 -> 61
      187 -> 1
      188 -> 249
      189 -> 81
      190 -> 131
      191 -> 121
      192 -> 200
      193 -> 246
      194 -> 222
      195 -> 30
      196 -> 232
      197 -> 56
      198 -> 194
      199 -> 13
      200 -> 118
      201 -> 19
      202 -> 187
      203 -> 100
      204 -> 225
      205 -> 147
      206 -> 156
      207 -> 63
      208 -> 175
      209 -> 198
      210 -> 33
      211 -> 244
      212 -> 153
      213 -> 73
      214 -> 83
      215 -> 241
      216 -> 8
      217 -> 15
      218 -> 213
      219 -> 95
      220 -> 227
      221 -> 168
      222 -> 191
      223 -> 211
      224 -> 207
      225 -> 47
      226 -> 182
      227 -> 169
      228 -> 183
      229 -> 66
      230 -> 23
      231 -> 68
      232 -> 243
      233 -> 160
      234 -> 117
      235 -> 106
      236 -> 111
      237 -> 72
      238 -> 229
      239 -> 145
      240 -> 36
      241 -> 196
      242 -> 90
      243 -> 86
      244 -> 26
      245 -> 128
      246 -> 203
      247 -> 119
      248 -> 193
      249 -> 28
      250 -> 180
      251 -> 129
      252 -> 120
      253 -> 98
      254 -> 70
      else -> 240
    }
  }
}
