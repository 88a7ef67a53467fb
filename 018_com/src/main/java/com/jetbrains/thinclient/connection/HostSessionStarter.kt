/*
 * Runs the client side of a host session and, when the client session's s() check is true, keeps a
 * licensing registration alive for as long as the session runs. runSession passes licensed
 * connections to runLicensedSession. That method reflectively resolves a platform descriptor and a
 * licensing object, builds backend plugin descriptors, and registers the session inside a lifetime
 * bracket; when the lifetime ends, the bracket unregisters it and clears an application user-data
 * entry. The license session object is built lazily by a factory handed to the registration call.
 * Its callbacks either push licensing facade JSON to the host model or force a disconnect. The
 * top-level helpers decode debug-message strings from a packed table and cache each decoded entry.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.Y.C.YA
import com.intellij.ide.Y.C.YI
import com.intellij.ide.Y.C.YM
import com.intellij.ide.Y.C.Yq
import com.intellij.ide.Y.q
import com.intellij.ide.Y.x.T
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.Y.J
import com.intellij.platform.split.connection.Y.a
import com.intellij.platform.split.connection.Y.x
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.s
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.using
import com.jetbrains.thinclient.connection.certificates.CertificateExtensions
import com.jetbrains.thinclient.connection.errors.UnsupportedProductException
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.coroutineContext

/**
 * XORed with the len and mask arguments of decodeString to pick the table slot.
 */
private const val INDEX_SALT = 0x382f

// Packed string table: runs of length-prefixed segments, each char xored with the run's seed and a 7-entry key
private val encodedTable: Array<String?> = unpackStringTable()
/**
 * Holds one slot per table entry. The first decodeString call for an index fills its slot, and
 * later calls return that same interned instance.
 */
private val decodeCache = arrayOf<String?>(null, null, null, null, null, null, null, null, null, null, null, null)

/**
 * Splits each packed string into segments. The triple supplies the first segment's length, and
 * after that each segment's length is the char that follows it. Each char is XORed with the run's
 * seed combined with a 7-position key, and the result goes into the next free slot.
 */
private fun unpackStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(12)
    var count = 0
    // count carries over between the two runs, so the second run's segments follow the first's.
    // Together the runs must yield at most 12 segments, or table[count++] goes out of bounds.
    for ((packed, firstLength, seed) in listOf(Triple("", '/'.code, 25), Triple("", '\u000b'.code, 108))) {
        var segmentLength = firstLength
        var position = 0
        while (true) {
            val chars = packed.substring(position, position + segmentLength).toCharArray()
            var i = 0
            do {
                // The key repeats every 7 chars. For example, i = 8 gives i % 7 = 1, so the key
                // char is 51; with seed 25 the mask is 25 xor 51 = 42.
                val keyChar = when (i % 7) {
                    0 -> 79
                    1 -> 51
                    2 -> 121
                    3 -> 90
                    4 -> 51
                    5 -> 48
                    else -> 63
                }
                chars[i] = (chars[i].code xor (seed xor keyChar)).toChar()
                i++
            } while (i < chars.size)
            table[count++] = String(chars).intern()
            position += segmentLength
            // At the end of the packed string the run stops; otherwise the next char is the
            // following segment's length prefix, which position++ skips past.
            if (position >= packed.length) break
            segmentLength = packed[position].code
            position++
        }
    }
    return table
}

/**
 * Decoding happens in two stages: the index chooses an entry unpacked at load time, then two
 * rolling byte keys, one for even positions and one for odd, undo a second layer. Both keys start
 * from hash xor mask, offset by an SBOX value that the entry's first char selects.
 */
