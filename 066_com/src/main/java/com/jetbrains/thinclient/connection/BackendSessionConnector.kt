/*
 * Runs a caller-supplied suspend action, either directly or inside a backend session that stays
 * registered until the action's coroutine is cancelled. launchSession resolves a product
 * descriptor, builds plugin descriptors and looks up a session registry, then registers the
 * session in a lifetime bracket whose teardown unregisters it and removes an application user-data
 * entry. The registry receives a factory rather than a session, and createSession picks one of two
 * session types when that factory runs. Every invoke call here replaces an
 * InvocationTargetException with its target exception, so callers see the invoked code's own
 * failure.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.K.Q.KO
import com.intellij.ide.K.Q.KQ
import com.intellij.ide.K.Q.Ki
import com.intellij.ide.K.Q.Kn
import com.intellij.ide.K.c
import com.intellij.ide.K.d.K
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.K.Z
import com.intellij.platform.split.connection.K.i
import com.intellij.platform.split.connection.K.w
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.r
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.certificates.CertificateExtensions
import com.jetbrains.thinclient.connection.errors.UnknownProductException
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException
import java.security.cert.X509Certificate
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import kotlin.coroutines.coroutineContext

object BackendSessionConnector {
    /**
     * Lookup table of 256 entries: decodeString indexes it with the low byte of an entry's first
     * character, so any index from 0 to 255 lands inside it.
     */
    private val STRING_KEY_TABLE = intArrayOf(
        72, 80, 244, 152, 40, 67, 32, 77, 141, 45, 65, 196, 86, 102, 29, 132,
        245, 76, 198, 44, 221, 105, 143, 12, 101, 238, 163, 215, 175, 68, 170, 4,
        18, 59, 136, 201, 224, 50, 233, 94, 189, 34, 181, 48, 23, 229, 140, 203,
        89, 145, 120, 28, 119, 182, 55, 115, 36, 255, 243, 146, 202, 98, 156, 209,
        6, 151, 41, 90, 231, 79, 88, 19, 2, 9, 225, 84, 165, 211, 10, 177,
        73, 174, 83, 104, 254, 91, 158, 51, 219, 150, 161, 199, 8, 208, 193, 159,
        214, 74, 22, 185, 1, 114, 138, 247, 107, 124, 70, 220, 133, 38, 183, 236,
        11, 49, 197, 242, 191, 223, 246, 149, 64, 134, 217, 186, 122, 30, 240, 31,
        13, 128, 0, 144, 112, 157, 7, 164, 123, 81, 160, 61, 100, 46, 248, 230,
        131, 206, 78, 180, 176, 166, 205, 121, 96, 117, 20, 53, 52, 226, 216, 227,
        155, 69, 213, 66, 178, 92, 142, 173, 60, 204, 47, 5, 116, 148, 93, 167,
        129, 87, 63, 210, 153, 135, 95, 250, 241, 139, 212, 179, 39, 71, 58, 218,
        54, 14, 192, 16, 168, 113, 249, 26, 33, 126, 111, 169, 228, 56, 184, 147,
        27, 35, 207, 109, 82, 251, 25, 103, 252, 97, 130, 85, 24, 57, 62, 237,
        99, 42, 162, 21, 43, 137, 110, 3, 235, 195, 118, 127, 75, 200, 253, 190,
        106, 234, 17, 187, 108, 154, 194, 171, 188, 172, 125, 222, 239, 37, 15, 232
    )

    /**
     * Raw entries filled by init, indexed by decodeString; 12 slots.
     */
    private val encodedStrings: Array<String?>
    /**
     * Same length as encodedStrings; a slot stays null until decodeString first decodes that
     * index, then holds the cached result.
     */
    private val decodedStrings: Array<String?>

    // Unpacks the encoded string table read by decodeString.
    init {
        // Per-character masks, cycled by character index modulo 7 and combined with the current
        // xorKey.
        val masks = intArrayOf(78, 118, 56, 21, 14, 55, 59)
        val strings = arrayOfNulls<String>(12)
        var count = 0
        var data = ""
        // Length of the first chunk; each later chunk length is read from the character right
        // after the previous chunk.
        var chunkLength = '/'.code
        var xorKey = 73
        var position = -1
        var lastBlock = false
        while (true) {
            position++
            val chars = data.substring(position, position + chunkLength).toCharArray()
            for (index in chars.indices) {
                // Each character is XORed with xorKey XORed with the mask for its position, e.g.
                // index 9 uses masks[2].
                chars[index] = (chars[index].code xor (xorKey xor masks[index % 7])).toChar()
            }
            strings[count++] = String(chars).intern()
            // After skipping the chunk, position points at the next chunk's length character; the
            // position++ at the loop top steps past it.
            position += chunkLength
            if (position < data.length) {
                chunkLength = data[position].code
                continue
            }
            // The loop runs two passes; the second uses fresh data, chunk length 11 and key 3, and
            // the loop ends when that pass runs out of data.
            if (lastBlock) break
            lastBlock = true
            data = ""
            chunkLength = 11
            xorKey = 3
            position = -1
        }
        // count is never reset between passes, so both passes fill one array that holds 12 entries
        // in total.
        encodedStrings = strings
        decodedStrings = arrayOfNulls(12)
    }

    private val LOG = Logger.getInstance(BackendSessionConnector::class.java)

    suspend fun connect(connection: SessionContext, action: suspend CoroutineScope.() -> Nothing): Nothing {
        // When connectionInfo.K() is false the action runs in a plain child scope, with no
        // registry lookup, no user data and no session.
        if (connection.connectionInfo.K()) {
            launchSession(connection, action)
        } else {
            coroutineScope { action() }
        }
    }

    private suspend fun launchSession(connection: SessionContext, action: suspend CoroutineScope.() -> Nothing): Nothing {
        // Mixing keys for the invoke lookups; the other values below are derived from it by XOR.
        val reflectionKey = 64231688734025L
        val descriptorKey = reflectionKey xor 0x274ffe70f4bL
        val packedArguments = reflectionKey xor 0x33337a989eb1L
        // Splits one Long into three arguments: high 32 bits, bits 16 to 31, and low 16 bits. For
        // example 0x0000000100020003 gives 1, 2 and 3.
        val first = (packedArguments ushr 32).toInt()
        val second = (packedArguments shl 32 ushr 48).toInt()
        val third = (packedArguments shl 48 ushr 48).toInt()

        val connectionInfo = connection.connectionInfo

        val productInfo = connection.productInfo

        val platformProductDescriptor = try {
            r.d(-9148927989081837330L, reflectionKey)
                .invoke(null, *r.a(productInfo.k(), descriptorKey)) as c?
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // A null descriptor ends the launch with UnknownProductException before any registry or
        // user-data work.
        if (platformProductDescriptor == null) {
            throw UnknownProductException(productInfo)
        }

        val protocol = connection.protocol

        // Plugin descriptors are built before registration, so a failure here leaves nothing
        // registered.
        val backendPlugins = createPlugins(protocol, productInfo)

        val sessionRegistry = try {
            r.d(-9118769196876887123L, reflectionKey)
                .invoke(null, *r.a(first, second.toShort(), third)) as KQ
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

        // Read once, so the teardown unregisters the same id that bindSession registered.
        val sessionId = connection.connectionInfo.R()

        @Suppress("UNCHECKED_CAST")
        val userDataKey = r.c(-9118809907905926742L, reflectionKey).get(null) as Key<String>

        val definition = LifetimeDefinition()
        try {
            val lifetime = definition.lifetime
            // bracketOrThrow runs bindSession now and ties unregisterSession to this lifetime's
            // termination, so the teardown runs only after registration has succeeded.
            lifetime.bracketOrThrow({
                bindSession(
                    userDataKey,
                    connection,
                    sessionRegistry,
                    connectionInfo,
                    protocol,
                    productInfo,
                    platformProductDescriptor,
                    backendPlugins
                )
            }) {
                unregisterSession(sessionRegistry, sessionId, userDataKey)
            }

            // The caller's context carries its Job and dispatcher, so the launched action is
            // parented to the caller's job and runs on the caller's dispatcher, and withContext
            // does not wait for it to finish.
            val callerContext = coroutineContext
            withContext(Dispatchers.IO) {
                launch(callerContext) { action() }
            }

            // Holds the session open; only cancellation leaves this point, and the finally block
            // then terminates the lifetime, which runs unregisterSession.
            awaitCancellation()
        } finally {
            definition.terminate()
        }
    }

    private fun createPlugins(protocol: IProtocol, productInfo: Z): List<K> {
        val reflectionKey = 79883684890231L
        // One descriptor per entry of productInfo.K(), in the same order; an empty list yields an
        // empty result.
        return productInfo.K().map { pluginInfo ->
            LOG.debug { decodeString(1588175190 - 18153, 1588175190 - 36995, reflectionKey.toInt()) + pluginInfo.d() }
            val platformPluginId = PluginId.getId(pluginInfo.k())

            try {
                r.d(4771271579699268611L, reflectionKey).invoke(
                    null,
                    *r.a(
                        pluginInfo.d(),
                        platformPluginId,
                        pluginInfo.Q(),
                        pluginInfo.Q(),
                        pluginInfo.d(),
                        pluginInfo.K(),
                        Producer<Boolean> { isPluginEnabled(protocol, platformPluginId) }
                    )
                ) as K
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }.also {
            // Logs how many descriptors were built.
            LOG.debug { decodeString(1588175190 - 18154, 1588175190 - 15065, reflectionKey.toInt()) + it.size }
        }
    }

    private fun createSession(
        protocol: IProtocol,
        productInfo: Z,
        platformProductDescriptor: c,
        backendPlugins: List<K>,
        flsUrl: String
    ): Kn {
        val reflectionKey = 11892817584318L
        val packedArguments = reflectionKey xor 0x1f0393d713e0L
        val first = (packedArguments ushr 32).toInt()
        val second = (packedArguments shl 32 ushr 48).toInt()
        val third = (packedArguments shl 48 ushr 48).toInt()
        val matchedSessionKey = reflectionKey xor 0x7d27b3e1ef8eL
        val defaultSessionKey = reflectionKey xor 0x2704d07a5d16L
        // Both handlers close over protocol, so each session reports disconnects and licensing
        // changes through the same connection.
        val disconnectHandler = { project: Project, isIdle: Boolean -> disconnectProject(protocol, project, isIdle) }
        val licensingHandler = { project: Project, facade: LicensingFacade -> updateLicensing(protocol, project, facade) }
        val sessionNamespace = PathManager.getOriginalConfigDir().toFile()
        // Already completed, so the session gets the default project without waiting.
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
        if (productInfo.Q()) {
            // expectedId is looked up again for every plugin; with no plugins firstOrNull returns
            // null and the default branch below is used.
            val matchingPlugin = productInfo.K().firstOrNull { pluginInfo ->
                val expectedIdHolder = r.c(-1945767210451287806L, reflectionKey).get(null)
                val expectedId = try {
                    r.d(-2176741507312113602L, reflectionKey)
                        .invoke(expectedIdHolder, *r.a(first, second.toShort(), third)) as String?
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                pluginInfo.Q() == expectedId
            }
            if (matchingPlugin != null) {
                // Matching branch: built with matchedSessionKey and without the productInfo.Q()
                // arguments that Ki receives.
                return KO(
                    platformProductDescriptor,
                    productInfo.P(),
                    productInfo.R(),
                    backendPlugins,
                    matchedSessionKey,
                    flsUrl,
                    defaultProject,
                    disconnectHandler,
                    licensingHandler,
                    sessionNamespace
                )
            }
        }
        // Used when productInfo.Q() is false or no plugin's Q() equals expectedId; productInfo.Q()
        // is passed twice, in two argument positions.
        return Ki(
            platformProductDescriptor,
            productInfo.Q(),
            productInfo.P(),
            productInfo.R(),
            defaultSessionKey,
            productInfo.Q(),
            backendPlugins,
            flsUrl,
            defaultProject,
            disconnectHandler,
            licensingHandler,
            sessionNamespace
        )
    }

    private fun bindSession(
        userDataKey: Key<String>,
        connection: SessionContext,
        sessionRegistry: KQ,
        connectionInfo: i,
        protocol: IProtocol,
        productInfo: Z,
        platformProductDescriptor: c,
        backendPlugins: List<K>
    ): Kn {
        val reflectionKey = 50072440609821L
        val registrationKey = reflectionKey xor 0x5c3f8cc3a571L
        LOG.debug { decodeString(1711905270 - 39413, 1711905270 - 25578, reflectionKey.toInt()) }
        // Stored before registration; unregisterSession removes this entry after the registry
        // call.
        application.putUserData(userDataKey, connection.connectionInfo.R())
        val sessionId = connectionInfo.R()
        // Factory given to the registry: its String argument is ignored, and the certificate
        // extension is read only when the registry calls it, with the value passed to
        // createSession as flsUrl.
        val sessionFactory = Function<String, Kn> { _ ->
            val lookupKey = 129799996717943L
            val certificate: X509Certificate = connection.certificate
            val extensionIdentifier: ASN1ObjectIdentifier = w.Q.Q()
            val extensionOid = try {
                r.d(4554638369651103092L, lookupKey).invoke(extensionIdentifier, *r.d()) as String
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            createSession(
                protocol,
                productInfo,
                platformProductDescriptor,
                backendPlugins,
                CertificateExtensions.readExtensionValue(certificate, extensionOid)
            )
        }
        // The registry returns the session (Kn) for sessionId, and the registration key and
        // factory go along with it.
        return try {
            r.d(1755541759232011443L, reflectionKey)
                .invoke(sessionRegistry, *r.a(sessionId, registrationKey, sessionFactory)) as Kn
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    private fun unregisterSession(sessionRegistry: KQ, sessionId: String, userDataKey: Key<String>) {
        val reflectionKey = 66097275650689L
        try {
            // The registry call comes first; if it throws, removeUserData below is not reached and
            // the user-data entry stays set.
            r.d(-4124375967767375452L, reflectionKey)
                .invoke(sessionRegistry, *r.a(reflectionKey xor 0x222671fe2d7fL, sessionId))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

        application.removeUserData(userDataKey)
    }

    private fun disconnectProject(protocol: IProtocol, project: Project, isIdle: Boolean) {
        // An idle disconnect after the protocol lifetime has ended does nothing; any other call
        // forces a disconnect. runBlockingCancellable blocks the calling thread while it checks.
        if (isIdle && runBlockingCancellable { !protocol.lifetime.isAlive }) {
            return
        }

        DisconnectHelper.forceDisconnect()
    }

    private fun updateLicensing(protocol: IProtocol, project: Project, facade: LicensingFacade) {
        val reflectionKey = 101930424364622L
        // The facade is serialized to a JSON string by the invoked method, and that string
        // replaces the model property's current value.
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val json = try {
            r.d(7641740298423273092L, reflectionKey).invoke(facade, *r.d()) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        licensingFacadeJson.set(json)
    }

    private fun isPluginEnabled(
        protocol: IProtocol,
        pluginId: PluginId
    ): Boolean = runBlockingCancellable {
        // Once the protocol lifetime has ended, every plugin reports disabled, whatever its state
        // in PluginManagerCore.
        protocol.lifetime.isAlive && !PluginManagerCore.isDisabled(pluginId)
    }

    // Decodes an entry of the encoded string table on first use and caches it.
    private fun decodeString(first: Int, second: Int, key: Int): String {
        // Keeps the low 16 bits; the result must fall within 0 to 11 to address the 12-slot
        // arrays.
        val index = (first xor key xor 0x1c18) and 0xffff
        if (decodedStrings[index] == null) {
            val chars = encodedStrings[index]!!.toCharArray()
            val seed = STRING_KEY_TABLE[chars[0].code and 0xff]
            val mixed = second xor key
            // Two 8-bit keys come from the low and second bytes of second XOR key, each minus the
            // seed and wrapped into 0 to 255; a byte of 10 with seed 20 gives 246.
            var evenKey = (mixed and 0xff) - seed
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - seed
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even positions use evenKey and odd positions use oddKey. After each character its
            // key is rotated right by 3 within 8 bits and XORed with the decoded character, so a
            // key of 1 becomes 32 before that XOR.
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // Cached and interned, so later calls for this index skip decoding.
            decodedStrings[index] = String(chars).intern()
        }
        return decodedStrings[index]!!
    }
}
