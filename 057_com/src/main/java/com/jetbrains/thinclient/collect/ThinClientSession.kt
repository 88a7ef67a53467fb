/*
 * Runs a client session over a ClientConnection: when the connection info reports a flag, it
 * resolves a product descriptor, builds descriptors for the backend's plugins, and registers a
 * frontend factory with a registry for the session's lifetime, then runs the caller's action until
 * cancelled; otherwise it just runs the action. Most platform members are reached through
 * reflective handles returned by y, and each reflective call rethrows the target exception so the
 * callee's own error propagates. License results and licensing facade data from the frontend are
 * forwarded over the rd protocol's unattended host control model, and a failed check forces a
 * disconnect. Debug log text comes from a string table unpacked in init and decoded on demand by
 * decrypt.
 */
package com.jetbrains.thinclient.collect

import com.intellij.ide.recent.H
import com.intellij.ide.remote.proxy.TL
import com.intellij.ide.remote.proxy.TV
import com.intellij.ide.remote.proxy.TX
import com.intellij.ide.remote.proxy.Tm
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.T.C
import com.intellij.platform.split.connection.T.u
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.y
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.collect.cert.CertificateExtensions
import com.jetbrains.thinclient.collect.errors.ProductNotFoundException
import com.jetbrains.thinclient.ui.DisconnectHelper
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stateless apart from the string tables, which are filled once at class initialization and then
 * only read or lazily cached.
 */
object ThinClientSession {
    // Per-entry first-character shifts used by decrypt
    private val shiftTable = intArrayOf(
        158, 96, 22, 214, 25, 40, 232, 67, 31, 89,
        80, 176, 98, 159, 0, 252, 34, 251, 151, 45,
        235, 250, 110, 255, 224, 197, 100, 82, 118, 168,
        28, 228, 24, 193, 129, 29, 53, 161, 99, 128,
        47, 126, 135, 181, 124, 70, 133, 46, 114, 6,
        171, 102, 146, 68, 36, 198, 81, 188, 169, 204,
        38, 56, 203, 180, 77, 226, 182, 90, 130, 201,
        145, 16, 218, 52, 107, 105, 190, 213, 112, 217,
        50, 39, 220, 63, 10, 195, 154, 245, 18, 3,
        121, 35, 21, 19, 41, 43, 87, 20, 94, 141,
        170, 117, 164, 95, 172, 163, 91, 183, 142, 227,
        222, 23, 12, 73, 4, 85, 72, 75, 243, 202,
        200, 241, 54, 249, 177, 15, 237, 136, 48, 150,
        37, 212, 109, 248, 113, 211, 175, 156, 223, 1,
        57, 13, 205, 93, 186, 26, 30, 184, 32, 101,
        148, 137, 44, 79, 194, 33, 2, 233, 247, 111,
        64, 239, 179, 88, 199, 143, 189, 97, 140, 134,
        51, 120, 234, 167, 131, 84, 246, 83, 147, 5,
        240, 61, 7, 71, 106, 9, 178, 60, 238, 191,
        174, 185, 216, 173, 78, 242, 231, 192, 108, 165,
        14, 74, 115, 17, 225, 69, 157, 254, 59, 155,
        139, 11, 196, 65, 230, 209, 123, 122, 187, 119,
        127, 144, 92, 206, 160, 58, 42, 236, 138, 153,
        229, 132, 66, 103, 210, 104, 8, 221, 62, 166,
        219, 116, 49, 55, 149, 215, 27, 162, 207, 86,
        253, 76, 125, 208, 152, 244
    )

    /**
     * Masked strings produced by init, indexed by the slot decrypt computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache parallel to encryptedStrings; a null slot means that entry has not been
     * decoded yet.
     */
    private val decryptedStrings: Array<String?>

