/*
 * Connects a split frontend to a host and, for remote-dev connections, keeps a license session
 * registered for the host product while the frontend mode runs. `connectToHost` either runs the
 * frontend mode directly or goes through `connectWithInstance`. That path builds the licensed
 * plugin list, gets or creates a session in `LicenseSessionRegistry` under the connection's
 * session id, and stores that id in application user data. It then runs the frontend mode and
 * waits for cancellation, after which the lifetime removes both again. Session callbacks force a
 * disconnect when the host license is rejected or the wire is down, and push licensing facade
 * changes to the host as JSON. Debug messages come from a table of encoded strings that is decoded
 * once and then cached per slot.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.remotelicense.ClientProduct
import com.intellij.ide.remotelicense.CurrentProduct
import com.intellij.ide.remotelicense.session.CommercialLicenseSession
import com.intellij.ide.remotelicense.session.CommunityLicenseSession
import com.intellij.ide.remotelicense.session.HostLicenseLoader
import com.intellij.ide.remotelicense.session.LicenseSession
import com.intellij.ide.remotelicense.session.LicenseSessionRegistry
import com.intellij.ide.remotelicense.session.LicensedPlugin
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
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

object RemoteConnectionManager {
  /**
   * Cycled by character position (i % 7) in `decodeStringTable`; it must stay declared above
   * `encryptedStrings`, because that initializer runs during object initialization and reads this
   * array.
   */
  private val STRING_SEGMENT_KEYS = intArrayOf(102, 8, 116, 85, 15, 48, 91)

  /**
   * Holds 256 entries indexed by the low byte of an encoded string's first character; the value
   * found is subtracted from both starting keys in `decryptString`.
   */
  private val STRING_KEY_TABLE = intArrayOf(
    184, 109, 54, 117, 110, 209, 106, 208, 174, 176, 253, 144, 108, 40, 226, 50,
    178, 140, 186, 193, 248, 207, 230, 254, 114, 151, 222, 0, 68, 136, 38, 19,
    130, 150, 35, 62, 51, 119, 56, 202, 79, 129, 15, 250, 245, 133, 32, 49,
    169, 232, 11, 45, 105, 170, 156, 120, 17, 246, 190, 138, 123, 215, 225, 77,
    125, 83, 96, 93, 58, 111, 195, 39, 36, 213, 6, 23, 118, 231, 91, 132,
    155, 67, 33, 211, 161, 159, 66, 148, 172, 47, 219, 7, 87, 104, 103, 247,
    73, 5, 48, 199, 173, 210, 44, 60, 131, 70, 183, 241, 171, 65, 252, 43,
    228, 239, 26, 1, 28, 200, 234, 124, 71, 57, 244, 182, 233, 13, 29, 240,
    158, 59, 242, 167, 100, 16, 34, 220, 181, 20, 76, 107, 97, 99, 127, 102,
    168, 101, 139, 89, 94, 8, 187, 3, 42, 126, 205, 229, 189, 18, 145, 98,
    37, 122, 191, 251, 165, 143, 206, 212, 216, 22, 2, 61, 236, 74, 153, 55,
    149, 31, 92, 27, 86, 201, 185, 116, 4, 142, 198, 52, 238, 80, 137, 194,
    95, 9, 217, 160, 188, 177, 112, 180, 14, 179, 25, 197, 243, 72, 214, 10,
    63, 147, 24, 221, 82, 163, 255, 46, 84, 113, 249, 88, 115, 78, 69, 223,
    152, 12, 41, 175, 30, 224, 164, 21, 90, 237, 141, 64, 204, 203, 196, 75,
    128, 235, 154, 227, 192, 81, 166, 85, 134, 146, 135, 53, 162, 218, 157, 121
  )

  // Log messages are stored encrypted and decoded lazily on first use
  private val encryptedStrings: Array<String?> = decodeStringTable()
  /**
   * Has the same 12 slots as `encryptedStrings`; a slot stays null until `decryptString` first
   * decodes that index.
   */
  private val decryptedStrings = arrayOfNulls<String>(12)

  private val LOGGER = Logger.getInstance(RemoteConnectionManager::class.java)

  /**
   * Returns `Nothing`, so it ends only through cancellation or an exception; the last parameter is
   * ignored.
   */
  suspend fun connectToHost(
    protocolData: ProtocolConnectionData,
    splitFrontendMode: suspend CoroutineScope.() -> Unit,
    @Suppress("unused") unusedDynamicId: Long
  ): Nothing {
    val properties = protocolData.connectionData
    if (properties.isRemoteDev) {
      connectWithInstance(protocolData, splitFrontendMode)
    }
    else {
      // The `coroutineScope` ties any children that `splitFrontendMode` launches to this call, so
      // cancelling the caller cancels them too.
      coroutineScope {
        splitFrontendMode()
        awaitCancellation()
      }
    }
  }

  private suspend fun connectWithInstance(
    protocolData: ProtocolConnectionData,
    splitFrontendMode: suspend CoroutineScope.() -> Unit
  ): Nothing {
    val connectionData = protocolData.connectionData
    val productInfo = protocolData.productInfo

    // Throws before any registry or user-data state is touched when the platform prefix maps to no
    // product.
    val productType = ClientProduct.fromPlatformPrefix(productInfo.effectivePlatformPrefix)
                      ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = protocolData.protocol

    val pluginList = buildPluginList(protocol, productInfo)
    val registry = LicenseSessionRegistry.getInstance()
    val sessionId = protocolData.connectionData.sessionId
    val dataKey = LicenseSessionRegistry.SESSION_ID_KEY
    // Owns the session bracket below; `terminate` in the finally block runs its closing lambda.
    val lifetimeDef = LifetimeDefinition()
    try {
      // The first lambda runs now and the second runs when `lifetimeDef` ends. The session id is
      // put into user data before `getOrCreate`, and on close the registry entry is removed before
      // the user data is cleared.
      val session = lifetimeDef.lifetime.bracketOrThrow(
        {
          LOGGER.debug { decryptString(1097842320 - 25174, 1097842320 - (-20047).toChar().code, 22425122063556L.toInt()) }
          application.putUserData(dataKey, protocolData.connectionData.sessionId)
          val sessionFactory: (String) -> LicenseSession = {
            createSession(protocol, productInfo, productType, pluginList,
                          getCertExtensionValue(protocolData.certificate, SelfSignedCertificate.flsUrlIdentifier.id))
          }
          // The registry receives a factory rather than a built session, so `createSession` (and
          // its async host license load) runs only when the registry invokes it.
          registry.getOrCreate(connectionData.sessionId, sessionFactory)
        },
        {
          registry.remove(sessionId)
          application.removeUserData(dataKey)
        }
      )
      // The caller's context is captured here so the inner `withContext` switches back to it, and
      // `splitFrontendMode` runs with the caller's dispatcher even though it is nested under
      // `Dispatchers.IO`.
      val context = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(context) {
          splitFrontendMode()
        }
      }
      // Suspends until cancelled, which keeps the session registered; the finally block then tears
      // it down.
      awaitCancellation()
    }
    finally {
      lifetimeDef.terminate()
    }
  }

  /**
   * Picks the session kind from the host's product info; both kinds get the same callbacks, config
   * dir and a host license future loaded against the default project.
   */
  private fun createSession(
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    productType: ClientProduct,
    pluginList: List<LicensedPlugin>,
    flsUrl: String?
  ): LicenseSession {
    val hostLicenseCallback: (Project, Boolean) -> Unit = { project, accepted -> onHostLicenseChecked(protocol, project, accepted) }
    val licensingFacadeCallback: (Project, LicensingFacade) -> Unit = { project, facade -> onLicensingFacadeChanged(protocol, project, facade) }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val licenseFuture = HostLicenseLoader.loadAsync(ProjectManager.getInstance().defaultProject)
    // Community is chosen only when the host is CE and at least one of its plugins carries the
    // current product code; for example, a CE host with no matching plugin gets a commercial
    // session.
    if (productInfo.isCE && productInfo.plugins.firstOrNull { it.productCode == CurrentProduct.productCode } != null) {
      return CommunityLicenseSession(productType, productInfo.releaseVersion, productInfo.name, pluginList, flsUrl,
                                     licenseFuture, hostLicenseCallback, licensingFacadeCallback, configDir)
    }
    return CommercialLicenseSession(productType, productInfo.releaseDate, productInfo.releaseVersion, productInfo.name,
                                    productInfo.hostStamp, pluginList, flsUrl, licenseFuture, hostLicenseCallback,
                                    licensingFacadeCallback, configDir)
  }

  private fun buildPluginList(protocol: IProtocol, productInfo: SelfSignedCertificate.ProductInfo): List<LicensedPlugin> {
    // key of the encrypted log messages below
    val stringKey = (117664185818305L xor 0x3db2e4ce122bL xor 0x21a5b42f75b2L).toInt()
    // Maps the host's plugins one to one and in order; each plugin's enabled state is read through
    // its `Producer` when asked for, not at build time.
    return productInfo.plugins.map { pluginInfo ->
      LOGGER.debug { decryptString(-2095153950 + 26304, -2095153950 + 26773, stringKey) + pluginInfo.name }
      val pluginId = PluginId.getId(pluginInfo.id)
      LicensedPlugin.create(
        pluginInfo.name,
        pluginId,
        pluginInfo.productCode,
        pluginInfo.releaseDate,
        pluginInfo.releaseVersion,
        pluginInfo.optional,
        Producer { checkPluginEnabled(protocol, pluginId) }
      )
    }.also {
      // Logs the size of the finished list after every plugin has been mapped.
      LOGGER.debug { decryptString(-2095153950 + 26305, 2095153950 - 15104, stringKey) + it.size }
    }
  }

  private fun onHostLicenseChecked(protocol: IProtocol, project: Project, accepted: Boolean) {
    // `runBlockingCancellable` blocks the calling thread while it reads the wire's `connected`
    // value; either a rejected license or a disconnected wire ends the session.
    if (!accepted || !runBlockingCancellable { protocol.wire.connected.value }) {
      DisconnectHelper.forceDisconnect()
    }
  }

  private fun onLicensingFacadeChanged(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    // Overwrites the host control model's JSON property with the facade's current state on each
    // change.
    protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(facade.toJson())
  }

  /**
   * Blocks the calling thread until `checkDownloadPlugins` returns.
   */
  private fun checkPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean = runBlockingCancellable {
    checkDownloadPlugins(protocol, pluginId)
  }

  private fun checkDownloadPlugins(protocol: IProtocol, pluginId: PluginId): Boolean {
    return false
  }

  /**
   * Each `Triple` holds data, the first segment's length and a per-triple key. Each character in a
   * segment is XORed with `xorKey xor STRING_SEGMENT_KEYS[i % 7]`, where `i` is its position in
   * the segment. For example, with `xorKey` 70, position 8 uses 70 xor 8 = 78. The decoded
   * segments of both triples fill the 12 slots in order.
   */
  private fun decodeStringTable(): Array<String?> {
    val strings = arrayOfNulls<String>(12)
    var count = 0
    for ((data, firstLength, xorKey) in listOf(Triple("", 47, 70), Triple("", 11, 50))) {
      var length = firstLength
      var index = 0
      while (true) {
        val chars = data.substring(index, index + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (xorKey xor STRING_SEGMENT_KEYS[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        index += length
        if (index >= data.length) {
          break
        }
        // The character after a segment is not content: its code is the next segment's length, and
        // `index++` skips past it.
        length = data[index].code
        index++
      }
    }
    return strings
  }

  private fun decryptString(id: Int, salt: Int, key: Int): String {
    // Folds `id` and `key` into a slot number that must land in 0..11, the size of both string
    // arrays.
    val index = (id xor key xor 0x18f8) and 0xffff
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
    val mixed = salt xor key
    // Wraps into 0..255; for example, a low byte of 10 with `shift` 200 gives -190 + 256 = 66.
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
        // Rotates the 8-bit key right by 3 and mixes in the decoded character. For example, key 1
        // becomes 32 before the XOR. Each key therefore depends on earlier decoded characters of
        // the same parity, so decoding must run from the first character forward.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Cached so every later call for this slot returns at the check above without decoding again.
    val result = String(chars).intern()
    decryptedStrings[index] = result
    return result
  }
}
