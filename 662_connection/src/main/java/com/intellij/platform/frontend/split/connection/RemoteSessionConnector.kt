/*
 * Connects the frontend to a remote host session and then runs the caller's block, suspending
 * until cancelled. When the connection data is marked as remote development, it builds plugin
 * descriptors and a session from the host's product info. It registers that session under the
 * connection's session id for the life of the call and starts it on the IO dispatcher before
 * running the block. The session's disconnect, licensing and plugin-state callbacks talk to the
 * host through the protocol's unattended host control model. Debug messages come from an encoded
 * string table that decryptString decodes lazily, using keys derived from the key passed to
 * connect.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.remote.ProductType
import com.intellij.ide.remote.session.CommunityEditionSession
import com.intellij.ide.remote.session.ICodeWithMeSession
import com.intellij.ide.remote.session.ProductSession
import com.intellij.ide.remote.session.RemotePluginDescriptor
import com.intellij.ide.remote.session.SessionRegistry
import com.intellij.ide.remote.session.loadHostProject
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
import com.jetbrains.rd.framework.util.startSuspending
import com.jetbrains.rd.util.lifetime.Lifetime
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

object RemoteSessionConnector {

  /**
   * @throws UnableToConnectException if something went wrong
   */
  suspend fun connect(key: Long, data: ProtocolConnectionData, function: suspend CoroutineScope.() -> Unit): Nothing {
    // connectWithSession returns Nothing, so the coroutineScope below runs only when the
    // connection is not remote development.
    if (data.connectionData.isRemoteDev) {
      connectWithSession(key xor 0x58efdc565190L, data, function)
    }
    // coroutineScope waits for any children launched by function, and awaitCancellation keeps
    // connect suspended afterwards, so it ends only by cancellation or by an exception.
    coroutineScope {
      function()
      awaitCancellation()
    }
  }

  private suspend fun connectWithSession(key: Long, data: ProtocolConnectionData,
                                         function: suspend CoroutineScope.() -> Unit): Nothing {
    val connectionData = data.connectionData
    val info = data.productInfo
    // An unrecognised platform prefix fails the connection before anything is registered or
    // stored.
    val product = ProductType.fromPlatformPrefix(info.effectivePlatformPrefix)
                  ?: throw UnableToConnectException.UndeterminedProductCodeException(info)
    val protocol = data.protocol
    // Descriptors are built before the session exists, so each one asks the host for its enabled
    // state only later, through a Producer.
    val plugins = collectPlugins(protocol, info, key xor 0x34a551fc6b85L)
    val registry = SessionRegistry.getInstance()
    val sessionId = data.connectionData.sessionId
    val sessionIdKey = SessionRegistry.SESSION_ID_KEY

    // Lifetime.using terminates the lifetime when the block exits, including on cancellation,
    // which runs the bracket's termination lambda.
    Lifetime.using { lifetime ->
      val session = lifetime.bracketOrThrow({
        LOG.debug { decryptString(-1491183390 - -(-26901).toChar().code, 1491183390 - 32643, 30744867060185L.toInt()) }
        application.putUserData(sessionIdKey, data.connectionData.sessionId)
        registry.getOrCreateSession(connectionData.sessionId) { _ ->
          createSession(protocol, info, product, plugins,
                        getCertExtensionValue(data.certificate, SelfSignedCertificate.flsUrlIdentifier.id))
        }
      }, {
        registry.removeSession(sessionId)
        application.removeUserData(sessionIdKey!!)
      })
      // Captures the caller's context so that function runs back on it, not on the IO dispatcher,
      // and only after session.start() has returned.
      val context = coroutineContext
      withContext(Dispatchers.IO) {
        session.start()
        withContext(context, function)
      }
      // Keeps the lifetime, and with it the registered session, alive until this coroutine is
      // cancelled.
      awaitCancellation()
    }
  }

  private fun createSession(protocol: IProtocol, info: SelfSignedCertificate.ProductInfo, product: ProductType,
                            plugins: List<RemotePluginDescriptor>, licenseServerUrl: String?): ICodeWithMeSession {
    val onDisconnect: (Project, Boolean) -> Unit = { project, isChildProcGuestFinished ->
      disconnectProject(protocol, project, isChildProcGuestFinished)
    }
    val onLicensingFacade: (Project, LicensingFacade) -> Unit = { project, facade ->
      uploadLicensingFacade(protocol, project, facade)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val projectFuture = loadHostProject(ProjectManager.getInstance().defaultProject)

    // A Community Edition session is chosen only when the host reports CE and lists a plugin with
    // the CE plugin product code; otherwise ProductSession also receives the release date and host
    // stamp.
    if (info.isCE && info.plugins.firstOrNull { it.productCode == ProductType.CE_PLUGIN.productCode } != null) {
      return CommunityEditionSession(product, info.releaseVersion, info.name, plugins, licenseServerUrl, projectFuture,
                                     onDisconnect, onLicensingFacade, configDir)
    }
    return ProductSession(product, info.releaseDate, info.releaseVersion, info.name, info.hostStamp, plugins,
                          licenseServerUrl, projectFuture, onDisconnect, onLicensingFacade, configDir)
  }

  /**
   * If the guest finished cleanly, the host is asked to close the guest and its boolean reply
   * decides the outcome; a false value at either step leads to a forced disconnect.
   */
  private fun disconnectProject(protocol: IProtocol, project: Project, isChildProcGuestFinished: Boolean) {
    var isHostFinishedCleanly = isChildProcGuestFinished

    if (isHostFinishedCleanly) {
      isHostFinishedCleanly = runBlockingCancellable {
        protocol.codeWithMeUnattendedHostControlModel.closeGuest.startSuspending(Unit)
      }
    }

    if (!isHostFinishedCleanly) {
      DisconnectHelper.forceDisconnect()
    }
  }

  private fun uploadLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    // Setting the property replaces any licensing JSON sent to the host earlier.
    val model = protocol.codeWithMeUnattendedHostControlModel
    model.licensingFacadeJson.set(facade.toJson())
  }

  private fun isPluginEnabled(protocol: IProtocol, id: PluginId): Boolean {
    // This blocks the calling thread until the host answers.
    val enabled = runBlockingCancellable {
      protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.startSuspending(id.idString)
    }
    return enabled
  }

  /**
   * Maps each host plugin to exactly one descriptor in the same order, logging each name and then
   * the total count.
   */
  private fun collectPlugins(protocol: IProtocol, info: SelfSignedCertificate.ProductInfo, key: Long): List<RemotePluginDescriptor> {
    return info.plugins
      .map { plugin ->
        LOG.debug { decryptString(933349470 + 31453, 933349470 + 21705, key.toInt()) + plugin.name }
        val id = PluginId.getId(plugin.id)
        RemotePluginDescriptor.create(plugin.name, id, plugin.productCode, plugin.releaseDate, plugin.releaseVersion,
                                      plugin.optional, Producer { isPluginEnabled(protocol, id) })
      }
      .also {
        LOG.debug { decryptString(933349470 + 31452, -933349470 - 20622, key.toInt()) + it.size }
      }
  }

  // XOR masks applied to the packed string table, by position modulo 7
  private val STRING_MASKS = intArrayOf(29, 31, 91, 12, 74, 104, 85)

  // Initial key shift for decryptString, chosen by the low byte of the first character
  private val STRING_SHIFTS = intArrayOf(
    230, 37, 141, 184, 70, 95, 82, 241, 198, 131,
    143, 5, 125, 162, 132, 69, 138, 156, 67, 45,
    153, 253, 25, 63, 114, 121, 86, 232, 23, 227,
    144, 54, 46, 116, 160, 75, 245, 186, 181, 149,
    135, 146, 36, 30, 14, 78, 108, 8, 24, 169,
    100, 58, 203, 155, 122, 196, 42, 55, 17, 127,
    11, 158, 165, 4, 28, 204, 29, 218, 221, 248,
    179, 238, 62, 219, 113, 172, 150, 207, 242, 2,
    166, 21, 59, 85, 249, 9, 32, 13, 197, 98,
    145, 130, 94, 88, 163, 173, 68, 168, 66, 136,
    231, 49, 71, 233, 38, 40, 93, 10, 110, 111,
    102, 235, 192, 115, 202, 79, 48, 12, 74, 210,
    208, 220, 43, 3, 159, 147, 226, 223, 178, 91,
    104, 96, 188, 214, 44, 123, 164, 35, 236, 118,
    191, 34, 53, 1, 83, 237, 64, 142, 246, 31,
    251, 81, 167, 201, 212, 97, 180, 19, 128, 27,
    101, 15, 0, 229, 182, 152, 224, 80, 217, 106,
    205, 161, 209, 52, 211, 250, 213, 243, 171, 119,
    6, 190, 77, 22, 120, 133, 239, 234, 126, 72,
    216, 222, 199, 255, 20, 252, 87, 247, 206, 103,
    225, 84, 41, 215, 151, 56, 112, 65, 117, 148,
    189, 105, 129, 7, 33, 177, 140, 60, 57, 109,
    154, 194, 195, 185, 187, 124, 107, 134, 228, 176,
    183, 26, 39, 139, 175, 92, 170, 51, 18, 254,
    73, 157, 137, 89, 174, 244, 99, 240, 16, 76,
    193, 200, 61, 90, 50, 47
  )

  // Unpacks the two chunked string blocks into the encrypted string table
  private val encryptedStrings: Array<String?> = run {
    // The table holds at most 12 entries; the same bound sizes decryptedStrings.
    val strings = arrayOfNulls<String>(12)
    var count = 0
    var source = ""
    var length = source.length
    // The first chunk's length is fixed here; each later chunk's length is read from the character
    // that follows the previous chunk.
    var chunkLength = '/'.code
    var position = -1
    var xorKey = 62
    var lastBlock = false
    while (true) {
      position++
      val chars = source.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
        // Each character is XORed with the block key combined with a mask chosen by the
        // character's position in its chunk, cycling through the seven masks.
        chars[index] = (chars[index].code xor (xorKey xor STRING_MASKS[index % 7])).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      position += chunkLength
      // If the current block has data left, the character at position gives the next chunk length.
      if (position < length) {
        chunkLength = source[position].code
        continue
      }
      if (lastBlock) {
        break
      }
      // Switches to the second block, with its own first chunk length and XOR key; lastBlock makes
      // the loop stop after that block's last chunk.
      source = ""
      length = source.length
      chunkLength = '\u000b'.code
      position = -1
      xorKey = 64
      lastBlock = true
    }
    strings
  }

  /**
   * Decoded strings are cached by slot, so each entry is decoded at most once.
   */
  private val decryptedStrings = arrayOfNulls<String>(12)

  private val LOG: Logger = Logger.getInstance(RemoteSessionConnector::class.java)

  // Decodes an entry of the encrypted string table once and caches it
  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // The slot comes from index, key and a fixed constant, keeping the low 16 bits; it must land
    // in 0..11 to index the tables.
    val slot = (index xor key xor 0xffffd612.toInt()) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = STRING_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even and odd positions use separate running keys, taken from the low and the second byte
      // of seed xor key minus the shift and wrapped into 0..255; for example, a low byte of 10
      // with a shift of 37 gives -27, which becomes 229.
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
          // The key is rotated right by 3 within 8 bits and XORed with the decoded character, so
          // each key depends on the previous character of the same parity; 0x01 rotates to 0x20.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