    // Splits the packed string sources into length-prefixed chunks and unmasks each one
    init {
        // Twelve slots, matching the size of decryptedStrings, so every index decrypt can produce
        // must stay below 12.
        val strings = arrayOfNulls<String>(12)
        var count = 0
        var source = ""
        var sourceLength = source.length
        // Length of the first chunk; later chunk lengths are read from the character that precedes
        // each chunk.
        var chunkLength = '/'.code
        // Starts at -1 so the increment at the top of the loop lands on index 0 for the first
        // chunk, which has no length prefix; for later chunks the increment skips the prefix
        // character.
        var position = -1
        var seed = 56
        var lastSource = false
        while (true) {
            position++
            val chars = source.substring(position, position + chunkLength).toCharArray()
            var index = 0
            do {
                // The mask cycles with period 7 over the chunk's characters and is combined with
                // the current source's seed, so the same character decodes differently at
                // different positions.
                val mask = when (index % 7) {
                    0 -> 86
                    1 -> 95
                    2 -> 25
                    3 -> 68
                    4 -> 104
                    5 -> 113
                    else -> 110
                }
                chars[index] = (chars[index].code xor (seed xor mask)).toChar()
                index++
            } while (index < chars.size)
            // Interned so repeated lookups share one String instance.
            strings[count++] = String(chars).intern()
            position += chunkLength
            // If more characters remain, the character at position is the next chunk's length; the
            // loop then steps past it.
            if (position < sourceLength) {
                chunkLength = source[position].code
                continue
            }
            // Stops after the second source is consumed.
            if (lastSource) break
            // Switches to the second source with its own seed and first chunk length, then marks
            // it as the last one.
            source = ""
            sourceLength = source.length
            chunkLength = '\u000b'.code
            position = -1
            seed = 72
            lastSource = true
        }
        encryptedStrings = strings
        decryptedStrings = arrayOfNulls(12)
    }

    private val LOG = Logger.getInstance(ThinClientSession::class.java)

    /**
     * Both branches return Nothing, so the action must end by throwing or by cancellation; when
     * the flag is false, the action runs directly in a child scope with no registry or frontend
     * setup.
     */
    suspend fun runSession(
        connection: ClientConnection,
        action: suspend CoroutineScope.() -> Nothing
    ): Nothing = when {
        connection.info().T() -> startSession(connection, action)
        else -> coroutineScope { action() }
    }

