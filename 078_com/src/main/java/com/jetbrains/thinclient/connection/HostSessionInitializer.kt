/*
 * Sets up a host-side session around a client connection so that an action runs inside it.
 * runSession checks licensingFacadeAccessor.l() and either runs the action in a plain scope or
 * calls launchSession. launchSession resolves a product descriptor, builds a plugin entry per
 * module and obtains a session state, then brackets the action between createSession and
 * cleanupSession on a LifetimeDefinition. createSession gives the session state a callback that,
 * for a user id, reads an FLS URL from the connection certificate and builds a handle through
 * applyLicensing, which picks _d or _z; license callbacks report failures to LicenseFailureHandler
 * and push facade JSON to the protocol. Application user data under sessionProperty is set on
 * session start and removed on cleanup.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.l.G
import com.intellij.ide.l.V.O
import com.intellij.ide.proxy._L
import com.intellij.ide.proxy._d
import com.intellij.ide.proxy._s
import com.intellij.ide.proxy._z
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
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
import com.jetbrains.codeWithMe.model.p
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.l.n
import com.jetbrains.rd.platform.codeWithMe.l.z
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.errors.ProductNotFoundException
import com.jetbrains.thinclient.connection.LicenseChecker

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.Function

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * A singleton with no per-connection fields; connection state travels through parameters, and the
 * session marker lives in application user data.
 */
object HostSessionInitializer {
  /**
   * Filled once by the initializer with 12 entries that decryptString reads by slot.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Lazily filled cache of decoded entries, one per slot of encryptedStrings.
   */
  private val decryptedStrings: Array<String?>

  // Builds the string table read by [decryptString].
  init {
    val table = arrayOfNulls<String>(12)
    var count = 0
    var data = ""
    var dataLength = data.length
    // The first chunk length is the code of '/', which is 47.
    var chunkLength = '/'.code
    // Starts at -1 because the loop increments offset before reading a chunk.
    var offset = -1
    var seed = 126
    var secondPass = false
    while (true) {
      offset++
      val chunk = data.substring(offset, offset + chunkLength).toCharArray()
      for (i in chunk.indices) {
        // Each character is XORed with seed xor a mask that cycles over seven values by position
        // within the chunk.
        val mask = when (i % 7) {
          0 -> 112
          1 -> 43
          2 -> 125
          3 -> 106
          4 -> 98
          5 -> 24
          else -> 61
        }
        chunk[i] = (chunk[i].code xor (seed xor mask)).toChar()
      }
      table[count++] = String(chunk).intern()
      offset += chunkLength
      // The character right after a chunk holds the next chunk's length; the loop's increment then
      // skips past it.
      if (offset < dataLength) {
        chunkLength = data[offset].code
        continue
      }
      // After the first data is consumed, a second pass runs over other data with seed 93 and a
      // first length of 11, and the loop ends when that pass is consumed.
      if (secondPass) {
        break
      }
      data = ""
      dataLength = data.length
      chunkLength = '\u000b'.code
      offset = -1
      seed = 93
      secondPass = true
    }
    encryptedStrings = table
    // Same size as the table, so a slot indexes both arrays.
    decryptedStrings = arrayOfNulls(12)
  }

  /**
   * Used only with lazy debug lambdas, so decryptString runs only when debug logging is enabled.
   */
  private val LOG = logger<HostSessionInitializer>()

