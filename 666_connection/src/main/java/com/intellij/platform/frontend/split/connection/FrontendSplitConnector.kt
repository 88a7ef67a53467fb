/*
 * Connects the frontend to a split-mode host. When the connection data marks a remote-dev session,
 * it builds a license session from the host certificate's product info, registers it in the remote
 * session registry and keeps it alive until the calling coroutine is cancelled. Otherwise it only
 * runs the project callback and waits. connectSession derives per-call keys by XORing its key
 * argument with constants and hands them on to each licensing call. The session's callbacks and
 * each plugin's enabled check reach back to the host through the unattended host control model
 * over the rd protocol. Debug log text comes from a string table built in the initializer and
 * decoded on demand.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.licensing.ProductCode
import com.intellij.ide.licensing.remote.RemoteLicenseSession
import com.intellij.ide.licensing.remote.RemotePluginInfo
import com.intellij.ide.licensing.remote.RemotePluginLicenseSession
import com.intellij.ide.licensing.remote.RemoteProductLicenseSession
import com.intellij.ide.licensing.remote.RemoteSessionRegistry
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

object FrontendSplitConnector {
  /**
   * Holds one entry per slot (12 slots), filled once by the initializer and read only by
   * decryptString, which indexes it with the slot it computes.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Per-slot cache of decoded entries, also 12 long; a slot stays null until decryptString first
   * decodes it.
   */
  private val decryptedStrings: Array<String?>

  init {
    // The string table is stored as length-prefixed segments, each masked with a rotating XOR key.
    val strings = arrayOfNulls<String>(12)
    // Index of the next free slot in strings; it grows by one for each segment decoded.
    var count = 0
    var data = ""
    var dataLength = data.length
    var segmentLength = 47
    var position = -1
    var mask = 127
    var lastBlock = false
    while (true) {
      // Steps past the length character so that position points at the first character of the
      // segment.
      position++
      val chars = data.substring(position, position + segmentLength).toCharArray()
      var index = 0
      do {
        // The salt cycles through seven values by character index. Each character is XORed with
        // mask XOR salt, so the second block's different mask gives different results for the same
        // salts.
        val salt = when (index % 7) {
          0 -> 114
          1 -> 4
          2 -> 94
          3 -> 47
          4 -> 99
          5 -> 19
          else -> 106
        }
        chars[index] = (chars[index].code xor (mask xor salt)).toChar()
        index++
      }
      while (index < chars.size)
      // Interning lets repeated decodes share one String instance.
      strings[count++] = String(chars).intern()
      // After this, position sits on the character after the segment, and that character holds the
      // next segment's length.
      position += segmentLength
      if (position < dataLength) {
        segmentLength = data[position].code
        continue
      }
      // Two blocks are processed: the first with mask 127, then a second with segment length 11
      // and mask 74. The loop ends once the second block is used up.
      if (lastBlock) break
      lastBlock = true
      data = ""
      dataLength = data.length
      segmentLength = 11
      position = -1
      mask = 74
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(12)
  }

  private val LOG = Logger.getInstance(FrontendSplitConnector::class.java)

  suspend fun connectSession(
    key: Long,
    connectionData: ProtocolConnectionData,
    isProjectAvailable: suspend CoroutineScope.() -> Unit,
  ): Nothing {
    // Both branches return Nothing: the function ends only through cancellation or an exception,
    // never normally.
    if (connectionData.connectionData.isRemoteDev) {
      // Each callee receives its own key, made by XORing this key with a fixed constant.
      connectRemoteSession(key xor 0x27c275206b5L, connectionData, isProjectAvailable)
    }
    else {
      coroutineScope {
        isProjectAvailable()
        awaitCancellation()
      }
    }
  }

  private suspend fun connectRemoteSession(
    key: Long,
    connectionData: ProtocolConnectionData,
    isProjectAvailable: suspend CoroutineScope.() -> Unit,
  ): Nothing {
    val remoteDevData = connectionData.connectionData
    val productInfo = connectionData.productInfo
    // A platform prefix that maps to no product code aborts the connection before any session or
    // registry state is touched.
    val productCode = ProductCode.fromPlatformPrefix(productInfo.effectivePlatformPrefix, key xor 0x3cfb87559289L)
                      ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = connectionData.protocol
    val plugins = collectPlugins(protocol, key xor 0x716ebf01949eL, productInfo)
    val registry = RemoteSessionRegistry.getInstance(key xor 0x63ab4ff11833L)
    val sessionId = connectionData.connectionData.sessionId
    val sessionIdKey = RemoteSessionRegistry.SESSION_ID_KEY

    // This lifetime owns the registered session; terminating it in the finally block runs
    // removeSession however the coroutine exits.
    val lifetimeDefinition = LifetimeDefinition()
    try {
      val lifetime = lifetimeDefinition.lifetime
      // The first lambda builds and registers the session, and the second is tied to the lifetime
      // as its cleanup. This is why removal happens on terminate and not inline.
      val session = lifetime.bracketOrThrow(
        { createSession(sessionIdKey, connectionData, registry, remoteDevData, protocol, productInfo, productCode, plugins) },
        { removeSession(registry, sessionId, sessionIdKey) })
      // Captured so that the project callback runs back in the caller's context after start() has
      // run on the IO dispatcher.
      val callerContext = coroutineContext
      withContext(Dispatchers.IO) {
        session.start()
        withContext(callerContext) {
          isProjectAvailable()
        }
      }
      // Keeps the session registered until the caller cancels; cancellation then reaches the
      // finally block.
      awaitCancellation()
    }
    finally {
      lifetimeDefinition.terminate()
    }
  }

  private fun createCertificateSession(
    protocol: IProtocol,
    key: Long,
    productInfo: SelfSignedCertificate.ProductInfo,
    productCode: ProductCode,
    plugins: List<RemotePluginInfo>,
    certificateExtension: String?,
  ): RemoteLicenseSession {
    // Three keys come from one argument. productKey and productSessionKey are each split below
    // into the high 32 bits, the middle 24 bits and the low byte. For example, 0x0000000100020304
    // splits into 1, 0x000203 (515) and 4.
    val productKey = key xor 0x614c2a5ca07L
    val pluginSessionKey = key xor 0x259fb53f2c46L
    val productSessionKey = key xor 0x7b291dea7ed7L
    // Shared by both session types. The session reports a project and whether it is licensed, and
    // the connector decides whether to drop the connection.
    val disconnectCallback: (Project, Boolean) -> Unit = { project, isLicensed ->
      disconnectIfRequired(protocol, project, isLicensed)
    }
    val licensingCallback: (Project, LicensingFacade) -> Unit = { project, facade ->
      setLicensingFacade(protocol, project, facade)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val licenseState = RemoteLicenseSession.loadLicenseStateAsync(ProjectManager.getInstance().defaultProject)

    // For a community product, the first plugin whose product code equals the plugin product code
    // built from productKey's three parts selects a plugin license session.
    if (productInfo.isCE) {
      // A community product with a paid plugin is licensed through that plugin.
      val paidPlugin = productInfo.plugins.firstOrNull {
        it.productCode == ProductCode.PLUGIN_PRODUCT.getCode((productKey ushr 32).toInt(),
                                                             (productKey shl 32 ushr 40).toInt(),
                                                             (productKey shl 56 ushr 56).toInt().toByte())
      }
      if (paidPlugin != null) {
        return RemotePluginLicenseSession(productCode, productInfo.releaseVersion, productInfo.name, plugins,
                                          certificateExtension, pluginSessionKey, licenseState,
                                          disconnectCallback, licensingCallback, configDir)
      }
    }
    // Every other case, including a community product with no matching plugin, gets a product
    // license session. It takes productSessionKey's three parts as separate arguments.
    return RemoteProductLicenseSession(productCode, productInfo.releaseDate, productInfo.releaseVersion,
                                       (productSessionKey ushr 32).toInt(), productInfo.name,
                                       (productSessionKey shl 32 ushr 40).toInt(), productInfo.hostStamp, plugins,
                                       certificateExtension, licenseState, disconnectCallback, licensingCallback,
                                       (productSessionKey shl 56 ushr 56).toInt().toByte(), configDir)
  }

  private fun collectPlugins(
    protocol: IProtocol,
    key: Long,
    productInfo: SelfSignedCertificate.ProductInfo,
  ): List<RemotePluginInfo> {
    // Each plugin is wrapped with a Producer, so its enabled state is asked of the host each time
    // the producer is invoked and is not fixed here.
    val plugins = productInfo.plugins.map { pluginData ->
      LOG.debug { decryptString(-988199090, 988211112, key.toInt()) + pluginData.name }
      val pluginId = PluginId.getId(pluginData.id)
      RemotePluginInfo.create(pluginData.name, pluginId, pluginData.productCode, pluginData.releaseDate,
                              pluginData.releaseVersion, pluginData.optional,
                              Producer { isPluginEnabled(protocol, pluginId) })
    }
    // Logs the number of plugins collected; the lambda form skips decoding when debug logging is
    // off.
    LOG.debug { decryptString(-988199089, 988208903, key.toInt()) + plugins.size }
    return plugins
  }

  private fun createSession(
    sessionIdKey: Key<String>,
    connectionData: ProtocolConnectionData,
    registry: RemoteSessionRegistry,
    remoteDevData: CodeWithMeConnectionData,
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    productCode: ProductCode,
    plugins: List<RemotePluginInfo>,
  ): RemoteLicenseSession {
    LOG.debug { decryptString(686868177, 686882623, 69015142620425L.toInt()) }
    // The session id is published in application user data before the registry call, so it is
    // already set while the session is being created. removeSession clears it again.
    application.putUserData(sessionIdKey, connectionData.connectionData.sessionId)
    // This is the same id stored above: connectRemoteSession passes connectionData.connectionData
    // as remoteDevData.
    val sessionId = remoteDevData.sessionId
    // Reads the certificate extension at the time the factory runs. When it is absent, the session
    // gets whatever getCertExtensionValue returns for a missing value.
    val sessionFactory: (String) -> RemoteLicenseSession = {
      createCertificateSession(protocol, 132702391024962L xor 0x40524085f90L, productInfo, productCode, plugins,
                               getCertExtensionValue(connectionData.certificate, SelfSignedCertificate.flsUrlIdentifier.id))
    }
    // The registry is given the factory, not a session, so the registry decides whether a session
    // for this id has to be built.
    return registry.getOrCreate(sessionId, sessionFactory, 69015142620425L xor 0x5c9ec2f4e2daL)
  }

  private fun removeSession(registry: RemoteSessionRegistry, sessionId: String, sessionIdKey: Key<String>?) {
    val key = 91972947858852L xor 0x296968860593L
    // The registry entry is removed first, then the user data. The key is split into its high 32
    // bits, middle 24 bits and low byte, as in createCertificateSession.
    registry.remove((key ushr 32).toInt(), (key shl 32 ushr 40).toInt(), sessionId, (key shl 56 ushr 56).toInt().toByte())
    // The non-null assertion holds because connectRemoteSession always passes
    // RemoteSessionRegistry.SESSION_ID_KEY.
    application.removeUserData(sessionIdKey!!)
  }

  private fun disconnectIfRequired(protocol: IProtocol, project: Project, isLicensed: Boolean) {
    // Short-circuits: when the session already reports unlicensed, the host is not asked.
    // Otherwise the host's checkLicense answer is awaited by blocking the current thread, and
    // false also forces a disconnect.
    if (!isLicensed || !runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.checkLicense.sync(Unit) }) {
      DisconnectHelper.forceDisconnect()
    }
  }

  private fun setLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    // Pushes the facade to the host as JSON through a property on the control model, replacing any
    // value set before.
    protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(facade.toJson())
  }

  /**
   * Blocks the calling thread until the host answers the plugin license check for this plugin's id
   * string.
   */
  private fun isPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean =
    runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.checkPluginLicense.sync(pluginId.idString) }

  // Decodes an entry of the string table, caching the result per slot.
  private fun decryptString(slotSeed: Int, cipherSeed: Int, key: Int): String {
    // Only the low 16 bits of the mixed value are kept to form the slot index into both tables.
    val slot = (slotSeed xor key xor 0xffff9bde.toInt()) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The first character's low byte picks a shift from the table, and that shift is subtracted
    // from both starting keys.
    val shift = when (chars[0].code and 0xff) {
      0 -> 8; 1 -> 214; 2 -> 73; 3 -> 4; 4 -> 245; 5 -> 136; 6 -> 114; 7 -> 203
      8 -> 119; 9 -> 117; 10 -> 222; 11 -> 12; 12 -> 219; 13 -> 216; 14 -> 56; 15 -> 231
      16 -> 235; 17 -> 193; 18 -> 91; 19 -> 36; 20 -> 161; 21 -> 15; 22 -> 96; 23 -> 72
      24 -> 169; 25 -> 240; 26 -> 178; 27 -> 185; 28 -> 100; 29 -> 163; 30 -> 84; 31 -> 220
      32 -> 106; 33 -> 54; 34 -> 173; 35 -> 83; 36 -> 154; 37 -> 0; 38 -> 242; 39 -> 16
      40 -> 233; 41 -> 115; 42 -> 109; 43 -> 149; 44 -> 29; 45 -> 71; 46 -> 30; 47 -> 14
      48 -> 213; 49 -> 13; 50 -> 226; 51 -> 25; 52 -> 223; 53 -> 254; 54 -> 48; 55 -> 50
      56 -> 177; 57 -> 7; 58 -> 113; 59 -> 202; 60 -> 194; 61 -> 164; 62 -> 22; 63 -> 190
      64 -> 255; 65 -> 143; 66 -> 155; 67 -> 104; 68 -> 225; 69 -> 82; 70 -> 248; 71 -> 197
      72 -> 68; 73 -> 44; 74 -> 153; 75 -> 211; 76 -> 81; 77 -> 98; 78 -> 189; 79 -> 210
      80 -> 192; 81 -> 236; 82 -> 59; 83 -> 168; 84 -> 234; 85 -> 201; 86 -> 162; 87 -> 139
      88 -> 128; 89 -> 111; 90 -> 142; 91 -> 167; 92 -> 33; 93 -> 227; 94 -> 37; 95 -> 11
      96 -> 122; 97 -> 191; 98 -> 62; 99 -> 174; 100 -> 243; 101 -> 221; 102 -> 65; 103 -> 45
      104 -> 79; 105 -> 182; 106 -> 18; 107 -> 181; 108 -> 105; 109 -> 53; 110 -> 1; 111 -> 151
      112 -> 57; 113 -> 116; 114 -> 17; 115 -> 230; 116 -> 165; 117 -> 86; 118 -> 239; 119 -> 67
      120 -> 76; 121 -> 212; 122 -> 152; 123 -> 250; 124 -> 93; 125 -> 23; 126 -> 159; 127 -> 184
      128 -> 133; 129 -> 124; 130 -> 187; 131 -> 74; 132 -> 238; 133 -> 131; 134 -> 78; 135 -> 241
      136 -> 140; 137 -> 237; 138 -> 138; 139 -> 69; 140 -> 66; 141 -> 175; 142 -> 32; 143 -> 121
      144 -> 70; 145 -> 38; 146 -> 208; 147 -> 103; 148 -> 204; 149 -> 188; 150 -> 127; 151 -> 49
      152 -> 229; 153 -> 80; 154 -> 43; 155 -> 160; 156 -> 176; 157 -> 123; 158 -> 31; 159 -> 200
      160 -> 158; 161 -> 145; 162 -> 107; 163 -> 19; 164 -> 99; 165 -> 134; 166 -> 10; 167 -> 64
      168 -> 157; 169 -> 170; 170 -> 47; 171 -> 252; 172 -> 60; 173 -> 156; 174 -> 94; 175 -> 39
      176 -> 146; 177 -> 206; 178 -> 171; 179 -> 21; 180 -> 28; 181 -> 112; 182 -> 249; 183 -> 51
      184 -> 3; 185 -> 89; 186 -> 63; 187 -> 180; 188 -> 207; 189 -> 141; 190 -> 183; 191 -> 186
      192 -> 46; 193 -> 120; 194 -> 40; 195 -> 251; 196 -> 195; 197 -> 150; 198 -> 224; 199 -> 90
      200 -> 92; 201 -> 77; 202 -> 110; 203 -> 130; 204 -> 85; 205 -> 135; 206 -> 20; 207 -> 244
      208 -> 9; 209 -> 246; 210 -> 102; 211 -> 34; 212 -> 179; 213 -> 217; 214 -> 118; 215 -> 61
      216 -> 108; 217 -> 41; 218 -> 125; 219 -> 148; 220 -> 55; 221 -> 24; 222 -> 199; 223 -> 215
      224 -> 198; 225 -> 218; 226 -> 2; 227 -> 97; 228 -> 26; 229 -> 253; 230 -> 166; 231 -> 35
      232 -> 129; 233 -> 205; 234 -> 232; 235 -> 126; 236 -> 58; 237 -> 88; 238 -> 87; 239 -> 144
      240 -> 6; 241 -> 95; 242 -> 172; 243 -> 132; 244 -> 5; 245 -> 196; 246 -> 209; 247 -> 27
      248 -> 137; 249 -> 101; 250 -> 228; 251 -> 147; 252 -> 247; 253 -> 42; 254 -> 52
      else -> 75
    }
    val mixed = cipherSeed xor key
    // Even-index characters use the low byte of cipherSeed XOR key, and odd-index characters use
    // the next byte. Negative results wrap into 0..255; for example, 10 − 200 = −190 becomes 66.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key rotates right by 3 within 8 bits and is then XORed with the character just
        // decoded, so each step depends on the output of the step before. For example, 16 rotates
        // to 2.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val result = String(chars).intern()
    // Caching means later calls for the same slot return at once, without touching
    // encryptedStrings again.
    decryptedStrings[slot] = result
    return result
  }
}
