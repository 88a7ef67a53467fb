/*
 * Sets up a client connection, attaching a licensing object only when the connection is a
 * remote-development session. In that case connectWithLicensing resolves a product code and plugin
 * descriptors, then, inside a lifetime bracket, stores the session id on the application and
 * registers a licensing factory with a session registry. When the lifetime ends, the bracket
 * unregisters the session and clears the stored id. Every reflective call goes through
 * invokeUnwrapped, and debug text comes from decrypt, which decodes entries of encryptedStrings on
 * first use and caches them in decryptedStrings.
 */
package com.intellij.platform.frontend.split.connection.licensing

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.u.O
import com.intellij.ide.u.P.uB
import com.intellij.ide.u.P.uW
import com.intellij.ide.u.P.ua
import com.intellij.ide.u.P.uj
import com.intellij.ide.u.P.xd
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.impl.SelfSignedCertificate
import com.intellij.ui.LicensingFacade
import com.intellij.util.application
import com.intellij.util.Producer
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
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import kotlin.coroutines.coroutineContext

object ConnectionSetup {
  // Per-position masks applied to the packed string table.
  private val TABLE_MASKS = intArrayOf(124, 17, 98, 49, 116, 9, 117)

  // Start value for decoding an entry, chosen by the entry's first character.
  private val DECRYPT_SHIFTS = intArrayOf(
    50, 9, 206, 113, 1, 148, 127, 177, 117, 118, 176, 210, 63, 251, 255, 187,
    129, 214, 68, 196, 254, 108, 132, 166, 22, 167, 208, 221, 198, 52, 252, 114,
    121, 58, 219, 253, 26, 244, 173, 136, 4, 212, 75, 43, 243, 16, 51, 174,
    21, 199, 90, 145, 119, 227, 175, 149, 86, 171, 250, 40, 13, 185, 150, 186,
    143, 249, 220, 218, 169, 225, 71, 70, 14, 0, 195, 34, 239, 223, 235, 48,
    120, 10, 8, 28, 188, 158, 242, 247, 76, 62, 67, 215, 248, 25, 224, 245,
    79, 135, 240, 231, 36, 237, 95, 172, 53, 178, 236, 233, 232, 20, 81, 184,
    6, 139, 133, 130, 159, 155, 97, 164, 35, 39, 33, 27, 144, 226, 98, 165,
    154, 23, 190, 46, 99, 137, 73, 168, 44, 78, 57, 194, 104, 202, 32, 230,
    42, 229, 161, 72, 45, 222, 246, 128, 181, 91, 30, 125, 205, 102, 3, 7,
    93, 103, 151, 207, 213, 111, 88, 87, 89, 141, 180, 65, 106, 160, 146, 183,
    131, 192, 241, 124, 94, 24, 100, 41, 217, 105, 2, 69, 59, 74, 110, 126,
    80, 64, 157, 54, 107, 140, 228, 38, 197, 203, 37, 109, 18, 115, 83, 156,
    189, 19, 116, 55, 162, 12, 101, 211, 142, 15, 234, 47, 66, 238, 96, 56,
    193, 82, 29, 17, 31, 134, 209, 204, 138, 170, 92, 60, 11, 5, 84, 200,
    122, 191, 85, 61, 77, 201, 49, 216, 112, 163, 179, 182, 153, 123, 152, 147,
  )