  /**
   * Holds 256 entries, indexed by the low byte of an entry's first character, and gives the shift
   * that decryptString subtracts from both key bytes.
   */
  private val decodeShifts = intArrayOf(
    31, 32, 1, 48, 220, 147, 98, 40, 122, 233, 6, 108, 2, 58, 121, 149,
    243, 221, 55, 245, 62, 35, 104, 20, 205, 247, 188, 123, 142, 182, 134, 103,
    215, 29, 133, 197, 44, 144, 180, 244, 61, 187, 234, 27, 90, 153, 251, 57,
    214, 96, 235, 86, 155, 49, 60, 17, 238, 208, 109, 64, 163, 177, 241, 175,
    216, 38, 135, 51, 25, 210, 178, 111, 228, 120, 93, 189, 229, 110, 26, 53,
    164, 166, 148, 39, 77, 83, 36, 169, 224, 89, 145, 167, 157, 10, 30, 41,
    139, 69, 232, 4, 219, 141, 87, 15, 95, 207, 194, 47, 19, 230, 79, 82,
    8, 240, 250, 5, 9, 195, 146, 130, 125, 74, 132, 174, 211, 249, 14, 68,
    45, 154, 22, 43, 94, 70, 12, 161, 140, 136, 112, 126, 54, 171, 191, 106,
    80, 73, 21, 99, 128, 3, 24, 227, 217, 212, 137, 150, 172, 225, 59, 67,
    85, 254, 183, 173, 100, 81, 34, 231, 7, 246, 181, 50, 66, 196, 201, 218,
    242, 11, 97, 46, 255, 118, 117, 248, 107, 91, 13, 185, 16, 52, 115, 92,
    129, 105, 202, 78, 223, 252, 162, 209, 76, 179, 127, 143, 184, 37, 116, 88,
    213, 159, 192, 176, 138, 158, 152, 65, 160, 198, 119, 75, 165, 156, 222, 206,
    33, 253, 113, 63, 236, 42, 200, 190, 186, 131, 71, 237, 203, 193, 72, 102,
    170, 23, 204, 114, 0, 56, 199, 18, 226, 84, 239, 124, 28, 151, 168, 101,
  )

  /**
   * Runs [action] inside a session set up by [launchSession] when the connection's licensing accessor allows it,
   * otherwise in a plain coroutine scope.
   */
  suspend fun runSession(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
    if (connection.licensingFacadeAccessor.l()) {
      launchSession(connection, action)
    }
    else {
      // coroutineScope makes action a child scope, so runSession returns only after it and its
      // children finish.
      coroutineScope { action() }
    }
  }

