/*
 * Connects the thin client to a backend over an rd protocol and, for remote-dev backends, opens a
 * licensing session that lasts as long as the calling coroutine. connect either hands null to the
 * callback or derives a key and passes it to connectSession. connectSession builds plugin
 * descriptors, opens the session through SessionHost inside a lifetime bracket, passes the session
 * to the callback and then waits for cancellation. The session calls back into the host model for
 * license checks, licensing JSON and plugin queries. Debug texts come from an encoded string table
 * that is built at object init and decoded per slot on first lookup.
 */
package com.intellij.platform.frontend.split.connection.codewithme

import com.intellij.ide.licensing.ProductCode
import com.intellij.ide.licensing.remote.ClientSession
import com.intellij.ide.licensing.remote.HostSession
import com.intellij.ide.licensing.remote.ProtocolSession
import com.intellij.ide.licensing.remote.RemotePluginDescriptor
import com.intellij.ide.licensing.remote.SessionHost
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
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
import com.jetbrains.rd.framework.impl.startSuspending
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Object responsible for connecting to the remote-dev Protocol/IDE in the thinClient context.
 */
object ProtocolConnector {
  /**
   * Filled once when the object is initialized; each slot holds an encoded string that
   * decryptString decodes on demand.
   */
  private val encodedStrings: Array<String?> = decodeStringTable()
  /**
   * Cache of decoded strings, indexed by the same slot as encodedStrings; a null entry means that
   * slot has not been decoded yet.
   */
  private val decodedStrings = arrayOfNulls<String>(12)
  private val logger: Logger = logger<ProtocolConnector>()

  /**
   * Check callback of the session. When mandatory is false it disconnects at once. Otherwise it
   * blocks the calling thread, cancellably, on the host's checkLicense call and disconnects only
   * when that call returns false.
   */
  private fun disconnectIfNeeded(protocol: IProtocol, project: Project, mandatory: Boolean) {
    if (!mandatory || !runBlockingCancellable {
        protocol.codeWithMeUnattendedHostControlModel.checkLicense.startSuspending(Unit)
      }) {
      DisconnectHelper.forceDisconnect()
    }
  }

  /**
   * Licensing callback of the session: the facade is serialized to JSON and set on the host
   * model's licensingFacadeJson property.
   */
  private fun sendLicensingFacade(protocol: IProtocol, project: Project, getLicenseInfo: LicensingFacade) {
    val transportLicenseProperty = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
    transportLicenseProperty.set(getLicenseInfo.toJson())
  }

  /**
   * Blocks the caller until the host answers for this plugin id. buildPluginList wraps it in a
   * Producer, so the query runs when the Producer is invoked, not while the list is built.
   */
  private fun isPluginInstalled(protocol: IProtocol, pluginId: PluginId): Boolean {
    return runBlockingCancellable {
      protocol.codeWithMeUnattendedHostControlModel.isPluginInstalled.startSuspending(pluginId.idString)
    }
  }

  /**
   * Connects to a backend described by [data] and suspends until cancelled.
   * @param data - [ProtocolConnectionData] of the backend to connect to
   * @param getLicensingFacade - callback receiving the opened session, or `null` when the backend is not a remote-dev one
   */
  suspend fun connect(
    data: ProtocolConnectionData,
    getLicensingFacade: suspend (ClientSession?) -> Unit,
    key: Long,
  ): Nothing {
    // A non-remote-dev backend gets no session. The callback receives null, and the coroutine then
    // suspends until cancelled, so this path also never returns normally.
    if (data.connectionData.isRemoteDev.not()) {
      coroutineScope {
        getLicensingFacade(null)
        awaitCancellation()
      }
    }
    else {
      // The caller's key is XOR-combined with a constant before the session code sees it;
      // connectSession derives the logging stamp from the result.
      connectSession(key xor 0x53176d77b0d7L, data, getLicensingFacade)
    }
  }

