/*
 * Sets up the frontend side of a split connection and, for remote development, wraps it in a
 * per-session license client; other connections get the connector called with no client. connect
 * packs its three ints into a key, and connectWithLicensing derives sub-keys from it by XOR,
 * resolves the licensed product and builds the plugin list from the product info. A session is
 * opened inside a lifetime bracket that stores the session id on the application and gets the
 * client from the registry, and it is closed when the lifetime ends. The client's callbacks send
 * license results and facade updates back over the protocol. Debug messages come from a string
 * table filled in the init block and decrypted lazily.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.licensing.LicensedProduct
import com.intellij.ide.licensing.LicensingFacadeLoader
import com.intellij.ide.licensing.PluginProductCodes
import com.intellij.ide.licensing.client.LicenseClient
import com.intellij.ide.licensing.client.LicenseSessionRegistry
import com.intellij.ide.licensing.client.LicensedPlugin
import com.intellij.ide.licensing.client.PluginLicenseClient
import com.intellij.ide.licensing.client.ProductLicenseClient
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
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.using
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

object ConnectionLauncher {
  /**
   * XOR masks for unpackStrings, applied in a cycle of seven by character position within each
   * chunk.
   */
  private val CHUNK_MASKS = intArrayOf(41, 29, 117, 97, 68, 84, 50)

  /**
   * 256 entries, so any low byte of a character is a valid index in decode.
   */
  private val SUBSTITUTION = intArrayOf(
    133, 196, 85, 163, 171, 62, 57, 118, 51, 0,
    253, 218, 3, 131, 41, 94, 125, 174, 239, 16,
    42, 80, 153, 140, 113, 64, 22, 231, 63, 190,
    72, 149, 86, 52, 139, 145, 116, 224, 1, 128,
    154, 127, 162, 65, 105, 241, 216, 169, 108, 132,
    91, 245, 68, 50, 4, 11, 33, 229, 164, 243,
    173, 8, 30, 254, 197, 212, 2, 143, 130, 249,
    24, 176, 236, 123, 136, 150, 110, 220, 60, 32,
    186, 255, 137, 183, 175, 202, 184, 59, 185, 160,
    73, 106, 25, 148, 222, 177, 167, 97, 126, 21,
    77, 109, 28, 100, 138, 98, 188, 251, 195, 252,
    244, 117, 19, 144, 200, 199, 215, 39, 221, 26,
    95, 146, 83, 211, 55, 157, 38, 201, 36, 58,
    179, 88, 14, 122, 66, 92, 56, 246, 204, 47,
    237, 104, 84, 82, 112, 119, 115, 228, 210, 233,
    6, 99, 75, 225, 44, 250, 103, 234, 227, 141,
    114, 165, 152, 124, 107, 90, 18, 101, 23, 79,
    53, 13, 198, 54, 31, 12, 40, 235, 5, 223,
    93, 193, 166, 10, 43, 48, 15, 161, 238, 61,
    81, 181, 158, 45, 230, 20, 191, 232, 17, 206,
    69, 203, 178, 7, 102, 156, 89, 49, 240, 205,
    207, 70, 194, 87, 214, 217, 189, 187, 209, 121,
    159, 248, 34, 135, 155, 29, 170, 37, 78, 120,
    67, 182, 35, 147, 27, 9, 180, 129, 168, 142,
    151, 71, 226, 172, 208, 96, 111, 219, 192, 134,
    46, 76, 247, 242, 213, 74,
  )

  /**
   * The two arrays run in parallel by index: encryptedStrings holds the unpacked chunks and
   * decodedStrings caches each decrypted result, so an index used in decode must be below 12.
   */
  private val encryptedStrings = arrayOfNulls<String>(12)
  private val decodedStrings = arrayOfNulls<String>(12)

  /**
   * Properties and init blocks run in textual order, so both arrays above already exist here; the
   * init block does not touch logger, which is only initialised afterwards.
   */
  init {
    // Unpacks the encrypted string table; decode() decrypts single entries on first use.
    val count = unpackStrings("", '/'.code, 35, 0)
    // The second call starts at the slot count returned by the first, so its chunks follow the
    // first group's without overwriting them.
    unpackStrings("", 11, 33, count)
  }

  private val logger = Logger.getInstance(ConnectionLauncher::class.java)

  suspend fun connect(
    connectionParameters: ProtocolConnectionData,
    frontendConnector: suspend (LicenseClient?) -> Unit,
    width: Int,
    height: Int,
    reconnectAttemptNumber: Int,
  ): Nothing {
    // the three ints are packed into the key that is handed on to connectWithLicensing
    val key = (width.toLong() shl 32) or (height.toLong() shl 48 ushr 32) or (reconnectAttemptNumber.toLong() shl 48 ushr 48)
    // With width 1, height 2 and attempt 3 the key is 0x0000_0001_0002_0003: width fills the top
    // 32 bits and only the low 16 bits of height and of the attempt number survive.
    val connectionData: CodeWithMeConnectionData = connectionParameters.connectionData
    // Only remote-dev connections get a license client; either branch suspends until cancelled,
    // which matches the Nothing return type.
    if (connectionData.isRemoteDev) {
      connectWithLicensing(key xor 0x5bd10a14baafL, connectionParameters, frontendConnector)
    }
    else {
      coroutineScope {
        frontendConnector(null)
        awaitCancellation()
      }
    }
  }

  private suspend fun connectWithLicensing(
    key: Long,
    connectionParameters: ProtocolConnectionData,
    frontendConnector: suspend (LicenseClient?) -> Unit,
  ): Nothing {
    // Each sub-key is the shared key XORed with its own constant, so a change to the packing in
    // connect changes all of them.
    val productKey = key xor 0x17c8024effa2L
    val pluginsKey = key xor 0x74d6465d89b8L
    val registryKey = key xor 0x5409d1be5c09L
    val connectionData = connectionParameters.connectionData
    val productInfo = connectionParameters.productInfo
    val product = LicensedProduct.fromPlatformPrefix(productInfo.effectivePlatformPrefix, productKey)
                  ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = connectionParameters.protocol
    // The plugins key is split into its top 32 bits, bits 16 to 31 and bits 0 to 15, and
    // collectPlugins puts those parts back into the same 64-bit value.
    val plugins = collectPlugins(protocol, (pluginsKey ushr 32).toInt(), productInfo, (pluginsKey shl 32 ushr 48).toInt(),
                                 (pluginsKey shl 48 ushr 48).toInt())
    val registry = LicenseSessionRegistry.getInstance(registryKey)
    val sessionId = connectionParameters.connectionData.sessionId
    val sessionIdKey = LicenseSessionRegistry.SESSION_ID_KEY
    // bracketOrThrow opens the session right away and registers closeSession to run when this
    // lifetime terminates, so the registry entry and the application user data live exactly as
    // long as the block below.
    Lifetime.using { lifetime ->
      val client = lifetime.bracketOrThrow(
        { openSession(sessionIdKey, connectionParameters, registry, connectionData, protocol, productInfo, product, plugins) },
        { closeSession(registry, sessionId, sessionIdKey) })
      // The caller's context is captured so that, inside the IO switch, the connector still runs
      // under the original context.
      val context = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(context) {
          frontendConnector(client)
        }
      }
      // Keeps the lifetime open after the connector returns; only cancellation ends it, and that
      // triggers closeSession.
      awaitCancellation()
    }
  }

  private fun createClient(
    key: Long,
    lt: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    product: LicensedProduct,
    plugins: List<LicensedPlugin>,
    flsUrl: String?,
  ): LicenseClient {
    val codeKey = key xor 0x7c8b2e3c1c66L
    val pluginClientKey = key xor 0x1781f1a22382L
    val productClientKey = key xor 0x7e16b5193943L
    val onLicenseChecked: (Project, Boolean) -> Unit = { project, enabled -> disconnectIfNeeded(lt, project, enabled) }
    val onLicensingFacade: (Project, LicensingFacade) -> Unit = { project, facade -> sendLicensingFacade(lt, project, facade) }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val licensingFacadeFuture = LicensingFacadeLoader.loadAsync(ProjectManager.getInstance().defaultProject)
    // A PluginLicenseClient is returned only for a CE product that has a plugin with the derived
    // product code; every other case, including CE without a match, falls through to
    // ProductLicenseClient.
    if (productInfo.isCE) {
      val licensedPlugin = productInfo.plugins.firstOrNull {
        it.productCode == PluginProductCodes.productCode((codeKey ushr 32).toInt(), (codeKey shl 32 ushr 48).toInt(),
                                                         (codeKey shl 48 ushr 48).toInt())
      }
      if (licensedPlugin != null) {
        return PluginLicenseClient(product, productInfo.releaseVersion, productInfo.name, plugins, flsUrl, licensingFacadeFuture,
                                   onLicenseChecked, onLicensingFacade, (pluginClientKey ushr 32).toInt(),
                                   (pluginClientKey shl 32 ushr 48).toInt(), configDir, (pluginClientKey shl 48 ushr 48).toInt())
      }
    }
    return ProductLicenseClient(product, productInfo.releaseDate, productInfo.releaseVersion, productInfo.name, productInfo.hostStamp,
                                productClientKey, plugins, flsUrl, licensingFacadeFuture, onLicenseChecked, onLicensingFacade,
                                configDir)
  }

  private fun collectPlugins(
    lt: IProtocol,
    keyHigh: Int,
    productInfo: SelfSignedCertificate.ProductInfo,
    keyMiddle: Int,
    keyLow: Int,
  ): List<LicensedPlugin> {
    // Recombines the three parts, and its low 32 bits become the seed for decode.
    val key = (keyHigh.toLong() shl 32) or (keyMiddle.toLong() shl 48 ushr 32) or (keyLow.toLong() shl 48 ushr 48)
    // Each plugin gets a Producer that queries the protocol when it is invoked, not while the list
    // is built.
    val plugins = productInfo.plugins.map { plugin ->
      logger.debug { decode(1732483260 - 30565, 1732483260 - 23512, key.toInt()) + plugin.name }
      val pluginId = PluginId.getId(plugin.id)
      LicensedPlugin.create(plugin.name, pluginId, plugin.productCode, plugin.releaseDate, plugin.releaseVersion, plugin.optional,
                            Producer { checkPluginEnabled(lt, pluginId) })
    }
    logger.debug { decode(1732483260 - 30566, -1732483260 + 35001, key.toInt()) + plugins.size }
    return plugins
  }

  private fun createClientForCertificate(
    lt: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    product: LicensedProduct,
    plugins: List<LicensedPlugin>,
    connectionParameters: ProtocolConnectionData,
  ): LicenseClient {
    val key = 29341548678240L
    // The FLS URL comes from an extension of the connection certificate and is passed on as
    // nullable.
    val flsUrl = getCertExtensionValue(connectionParameters.certificate, SelfSignedCertificate.flsUrlIdentifier.id)
    return createClient(key xor 0xf882a18d173L, lt, productInfo, product, plugins, flsUrl)
  }

  private fun openSession(
    sessionIdKey: Key<String>,
    connectionParameters: ProtocolConnectionData,
    registry: LicenseSessionRegistry,
    connectionData: CodeWithMeConnectionData,
    lt: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    product: LicensedProduct,
    plugins: List<LicensedPlugin>,
  ): LicenseClient {
    val key = 33111768513547L
    logger.debug { decode(-1865650380 - -9229, 1865650380 - 22553, key.toInt()) }
    // Set before the registry call, so the session id is on the application even while the client
    // is being created.
    application.putUserData(sessionIdKey, connectionParameters.connectionData.sessionId)
    val clientFactory: (String) -> LicenseClient = {
      createClientForCertificate(lt, productInfo, product, plugins, connectionParameters)
    }
    // The client is not built here; construction goes through clientFactory, which is handed to
    // getOrCreate together with the session id.
    return registry.getOrCreate(connectionData.sessionId, key xor 0x2e5c17518812L, clientFactory)
  }

  private fun closeSession(registry: LicenseSessionRegistry, sessionId: String, sessionIdKey: Key<String>?) {
    registry.remove(sessionId, 44676629179596L xor 0x7837026c492dL)
    // Throws if a null key is passed; connectWithLicensing passes
    // LicenseSessionRegistry.SESSION_ID_KEY.
    application.removeUserData(sessionIdKey!!)
  }

  private fun checkPluginEnabled(lt: IProtocol, pluginId: PluginId): Boolean? {
    // Blocks the calling thread until the protocol answers, and returns whatever awaitOrNull
    // yields, which can be null.
    return runBlockingCancellable {
      PluginsDataFetcher.isPluginEnabled(lt, pluginId).awaitOrNull()
    }
  }

  private fun disconnectIfNeeded(lt: IProtocol, project: Project, enabled: Boolean) {
    // Short-circuits: when the plugin is not enabled, the host check is skipped and the connection
    // is dropped at once; otherwise it blocks on the host's confirmation and disconnects if that
    // is false.
    if (!enabled || !runBlockingCancellable { HostLicenseVerifier.isLicenseConfirmed(lt) }) {
      DisconnectHelper.forceDisconnect()
    }
  }

  private fun sendLicensingFacade(lt: IProtocol, project: Project, it: LicensingFacade) {
    // Replaces the model's JSON property with the facade serialised, so each call overwrites the
    // previous value.
    lt.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(it.toJson())
  }

  /**
   * Splits packed into chunks, where the first chunk has firstLength characters and each later
   * chunk's length is the code of the single character just before it. Every character is XORed
   * with xorKey and a mask chosen by its index within the chunk. The result is the next free slot.
   */
  private fun unpackStrings(packed: String, firstLength: Int, xorKey: Int, start: Int): Int {
    var count = start
    var position = 0
    var length = firstLength
    while (true) {
      val chars = packed.substring(position, position + length).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (xorKey xor CHUNK_MASKS[i % 7])).toChar()
      }
      encryptedStrings[count++] = String(chars).intern()
      position += length
      // Stops once a chunk reaches the end of the input; there is no length character after the
      // last chunk.
      if (position >= packed.length) {
        return count
      }
      length = packed[position].code
      position++
    }
  }

  private fun decode(id: Int, key: Int, seed: Int): String {
    // Only the low 16 bits select the slot, and a decrypted string is cached there so later calls
    // skip the work.
    val index = (id xor seed xor 0xffffaf4c.toInt()) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // Both keys wrap into 0..255: with mixedKey 0x1234 and shift 0x40, evenKey is 0x34 - 0x40 =
      // -12, which becomes 244, and oddKey is 0x12 - 0x40 = -46, which becomes 210.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by three bits and XORs in the decrypted character, so each
          // character depends on all earlier ones of the same parity; for example, a key of 1
          // rotates to 0x20.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