    /**
     * Steps run in a fixed order: resolve the descriptor (failing early if absent), load plugins,
     * resolve the registry, then register the frontend inside a lifetime bracket so it is
     * unregistered when the lifetime terminates.
     */
    private suspend fun startSession(
        connection: ClientConnection,
        action: suspend CoroutineScope.() -> Nothing
    ): Nothing {
        val seed = 71591103867282L
        val derived = seed xor 0x4c211d5033deL
        // Splits the 48-bit derived value into its top 16 bits (passed as a char), bits 16 to 47
        // as an Int, and the low 16 bits; the same split is repeated for the open and
        // createFrontend keys.
        val keyHigh = (derived ushr 48).toInt()
        val keyMiddle = (derived shl 16 ushr 32).toInt()
        val keyLow = (derived shl 48 ushr 48).toInt()
        val registryKey = seed xor 0x73e57c4f732cL
        val info = connection.info()
        val productInfo = connection.channel()
        // Members behind these keys are resolved reflectively
        val descriptorArguments = y.a(keyHigh.toChar(), productInfo.z(), keyMiddle, keyLow)
        val descriptorMethod = y.d(-5932050654859994652L, seed)
        val descriptor = try {
            descriptorMethod.invoke(null, *descriptorArguments) as H?
        } catch (e: InvocationTargetException) {
            // Unwraps the reflective wrapper so callers see the callee's original exception; every
            // reflective call below does the same.
            throw e.targetException
        }
        // A missing descriptor aborts the session before any plugin loading or registration
        // happens.
        if (descriptor == null) throw ProductNotFoundException(productInfo)
        val protocol = connection.protocol()
        val plugins = loadPlugins(protocol, productInfo)
        val registryArguments = y.a(registryKey)
        val registryMethod = y.d(-5932677267661042550L, seed)
        val registry = try {
            registryMethod.invoke(null, *registryArguments) as TX
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // Captured before the bracket so the closing step unregisters the same server id the
        // opening step used.
        val serverId = connection.info().Z()
        @Suppress("UNCHECKED_CAST")
        val key = y.c(-5932914728857751167L, seed).get(null) as Key<String>?
        val definition = LifetimeDefinition()
        try {
            val lifetime = definition.lifetime
            // In the rd lifetime API the opening lambda runs now and its result is returned, while
            // the closing lambda runs when the definition is terminated; if opening throws,
            // nothing is registered.
            val frontend = lifetime.bracketOrThrow({
                val openSeed = 85041161191444L
                val openDerived = openSeed xor 0x13735019dd7dL
                val openHigh = (openDerived ushr 48).toInt()
                val openMiddle = (openDerived shl 16 ushr 32).toInt()
                val openLow = (openDerived shl 48 ushr 48).toInt()
                LOG.debug { decrypt(-808701900 - 12957, 808701900 + (-22745).toChar().code, openSeed.toInt()) }
                // Publishes the server id on the application under key for the duration of the
                // session; the closing step removes it.
                application.putUserData(key!!, connection.info().Z())
                val infoServerId = info.Z()
                // The URL argument is ignored; each call reads the connection's certificate and
                // uses the value of the extension whose OID is resolved from the identifier object
                // as the flsUrl passed to createFrontend.
                val createFrontendForUrl = { _: String ->
                    val urlSeed = 79586481694169L
                    val certificate = connection.certificate()
                    val identifier = com.intellij.platform.split.connection.T.a.f.r()
                    val oidArguments = y.d()
                    val oidMethod = y.d(7032749801269770997L, urlSeed)
                    val oid = try {
                        oidMethod.invoke(identifier, *oidArguments) as String
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                    createFrontend(protocol, productInfo, descriptor, plugins, CertificateExtensions.extensionValue(certificate, oid))
                }
                // The lambda is wrapped as a java.util.function.Function so the registry can call
                // back into it to build a TL.
                val factoryArguments = y.a(openHigh.toChar(), infoServerId, openMiddle, Function<String, TL>(createFrontendForUrl), openLow)
                val factoryMethod = y.d(4912224049114711046L, openSeed)
                try {
                    // The TL returned here becomes the bracket's result.
                    factoryMethod.invoke(registry, *factoryArguments) as TL
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }, {
                // Closing step: unregisters the server id from the registry first, then removes
                // the application user data; if the registry call throws, the removal is skipped.
                val closeSeed = 114049532757388L
                val closeArguments = y.a(serverId, closeSeed xor 0x1025ba1ad104L)
                val closeMethod = y.d(129518320904730460L, closeSeed)
                try {
                    closeMethod.invoke(registry, *closeArguments)
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                application.removeUserData(key!!)
            })
            // Captured before switching dispatchers so the action later runs in the caller's
            // context.
            val callerContext = coroutineContext
            withContext(Dispatchers.IO) {
                // Passing the caller's context makes the caller's Job the parent and its
                // dispatcher the one used, so withContext returns without waiting for the action
                // and the action is cancelled together with the caller.
                launch(callerContext) { action() }
            }
            // Keeps the session open until the caller is cancelled; the finally block then
            // terminates the lifetime, which runs the closing step.
            awaitCancellation()
        } finally {
            definition.terminate()
        }
    }

    /**
     * Picks between two frontend types: Tm when one of the product's plugins has a name equal to a
     * string resolved reflectively, otherwise TV with the split key parts.
     */
    private fun createFrontend(
        protocol: IProtocol,
        productInfo: C,
        platformProductDescriptor: H,
        backendPlugins: List<com.intellij.ide.r.u.C>,
        flsUrl: String
    ): TL {
        val seed = 123315722795200L
        val lookupKey = seed xor 0x2d7c8f2cb1bfL
        val constructorKey = seed xor 0x2340120bcf0bL
        val derived = seed xor 0x361ef443119L
        val keyHigh = (derived ushr 48).toInt()
        val keyMiddle = (derived shl 16 ushr 32).toInt()
        val keyLow = (derived shl 48 ushr 48).toInt()
        // The callbacks capture the protocol so the frontend can report license results back to
        // the backend without holding the connection.
        val onLicenseChecked = { project: Project, valid: Boolean -> onLicenseChecked(protocol, project, valid) }
        val onLicensingFacade = { project: Project, facade: LicensingFacade -> onLicensingFacade(protocol, project, facade) }
        val configDir = PathManager.getOriginalConfigDir().toFile()
        // Already completed, so consumers of the future get the default project without waiting.
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
        if (productInfo.T() && productInfo.T().firstOrNull { plugin: u ->
                val pluginName = plugin.R()
                val target = y.c(4395349762444967611L, seed).get(null)
                val lookupArguments = y.a(lookupKey)
                val lookupMethod = y.d(4157957671704244349L, seed)
                val expectedName = try {
                    lookupMethod.invoke(target, *lookupArguments) as String
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                pluginName == expectedName
            } != null
        ) {
            return Tm(
                platformProductDescriptor, productInfo.r(), constructorKey, productInfo.C(), backendPlugins, flsUrl,
                defaultProject, onLicenseChecked, onLicensingFacade, configDir
            )
        }
        return TV(
            keyHigh.toChar(), keyMiddle, keyLow, platformProductDescriptor, productInfo.T(), productInfo.r(),
            productInfo.C(), productInfo.f(), backendPlugins, flsUrl, defaultProject, onLicenseChecked,
            onLicensingFacade, configDir
        )
    }

    /**
     * Builds one descriptor per backend plugin in the same order, through a reflective factory; an
     * empty product plugin list yields an empty result.
     */
    private fun loadPlugins(
        protocol: IProtocol,
        productInfo: C
    ): List<com.intellij.ide.r.u.C> {
        val seed = 128152843631559L
        val result = productInfo.T().map { plugin: u ->
            LOG.debug { decrypt(390588600 - (-7562).toChar().code, -390588600 - -(-20255).toChar().code, seed.toInt()) + plugin.Z() + "" }
            val id = PluginId.getId(plugin.u())
            // The enablement Producer is evaluated only when called, and each call makes a
            // blocking request to the backend for that plugin id.
            val arguments = y.a(plugin.Z(), id, plugin.R(), plugin.r(), plugin.r(), plugin.T(), Producer<Boolean> { isPluginEnabled(protocol, id) })
            val method = y.d(-4613680027662902798L, seed)
            try {
                method.invoke(null, *arguments) as com.intellij.ide.r.u.C
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        // Logs the number of descriptors built, lazily like the per-plugin message.
        LOG.debug { decrypt(390588600 - (-7563).toChar().code, 390588600 - (-28259).toChar().code, seed.toInt()) + result.size }
        return result
    }

    /**
     * Short-circuits: when valid is false the backend is not asked and the client disconnects at
     * once; when valid is true the session continues only if the backend's checkLicense call also
     * returns true.
     */
    private fun onLicenseChecked(protocol: IProtocol, project: Project, valid: Boolean) {
        val connected = valid && runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.checkLicense.sync(Unit) }
        if (!connected) DisconnectHelper.forceDisconnect()
    }

    /**
     * Serializes the facade through a reflective no-argument method and pushes the resulting JSON
     * into the model property, replacing any earlier value.
     */
    private fun onLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
        val seed = 119463327970788L
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val arguments = y.d()
        val method = y.d(3577234965951212847L, seed)
        val json = try {
            method.invoke(facade, *arguments) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        licensingFacadeJson.set(json)
    }

    /**
     * Blocks the calling thread until the backend answers for this plugin's id string, and can be
     * cancelled.
     */
    private fun isPluginEnabled(protocol: IProtocol, id: PluginId): Boolean =
        runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.sync(id.idString) }

    // Decodes an entry of the string table on first use and caches it
    private fun decrypt(id: Int, salt: Int, seed: Int): String {
        // Keeps the low 16 bits of id xor seed xor a constant as the table slot, which must fall
        // inside the twelve entries.
        val index = (id xor seed xor 0xffffbd87.toInt()) and 0xffff
        if (decryptedStrings[index] == null) {
            val chars = encryptedStrings[index]!!.toCharArray()
            // The first character's low byte selects the shift that is subtracted from both
            // starting keys.
            val shift = shiftTable[chars[0].code and 0xff]
            val mixed = salt xor seed
            // The even key starts from the low byte of salt xor seed and the odd key from its
            // second byte; subtracting the shift can go negative, so 256 is added to keep each key
            // in 0 to 255.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // After each character the key is rotated right by 3 bits within a byte and
                    // xored with the decoded character, so each key depends on all earlier output
                    // at its parity; for example a key of 0x01 rotates to 0x20 before the xor.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            decryptedStrings[index] = String(chars).intern()
        }
        return decryptedStrings[index]!!
    }
}
