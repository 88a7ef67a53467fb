/*
 * Runs a thin-client session over a given connection: connect either just runs the caller's action
 * or, when com.jetbrains.thinclient.logging.D() returns true, opens a session first. runSession
 * resolves a platform product, builds plugin entries and a service object, then binds createEntry
 * and disposeSession to one LifetimeDefinition, so terminating that lifetime undoes what
 * createEntry set up. Descriptors are built along createEntry, createDescriptor and
 * createClientDescriptor, with callbacks that reach back into the protocol through
 * syncProjectState, pushLicensingFacade and isPluginEnabled. Most member calls go through objects
 * returned by u.d and are run with invoke, and InvocationTargetException is unwrapped so callers
 * see the underlying exception.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.D.H.l
import com.intellij.ide.D.R
import com.intellij.ide.D.d.DI
import com.intellij.ide.D.d.DR
import com.intellij.ide.D.d.DZ
import com.intellij.ide.D.d.Dh
import com.intellij.ide.D.d.a
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.u
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.d.F
import com.jetbrains.rd.platform.codeWithMe.d.G
import com.jetbrains.rd.platform.codeWithMe.d.X
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.thinclient.connection.errors.UnsupportedProductException
import com.jetbrains.thinclient.connection.logging.CertificateExtensions

import java.lang.reflect.InvocationTargetException
import java.security.cert.X509Certificate
import java.util.concurrent.CompletableFuture
import java.util.function.Function

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import org.bouncycastle.asn1.ASN1ObjectIdentifier

object ThinClientConnector {
  // Encrypted string table, unpacked once when the object is initialized
  private val encodedStrings: Array<String?> = unpackStrings()
  /**
   * Cache for decodeString, one slot per table entry; a slot stays null until its string is first
   * decoded, after which the same interned String is returned.
   */
  private val decodedStrings = arrayOfNulls<String>(13)

  private val logger = Logger.getInstance(ThinClientConnector::class.java)

  /**
   * When the check is false, action runs in a plain coroutineScope with no session set up, so none
   * of the host, service or plugin state below is touched.
   */
  suspend fun connect(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
    if (!com.jetbrains.thinclient.logging.D()) {
      coroutineScope {
        action()
      }
    }
    else {
      runSession(connection, action)
    }
  }

  /**
   * Never returns normally: the awaitCancellation at the end only finishes by throwing.
   */
  private suspend fun runSession(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
    val seed = 59744177190958L
    val hostInfo = connection.hostInfo
    val product = connection.productInfo

    // Members are resolved through the reflective dispatcher u; the long values select the target
    val productArgs = u.a(seed xor 0x279be33c3d5aL, product.d())
    val productLookup = u.d(8928843200529540117L, seed)
    // A null result is turned into UnsupportedProductException, and an InvocationTargetException
    // is unwrapped so the called code's own exception propagates unchanged.
    val platformProduct = try {
      productLookup.invoke(null, *productArgs) as R?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    } ?: throw UnsupportedProductException(product)

    val protocol: IProtocol = connection.protocol
    val plugins = createPlugins(protocol, product)

    val serviceArgs = u.a(seed xor 0x50492fe1de1L)
    val serviceLookup = u.d(8930281049678595135L, seed)
    val service = try {
      serviceLookup.invoke(null, *serviceArgs) as DI
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    val flsUrl = connection.hostInfo.H()
    // The key is read from a field and shared by createEntry, which stores the host value under it
    // in application user data, and disposeSession, which removes it.
    @Suppress("UNCHECKED_CAST")
    val userDataKey = u.c(8930170376918518521L, seed).get(null) as Key<String>

    // This definition owns the session: terminating it runs the disposeSession half of the bracket
    // below.
    val protocolLifetimeDefinition = LifetimeDefinition()

    try {
      val lt: Lifetime = protocolLifetimeDefinition.lifetime
      // bracketOrThrow runs createEntry now and registers disposeSession to run when the lifetime
      // terminates; the value createEntry returns is not kept here.
      lt.bracketOrThrow(
        { createEntry(userDataKey, connection, service, hostInfo, protocol, product, platformProduct, plugins) },
        { disposeSession(service, flsUrl, userDataKey) }
      )

      // The caller's action runs on the IO dispatcher only after the entry exists, so it can rely
      // on the user data createEntry stored.
      withContext(Dispatchers.IO) {
        action()
      }

      // Keeps the session open until the coroutine is cancelled; the resulting
      // CancellationException reaches the catch below like any failure from action.
      awaitCancellation()
    }
    catch(t: Throwable) {
      // Terminating here, for cancellation and errors alike, triggers disposeSession before the
      // throwable is rethrown unchanged.
      protocolLifetimeDefinition.terminate()
      throw t
    }
  }

  private fun createPlugins(protocol: IProtocol, product: X): List<l> {
    val seed = 73836036769858L
    val plugins = mutableListOf<l>()
    // One entry per element returned by D(); an empty result gives an empty list, and only the
    // count message is logged.
    for (it in com.jetbrains.thinclient.logging.D()) {
      // The isDebugEnabled guard means the message string is decoded only when it will actually be
      // logged.
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(1253980560, 1253975964, seed.toInt()) + com.jetbrains.thinclient.logging.D(), null as Throwable?)
      }
      val pluginId = PluginId.getId(it.J())
      // The Producer is evaluated later, so the enabled state is checked on each call rather than
      // fixed now; it turns false once the protocol lifetime ends or the plugin is disabled.
      val args = u.a(com.jetbrains.thinclient.logging.D(), pluginId, it.d(), com.jetbrains.thinclient.logging.D(), com.jetbrains.thinclient.logging.D(), it.d(),
                     Producer { isPluginEnabled(protocol, pluginId) })
      val lookup = u.d(5441936379231641008L, seed)
      val plugin = try {
        lookup.invoke(null, *args) as l
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      plugins.add(plugin)
    }
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(1253980562, 1253968491, seed.toInt()) + plugins.size, null as Throwable?)
    }
    return plugins
  }

  private fun createClientDescriptor(
    protocol: IProtocol,
    product: X,
    platformProduct: R,
    plugins: List<l>,
    jba: a,
    flsUrl: String
  ): DZ {
    val seed = 62828222249493L
    // Each key is split into three parts: for a value 0xAAAABBBBCCCCDDDD, ushr 48 gives 0xAAAA,
    // shl 16 ushr 32 gives 0xBBBBCCCC, and shl 48 ushr 48 gives 0xDDDD, passed on as a Char, an
    // Int and an Int.
    val lookupKey = seed xor 0x247c7ca128b5L
    val lookupHigh = (lookupKey ushr 48).toInt()
    val lookupMiddle = (lookupKey shl 16 ushr 32).toInt()
    val lookupLow = (lookupKey shl 48 ushr 48).toInt()
    val handlerKey = seed xor 0x50dc24e949c4L
    val handlerHigh = (handlerKey ushr 48).toInt()
    val handlerMiddle = (handlerKey shl 16 ushr 32).toInt()
    val handlerLow = (handlerKey shl 48 ushr 48).toInt()
    val descriptorKey = seed xor 0x1813e6fcea8eL

    // The protocol reaches the descriptor only through these two closures, which call back into
    // syncProjectState and pushLicensingFacade.
    val projectStateHandler: (Project, Boolean) -> Unit = { project, paused ->
      syncProjectState(protocol, project, paused)
    }
    val licensingHandler: (Project, LicensingFacade) -> Unit = { project, facade ->
      pushLicensingFacade(protocol, project, facade)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    // An already completed future, so consumers get the default project without waiting.
    val defaultProject = CompletableFuture.completedFuture(
      ProjectManager.getInstance().defaultProject)

    if (com.jetbrains.thinclient.logging.D()) {
      // The comparison string is recomputed for every element by calling the looked-up member on
      // the holder object; the first element whose d() equals it selects Dh.
      val matching = com.jetbrains.thinclient.logging.D().firstOrNull {
        val name = it.d()
        val holder = u.c(8778129845565790976L, seed).get(null)
        val args = u.a(lookupHigh.toChar(), lookupMiddle, lookupLow)
        val lookup = u.d(8884100546548809372L, seed)
        val expected = try {
          lookup.invoke(holder, *args) as String
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        name == expected
      }
      if (matching != null) {
        // Dh receives the three parts of handlerKey where DR receives the single descriptorKey and
        // product.s().
        return Dh(
          platformProduct,
          com.jetbrains.thinclient.logging.D(),
          com.jetbrains.thinclient.logging.D(),
          plugins,
          jba,
          flsUrl,
          defaultProject,
          projectStateHandler,
          licensingHandler,
          handlerHigh.toChar(),
          handlerMiddle,
          configDir,
          handlerLow
        )
      }
    }

    // Used whenever the check is false or no element matched.
    return DR(
      platformProduct,
      com.jetbrains.thinclient.logging.D(),
      com.jetbrains.thinclient.logging.D(),
      com.jetbrains.thinclient.logging.D(),
      product.s(),
      plugins,
      jba,
      flsUrl,
      defaultProject,
      projectStateHandler,
      licensingHandler,
      configDir,
      descriptorKey
    )
  }

  private fun createDescriptor(
    protocol: IProtocol,
    product: X,
    platformProduct: R,
    plugins: List<l>,
    service: DI,
    connection: ClientConnection,
    flsUrl: String
  ): DZ {
    val seed = 102850332335128L
    val jbaArgs = u.a(seed xor 0x255d13a17d50L)
    val jbaLookup = u.d(2280252671933078008L, seed)
    val jba = try {
      jbaLookup.invoke(service, *jbaArgs) as a
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    val certificate: X509Certificate = connection.certificate
    // The OID string taken from this identifier selects which certificate extension
    // CertificateExtensions.read returns, and that value becomes the flsUrl of the client
    // descriptor.
    val identifier: ASN1ObjectIdentifier = F.l.D()
    val noArgs = u.d()
    val oidLookup = u.d(2296599160164855768L, seed)
    val oid = try {
      oidLookup.invoke(identifier, *noArgs) as String
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    return createClientDescriptor(
      protocol,
      product,
      platformProduct,
      plugins,
      jba,
      CertificateExtensions.read(certificate, oid)
    )
  }

  private fun createEntry(
    userDataKey: Key<String>,
    connection: ClientConnection,
    service: DI,
    hostInfo: G,
    protocol: IProtocol,
    product: X,
    platformProduct: R,
    plugins: List<l>
  ): DZ {
    val seed = 19369522329716L
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(-780203616, -780182875, seed.toInt()), null as Throwable?)
    }

    // Stored before the service call, so the value is present while the descriptor is built;
    // disposeSession removes it on teardown.
    application.putUserData(userDataKey, connection.hostInfo.H())

    val flsUrl = hostInfo.H()
    // The service receives a factory rather than a descriptor; it calls back with a String, which
    // the Function wrapper casts before delegating to createDescriptor.
    val descriptorFactory: (String) -> DZ = { url ->
      createDescriptor(protocol, product, platformProduct, plugins, service, connection, url)
    }
    val args = u.a(flsUrl, Function<Any, DZ> { descriptorFactory(it as String) }, seed xor 0x4bd61453caebL)
    val lookup = u.d(8916062794873716921L, seed)
    return try {
      lookup.invoke(service, *args) as DZ
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  private fun disposeSession(
    service: DI,
    flsUrl: String,
    userDataKey: Key<String>
  ) {
    val seed = 85522834532548L
    // The service call runs first and removeUserData only after it returns; if the call throws,
    // the user data entry stays in place.
    val args = u.a(seed xor 0x42e82b63623L, flsUrl)
    val lookup = u.d(3101875691264301840L, seed)
    try {
      lookup.invoke(service, *args)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    application.removeUserData(userDataKey)
  }

  private fun syncProjectState(protocol: IProtocol, p: Project, paused: Boolean) {
    // Returns early only when paused is true and the protocol lifetime is still alive; when paused
    // is false or the lifetime has ended, handleDenied runs. runBlockingCancellable blocks the
    // calling thread until the check completes.
    if (paused && runBlockingCancellable { protocol.lifetime.isAlive }) return

    AccessDeniedHandler.handleDenied()
  }

  private fun pushLicensingFacade(
    protocol: IProtocol,
    p: Project,
    facade: LicensingFacade
  ) {
    val seed = 123012215644231L
    // The facade is turned into a String by a no-argument member call and published on this
    // optional property of the protocol model, replacing any earlier value.
    val licensingFacadeJson: IOptProperty<String> = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
    val noArgs = u.d()
    val lookup = u.d(-6660851715680721719L, seed)
    val json = try {
      lookup.invoke(facade, *noArgs) as String
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    licensingFacadeJson.set(json)
  }

  private fun isPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean {
    // True only while the protocol lifetime is alive and PluginManagerCore does not list the
    // plugin as disabled.
    return runBlockingCancellable {
      protocol.lifetime.isAlive && !PluginManagerCore.isDisabled(pluginId)
    }
  }

  private fun unpackStrings(): Array<String?> {
    // Fills all 13 slots in two passes; the second chunk starts at the index the first returns, so
    // their order fixes each string's index.
    val strings = arrayOfNulls<String>(13)
    val count = unpackChunk("", '/'.code, 107, strings, 0)
    unpackChunk("", '\u000b'.code, 18, strings, count)
    return strings
  }

  // Each piece is followed by a character holding the length of the next piece
  private fun unpackChunk(data: String, firstLength: Int, key: Int, strings: Array<String?>, start: Int): Int {
    // Character i of a piece is XORed with key xor mask[i % 7], so the mask repeats every seven
    // characters; since XOR is its own inverse, the same step encodes and decodes.
    val mask = intArrayOf(10, 24, 51, 17, 37, 14, 3)
    var count = start
    var length = firstLength
    var position = 0
    while (true) {
      // Worked example: pieces of length 3 and 2 are stored as 3 characters, one character with
      // code 2, then 2 characters; the loop fills two slots and returns start + 2 once position
      // reaches 6.
      val chars = data.substring(position, position + length).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      position += length
      if (position >= data.length) {
        return count
      }
      length = data[position].code
      position++
    }
  }

  private fun decodeString(selector: Int, seed: Int, key: Int): String {
    // The low 16 bits of selector xor key xor 0x71d3 pick the table slot; the result must fall in
    // 0..12, the size of both arrays.
    val index = (selector xor key xor 0x71d3) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // Both starting keys are a byte of seed xor key minus an sbox value chosen by the first
      // encoded character's low byte, wrapped into 0..255; a byte of 5 with offset 10 gives 5 - 10
      // + 256 = 251.
      val offset = sbox[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        // Even and odd positions use separate running keys; after each character the key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so each output
        // depends on earlier ones of the same parity. For example, key 0x10 rotates to 0x02.
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }

  /**
   * Has 256 entries, so every possible low byte of a first character has a value; decodeString
   * only reads it.
   */
  private val sbox = intArrayOf(
    28, 108, 230, 93, 165, 102, 72, 136, 164, 11, 233, 180, 213, 101, 34, 205,
    65, 84, 0, 32, 150, 143, 216, 211, 212, 107, 131, 86, 251, 146, 66, 203,
    133, 221, 156, 248, 236, 195, 184, 13, 127, 87, 193, 162, 227, 119, 46, 152,
    135, 176, 56, 36, 238, 3, 239, 78, 234, 141, 5, 215, 68, 41, 220, 190,
    12, 226, 25, 173, 106, 113, 158, 40, 240, 117, 182, 96, 200, 94, 43, 197,
    175, 157, 222, 134, 208, 112, 174, 6, 59, 23, 30, 8, 7, 139, 24, 163,
    26, 229, 177, 255, 57, 70, 118, 71, 47, 250, 58, 145, 189, 45, 75, 16,
    38, 1, 224, 126, 99, 103, 191, 42, 246, 100, 194, 76, 37, 44, 241, 153,
    128, 52, 210, 19, 237, 122, 83, 27, 204, 9, 140, 247, 69, 29, 235, 18,
    61, 124, 114, 49, 62, 60, 109, 51, 207, 196, 171, 155, 33, 79, 242, 88,
    219, 254, 90, 120, 53, 22, 172, 115, 54, 121, 185, 169, 74, 138, 97, 50,
    48, 125, 64, 21, 144, 199, 159, 92, 67, 243, 198, 183, 202, 206, 137, 35,
    245, 214, 77, 154, 148, 104, 252, 17, 82, 31, 20, 170, 105, 98, 4, 228,
    89, 63, 178, 217, 85, 147, 166, 231, 14, 80, 151, 253, 116, 110, 179, 142,
    81, 149, 218, 181, 232, 123, 91, 2, 188, 10, 167, 130, 161, 244, 168, 187,
    160, 225, 55, 15, 111, 209, 132, 73, 186, 129, 249, 39, 201, 223, 95, 192
  )
}