  /**
   * Opens a session for the remote-dev backend and keeps it open until cancelled.
   */
  private suspend fun connectSession(
    key: Long,
    data: ProtocolConnectionData,
    getLicensingFacade: suspend (ClientSession?) -> Unit,
  ): Nothing {
    val connectionData = data.connectionData
    val productInfo = data.productInfo
    // A platform prefix that maps to no product code aborts with UndeterminedProductCodeException
    // before any session or user data is created.
    val productCode = ProductCode.fromPlatformPrefix(productInfo.effectivePlatformPrefix)
                      ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = data.protocol
    // The low 32 bits of this value are the key that buildPluginList uses to fetch its debug
    // texts.
    val stamp = key xor 0x19b82a241608L
    val plugins = buildPluginList(protocol, stamp, productInfo)
    val sessionHost = SessionHost.getInstance()
    val sessionId = data.connectionData.sessionId
    // The same key names the application user data that openSession sets and clearSession removes.
    val sessionKey = SessionHost.SESSION_ID_KEY
    // Owns the session: terminating it in the finally below runs the bracket's closing action.
    val lifetimeDef = LifetimeDefinition()

    try {
      // bracketOrThrow runs openSession now and registers clearSession to run when the lifetime
      // terminates. As a result, the SessionHost entry and the user data are cleared on
      // cancellation and on failure alike.
      val clientSession = lifetimeDef.lifetime.bracketOrThrow(
        {
          openSession(sessionKey, data, sessionHost, connectionData, protocol, productInfo, productCode, plugins)
        },
        {
          clearSession(sessionHost, sessionId, sessionKey)
        }
      )

      // The callback ends up running in the caller's own context, entered after a dispatch through
      // Dispatchers.IO.
      val context = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(context) {
          getLicensingFacade(clientSession)
        }
      }

      // Keeps the session open until the calling coroutine is cancelled; the cancellation then
      // reaches the finally block.
      awaitCancellation()
    }
    finally {
      // Runs clearSession through the bracket, which closes the session by id and removes the user
      // data.
      lifetimeDef.terminate()
    }
  }

  /**
   * Maps each plugin of the product info to a RemotePluginDescriptor, in the same order, and logs
   * each name and the final count at debug level. An empty plugin list gives an empty result.
   */
  private fun buildPluginList(
    protocol: IProtocol,
    stamp: Long,
    productInfo: SelfSignedCertificate.ProductInfo,
  ): List<RemotePluginDescriptor> {
    val pluginDescriptors = productInfo.plugins.map { plugin ->
      logger.debug { decryptString(2014250463, 2014279309, stamp.toInt()) + plugin.name }
      val pluginId = PluginId.getId(plugin.id)
      RemotePluginDescriptor.create(plugin.name, pluginId, plugin.productCode, plugin.releaseDate, plugin.releaseVersion,
                                    plugin.optional, Producer { isPluginInstalled(protocol, pluginId) })
    }
    // The lambda runs only when debug logging is enabled, so otherwise no string is decoded.
    logger.debug { decryptString(2014250462, -2014250530, stamp.toInt()) + pluginDescriptors.size }
    return pluginDescriptors
  }

  /**
   * Builds the ClientSession that SessionHost stores for this connection. Its check and licensing
   * callbacks are wired to this protocol, and it also receives the original config directory and a
   * license future.
   */
  private fun createSession(
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    productCode: ProductCode,
    plugins: List<RemotePluginDescriptor>,
    certExtValue: String?,
  ): ClientSession {
    val checkCallback = { project: Project, valid: Boolean -> disconnectIfNeeded(protocol, project, valid) }
    val licensingCallback = { project: Project, facade: LicensingFacade -> sendLicensingFacade(protocol, project, facade) }
    val file = PathManager.getOriginalConfigDir().toFile()
    // The license future is tied to the default project, not to any opened project.
    val future = ClientSession.licenseFuture(ProjectManager.getInstance().defaultProject)
    // Only a ProtocolSession receives the release date and host stamp; a HostSession is built
    // without them.
    if (productInfo.isCE) {
      // a community host that carries a plugin of the paid product gets a host session
      val hostPlugin = productInfo.plugins.firstOrNull { it.productCode == ProductCode.ULTIMATE.code }
      if (hostPlugin != null) {
        return HostSession(productCode, productInfo.releaseVersion, productInfo.name, plugins, certExtValue, future,
                           checkCallback, licensingCallback, file)
      }
    }
    return ProtocolSession(productCode, productInfo.releaseDate, productInfo.releaseVersion, productInfo.name,
                           productInfo.hostStamp, plugins, certExtValue, future, checkCallback, licensingCallback, file)
  }

  /**
   * Closing action of the bracket in connectSession; it undoes both effects of openSession.
   */
  private fun clearSession(sessionHost: SessionHost, sessionId: String, sessionKey: Key<String>) {
    sessionHost.close(sessionId)
    application.removeUserData(sessionKey)
  }

  /**
   * Publishes the session id as application user data, then asks SessionHost to open the session
   * with a factory that reads the certificate extension and calls createSession.
   */
  private fun openSession(
    sessionKey: Key<String>,
    data: ProtocolConnectionData,
    sessionHost: SessionHost,
    connectionData: CodeWithMeConnectionData,
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    productCode: ProductCode,
    buildPluginIdList: List<RemotePluginDescriptor>,
  ): ClientSession {
    // Selector and key are both fixed here, so every call reads the same table slot.
    logger.debug { decryptString(140553464, -140550592, 94107168966758L.toInt()) }
    // Set before the session is opened; clearSession removes it when the lifetime terminates.
    application.putUserData(sessionKey, data.connectionData.sessionId)
    val sessionId = connectionData.sessionId
    return sessionHost.openSession(sessionId) { _ ->
      val certExtValue = getCertExtensionValue(data.certificate, SelfSignedCertificate.flsUrlIdentifier.id)
      createSession(protocol, productInfo, productCode, buildPluginIdList, certExtValue)
    }
  }

  // Builds the table of encoded strings from the packed string data.
  private fun decodeStringTable(): Array<String?> {
    // Twelve entries, matching decodedStrings; count advances once per decoded chunk.
    val table = arrayOfNulls<String>(12)
    var count = 0
    var data = ""
    // Each pass reads chunkLength chars after offset, decodes them and stores the result. The char
    // that follows a chunk gives the next chunk's length.
    var chunkLength = 47
    var offset = -1
    var mask = 39
    var lastPart = false
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var index = 0
      do {
        // Every char is XORed with mask XOR a key that cycles through seven values by position
        // within the chunk.
        val step = when (index % 7) {
          0 -> 106
          1 -> 4
          2 -> 17
          3 -> 118
          4 -> 19
          5 -> 41
          else -> 20
        }
        chars[index] = (chars[index].code xor (mask xor step)).toChar()
        index++
      }
      while (index < chars.size)
      table[count++] = String(chars).intern()
      offset += chunkLength
      // More data remains, so the prefix char of the next chunk supplies its length and the loop
      // repeats.
      if (offset < data.length) {
        chunkLength = data[offset].code
        continue
      }
      // The second source is processed once with its own length and mask; when it is exhausted,
      // the table is returned.
      if (lastPart) {
        return table
      }
      // Switches to the second source. Offset -1 makes the increment at the top of the loop start
      // it at 0.
      data = ""
      chunkLength = 11
      offset = -1
      mask = 114
      lastPart = true
    }
  }

  // Returns a string of the table, decoding and caching it on first use.
  private fun decryptString(selector: Int, seedBits: Int, key: Int): String {
    // Only the low 16 bits are kept. The slot must index the 12-entry tables, or the lookup
    // throws.
    val slot = (selector xor key xor 0x2498) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded char selects a shift from stringShift, which both start
      // values then subtract.
      val shift = stringShift(chars[0].code and 0xff)
      val mixed = seedBits xor key
      // The even and odd keys start from the low and second bytes of seedBits XOR key, minus the
      // shift, wrapped into 0..255. A byte of 10 with a shift of 30 gives 10 - 30 + 256 = 236.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      // Even and odd positions keep separate running keys. After each char is decoded, its key is
      // rotated right by three bits within a byte and XORed with the decoded char, so each char
      // depends on all earlier chars of the same parity.
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (chars[index].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[index].code) and 0xff
        }
      }
      // Cached, so later calls for the same slot skip decoding.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }

  /**
   * decryptString only calls this with a value masked to 0..255. Cases 0 to 254 are listed, so the
   * else branch handles only 255.
   */
  private fun stringShift(value: Int): Int = when (value) {
    0 -> 172; 1 -> 213; 2 -> 127; 3 -> 6; 4 -> 34; 5 -> 220; 6 -> 22; 7 -> 85; 8 -> 171; 9 -> 82
    10 -> 70; 11 -> 19; 12 -> 180; 13 -> 11; 14 -> 107; 15 -> 215; 16 -> 14; 17 -> 122; 18 -> 39; 19 -> 225
    20 -> 162; 21 -> 118; 22 -> 16; 23 -> 190; 24 -> 237; 25 -> 94; 26 -> 173; 27 -> 253; 28 -> 169; 29 -> 104
    30 -> 120; 31 -> 197; 32 -> 148; 33 -> 228; 34 -> 69; 35 -> 157; 36 -> 167; 37 -> 165; 38 -> 224; 39 -> 83
    40 -> 67; 41 -> 45; 42 -> 145; 43 -> 42; 44 -> 252; 45 -> 214; 46 -> 110; 47 -> 204; 48 -> 33; 49 -> 4
    50 -> 0; 51 -> 201; 52 -> 159; 53 -> 109; 54 -> 56; 55 -> 178; 56 -> 196; 57 -> 114; 58 -> 135; 59 -> 202
    60 -> 105; 61 -> 211; 62 -> 102; 63 -> 140; 64 -> 57; 65 -> 193; 66 -> 179; 67 -> 43; 68 -> 232; 69 -> 24
    70 -> 219; 71 -> 205; 72 -> 133; 73 -> 177; 74 -> 9; 75 -> 206; 76 -> 74; 77 -> 233; 78 -> 117; 79 -> 60
    80 -> 44; 81 -> 226; 82 -> 8; 83 -> 161; 84 -> 230; 85 -> 195; 86 -> 2; 87 -> 61; 88 -> 125; 89 -> 84
    90 -> 25; 91 -> 246; 92 -> 143; 93 -> 113; 94 -> 106; 95 -> 235; 96 -> 37; 97 -> 192; 98 -> 181; 99 -> 188
    100 -> 141; 101 -> 142; 102 -> 146; 103 -> 54; 104 -> 182; 105 -> 30; 106 -> 115; 107 -> 3; 108 -> 21; 109 -> 240
    110 -> 64; 111 -> 23; 112 -> 29; 113 -> 1; 114 -> 13; 115 -> 53; 116 -> 17; 117 -> 222; 118 -> 227; 119 -> 116
    120 -> 251; 121 -> 200; 122 -> 63; 123 -> 144; 124 -> 238; 125 -> 186; 126 -> 164; 127 -> 76; 128 -> 241; 129 -> 87
    130 -> 147; 131 -> 139; 132 -> 35; 133 -> 81; 134 -> 97; 135 -> 242; 136 -> 170; 137 -> 216; 138 -> 154; 139 -> 90
    140 -> 203; 141 -> 123; 142 -> 249; 143 -> 126; 144 -> 59; 145 -> 77; 146 -> 86; 147 -> 71; 148 -> 243; 149 -> 244
    150 -> 26; 151 -> 65; 152 -> 248; 153 -> 52; 154 -> 149; 155 -> 46; 156 -> 89; 157 -> 47; 158 -> 163; 159 -> 131
    160 -> 55; 161 -> 100; 162 -> 20; 163 -> 121; 164 -> 151; 165 -> 136; 166 -> 137; 167 -> 175; 168 -> 41; 169 -> 199
    170 -> 191; 171 -> 7; 172 -> 73; 173 -> 66; 174 -> 255; 175 -> 176; 176 -> 155; 177 -> 51; 178 -> 168; 179 -> 150
    180 -> 250; 181 -> 36; 182 -> 50; 183 -> 231; 184 -> 58; 185 -> 40; 186 -> 209; 187 -> 80; 188 -> 49; 189 -> 134
    190 -> 95; 191 -> 48; 192 -> 187; 193 -> 247; 194 -> 128; 195 -> 12; 196 -> 153; 197 -> 96; 198 -> 92; 199 -> 99
    200 -> 210; 201 -> 184; 202 -> 221; 203 -> 194; 204 -> 32; 205 -> 72; 206 -> 108; 207 -> 254; 208 -> 38; 209 -> 212
    210 -> 91; 211 -> 18; 212 -> 129; 213 -> 239; 214 -> 234; 215 -> 236; 216 -> 98; 217 -> 93; 218 -> 198; 219 -> 138
    220 -> 218; 221 -> 223; 222 -> 79; 223 -> 119; 224 -> 101; 225 -> 160; 226 -> 229; 227 -> 88; 228 -> 208; 229 -> 217
    230 -> 103; 231 -> 152; 232 -> 62; 233 -> 75; 234 -> 166; 235 -> 174; 236 -> 78; 237 -> 130; 238 -> 15; 239 -> 124
    240 -> 183; 241 -> 245; 242 -> 10; 243 -> 207; 244 -> 112; 245 -> 111; 246 -> 68; 247 -> 189; 248 -> 158; 249 -> 31
    250 -> 185; 251 -> 28; 252 -> 27; 253 -> 5; 254 -> 156
    else -> 132
  }
}