  private suspend fun launchSession(connectionState: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
    // Every p.d and p.a call in this method receives this seed or a value XORed from it.
    val seed = 129481320807626L
    val licensingFacadeAccessor: z = connectionState.licensingFacadeAccessor
    val productInfo: com.jetbrains.rd.platform.codeWithMe.l.E = connectionState.connectionInfo
    val productDescriptor = try {
      // Invoked with a null receiver; a null result leads to ProductNotFoundException below.
      p.d(-4668732022493119198L, seed).invoke(null, *p.a(productInfo.n(), seed xor 0x63de62f2ffe5L)) as G?
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflective wrapper so callers see the exception thrown by the target itself.
      throw e.targetException
    }
    if (productDescriptor == null) {
      throw ProductNotFoundException(productInfo)
    }
    val protocol: IProtocol = connectionState.protocol

    // Built before the bracket so the list is ready when createSession runs.
    val plugins: List<O> = createPlugins(protocol, productInfo)

    val sessionState: _s = try {
      p.d(-4669266283426001336L, seed).invoke(null, *p.a(seed xor 0x7753532167f9L)) as _s
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    // Captured before the session starts, and that same value is handed to cleanupSession later.
    val sessionInfo = connectionState.licensingFacadeAccessor.p()

    @Suppress("UNCHECKED_CAST")
    val sessionProperty = p.c(-4669505308288962640L, seed).get(null) as Key<String>
    // Terminating this definition is what runs cleanupSession.
    val sessionLifetimeDefinition = LifetimeDefinition()
    try {
      // On this fresh lifetime createSession runs immediately, and cleanupSession is registered to
      // run at termination.
      sessionLifetimeDefinition.lifetime.bracketOrThrow(
        {
          createSession(
            sessionProperty,
            connectionState,
            sessionState,
            licensingFacadeAccessor,
            protocol,
            productInfo,
            productDescriptor,
            plugins
          )
        },
        {
          cleanupSession(sessionState, sessionInfo, sessionProperty)
        }
      )
      // action runs on the IO dispatcher while the session is open.
      withContext(Dispatchers.IO) {
        action()
      }
      // Keeps the session open until the coroutine is cancelled.
      awaitCancellation()
    }
    finally {
      // Runs on every exit, including the CancellationException that awaitCancellation always
      // throws, so the session is always cleaned up once created.
      sessionLifetimeDefinition.terminate()
    }
  }

  private fun createPlugins(
    protocol: IProtocol,
    productInfo: com.jetbrains.rd.platform.codeWithMe.l.E,
  ): List<O> {
    val seed = 9331874281006L
    // One entry per module; a failing invoke for any module aborts the whole list.
    val plugins = productInfo.t().map { module ->
      LOG.debug { decryptString(1089660861, -1089640487, seed.toInt()) + module.t() + "" }
      val pluginId = PluginId.getId(module.b())
      try {
        p.d(3878015477842061644L, seed).invoke(
          null,
          *p.a(
            module.t(), pluginId, com.intellij.ide.licensing.session.O(),
            module.t(),
            module.t(),
            module.l(),
            Producer { isPluginEnabled(protocol, pluginId) },
          )
        ) as O
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }
    LOG.debug { decryptString(1089660863, -1089659073, seed.toInt()) + plugins.size }

    return plugins
  }

  private fun createSession(
    sessionProperty: Key<String>,
    connectionState: ClientConnection,
    sessionState: _s,
    licensingFacadeAccessor: z,
    protocol: IProtocol,
    productInfo: com.jetbrains.rd.platform.codeWithMe.l.E,
    productDescriptor: G,
    plugins: List<O>,
  ): _L {
    val seed = 77135128953744L
    // Key derived from the method seed and passed as the first argument of the invoke below.
    val sessionKey = seed xor 0x73ed813ddbf7L
    LOG.debug { decryptString(-1811295740, 1811293648, seed.toInt()) }
    // Set before the session call; cleanupSession removes it under the same key.
    application.putUserData(sessionProperty, connectionState.licensingFacadeAccessor.p())
    val userId = licensingFacadeAccessor.p()
    // Wrapped in a java.util.function.Function below so the reflective target can call back with a
    // user id.
    val licensingFacadeProvider: (String) -> _L = {
      buildSessionHandle(protocol, productInfo, productDescriptor, plugins, connectionState, it)
    }
    // Invoked on sessionState, returning the handle that bracketOrThrow receives from the opening
    // lambda.
    return try {
      p.d(31392284271382468L, seed).invoke(
        sessionState,
        *p.a(sessionKey, userId, Function<String, _L> { licensingFacadeProvider(it) })
      ) as _L
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  private fun buildSessionHandle(
    protocol: IProtocol,
    productInfo: com.jetbrains.rd.platform.codeWithMe.l.E,
    productDescriptor: G,
    plugins: List<O>,
    connectionState: ClientConnection,
    userID: String,
  ): _L {
    val seed = 99153904150196L
    val certificate = connectionState.certificate
    val productFamilyName = n.t.t()
    val productFamilyId = try {
      // Invoked with no arguments, and the resulting string selects the product family within the
      // certificate.
      p.d(2687454161906562498L, seed).invoke(productFamilyName, *p.d()) as String
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // The FLS URL comes from the connection's certificate for that product family id.
    val flsUrl = LicenseChecker.extractFlsUrl(certificate, productFamilyId)
    return applyLicensing(
      protocol,
      productInfo,
      productDescriptor,
      plugins,
      flsUrl
    )
  }

  private fun applyLicensing(
    protocol: IProtocol,
    productInfo: com.jetbrains.rd.platform.codeWithMe.l.E,
    productDescriptor: G,
    plugins: List<O>,
    flsUrl: String,
  ): _L {
    val seed = 73161497227624L
    // lookupKey feeds the module match, matchedKey goes to _d and fallbackKey to _z.
    val lookupKey = seed xor 0x4abeb55a88aeL
    val matchedKey = seed xor 0x6159097417e8L
    val fallbackKey = seed xor 0x2900be284bbeL
    val licenseCheckCallback: (Project, Boolean) -> Unit = { project, isLicensed ->
      onLicenseChecked(protocol, project, isLicensed)
    }
    val licensingFacadeCallback: (Project, LicensingFacade) -> Unit = { project, facade ->
      pushLicenseFacade(protocol, project, facade)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    // An already-completed future wrapping the default project.
    val defaultProjectFuture = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
    if (productInfo.l()) {
      // The predicate compares values that do not depend on module, so this yields the first
      // module when they are equal and null otherwise, including for an empty t().
      val matchingModule = productInfo.t().firstOrNull { module ->
        com.intellij.ide.licensing.session.O() == try {
          p.d(-5697950384179715385L, seed).invoke(p.c(-5578128186905234214L, seed).get(null), *p.a(lookupKey)) as String?
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
      }
      // Only this path builds _d; every other case falls through to _z.
      if (matchingModule != null) {
        return _d(
          productDescriptor, productInfo.O(), productInfo.t(), plugins, flsUrl, defaultProjectFuture,
          licenseCheckCallback, licensingFacadeCallback, matchedKey, configDir
        )
      }
    }

    return _z(
      productDescriptor, productInfo.l(), productInfo.O(), fallbackKey, productInfo.t(), productInfo.V(), plugins, flsUrl,
      defaultProjectFuture, licenseCheckCallback, licensingFacadeCallback, configDir
    )
  }

  private fun cleanupSession(
    sessionState: _s,
    sessionInfo: String,
    sessionProperty: Key<String>,
  ) {
    val seed = 36822539633805L
    try {
      // Invoked on sessionState with the sessionInfo captured at launch.
      p.d(39737589622848302L, seed).invoke(sessionState, *p.a(sessionInfo, seed xor 0x4d52ae7e8c01L))
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // Reached only when the call above returns normally.
    application.removeUserData(sessionProperty)
  }

  private fun pushLicenseFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    val seed = 139199056178095L
    val codeWithMeControlModel = protocol.codeWithMeUnattendedHostControlModel
    val licensingFacadeJson = codeWithMeControlModel.licensingFacadeJson
    val licensingFacadeJsonFromResponse = try {
      p.d(-1175714700023783303L, seed).invoke(facade, *p.d()) as String
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // Publishes the facade JSON to the client through the control model property.
    licensingFacadeJson.set(licensingFacadeJsonFromResponse)
  }

  private fun onLicenseChecked(protocol: IProtocol, project: Project, isLicensed: Boolean) {
    // Short-circuits: when isLicensed is false the protocol is not queried; otherwise the thread
    // blocks until the protocol answers.
    if (!isLicensed || !runBlockingCancellable { protocol.isEnabledAccessor.isLicensed() }) {
      LicenseFailureHandler.onLicenseFailure()
    }
  }

  private fun isPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean {
    // Blocks the calling thread until the protocol answers for this plugin id.
    return runBlockingCancellable { protocol.isEnabledAccessor.isEnabled(pluginId) }
  }

  // Decodes an entry of the string table built in the initializer.
  private fun decryptString(index: Int, key: Int, seed: Int): String {
    // Only the low 16 bits form the slot, which must fall within the 12 table entries.
    val slot = (index xor seed xor 0xffffd192.toInt()) and 0xffff
    // Each slot is decoded once, and later calls return the cached string.
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = decodeShifts[chars[0].code and 0xff]
      val mixed = key xor seed
      // Even positions start from the low byte of key xor seed, odd positions from the next byte,
      // each minus shift and wrapped into 0..255, so for example 16 - 31 = -15 becomes 241.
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
          // Rotates the key right by 3 within 8 bits, so 0x01 becomes 0x20, then XORs the decoded
          // char, chaining each char to earlier chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned, so repeated lookups share one instance.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