private fun decodeString(len: Int, hash: Int, mask: Int): String {
    // The index must fall in 0..11 to fit both arrays, or the array access throws.
    val index = ((len xor mask xor INDEX_SALT) and 0xffff)
    decodeCache[index]?.let { return it }
    val chars = encodedTable[index]!!.toCharArray()
    val sboxIndex = SBOX[chars[0].code and 0xff]
    // Wraps the subtraction into 0..255. For example, a low byte of 10 minus an SBOX value of 30
    // gives -20, which becomes 236.
    var evenKey = (((hash xor mask) and 0xff) - sboxIndex).let { if (it < 0) it + 256 else it }
    var oddKey = ((((hash xor mask) and 0xffff) ushr 8) - sboxIndex).let { if (it < 0) it + 256 else it }
    for (i in chars.indices) {
        val srcBytes = chars[i].code
        if (i % 2 == 0) {
            chars[i] = (srcBytes xor evenKey).toChar()
            // The new key is the old key rotated left by 5 within 8 bits, XORed with the char just
            // decoded, so each char depends on every earlier char of the same parity. For example,
            // key 1 rotates to 32.
            evenKey = (((evenKey shl 5) or (evenKey ushr 3)) xor chars[i].code) and 0xff
        } else {
            chars[i] = (srcBytes xor oddKey).toChar()
            oddKey = (((oddKey shl 5) or (oddKey ushr 3)) xor chars[i].code) and 0xff
        }
    }
    // Interned and cached, so repeated calls with the same index return the same instance.
    return String(chars).intern().also { decodeCache[index] = it }
}
/**
 * 256 entries, indexed by the low byte of an entry's first char.
 */
private val SBOX = intArrayOf(20, 49, 47, 8, 185, 69, 224, 17, 31, 58, 234, 148, 216, 101, 246, 0, 236, 81, 207, 255, 113, 119, 41, 107, 233, 118, 104, 129, 110, 140, 225, 199, 126, 7, 240, 15, 179, 42, 67, 64, 153, 186, 16, 251, 3, 96, 132, 33, 210, 91, 89, 109, 117, 108, 237, 162, 203, 94, 85, 19, 192, 167, 34, 56, 198, 57, 227, 97, 29, 174, 220, 180, 53, 151, 66, 201, 241, 80, 223, 5, 23, 71, 242, 149, 87, 158, 21, 253, 123, 221, 59, 215, 18, 200, 219, 37, 238, 100, 22, 134, 166, 30, 14, 13, 32, 93, 141, 68, 84, 212, 187, 205, 155, 196, 62, 160, 121, 175, 244, 111, 131, 195, 232, 243, 157, 209, 114, 170, 90, 235, 127, 137, 73, 152, 70, 172, 178, 52, 46, 9, 79, 218, 159, 44, 248, 12, 213, 136, 45, 171, 184, 231, 188, 154, 193, 189, 230, 214, 239, 139, 211, 249, 112, 122, 120, 48, 25, 165, 247, 72, 217, 61, 177, 182, 156, 86, 135, 54, 173, 98, 95, 82, 144, 24, 138, 245, 83, 105, 150, 103, 169, 78, 197, 222, 26, 36, 208, 168, 146, 125, 106, 206, 43, 28, 75, 128, 50, 181, 88, 102, 65, 55, 228, 254, 147, 38, 130, 115, 51, 204, 145, 116, 143, 76, 99, 1, 74, 27, 142, 191, 2, 163, 60, 11, 63, 250, 190, 133, 77, 164, 39, 161, 194, 252, 124, 35, 92, 183, 40, 202, 6, 176, 10, 4, 226, 229)

object HostSessionStarter {
  private val LOG = com.intellij.openapi.diagnostic.logger<HostSessionStarter>()

  // Declared as returning Nothing, so it only ends by throwing or being cancelled.
  // runLicensedSession also never returns normally, which means the plain path below runs only
  // when s() is false. That path runs action and then suspends until cancelled.
  suspend fun runSession(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit): Nothing {
    if (connection.clientSession.s()) {
      runLicensedSession(connection, action)
    }
    coroutineScope {
      action()
      awaitCancellation()
    }
  }

