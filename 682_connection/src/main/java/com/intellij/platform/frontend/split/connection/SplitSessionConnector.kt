/*
 * Connects a split frontend to its host session. When the connection data is marked remote-dev, it
 * resolves the product type and builds HostPluginInfo entries from the product's plugins. It then
 * registers a HostSession in HostSessionRegistry under the session id for as long as the calling
 * coroutine lives. buildConnection wires license and plugin queries to the rd protocol model and
 * picks a community or product session. Log messages come from a string table decoded on first use
 * and cached per index.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.remote.ProductType
import com.intellij.ide.remote.host.BundledProductCode
import com.intellij.ide.remote.host.CommunityHostSession
import com.intellij.ide.remote.host.HostPluginInfo
import com.intellij.ide.remote.host.HostSession
import com.intellij.ide.remote.host.HostSessionRegistry
import com.intellij.ide.remote.host.ProductHostSession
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
import com.jetbrains.rd.framework.util.startSuspending
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

object SplitSessionConnector {
  // Per-position masks applied to the encoded string table.
  private val SEED_MASK = intArrayOf(24, 107, 10, 97, 114, 5, 108)

  // Initial shift for decoding a string, selected by its first character.
  private val CHAR_PERMUTATION = intArrayOf(
    243, 98, 57, 141, 138, 126, 142, 204, 62, 130, 16, 1, 49, 48, 151, 28,
    65, 173, 159, 75, 165, 32, 70, 248, 60, 172, 53, 249, 54, 99, 86, 254,
    26, 170, 116, 175, 214, 8, 146, 203, 43, 233, 171, 176, 112, 191, 59, 227,
    13, 81, 47, 224, 139, 89, 122, 255, 162, 58, 100, 236, 40, 66, 92, 179,
    174, 31, 181, 229, 33, 217, 222, 218, 56, 213, 183, 106, 232, 108, 73, 115,
    14, 105, 19, 221, 166, 205, 88, 160, 18, 74, 241, 210, 155, 193, 215, 23,
    153, 76, 128, 154, 156, 80, 44, 51, 3, 123, 223, 82, 27, 9, 77, 197,
    134, 119, 113, 2, 11, 253, 12, 21, 161, 212, 144, 25, 101, 186, 132, 69,
    251, 245, 78, 168, 64, 121, 35, 90, 209, 145, 250, 237, 185, 169, 167, 182,
    133, 195, 244, 97, 124, 118, 50, 149, 55, 46, 240, 24, 216, 68, 41, 96,
    20, 36, 239, 93, 157, 164, 246, 150, 178, 67, 95, 131, 84, 189, 207, 103,
    238, 39, 184, 177, 117, 230, 61, 111, 235, 226, 148, 135, 72, 79, 137, 225,
    5, 104, 42, 136, 0, 199, 4, 10, 234, 180, 71, 163, 91, 37, 94, 85,
    38, 228, 22, 231, 247, 127, 6, 120, 140, 194, 29, 30, 147, 109, 114, 192,
    196, 83, 125, 110, 17, 7, 102, 219, 45, 190, 143, 220, 187, 129, 34, 211,
    52, 198, 201, 200, 252, 152, 208, 188, 206, 158, 107, 242, 15, 63, 87, 202,
  )

  /**
   * Filled when the object is initialized, so SEED_MASK must already be set; Kotlin initializes
   * object properties in declaration order, which guarantees this.
   */
  private val encodedStrings: Array<String?> = decodeStringTable()
  /**
   * Indexed like encodedStrings; decodeString returns a non-null slot as is instead of decoding
   * again.
   */
  private val decodedStrings = arrayOfNulls<String>(12)

  private val LOG = logger<SplitSessionConnector>()

  /**
   * Returns Nothing because both branches suspend until the caller's coroutine is cancelled, so
   * the handler is the only way a result reaches the caller.
   */
  suspend fun runSession(
    connectionData: ProtocolConnectionData,
    sessionHandler: (HostSession?, CoroutineContext) -> Unit,
  ): Nothing {
    if (connectionData.connectionData.isRemoteDev) {
      startConnection(connectionData, sessionHandler)
    }
    else {
      // Without remote dev there is no host session: the handler is called once with null and this
      // scope's context, then the coroutine parks just as the connected path does.
      coroutineScope {
        sessionHandler(null, coroutineContext)
        awaitCancellation()
      }
    }
  }

  private suspend fun startConnection(
    connectionData: ProtocolConnectionData,
    sessionHandler: (HostSession?, CoroutineContext) -> Unit,
  ): Nothing {
    val codeWithMeData = connectionData.connectionData
    val productInfo = connectionData.productInfo
    // A platform prefix with no matching ProductType aborts before anything is registered, so
    // nothing needs undoing.
    val productType = ProductType.fromPlatformPrefix(productInfo.effectivePlatformPrefix)
                      ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = connectionData.protocol
    // Built before the lifetime starts; each entry's enabled check queries the protocol only when
    // invoked, so nothing is sent here.
    val plugins = createPlugins(protocol, productInfo)
    val registry = HostSessionRegistry.getInstance()
    val sessionId = connectionData.connectionData.sessionId
    val sessionIdKey = HostSessionRegistry.SESSION_ID_KEY
    // The block only ends through cancellation at awaitCancellation; the lifetime then ends and
    // the second bracket lambda undoes what the first one did.
    Lifetime.using { lifetime ->
      val session = lifetime.bracketOrThrow(
        {
          LOG.debug { decodeString(1701026460 + 51379, -1701026460 - 34400, 111195002212671L.toInt()) }
          application.putUserData(sessionIdKey, connectionData.connectionData.sessionId)
          // The factory ignores its string argument and builds the session with the flsUrl read
          // from the certificate extension, which may be null.
          val factory = { _: String ->
            buildConnection(protocol, productInfo, productType, plugins,
                            getCertExtensionValue(connectionData.certificate, SelfSignedCertificate.flsUrlIdentifier.id))
          }
          registry.getOrCreate(codeWithMeData.sessionId, factory)
        },
        {
          // Reverses both opening steps, keyed by the same session id.
          registry.remove(sessionId)
          application.removeUserData(sessionIdKey!!)
        },
      )
      // Captured before switching to Dispatchers.IO so the handler gets the caller's context
      // rather than the IO one.
      val context = coroutineContext
      // awaitCancellation is reached only after the handler returns.
      withContext(Dispatchers.IO) {
        sessionHandler(session, context)
      }
      // The session stays open until the coroutine is cancelled.
      awaitCancellation()
    }
  }

  private fun buildConnection(
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    productType: ProductType,
    plugins: List<HostPluginInfo>,
    flsUrl: String?,
  ): HostSession {
    // Forces a disconnect when the check reports no connection or the host's checkLicense answers
    // false. Short-circuit evaluation means the remote call is made only when connected is true,
    // and it blocks the calling thread until the answer arrives.
    val onConnectionChecked = { project: Project, connected: Boolean ->
      if (!connected || !runBlockingCancellable {
          protocol.codeWithMeUnattendedHostControlModel.checkLicense.startSuspending(protocol.lifetime, Unit)
        }) {
        DisconnectHelper.forceDisconnect()
      }
    }
    // Pushes each licensing change to the host as the facade's JSON.
    val onLicensingChanged = { project: Project, facade: LicensingFacade ->
      protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(facade.toJson())
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val defaultProject = ProjectManager.getInstance().defaultProject.let(CompletableFuture<Project>::completedFuture)
    // Community session only when the product is CE and some plugin's productCode equals
    // BundledProductCode.get(); a CE product without such a plugin gets a ProductHostSession.
    return if (productInfo.isCE && productInfo.plugins.firstOrNull { it.productCode == BundledProductCode.get() } != null) {
      CommunityHostSession(
        productType,
        productInfo.releaseVersion,
        productInfo.name,
        plugins,
        flsUrl,
        defaultProject,
        onConnectionChecked,
        onLicensingChanged,
        configDir,
      )
    }
    else {
      // Unlike the community variant, this one also receives the release date and host stamp.
      ProductHostSession(
        productType,
        productInfo.releaseDate,
        productInfo.releaseVersion,
        productInfo.name,
        productInfo.hostStamp,
        plugins,
        flsUrl,
        defaultProject,
        onConnectionChecked,
        onLicensingChanged,
        configDir,
      )
    }
  }

  /**
   * Keeps the order of productInfo.plugins, logging each name and then the total.
   */
  private fun createPlugins(protocol: IProtocol, productInfo: SelfSignedCertificate.ProductInfo): List<HostPluginInfo> {
    val plugins = productInfo.plugins.map { plugin ->
      LOG.debug { decodeString(1755420510 - 34984, 1755420510 - 11372, 0x975EFCC2.toInt()) + plugin.name }
      val pluginId = PluginId.getId(plugin.id)
      HostPluginInfo.create(
        plugin.name,
        pluginId,
        plugin.productCode,
        plugin.releaseDate,
        plugin.releaseVersion,
        plugin.optional,
        Producer {
          // Blocks on a remote isPluginEnabled query, keyed by the id string, each time the
          // Producer is invoked, so the answer reflects the host at call time.
          runBlockingCancellable {
            protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.startSuspending(protocol.lifetime, pluginId.idString)
          }
        },
      )
    }
    LOG.debug { decodeString(1755420510 - 34983, 1755420510 - 15299, 0x975EFCC2.toInt()) + plugins.size }
    return plugins
  }

  // Builds the encoded string table from its two seed segments.
  private fun decodeStringTable(): Array<String?> {
    // The second segment starts at the count the first returns, so together they must fit the 12
    // slots.
    val table = arrayOfNulls<String>(12)
    val count = decodeSegment("", 47, 48, table, 0)
    decodeSegment("", 11, 3, table, count)
    return table
  }

  // Each chunk is prefixed by its length, except the first one whose length is given.
  private fun decodeSegment(seed: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
    // After each chunk, one char holds the next chunk's length. Each char is xored with key xor
    // SEED_MASK[position % 7], and position restarts at 0 per chunk, e.g. position 9 uses
    // SEED_MASK[2]. Returns the next free slot once the offset reaches the seed's end.
    var count = start
    var offset = 0
    var length = firstLength
    while (true) {
      val chars = seed.substring(offset, offset + length).toCharArray()
      for (position in chars.indices) {
        chars[position] = (chars[position].code xor (key xor SEED_MASK[position % 7])).toChar()
      }
      table[count++] = String(chars).intern()
      offset += length
      if (offset >= seed.length) {
        return count
      }
      length = seed[offset].code
      offset++
    }
  }

  /**
   * Selector and key are masked to a 16-bit index that must land in one of the 12 slots.
   */
  private fun decodeString(selector: Int, salt: Int, key: Int): String {
    val index = (selector xor key xor 0xfffff276.toInt()) and 0xffff
    decodedStrings[index]?.let { return it }
    val chars = encodedStrings[index]!!.toCharArray()
    // Even and odd positions get separate 8-bit keys, taken from the low and high bytes of salt
    // xor key. Each is reduced by the shift and wrapped into 0..255, e.g. low byte 10 with shift
    // 40 gives 10 - 40 + 256 = 226.
    val shift = CHAR_PERMUTATION[chars[0].code and 0xff]
    val mixed = salt xor key
    var even = (mixed and 0xff) - shift
    if (even < 0) {
      even += 256
    }
    var odd = ((mixed and 0xffff) ushr 8) - shift
    if (odd < 0) {
      odd += 256
    }
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor even).toChar()
        // The key is rotated right by 3 within 8 bits and mixed with the char just decoded, e.g.
        // key 1 becomes 32 before the xor, so each char depends on the earlier output at the same
        // parity.
        even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor odd).toChar()
        odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
      }
    }
    // Interned and cached, so later calls for this index return the same instance without
    // decoding.
    val decoded = String(chars).intern()
    decodedStrings[index] = decoded
    return decoded
  }
}
