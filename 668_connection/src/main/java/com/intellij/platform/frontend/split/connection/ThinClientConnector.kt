/*
 * Sets up the client side of a remote connection. Non-remote-dev connections run the caller's task
 * with a null handle. For remote development, connect resolves the product from the certificate's
 * product info, builds descriptors for the host's plugins and opens a registry session whose
 * handle goes to the task. The session is bound to a LifetimeDefinition, so cancellation or any
 * failure closes the registry entry and removes the session id stored on the application. License
 * callbacks from the session talk back to the host over the same protocol, and debug messages come
 * from an encrypted string table that is decrypted lazily and cached by index.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.product.ProductDescriptor
import com.intellij.ide.product.session.ConnectionHandle
import com.intellij.ide.product.session.PluginAwareSession
import com.intellij.ide.product.session.ProductSession
import com.intellij.ide.product.session.SessionRegistry
import com.intellij.ide.product.session.remotePluginDescriptor
import com.intellij.ide.product.session.requestLicensingFacade
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.impl.CodeWithMeConnectionData
import com.intellij.platform.split.connection.impl.SelfSignedCertificate
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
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
import kotlin.coroutines.coroutineContext

object ThinClientConnector {

  // Per-character masks used when unpacking the packed string segments.
  private val SEGMENT_KEYS = intArrayOf(97, 100, 29, 8, 86, 11, 22)

  // Key shift chosen by the first character of an encrypted string.
  private val STRING_KEYS = intArrayOf(
    3, 184, 43, 6, 214, 155, 202, 219, 221, 98, 81, 227, 199, 245, 69, 247,
    153, 76, 179, 75, 243, 54, 46, 84, 70, 205, 210, 89, 26, 60, 140, 82,
    31, 204, 90, 142, 154, 176, 0, 99, 152, 22, 67, 251, 100, 36, 206, 5,
    253, 24, 138, 126, 39, 8, 40, 129, 121, 147, 95, 64, 12, 42, 146, 71,
    156, 169, 183, 86, 207, 128, 52, 160, 38, 101, 200, 109, 93, 10, 141, 73,
    196, 83, 175, 56, 171, 139, 41, 173, 47, 111, 92, 37, 185, 249, 220, 158,
    228, 19, 45, 65, 186, 246, 44, 85, 229, 34, 106, 254, 29, 102, 2, 132,
    148, 248, 208, 215, 164, 136, 223, 163, 182, 94, 119, 166, 212, 35, 25, 62,
    87, 242, 15, 96, 224, 77, 57, 63, 20, 197, 181, 190, 216, 66, 4, 222,
    59, 112, 120, 118, 78, 124, 51, 127, 110, 188, 11, 177, 162, 49, 58, 252,
    79, 192, 114, 91, 165, 16, 250, 9, 74, 108, 122, 159, 97, 189, 232, 172,
    203, 130, 30, 145, 125, 107, 236, 238, 144, 174, 28, 209, 48, 167, 7, 195,
    233, 255, 14, 235, 18, 170, 137, 237, 115, 178, 135, 193, 72, 239, 180, 103,
    157, 230, 116, 240, 55, 191, 105, 80, 213, 113, 244, 17, 194, 13, 88, 149,
    1, 187, 134, 151, 226, 27, 131, 104, 211, 241, 21, 61, 161, 218, 50, 150,
    117, 143, 201, 123, 231, 198, 33, 53, 234, 225, 217, 23, 68, 133, 168, 32,
  )

  /**
   * Filled once when the object initializes; decryptString asserts its slot is non-null, so every
   * index it is asked for must have been unpacked here.
   */
  private val encryptedStrings: Array<String?> = unpackStrings()

  /**
   * Same twelve slots as encryptedStrings; a null slot means that entry has not been decrypted
   * yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(12)

  private val LOG = Logger.getInstance(ThinClientConnector::class.java)

  /**
   * Connects using [data] and runs [task]. Remote development connections open a product session first;
   * this function never returns normally.
   */
  suspend fun connect(data: ProtocolConnectionData, task: suspend (ConnectionHandle?) -> Unit): Nothing {
    // runConnection returns Nothing, so remote development connections never reach the handle-less
    // branch below.
    if (data.connectionData.isRemoteDev) {
      runConnection(data, task)
    }
    // Other connections run the task without a handle, then suspend until the scope is cancelled.
    coroutineScope {
      task(null)
      awaitCancellation()
    }
  }

  /** Opens a session for the product of [data], runs [task] with it and keeps it open until cancelled. */
  private suspend fun runConnection(
    data: ProtocolConnectionData,
    task: suspend (ConnectionHandle?) -> Unit,
  ): Nothing {
    val connectionData = data.connectionData
    val info = data.productInfo
    // Fails before any state is stored, so an unknown platform prefix leaves nothing to close.
    val product = ProductDescriptor.findByPlatformPrefix(info.effectivePlatformPrefix)
                  ?: throw UnableToConnectException.UndeterminedProductCodeException(info)
    val protocol = data.protocol
    // Descriptors are built before the session opens; each asks the host for its enabled state
    // only when queried.
    val plugins = collectPlugins(protocol, info)
    val registry = SessionRegistry.getInstance()
    // This is the id closeSession later removes; startSession opens the registry entry with the
    // same connectionData field.
    val sessionId = data.connectionData.sessionId
    val key = SessionRegistry.SESSION_ID_KEY
    val definition = LifetimeDefinition()
    try {
      val lifetime = definition.lifetime
      // The session is opened now and closed when the lifetime terminates
      val handle = lifetime.bracketOrThrow(
        { startSession(key, data, registry, connectionData, protocol, info, product, plugins) },
        { closeSession(registry, sessionId, key) })
      // The caller's context is reapplied inside the IO block, including its dispatcher if it has
      // one. Job is dropped so the task stays under the job of the surrounding withContext, and
      // cancelling this coroutine still reaches it.
      val callerContext = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(callerContext.minusKey(Job)) {
          task(handle)
        }
      }
      // Keeps the session open after the task returns; cancellation is the only exit and lands in
      // the catch.
      awaitCancellation()
    }
    catch (e: Throwable) {
      // Terminating the definition runs the closing action registered by bracketOrThrow, so both
      // cancellation and errors close the session before the exception is rethrown.
      definition.terminate()
      throw e
    }
  }

  /**
   * Stores the session id of [data] in the application and opens a session in [registry]
   * for the session id of [connectionData].
   */
  private fun startSession(
    key: Key<String>,
    data: ProtocolConnectionData,
    registry: SessionRegistry,
    connectionData: CodeWithMeConnectionData,
    protocol: IProtocol,
    info: SelfSignedCertificate.ProductInfo,
    product: ProductDescriptor,
    plugins: List<Any>,
  ): ConnectionHandle {
    // Built only when debug logging is enabled.
    LOG.debug { decryptString(452715780 + 26413, 452715780 + 7433, 18576186299961L.toInt()) }
    // Written before the registry opens; closeSession removes it with the same key.
    application.putUserData(key, data.connectionData.sessionId)
    val sessionKey = connectionData.sessionId
    // registry.open passes a String that the lambda ignores; the FLS URL is read from the
    // certificate extension whenever the lambda runs.
    val createHandle: (String) -> ConnectionHandle = {
      createSession(protocol, info, product, plugins,
                    getCertExtensionValue(data.certificate, SelfSignedCertificate.flsUrlIdentifier.id))
    }
    return registry.open(sessionKey, createHandle)
  }

  private fun createSession(
    protocol: IProtocol,
    info: SelfSignedCertificate.ProductInfo,
    product: ProductDescriptor,
    plugins: List<Any>,
    flsUrl: String?,
  ): ConnectionHandle {
    // Both callbacks capture protocol, so license results and the facade are sent to the host over
    // this connection.
    val onLicenseChecked: (Project, Boolean) -> Unit = { project, isAllowed ->
      disconnectIfNeeded(protocol, project, isAllowed)
    }
    val onLicensingFacade: (Project, LicensingFacade) -> Unit = { project, facade ->
      setLicensingFacade(protocol, project, facade)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val licensingFacade = requestLicensingFacade(ProjectManager.getInstance().defaultProject)
    // Community editions that carry a plugin with a matching product code get a plugin-aware session
    if (info.isCE && info.plugins.firstOrNull { it.productCode == ProductDescriptor.currentProductCode } != null) {
      return PluginAwareSession(product, info.releaseVersion, info.name, plugins, flsUrl, licensingFacade,
                                onLicenseChecked, onLicensingFacade, configDir)
    }
    // Used when the host is not a community edition or carries no plugin for the current product
    // code; unlike the plugin-aware session, it also receives the release date and host stamp.
    return ProductSession(product, info.releaseDate, info.releaseVersion, info.name, info.hostStamp, plugins, flsUrl,
                          licensingFacade, onLicenseChecked, onLicensingFacade, configDir)
  }

  /**
   * Runs as the closing half of the bracket in runConnection, when the lifetime terminates after
   * cancellation or failure.
   */
  private fun closeSession(
    registry: SessionRegistry,
    sessionId: String,
    key: Key<String>?,
  ) {
    // Close the session
    registry.close(sessionId)

    // Remove the stored session id
    (application as UserDataHolder).removeUserData(key!!)
  }

  /** Forces a disconnect unless [isAllowed] is set and the host confirms the connection. */
  private fun disconnectIfNeeded(protocol: IProtocol, project: Project, isAllowed: Boolean) {
    // Because && short-circuits, a false isAllowed disconnects without contacting the host;
    // otherwise the calling thread blocks until the host answers checkLicense.
    val keepConnection = isAllowed && runBlockingCancellable {
      protocol.codeWithMeUnattendedHostControlModel.checkLicense.startSuspending(Lifetime.Eternal, Unit)
    }
    if (!keepConnection) {
      DisconnectHelper.forceDisconnect()
    }
  }

  /** Builds a descriptor for every plugin reported in [info]. */
  private fun collectPlugins(protocol: IProtocol, info: SelfSignedCertificate.ProductInfo): List<Any> {
    val plugins = info.plugins.map { plugin ->
      LOG.debug {
        decryptString(1610194950 + 51748, -1610194950 - 32699,
                      (8306795614524L xor 0x7627f4897007L xor 0x19b0b8e9111dL).toInt()) + plugin.name
      }
      // Created once and shared by the descriptor and its enabled-state producer.
      val id = PluginId.getId(plugin.id)
      // The Producer defers the host round trip until the descriptor is asked whether the plugin
      // is enabled.
      remotePluginDescriptor(plugin.name, id, plugin.productCode, plugin.releaseDate, plugin.releaseVersion,
                             plugin.optional, Producer { isPluginEnabled(protocol, id) })
    }
    LOG.debug {
      decryptString(1610194950 + 51749, 1610194950 + 25755,
                    (8306795614524L xor 0x7627f4897007L xor 0x19b0b8e9111dL).toInt()) + plugins.size
    }
    return plugins
  }

  private fun setLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    val model = protocol.codeWithMeUnattendedHostControlModel
    // The facade's toString output is sent as the JSON value; project is not used.
    model.licensingFacadeJson.set(facade.toString())
  }

  private fun isPluginEnabled(protocol: IProtocol, id: PluginId): Boolean {
    // Blocks the calling thread until the host replies for this plugin's id string.
    return runBlockingCancellable {
      protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.startSuspending(Lifetime.Eternal, id.idString)
    }
  }

  /** Splits the packed blobs into their length-prefixed segments and unmasks each one. */
  private fun unpackStrings(): Array<String?> {
    // count runs across both blobs, so the second blob's segments follow the first's in the same
    // twelve-slot array.
    val strings = arrayOfNulls<String>(12)
    var count = 0
    // Each Triple holds a blob, the length of its first segment and a key mixed into every mask.
    for ((blob, firstLength, key) in listOf(Triple("", 47, 14), Triple("", 11, 19))) {
      var length = firstLength
      // Starting at -1 makes the first increment read from 0; later, the increment skips the
      // length character. With a first length of 47, characters 0 to 46 are read, pos becomes 47,
      // blob[47] gives the next length, and reading resumes at 48.
      var pos = -1
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Position 7 of a segment reuses the mask of position 0.
          chars[j] = (chars[j].code xor (key xor SEGMENT_KEYS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) break
        // The character after a segment holds the next segment's length as its code.
        length = blob[pos].code
      }
    }
    return strings
  }

  /** Decrypts the table entry chosen by [selector] and [key], caching the result. */
  private fun decryptString(selector: Int, seed: Int, key: Int): String {
    // Only the low 16 bits are kept, and the result must fall inside the twelve-entry tables.
    val index = (selector xor key xor 0x1a0e) and 0xffff
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    // The low byte of the first encrypted character selects the shift.
    val shift = STRING_KEYS[chars[0].code and 0xff]
    val mixed = seed xor key
    // Even positions start from the low byte of seed xor key and odd positions from the next byte,
    // each reduced by shift and wrapped into 0 to 255. For example, a byte of 10 with shift 30
    // gives -20, which becomes 236.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (pos in chars.indices) {
      if (pos % 2 == 0) {
        chars[pos] = (chars[pos].code xor evenKey).toChar()
        // The key rotates right by three bits within eight and mixes in the just-decrypted
        // character, so each output depends on every earlier character of the same parity.
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[pos].code) and 0xff
      }
      else {
        chars[pos] = (chars[pos].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[pos].code) and 0xff
      }
    }
    // Interned and cached, so later calls for this index return at the first check.
    val result = String(chars).intern()
    decryptedStrings[index] = result
    return result
  }
}