  private suspend fun runLicensedSession(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit): Nothing {
    val reflectionKey = 92014387055962L
    // Both derived keys come from XORing with reflectionKey and are passed as leading arguments to
    // s.a along with the real arguments.
    val descriptorArgKey = reflectionKey xor 0x4725521da62eL
    val licensingArgKey = reflectionKey xor 0x7b109e48a286L
    val clientSession = connection.clientSession
    val remoteAppInfo = connection.remoteAppInfo
    val platformDescriptor = try {
      s.d(-3956018678610189686L, reflectionKey).invoke(null, *s.a(descriptorArgKey, remoteAppInfo.s())) as q?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // A missing descriptor stops the session before any plugin or licensing work is done.
    if (platformDescriptor == null) {
      throw UnsupportedProductException(remoteAppInfo)
    }
    val session = connection.session
    val retroPluginData = createBackendPlugins(session, remoteAppInfo)
    val licensing = try {
      s.d(-3934444661097570113L, reflectionKey).invoke(null, *s.a(licensingArgKey)) as YA
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // Read before registration; removeSessionState later uses this captured value when the
    // lifetime ends.
    val oldId = connection.clientSession.J()
    @Suppress("UNCHECKED_CAST")
    val stateKey = s.c(-3934382344246538820L, reflectionKey).get(null) as Key<String>

    // The lifetime terminates when the block exits, including by cancellation, and that runs the
    // bracket's closing function.
    Lifetime.using { lifetime ->
      val licenseSession = lifetime.bracketOrThrow({
                                                     registerSessionLifetime(stateKey, connection, licensing, clientSession, session,
                                                                             remoteAppInfo, platformDescriptor, retroPluginData)
                                                   }, {
                                                     removeSessionState(licensing, oldId, stateKey)
                                                   })
      val callerContext = coroutineContext
      withContext(Dispatchers.IO) {
        // The inner withContext restores the caller's context, so action runs with the caller's
        // dispatcher, not with IO.
        withContext(callerContext) { action() }
      }
      // Suspending here keeps the lifetime, and with it the license registration, alive until the
      // session coroutine is cancelled.
      awaitCancellation()
    }
  }

  // Builds a YI when productInfo.s() is true and some plugin's S() equals a reflectively obtained
  // name; otherwise it builds a Yq. Both receive the same callbacks, config dir and an
  // already-completed default-project future.
  private fun createLicenseSession(session: IProtocol, productInfo: J, platformProductDescriptor: q,
                                   backendPlugins: List<T>, flsUrl: String): YM {
    val reflectionKey = 87059110732731L
    val pluginLookupKey = reflectionKey xor 0x27352ec7780eL
    val projectSessionKey = reflectionKey xor 0x5a11b73945deL
    val baseSessionKey = reflectionKey xor 0x24fd7c50b5d6L
    val onProjectLoaded: (Project, Boolean) -> Unit = { project, flag -> disconnectIfNeeded(session, project, flag) }
    val onLicensingFacade: (Project, LicensingFacade) -> Unit = { project, facade -> updateLicensingFacade(session, project, facade) }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)

    if (productInfo.s()) {
      val matchingPlugin = productInfo.Y().firstOrNull { plugin: com.intellij.platform.split.connection.Y.B ->
        val holder = s.c(-6342861086912984465L, reflectionKey).get(null)
        val expectedName = try {
          // A packed long is split into three arguments: bits 63..32 as an int, bits 31..16 as an
          // int, and bits 15..0 as a char. For example, 0x123456789ABC splits into 0x1234, 0x5678
          // and 0x9ABC. The YI and Yq constructor arguments below are split the same way.
          s.d(-6715088058124631301L, reflectionKey).invoke(holder, *s.a((pluginLookupKey ushr 32).toInt(),
                                                                        (pluginLookupKey shl 32 ushr 48).toInt(),
                                                                        (pluginLookupKey shl 48 ushr 48).toInt().toChar())) as String
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        // The holder and the expected name are looked up again for each plugin while firstOrNull
        // scans the list.
        plugin.S() == expectedName
      }
      if (matchingPlugin != null) {
        return YI(platformProductDescriptor, productInfo.Y(), (projectSessionKey ushr 32).toInt(), productInfo.T(),
                  backendPlugins, flsUrl, (projectSessionKey shl 32 ushr 48).toInt(), defaultProject, onProjectLoaded,
                  (projectSessionKey shl 48 ushr 48).toInt().toChar(), onLicensingFacade, configDir)
      }
    }
    return Yq((baseSessionKey ushr 32).toInt(), platformProductDescriptor, productInfo.Y(),
              (baseSessionKey shl 32 ushr 48).toInt(), (baseSessionKey shl 48 ushr 48).toInt().toChar(), productInfo.Y(),
              productInfo.T(), productInfo.C(), backendPlugins, flsUrl, defaultProject, onProjectLoaded, onLicensingFacade,
              configDir)
  }

  // Maps every plugin of the remote product to a T through one reflective factory and logs the
  // resulting count.
  private fun createBackendPlugins(session: IProtocol, productInfo: J): List<T> {
    val reflectionKey = 81368434785236L
    val plugins = productInfo.Y().map { plugin: com.intellij.platform.split.connection.Y.B ->
      LOG.debug { decodeString(279348217, 279362917, reflectionKey.toInt()) + plugin.s() }
      val pluginId = PluginId.getId(plugin.x())
      try {
        s.d(-4641190018134753674L, reflectionKey).invoke(null, *s.a(plugin.s(), pluginId, plugin.S(), plugin.s(), plugin.Y(), plugin.Y(),
                                                                    Producer<Boolean> {
                                                                      // The enabled state is queried from the host each
                                                                      // time the Producer is called, not once here, and
                                                                      // each call blocks the calling thread until the host
                                                                      // answers.
                                                                      runBlockingCancellable { session.isPluginEnabled(pluginId) }
                                                                    })) as T
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }
    LOG.debug { decodeString(279348216, -279371504, reflectionKey.toInt()) + plugins.size }
    return plugins
  }

  // Stores the client id under stateKey, then calls the licensing object's reflective register
  // method with the derived key, the client id and a factory for the license session, and returns
  // the YM it produces.
  private fun registerSessionLifetime(stateKey: Key<String>,
                                      connection: ClientConnection,
                                      licensing: YA,
                                      clientSession: a,
                                      session: IProtocol,
                                      remoteAppInfo: J,
                                      platformDescriptor: q,
                                      retroPluginData: List<T>): YM {
    val reflectionKey = 14892158982423L
    val registerArgKey = reflectionKey xor 0x43b696243073L
    LOG.debug { decodeString(1507369276, -1507391553, reflectionKey.toInt()) }
    // removeSessionState removes this entry when the session lifetime ends.
    application.putUserData(stateKey, connection.clientSession.J())

    val clientId = clientSession.J()
    // the url handed over by the licensing side is not used; it is read from the server certificate instead
    val sessionFactory: (String) -> YM = { _: String ->
      val certificate = connection.serverCertificate
      val oid = x.S.Y()
      val oidString = try {
        // Turns the OID object into the string used to look up the certificate extension holding
        // the URL passed to createLicenseSession.
        s.d(9062308329030330590L, 7642888632704L).invoke(oid, *s.d()) as String
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      createLicenseSession(session, remoteAppInfo, platformDescriptor, retroPluginData,
                           CertificateExtensions.getExtensionValue(certificate, oidString))
    }
    return try {
      s.d(-7109888847833252615L, reflectionKey).invoke(licensing, *s.a(registerArgKey, clientId,
                                                                       java.util.function.Function<String, YM> { sessionFactory(it) })) as YM
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  // Serializes the local licensing facade through a reflective call and sets the result on the
  // host control model's licensingFacadeJson property.
  private fun updateLicensingFacade(session: IProtocol, project: Project, localFacade: LicensingFacade) {
    val reflectionKey = 45545201565121L
    val licensingFacadeJson = session.codeWithMeUnattendedHostControlModel.licensingFacadeJson
    val json = try {
      s.d(8756516819561430824L, reflectionKey).invoke(localFacade, *s.d()) as String
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    licensingFacadeJson.set(json)
  }

  private fun disconnectIfNeeded(session: IProtocol, project: Project, isProjectLoadedInLightMode: Boolean) {
    // The connection stays open only when the project loaded in light mode and the host reports
    // the split-dev plugin as enabled; in every other case the client is force-disconnected.
    if (isProjectLoadedInLightMode && runBlockingCancellable { session.isPluginEnabled(CodeWithMeHandles.SPLIT_DEV_PLUGIN_ID) }) {
      return
    }

    DisconnectHelper.forceDisconnect()
  }

  // Unregisters the session through a reflective call before clearing the user-data entry. If that
  // call throws, the entry under stateKey is not removed.
  private fun removeSessionState(licensing: YA, oldId: String, stateKey: Key<String>) {
    val reflectionKey = 13605737686728L
    try {
      s.d(7101118309334058446L, reflectionKey).invoke(licensing, *s.a(oldId, reflectionKey xor 0x40eda2018a87L))
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    application.removeUserData(stateKey)
  }
}
