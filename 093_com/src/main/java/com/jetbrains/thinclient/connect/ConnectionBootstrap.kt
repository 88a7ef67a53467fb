/*
 * Bootstraps a client session against a remote host: it checks the connection state, resolves a
 * product descriptor and plugin list from the connection's dispatcher, and opens a host-side
 * session whose teardown is tied to an rd lifetime. Most platform calls go through MemberAccess
 * lookups keyed by pairs of longs and invoked reflectively. Each reflective failure is unwrapped
 * so the original exception reaches the caller. The session's licensing callbacks query the
 * protocol's unattended host control model, and a negative answer forces a disconnect. Log text
 * comes from a packed string table that is unpacked once and decoded lazily per index.
 */
package com.jetbrains.thinclient.connect

import com.intellij.ide.l.V.lJ
import com.intellij.ide.l.V.lL
import com.intellij.ide.l.V.lU
import com.intellij.ide.l.V.ls
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.V.J
import com.intellij.platform.split.connection.V.j
import com.intellij.platform.split.connection.V.v.T
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.MemberAccess
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.util.startSuspending
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connect.certificate.CertificateUtil
import com.jetbrains.thinclient.connect.errors.ProductNotFoundException
import com.jetbrains.thinclient.ui.DisconnectHelper

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.Function

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object ConnectionBootstrap {
  private val LOG: Logger = Logger.getInstance(ConnectionBootstrap::class.java)

  // XOR mask cycled over every character of a packed chunk
  private val MASK = intArrayOf(57, 47, 62, 27, 48, 36, 125)

  // Packed string table: two blocks of chunks, each chunk followed by the length of the next one
  private val strings: Array<String?> = arrayOfNulls<String>(12).also { table ->
    val next = unpackStrings("", 47, 104, table, 0)
    unpackStrings("", 11, 37, table, next)
  }
  /**
   * Parallel to strings: slot i holds the decoded form of strings[i] once decodeString has run for
   * it.
   */
  private val decodedCache = Array<String?>(12) { null }
  private val SBOX = intArrayOf(
    0x66, 0x94, 0x80, 0x88, 0x0E, 0x79, 0x18, 0x8E, 0x0C, 0x3C, 0x48, 0x9F, 0x54, 0xC8, 0x61, 0xDC,
    0x07, 0xFD, 0x7E, 0x15, 0xCB, 0x23, 0xEB, 0xB8, 0xC2, 0xE3, 0x7F, 0x6E, 0x08, 0x42, 0x3D, 0xEC,
    0x35, 0x39, 0x9A, 0x99, 0x5F, 0x6F, 0xCC, 0x4A, 0x6A, 0x1F, 0x03, 0x93, 0xF8, 0xF0, 0x5E, 0x65,
    0x55, 0xF3, 0x2B, 0x50, 0x89, 0xD4, 0x9B, 0x4D, 0xFB, 0xFA, 0x06, 0xE7, 0xD7, 0x74, 0x5B, 0x85,
    0x6B, 0x73, 0xF6, 0xA8, 0x33, 0xBB, 0xB3, 0x97, 0x98, 0xEF, 0xD5, 0x26, 0x32, 0xF5, 0xFC, 0xD1,
    0xCA, 0xE0, 0x41, 0xC6, 0x27, 0xA5, 0x7B, 0x01, 0x2C, 0x17, 0xC0, 0xB9, 0x38, 0xE9, 0xBA, 0xD3,
    0x84, 0x83, 0x60, 0xEA, 0x91, 0x0A, 0x1B, 0xD8, 0x1A, 0xC4, 0xCE, 0x25, 0xE5, 0xF1, 0x24, 0xF9,
    0x68, 0xAC, 0xB1, 0xCF, 0x58, 0xDE, 0xA3, 0xA2, 0x78, 0x53, 0x86, 0xA9, 0x5D, 0x13, 0x5A, 0x22,
    0x8F, 0x00, 0x9E, 0x11, 0x81, 0xC1, 0xDA, 0x64, 0x5C, 0x1D, 0xE8, 0x16, 0x8D, 0x34, 0x87, 0xED,
    0xA1, 0x69, 0x71, 0xB4, 0x29, 0x8C, 0x31, 0xF7, 0x49, 0x72, 0x59, 0xDF, 0x67, 0x3F, 0xDD, 0x70,
    0x19, 0xA4, 0xD0, 0xD9, 0xB5, 0xFE, 0xAA, 0x0F, 0xAF, 0x3E, 0xF4, 0x37, 0xA7, 0xB0, 0x3A, 0x75,
    0x4F, 0x14, 0x6D, 0xBD, 0x7A, 0xAE, 0x04, 0x46, 0xE6, 0x0D, 0xD6, 0x40, 0xBE, 0xE1, 0xBC, 0xB7,
    0x43, 0xE2, 0x12, 0x7D, 0x4C, 0x90, 0xDB, 0x77, 0xBF, 0x82, 0x9D, 0x92, 0xC9, 0x2E, 0x76, 0xB6,
    0x4B, 0xAD, 0xE4, 0x0B, 0xFF, 0xCD, 0x44, 0x20, 0x95, 0x96, 0x7C, 0x02, 0xC3, 0x2F, 0x63, 0x51,
    0x8A, 0x1C, 0x3B, 0xB2, 0x52, 0x6C, 0x62, 0x10, 0xD2, 0x28, 0x1E, 0x2A, 0xA0, 0x09, 0xF2, 0xC7,
    0x4E, 0x57, 0x56, 0x36, 0x2D, 0x8B, 0x45, 0x21, 0xA6, 0xEE, 0x9C, 0x47, 0x30, 0xC5, 0x05,
  )

  /**
   * Returns the next free slot in into, so a caller can chain another block after this one. A
   * chunk's length is read from the single character following the previous chunk, and the loop
   * stops once pos reaches the end of data.
   */
  private fun unpackStrings(data: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var pos = 0
    while (true) {
      val chars = data.substring(pos, pos + length).toCharArray()
      for (i in chars.indices) {
        // Each character is XORed with key combined with the cycling mask.
        chars[i] = (chars[i].code xor (key xor MASK[i % 7])).toChar()
      }
      into[count++] = String(chars).intern()
      pos += length
      if (pos >= data.length) return count
      length = data[pos].code
      pos++
    }
  }

  /**
   * Both seeds are combined with callerId, so the same table slot decodes only with the matching
   * caller value. The resulting index must fall in 0..11, the table size.
   */
  private fun decodeString(seed1: Int, seed2: Int, callerId: Int): String {
    val idx = (seed1 xor callerId xor 0xFFFF8C06.toInt()) and 0xFFFF
    if (decodedCache[idx] == null) {
      val original = strings[idx]!!
      val chars = original.toCharArray()
      // SBOX has 255 entries, so a first character whose low byte is 255 falls back to 0xAB.
      val base = SBOX.getOrElse(chars[0].code and 0xFF) { 0xAB }
      // Subtraction wraps into 0..255: a low byte of 0x10 with base 0x30 gives -32, then 224.
      var loByte = ((seed2 xor callerId) and 0xFF) - base
      if (loByte < 0) loByte += 256
      var hiByte = (((seed2 xor callerId) and 0xFFFF) ushr 8) - base
      if (hiByte < 0) hiByte += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor loByte).toChar()
          // The rolling byte is rotated left by 3 within 8 bits and mixed with the already decoded
          // character, so each output depends on all earlier characters of the same parity. For
          // example, 0x81 becomes 0x1030 before masking and 0x30 after it, if the decoded
          // character is zero.
          loByte = ((loByte shl 5) or (loByte ushr 3)) xor chars[i].code
          loByte = loByte and 0xFF
        }
        else {
          chars[i] = (chars[i].code xor hiByte).toChar()
          hiByte = ((hiByte shl 5) or (hiByte ushr 3)) xor chars[i].code
          hiByte = hiByte and 0xFF
        }
      }
      decodedCache[idx] = String(chars).intern()
    }
    return decodedCache[idx]!!
  }

  /**
   * Never returns normally: both branches end in awaitCancellation or in an exception, so callers
   * must cancel the coroutine to stop it.
   */
  suspend fun connectAndRun(connection: ClientSession2, action: suspend (CoroutineScope) -> Unit): Nothing {
    if (connection.connectionState().V()) {
      startSession(connection, action)
    }
    else {
      coroutineScope {
        action(this)
        awaitCancellation()
      }
    }
  }

  private suspend fun startSession(connection: ClientSession2, action: suspend (CoroutineScope) -> Unit): Nothing {
    // callKey accompanies every lookup in this method; high and low split the masked value into
    // its upper 32 bits and its lower 32 bits, e.g. 0x1234_5678_9ABC gives high 0x1234 and low
    // 0x56789ABC.
    val callKey = 110881806380295L
    val mixed = callKey xor 0x689ebec05ac2L
    val high = mixed ushr 32
    val low = (mixed shl 32 ushr 32).toInt()
    val hostKey = callKey xor 0x324c4bc18283L

    val state = connection.connectionState()
    val productInfo = connection.dispatcher()
    val descriptorArgs = MemberAccess.arguments(high, productInfo.S(), low)
    val descriptorLookup = MemberAccess.method(7583360448266116666L, callKey)
    val descriptor = try {
      descriptorLookup.invoke(null, *descriptorArgs) as com.intellij.ide.l.S?
    }
    catch (e: InvocationTargetException) {
      // Rethrowing the target exception surfaces the invoked member's own failure rather than the
      // reflection wrapper.
      throw e.targetException
    }
    // A null descriptor stops the bootstrap before plugins are loaded or any host session is
    // opened.
    if (descriptor == null) {
      throw ProductNotFoundException(productInfo)
    }
    val protocol = connection.protocol()
    val plugins = loadPlugins(protocol, productInfo)
    val hostArgs = MemberAccess.arguments(hostKey)
    val hostLookup = MemberAccess.method(7580494077145081784L, callKey)
    val host = try {
      hostLookup.invoke(null, *hostArgs) as lU
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // Captured before the bracket so the closing step uses the same name even if the connection
    // state changes later.
    val sessionName = connection.connectionState().k()
    @Suppress("UNCHECKED_CAST")
    val userDataKey = MemberAccess.field(7580848496257270346L, callKey).get(null) as Key<String>

    // Terminating this definition in the finally block runs the bracket's closing lambda, which
    // closes the host session and removes the application user data.
    val sessionDefinition = LifetimeDefinition()
    try {
      val sessionLifetime = sessionDefinition.lifetime
      val licensing = sessionLifetime.bracketOrThrow(
        {
          val openKey = 129711118616324L
          val openArgumentKey = openKey xor 0x1b9414eff148L
          LOG.debug { decodeString(1188673830 - 11810, -1188673830 - -7691, openKey.toInt()) }
          // Stored under userDataKey for the life of the session; the closing lambda removes it.
          application.putUserData(userDataKey, connection.connectionState().k())
          val stateName = state.k()
          // The string argument is ignored. Each call reads the server certificate and takes the
          // value of the extension whose OID the reflective call returns, then passes it to
          // createLicensingSession as flsUrl.
          val factory: (String) -> lJ = { _ ->
            val factoryKey = 45279039716945L
            val certificate = connection.serverCertificate()
            val extensionOid = T.l()
            val oidArgs = MemberAccess.noArguments()
            val oidLookup = MemberAccess.method(-402382198992195692L, factoryKey)
            val oid = try {
              oidLookup.invoke(extensionOid, *oidArgs) as String
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
            createLicensingSession(protocol, productInfo, descriptor, plugins,
                                   CertificateUtil.extensionValue(certificate, oid))
          }
          val openArgs = MemberAccess.arguments(stateName, Function(factory), openArgumentKey)
          val openLookup = MemberAccess.method(234179175783793959L, openKey)
          try {
            openLookup.invoke(host, *openArgs) as lJ
          }
          catch (e: InvocationTargetException) {
            throw e.targetException
          }
        },
        {
          val closeKey = 51891268708317L
          val closeArgs = MemberAccess.arguments(sessionName, closeKey xor 0x66ec33deca54L)
          val closeLookup = MemberAccess.method(7198677802990591486L, closeKey)
          try {
            closeLookup.invoke(host, *closeArgs)
          }
          catch (e: InvocationTargetException) {
            throw e.targetException
          }
          application.removeUserData(userDataKey)
        },
      )
      val outerContext = coroutineContext
      // The inner withContext restores the caller's context, so action runs under the caller's
      // dispatcher rather than the IO one.
      withContext(Dispatchers.IO) {
        withContext(outerContext) {
          action(this)
        }
      }
      // Keeps the lifetime open until the coroutine is cancelled, which then triggers the finally
      // block.
      awaitCancellation()
    }
    finally {
      sessionDefinition.terminate()
    }
  }

  private fun createLicensingSession(protocol: IProtocol,
                                     productInfo: j,
                                     platformProductDescriptor: com.intellij.ide.l.S,
                                     plugins: List<com.intellij.ide.l.I.S>,
                                     flsUrl: String): lJ {
    // Derives two 32-bit split pairs and a third value, all passed into the reflective and
    // constructor calls below.
    val callKey = 122646169974150L
    val mixed = callKey xor 0x590558f9d7f5L
    val high = mixed ushr 32
    val low = (mixed shl 32 ushr 32).toInt()
    val sessionMixed = callKey xor 0x6d3e36e28790L
    val sessionHigh = sessionMixed ushr 32
    val sessionLow = (sessionMixed shl 32 ushr 32).toInt()
    val fallbackKey = callKey xor 0x27a23da783c6L

    // The remote checkLicense request is made only when licensed is true; it blocks the calling
    // thread until the host answers. A false flag or a false answer both force a disconnect.
    val onLicenseState: (Project, Boolean) -> Unit = { _, licensed ->
      if (!licensed || !runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.checkLicense.startSuspending(Unit) }) {
        DisconnectHelper.forceDisconnect()
      }
    }
    // Pushes the facade's JSON form into the shared model property on each notification.
    val onLicensingFacade: (Project, LicensingFacade) -> Unit = { _, facade ->
      val facadeKey = 128172921456104L
      val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
      val jsonArgs = MemberAccess.noArguments()
      val jsonLookup = MemberAccess.method(131857312778612731L, facadeKey)
      val json = try {
        jsonLookup.invoke(facade, *jsonArgs) as String
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      licensingFacadeJson.set(json)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)

    if (productInfo.V()) {
      // The owner and its id string are looked up again for every plugin until a match is found.
      val matching = productInfo.V().firstOrNull { plugin: J ->
        val owner = MemberAccess.field(-1027672072051522996L, callKey).get(null)
        val idArgs = MemberAccess.arguments(high, low)
        val idLookup = MemberAccess.method(-862024727555080164L, callKey)
        val currentId = try {
          idLookup.invoke(owner, *idArgs) as String
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        plugin.I() == currentId
      }
      // A plugin whose I() equals the current id selects ls; otherwise, or when productInfo.V() is
      // false, lL is built instead.
      if (matching != null) {
        return ls(sessionHigh, platformProductDescriptor, productInfo.b(), productInfo.I(), plugins, flsUrl,
                  defaultProject, onLicenseState, sessionLow, onLicensingFacade, configDir)
      }
    }
    return lL(platformProductDescriptor, productInfo.V(), productInfo.b(), productInfo.I(), productInfo.k(), plugins,
              flsUrl, fallbackKey, defaultProject, onLicenseState, onLicensingFacade, configDir)
  }

  private fun loadPlugins(protocol: IProtocol, productInfo: j): List<com.intellij.ide.l.I.S> {
    val callKey = 45399825025456L
    // Each remote plugin entry is turned into a local value through the reflective factory; the
    // list keeps the source order.
    val plugins = productInfo.V().map { plugin: J ->
      LOG.debug { decodeString(-2020706190 - 29374, 2020706190 + 1128, callKey.toInt()) + plugin.k() }
      val pluginId = PluginId.getId(plugin.b())
      val pluginArgs = MemberAccess.arguments(plugin.k(), pluginId, plugin.I(), plugin.l(), plugin.V(), plugin.l(),
                                              Producer {
                                                // The producer blocks on a remote isPluginAllowed
                                                // request each time it is called, keyed by the
                                                // plugin's id string.
                                                runBlockingCancellable {
                                                  protocol.codeWithMeUnattendedHostControlModel.isPluginAllowed
                                                    .startSuspending(pluginId.idString)
                                                }
                                              })
      val pluginLookup = MemberAccess.method(-8247467708418636867L, callKey)
      try {
        pluginLookup.invoke(null, *pluginArgs) as com.intellij.ide.l.I.S
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }
    // Logs the decoded message followed by the number of plugins that were converted.
    LOG.debug { decodeString(-2020706190 - 29373, -2020706190 - 15249, callKey.toInt()) + plugins.size }
    return plugins
  }
}