  // Length-prefixed segments: the first segment's length is given, each later one is read from the blob.
  private val encryptedStrings: Array<String?> = arrayOfNulls<String>(12).also { table ->
    var count = 0
    // Each triple holds a blob, the length of its first segment and a seed. Every segment takes
    // the next table slot, so the segments of all blobs together must fit in the 12 slots.
    for ((blob, firstLength, seed) in listOf(Triple("", 47, 118), Triple("", 11, 61))) {
      var start = 0
      var length = firstLength
      while (true) {
        // Each character is XORed with the seed combined with a mask that cycles through the seven
        // TABLE_MASKS, so position 7 reuses the mask of position 0.
        val chars = blob.substring(start, start + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (seed xor TABLE_MASKS[index % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        start += length
        // Once the blob is used up, parsing stops; otherwise the character at start gives the next
        // segment's length and is skipped.
        if (start >= blob.length) {
          break
        }
        length = blob[start].code
        start++
      }
    }
  }

  /**
   * Filled lazily by decrypt and indexed like encryptedStrings.
   */
  private val decryptedStrings = arrayOfNulls<String>(12)

  private val logger = logger<ConnectionSetup>()

  /**
   * Never returns normally: both branches suspend until the calling coroutine is cancelled, so the
   * caller ends the connection by cancelling. Only the remote-dev path uses the derived key.
   */
  suspend fun connect(
    data: ProtocolConnectionData,
    key: Long,
    connect: suspend (ua?) -> Unit
  ): Nothing {
    val licensingKey = key xor 0x1d91e8a1e499L
    if (data.connectionData.isRemoteDev) {
      connectWithLicensing(data, connect, licensingKey)
    }
    else {
      // Ties any child coroutines that connect starts to this call; connect gets null because this
      // path sets up no licensing.
      coroutineScope {
        connect(null)
        awaitCancellation()
      }
    }
  }

  private suspend fun connectWithLicensing(
    data: ProtocolConnectionData,
    connect: suspend (ua?) -> Unit,
    key: Long
  ): Nothing {
    val productCodeKey = key xor 0x140f57422d3dL
    val pluginsKey = key xor 0x18f59029f578L
    val registryKey = key xor 0x7addbaaf6faL
    val connectionData = data.connectionData
    val productInfo = data.productInfo
    // The product-code key is passed in three parts: its top 16 bits as a Char, bits 16 to 47 as
    // an Int, and its low 16 bits. If the call returns null, the connection fails with
    // UndeterminedProductCodeException.
    val productCode = invokeUnwrapped(
      xd.d(-3325934564217150736L, key),
      null,
      xd.a(
        (productCodeKey ushr 48).toInt().toChar(),
        productInfo.effectivePlatformPrefix,
        (productCodeKey shl 16 ushr 32).toInt(),
        (productCodeKey shl 48 ushr 48).toInt()
      )
    ) as O? ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = data.protocol
    val plugins = collectPlugins(protocol, pluginsKey, productInfo)
    val sessionRegistry = invokeUnwrapped(xd.d(-3326314195134351196L, key), null, xd.a(registryKey)) as uB
    val sessionId = data.connectionData.sessionId
    @Suppress("UNCHECKED_CAST")
    val sessionKey = xd.c(-3326240437439208481L, key).get(null) as Key<String>
    // If definition terminates, bracketOrThrow's second block runs, so any failure or cancellation
    // caught below also unregisters the session.
    val definition = LifetimeDefinition()
    try {
      val lifetime = definition.lifetime
      val licensing = lifetime.bracketOrThrow(
        {
          logger.debug { decrypt(947767170 - 12441, 947767170 - 5368, 114693754448218L.toInt()) }
          application.putUserData(sessionKey, data.connectionData.sessionId)
          val currentSessionId = connectionData.sessionId
          // The factory ignores its String argument. Its key comes from constants only, not from
          // the key parameter.
          val createLicensing = Function<String, ua> { _ ->
            val licenseKey = 17412100810836L xor 0x2376d7c14e01L
            val certificate = data.certificate
            val flsUrlId = SelfSignedCertificate.flsUrlIdentifier.id
            createLicensing(
              protocol,
              productInfo,
              (licenseKey ushr 48).toInt().toChar(),
              (licenseKey shl 16 ushr 32).toInt(),
              (licenseKey shl 48 ushr 48).toInt(),
              productCode,
              plugins,
              getCertExtensionValue(certificate, flsUrlId)
            )
          }
          // Registers the factory under currentSessionId. The call's result becomes the bracket's
          // value and is handed to connect.
          invokeUnwrapped(
            xd.d(-1466456335113742158L, 114693754448218L),
            sessionRegistry,
            xd.a(114693754448218L xor 0x3801cc7c84bbL, currentSessionId, createLicensing)
          ) as ua
        },
        {
          // Unregisters the session before removing the application's user data, reversing the
          // order of setup.
          invokeUnwrapped(
            xd.d(8126932775926735066L, 58730577293876L),
            sessionRegistry,
            xd.a(sessionId, 58730577293876L xor 0x65c83e796f32L)
          )
          application.removeUserData(sessionKey)
        }
      )
      val context = coroutineContext
      withContext(Dispatchers.IO) {
        // Restores the captured context, dispatcher included, so connect runs there rather than on
        // Dispatchers.IO.
        withContext(context) {
          connect(licensing)
        }
      }
      awaitCancellation()
    }
    catch (e: Throwable) {
      // Catches every Throwable, including cancellation, so the bracket's cleanup block runs
      // before the exception is rethrown.
      definition.terminate()
      throw e
    }
  }

  private fun createLicensing(
    protocol: IProtocol,
    info: SelfSignedCertificate.ProductInfo,
    keyHigh: Char,
    keyMiddle: Int,
    keyLow: Int,
    productCode: O,
    plugins: List<Any?>,
    flsUrl: String?,
  ): ua {
    // Rebuilds the 64-bit key from the three parts made by the caller. For example,
    // 0x0001000000020003 splits into char 1, middle 2 and low 3, and reassembles to the same
    // value. Shifting the middle part left by 32 and then right by 16 drops its sign extension.
    val key = (keyHigh.code.toLong() shl 48) or (keyMiddle.toLong() shl 32 ushr 16) or (keyLow.toLong() shl 48 ushr 48)
    val pluginCodeKey = key xor 0x23c4a08d2076L
    val serviceKey = key xor 0x1109c80a2c55L
    val licensingKey = key xor 0x5370591cf816L
    // Forces a disconnect when the check fails or the protocol lifetime is no longer alive.
    // runBlockingCancellable blocks the thread that calls this.
    val onLicenseChecked: (Project, Boolean) -> Unit = { _, isValid ->
      if (!isValid || !runBlockingCancellable { protocol.lifetime.isAlive }) {
        DisconnectHelper.forceDisconnect()
      }
    }
    // Converts the facade to a JSON string through a reflective call and publishes it on the
    // unattended host control model.
    val onLicensingChanged: (Project, LicensingFacade) -> Unit = { _, facade ->
      val json = invokeUnwrapped(xd.d(694360878956248612L, 58096244231006L), facade, xd.d()) as String
      protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(json)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val defaultProjectFuture = invokeUnwrapped(
      xd.d(2613122676552599877L, key),
      null,
      xd.a(ProjectManager.getInstance().defaultProject)
    ) as CompletableFuture<*>
    // Returns uW only for a CE product that lists a plugin whose productCode matches the
    // reflectively obtained code. Every other case falls through to uj.
    if (info.isCE) {
      val plugin = info.plugins.firstOrNull {
        it.productCode == invokeUnwrapped(
          xd.d(2871243714114344500L, key),
          xd.c(2641057637888159577L, key).get(null),
          xd.a(pluginCodeKey)
        ) as String?
      }
      if (plugin != null) {
        return uW(
          productCode,
          info.releaseVersion,
          serviceKey,
          info.name,
          plugins,
          flsUrl,
          defaultProjectFuture,
          onLicenseChecked,
          onLicensingChanged,
          configDir
        )
      }
    }
    return uj(
      productCode,
      info.releaseDate,
      info.releaseVersion,
      info.name,
      info.hostStamp,
      plugins,
      flsUrl,
      defaultProjectFuture,
      licensingKey,
      onLicenseChecked,
      onLicensingChanged,
      configDir
    )
  }

  /**
   * Produces one descriptor per plugin, in the order of info.plugins. Each descriptor's producer
   * reports true only while the protocol lifetime is alive and the plugin is installed.
   */
  private fun collectPlugins(protocol: IProtocol, key: Long, info: SelfSignedCertificate.ProductInfo): List<Any?> {
    val plugins = info.plugins.map { plugin ->
      logger.debug { decrypt(-965985900 - -8281, -965985900 - -15656, key.toInt()) + plugin.name }
      val id = PluginId.getId(plugin.id)
      invokeUnwrapped(
        xd.d(2643108131258422189L, key),
        null,
        xd.a(
          plugin.name,
          id,
          plugin.productCode,
          plugin.releaseDate,
          plugin.releaseVersion,
          plugin.optional,
          Producer<Boolean> {
            runBlockingCancellable { protocol.lifetime.isAlive && PluginManagerCore.isPluginInstalled(id) }
          }
        )
      )
    }
    // Logs the count after mapping, which equals info.plugins.size.
    logger.debug { decrypt(-965985900 - -8280, -965985900 - -9251, key.toInt()) + plugins.size }
    return plugins
  }

  // Rethrows the target's own exception instead of the reflective wrapper.
  private fun invokeUnwrapped(method: Method, receiver: Any?, args: Array<out Any?>): Any? =
    try {
      // Only InvocationTargetException is unwrapped. Other reflective failures, such as
      // IllegalAccessException, propagate unchanged.
      method.invoke(receiver, *args)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

  private fun decrypt(id: Int, salt: Int, key: Int): String {
    // The combined value is masked to 16 bits and must land in 0 to 11, or the array access
    // throws.
    val index = (id xor key xor 0x7fb5) and 0xffff
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    // The start value is chosen by the low byte of the entry's first character.
    val shift = DECRYPT_SHIFTS[chars[0].code and 0xff]
    val mixed = salt xor key
    // The even and odd keys start from the low and second bytes of salt xor key, minus the shift,
    // wrapped into 0 to 255. For example, a low byte of 0x10 with a shift of 0x20 gives -16 and
    // then 240.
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
        // The next key rotates the current one right by 3 within 8 bits and XORs in the
        // just-decoded character, so each character affects the key for the next character of the
        // same parity.
        even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor odd).toChar()
        odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
      }
    }
    val result = String(chars).intern()
    // Later calls that reach the same index return the cached string without decoding it again.
    decryptedStrings[index] = result
    return result
  }
}
