/*
 * Opens a licensed session for a thin-client connection. connectSession runs the caller's action.
 * For remote-development connections, openConnection first resolves the licensed product and its
 * plugin descriptors, registers a remote license with the registry, and holds it until the
 * coroutine is cancelled. Most platform calls go through ReflectiveAccess, which yields a method
 * or field from a numeric id plus a per-call member key. Each invocation unwraps
 * InvocationTargetException so callers see the target's own exception. Keys travel as a long plus
 * a separate low byte and are recombined on the receiving side.
 */
package com.intellij.platform.frontend.split.connect

import com.intellij.ide.licensing.LicensedProduct
import com.intellij.ide.licensing.remote.PluginRemoteLicense
import com.intellij.ide.licensing.remote.ProductRemoteLicense
import com.intellij.ide.licensing.remote.ReflectiveAccess
import com.intellij.ide.licensing.remote.RemoteLicense
import com.intellij.ide.licensing.remote.RemoteLicenseRegistry
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.impl.CodeWithMeConnectionData
import com.intellij.platform.split.connection.impl.SelfSignedCertificate
import com.intellij.platform.split.connection.impl.SelfSignedCertificate.ProductInfo
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.Function

object ThinClientConnector {
    /**
     * Seven per-position masks used by readChunks: character i of a chunk is XORed with the seed
     * and CHUNK_KEYS[i % 7]. It must be declared above encodedStrings, because that initializer
     * already reads it.
     */
    private val CHUNK_KEYS = intArrayOf(3, 106, 103, 119, 74, 41, 34)

    /**
     * A 256-entry table indexed by the low byte of an encoded string's first character.
     * decodeString subtracts the chosen value from both starting keys.
     */
    private val DECODE_OFFSETS = intArrayOf(
        159, 147, 160, 120, 5, 173, 88, 146, 91, 240,
        182, 76, 155, 130, 144, 154, 220, 207, 27, 119,
        164, 167, 75, 31, 37, 20, 210, 45, 140, 216,
        56, 107, 127, 152, 71, 43, 84, 171, 21, 236,
        7, 213, 38, 225, 70, 59, 8, 132, 46, 19,
        110, 249, 221, 109, 54, 106, 49, 116, 204, 117,
        123, 65, 55, 135, 198, 138, 118, 157, 11, 85,
        2, 168, 219, 78, 50, 232, 200, 81, 179, 14,
        206, 17, 197, 97, 29, 175, 188, 228, 61, 136,
        34, 187, 100, 51, 255, 23, 199, 156, 25, 114,
        28, 238, 79, 102, 215, 104, 153, 248, 72, 86,
        69, 3, 108, 111, 166, 243, 82, 178, 235, 1,
        183, 195, 230, 35, 208, 177, 33, 58, 13, 125,
        126, 137, 227, 134, 112, 124, 24, 229, 115, 32,
        83, 60, 12, 89, 22, 105, 184, 191, 244, 239,
        253, 223, 142, 222, 194, 185, 18, 63, 131, 129,
        214, 36, 98, 48, 245, 139, 62, 193, 42, 80,
        234, 251, 211, 174, 181, 44, 52, 201, 242, 192,
        241, 149, 186, 128, 217, 77, 205, 226, 0, 180,
        163, 169, 237, 64, 94, 233, 96, 231, 189, 6,
        57, 150, 47, 92, 165, 162, 151, 103, 172, 73,
        16, 95, 39, 9, 68, 224, 121, 90, 250, 74,
        122, 15, 26, 87, 161, 218, 53, 170, 203, 254,
        67, 41, 176, 158, 209, 141, 148, 190, 4, 40,
        99, 93, 196, 143, 113, 101, 247, 30, 202, 66,
        246, 252, 145, 10, 133, 212,
    )

    /**
     * Filled once when the object initializes, in the order readChunks writes the entries.
     * decodeString reads entries by index and assumes the slot is non-null.
     */
    private val encodedStrings: Array<String?> = readEncodedStrings()
    /**
     * A lazily filled cache parallel to encodedStrings, so each entry is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(12)

    private val LOG = logger<ThinClientConnector>()

    /**
     * Connects with the given protocol data and runs [action]; suspends until cancelled.
     */
    suspend fun connectSession(
        sessionId: Long,
        isSimpleClient: Byte,
        connectionData: ProtocolConnectionData,
        action: suspend CoroutineScope.() -> Unit,
    ): Nothing {
        // The call key is split into a long and its low byte
        val connectKey = sessionId shl 8 or (isSimpleClient.toLong() shl 56 ushr 56)
        // connectKey packs the session id above a low byte. For example, sessionId 1 with byte 2
        // gives 0x102, and byte -1 contributes 0xFF because `shl 56 ushr 56` keeps only the low 8
        // bits. openKey is then split again, and openConnection rebuilds exactly the same value as
        // its memberKey.
        val openKey = connectKey xor 0x511f25468005L
        // Only remote-dev connections register a license. Because openConnection returns Nothing,
        // the coroutineScope below is reached only for other connections, which just run the
        // action and wait.
        if (connectionData.connectionData.isRemoteDev) {
            openConnection(connectionData, openKey ushr 8, action, (openKey shl 56 ushr 56).toByte())
        }
        coroutineScope {
            action()
            awaitCancellation()
        }
    }

    /**
     * Registers a remote license session for the connection and keeps it until cancelled.
     * @throws [UnableToConnectException.UndeterminedProductCodeException] if the product can't be determined
     */
    private suspend fun openConnection(
        connectionData: ProtocolConnectionData,
        sessionId: Long,
        action: suspend CoroutineScope.() -> Unit,
        isSimpleClient: Byte,
    ): Nothing {
        // This rebuilds the packed key from the two halves. `(k ushr 8) shl 8` restores every bit
        // above the low byte, so memberKey equals the caller's openKey.
        val memberKey = sessionId shl 8 or (isSimpleClient.toLong() shl 56 ushr 56)
        val clientConnectionData = connectionData.connectionData
        val productInfo = connectionData.productInfo

        val productArgs = ReflectiveAccess.args(memberKey xor 0x236c58179c28L, productInfo.effectivePlatformPrefix)
        val productMethod = ReflectiveAccess.method(-3205291251420873767L, memberKey)
        // A null result means no licensed product matches the platform prefix, so the connection
        // is refused before any registration happens.
        val product = (try {
            productMethod.invoke(null, *productArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }) as LicensedProduct?
        if (product == null) {
            throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
        }

        val protocol = connectionData.protocol
        val plugins = buildPluginList(protocol, productInfo, memberKey xor 0x3aed84befd29L)

        val registryArgs = ReflectiveAccess.args(memberKey xor 0x1753b43bb3c1L)
        val registryMethod = ReflectiveAccess.method(-3204876129605046480L, memberKey)
        val registry = (try {
            registryMethod.invoke(null, *registryArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }) as RemoteLicenseRegistry

        // This is the string session id from the client data. It is used as the application
        // user-data value and as the key for unregistering on cleanup.
        val sessionIdString = connectionData.connectionData.sessionId
        @Suppress("UNCHECKED_CAST")
        val key = ReflectiveAccess.field(-3205002097722168312L, memberKey).get(null) as Key<String>

        val lifetimeDefinition = LifetimeDefinition()
        try {
            val lifetime = lifetimeDefinition.lifetime

            // The registration runs now, and cleanupSession is tied to termination of this
            // lifetime. That way the registry entry and the user data are removed whenever the
            // lifetime ends.
            lifetime.bracketOrThrow(
                { connectProtocol(key, connectionData, registry, clientConnectionData, protocol, productInfo, product, plugins) },
                { cleanupSession(registry, sessionIdString, key) },
            )

            // The action runs on the IO dispatcher and must finish before the function parks in
            // awaitCancellation.
            withContext(Dispatchers.IO) {
                action.invoke(this)
            }
            awaitCancellation()
        } catch (e: Throwable) {
            lifetimeDefinition.terminate()
            throw e
        }
    }

    private fun createRemoteLicense(
        protocol: IProtocol,
        productInfo: ProductInfo,
        key: Long,
        product: LicensedProduct,
        plugins: List<Any?>,
        licensingUrl: String?,
    ): RemoteLicense {
        // Three sub-keys are derived from one key by XOR. Each later call uses its own sub-key,
        // and the license keys are passed to the constructors split into `ushr 8` and a low byte.
        val pluginCodeKey = key xor 0x1f4c36412125L
        val pluginLicenseKey = key xor 0x699622437311L
        val productLicenseKey = key xor 0x40cffa6c37e8L

        // These callbacks are handed to the license object. A license-state change may force a
        // disconnect, and a facade change is pushed to the client as JSON.
        val onLicenseState: (Project, Boolean) -> Unit = { project, enabled ->
            disconnectIfNeeded(protocol, project, enabled)
        }
        val onLicensingFacade: (Project, LicensingFacade) -> Unit = { project, facade ->
            protocol.setLicensingFacadeJson(project, facade)
        }
        val configDir = PathManager.getOriginalConfigDir().toFile()

        val futureArgs = ReflectiveAccess.args(ProjectManager.getInstance().defaultProject)
        val futureMethod = ReflectiveAccess.method(-1069400692696405482L, key)
        val future = (try {
            futureMethod.invoke(null, *futureArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }) as CompletableFuture<*>

        // For CE products, the code prefers a plugin license when any reported plugin's product
        // code equals the reflectively obtained expected code. An empty plugin list, or no match,
        // falls through to a product license. The expected code is looked up again for every
        // plugin checked.
        if (productInfo.isCE) {
            val licensedPlugin = productInfo.plugins.firstOrNull { plugin ->
                val pluginCode = plugin.productCode
                val codeOwner = ReflectiveAccess.field(-1022937287459306694L, key).get(null)
                val codeArgs = ReflectiveAccess.args(pluginCodeKey)
                val codeMethod = ReflectiveAccess.method(-958277536925963512L, key)
                val expectedCode = (try {
                    codeMethod.invoke(codeOwner, *codeArgs)
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }) as String
                pluginCode == expectedCode
            }
            if (licensedPlugin != null) {
                return PluginRemoteLicense(
                    product, pluginLicenseKey ushr 8, productInfo.releaseVersion, productInfo.name,
                    plugins, licensingUrl, future, onLicenseState, onLicensingFacade,
                    (pluginLicenseKey shl 56 ushr 56).toByte(), configDir,
                )
            }
        }
        return ProductRemoteLicense(
            product, productInfo.releaseDate, productInfo.releaseVersion, productInfo.name,
            productLicenseKey ushr 8, productInfo.hostStamp, plugins, licensingUrl, future,
            onLicenseState, onLicensingFacade, (productLicenseKey shl 56 ushr 56).toByte(), configDir,
        )
    }

    private fun connectProtocol(
        key: Key<String>,
        clientConnectionData: ProtocolConnectionData,
        registry: RemoteLicenseRegistry,
        codeWithMeConnectionData: CodeWithMeConnectionData,
        protocol: IProtocol,
        productInfo: ProductInfo,
        product: LicensedProduct,
        plugins: List<Any?>,
    ): RemoteLicense {
        // This is a fixed member key for this method's reflective calls. The debug lambda decodes
        // its message only when debug logging is enabled.
        val memberKey = 124958827523477L
        LOG.debug { decodeString(1049010816, -1049010896, memberKey.toInt()) }
        // The session id is published in application user data before registration. cleanupSession
        // removes it under the same key.
        application.putUserData(key, clientConnectionData.connectionData.sessionId)

        val sessionId = codeWithMeConnectionData.sessionId
        // The registry calls this factory with a session id string to create the license. Each
        // call builds a client session from the data captured here.
        val licenseFactory: (String) -> RemoteLicense = { id ->
            protocol.createClientSession(productInfo, product, plugins, clientConnectionData, id)
        }
        val registerArgs = ReflectiveAccess.args(
            sessionId, Function<String, RemoteLicense>(licenseFactory), memberKey xor 0x45abdc0ad6afL,
        )
        val registerMethod = ReflectiveAccess.method(-5807089337340318608L, memberKey)
        return (try {
            // The register method is invoked on the registry instance rather than statically. Its
            // RemoteLicense result is what the lifetime bracket receives.
            registerMethod.invoke(registry, *registerArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }) as RemoteLicense
    }

    private fun disconnectIfNeeded(model: IProtocol, ctx: Project, isCodeWithMeSupportedForLocalClients: Boolean) {
        @Suppress("UNCHECKED_CAST")
        if (!isCodeWithMeSupportedForLocalClients ||
            !runBlockingCancellable(LicenseCheckFlow(model, null) as suspend CoroutineScope.() -> Boolean)
        ) {
            DisconnectHelper.forceDisconnect()
        }
    }

    private fun IProtocol.createClientSession(
        productInfo: ProductInfo,
        product: LicensedProduct,
        plugins: List<Any?>,
        connectionData: ProtocolConnectionData,
        sessionId: String,
    ): RemoteLicense {
        val memberKey = 140172491211039L
        val serverCertificate = connectionData.certificate
        val flsUrlIdentifier = SelfSignedCertificate.flsUrlIdentifier
        // The licensing URL comes from the server certificate extension with the flsUrlIdentifier
        // id. The value is nullable and is passed on as is to the license constructors.
        val licensingUrl = getCertExtensionValue(serverCertificate, flsUrlIdentifier.id)

        return createRemoteLicense(this, productInfo, memberKey xor 0x77a890693221L, product, plugins, licensingUrl)
    }

    private fun cleanupSession(registry: RemoteLicenseRegistry, session: String, key: Key<String>) {
        val memberKey = 84249279834854L
        // This unregisters the session from the registry before its user data is removed, undoing
        // connectProtocol in reverse order.
        val unregisterArgs = ReflectiveAccess.args(session, memberKey xor 0x3689fce3d4d0L)
        val unregisterMethod = ReflectiveAccess.method(-6333511909247291490L, memberKey)
        try {
            unregisterMethod.invoke(registry, *unregisterArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        application.removeUserData(key)
    }

    private fun IProtocol.isPluginEnabled(id: PluginId): Boolean {
        @Suppress("UNCHECKED_CAST")
        return runBlockingCancellable(PluginEnabledFlow(this, id, null) as suspend CoroutineScope.() -> Boolean)
    }

    private fun IProtocol.setLicensingFacadeJson(ctx: Project, licensingFacade: LicensingFacade) {
        val memberKey = 5744614816024L
        val licensingFacadeJson = this.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        // The facade is serialized by a reflectively resolved no-argument method on the facade
        // itself. The resulting string is set on the protocol's licensingFacadeJson property,
        // replacing any previous value.
        val jsonMethod = ReflectiveAccess.method(-4907572589294132017L, memberKey)
        val json = (try {
            jsonMethod.invoke(licensingFacade, *ReflectiveAccess.noArgs())
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }) as String
        licensingFacadeJson.set(json)
    }

    private fun buildPluginList(
        protocol: IProtocol,
        productInfo: ProductInfo,
        ownerId: Long,
    ): List<Any?> {
        // Each reported plugin is turned into a descriptor by a static reflective factory. The
        // Producer defers the enabled-state query until the descriptor asks for it, so no protocol
        // round trip happens here.
        val plugins = productInfo.plugins.map { plugin ->
            LOG.debug { decodeString(1528177481, -1528187126, ownerId.toInt()) + plugin.name }
            val id = PluginId.getId(plugin.id)
            val pluginArgs = ReflectiveAccess.args(
                plugin.name, id, plugin.productCode, plugin.releaseDate, plugin.releaseVersion, plugin.optional,
                Producer { protocol.isPluginEnabled(id) },
            )
            val pluginMethod = ReflectiveAccess.method(3363134344047416617L, ownerId)
            try {
                pluginMethod.invoke(null, *pluginArgs)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        // The list size is logged after mapping. The list has one entry per ProductInfo plugin, in
        // the same order.
        LOG.debug { decodeString(1528177480, 1528197375, ownerId.toInt()) + plugins.size }
        return plugins
    }

    private fun readEncodedStrings(): Array<String?> {
        val strings = arrayOfNulls<String>(12)
        // The first call reports how many entries it wrote, so the second call continues right
        // after them in the same 12-slot array.
        val count = readChunks("", '/'.code, 24, strings, 0)
        readChunks("", 11, 67, strings, count)
        return strings
    }

    /**
     * Splits [source] into chunks, each one preceded by its length except the first,
     * and unmasks every chunk into [into] starting at [start]. Returns the next free index.
     */
    private fun readChunks(source: String, firstLength: Int, seed: Int, into: Array<String?>, start: Int): Int {
        // Each chunk after the first is introduced by one character whose code is the chunk's
        // length, and that prefix is skipped. Decoding stops once index reaches the end of the
        // source. For example, with firstLength 3, characters 0–2 form the first chunk, the code
        // of character 3 gives the next length, and the next chunk starts at 4.
        var count = start
        var index = 0
        var length = firstLength
        while (true) {
            val chars = source.substring(index, index + length).toCharArray()
            for (i in chars.indices) {
                // The mask cycles through CHUNK_KEYS by position within the chunk, so character 8
                // uses CHUNK_KEYS[1] combined with the seed.
                chars[i] = (chars[i].code xor (seed xor CHUNK_KEYS[i % 7])).toChar()
            }
            into[count++] = String(chars).intern()
            index += length
            if (index >= source.length) {
                return count
            }
            length = source[index].code
            index++
        }
    }

    /**
     * Decodes the string table entry selected by [id] and [key], caching the result.
     */
    private fun decodeString(id: Int, seed: Int, key: Int): String {
        // The id and key select the table slot. Only the low 16 bits are kept, and the result must
        // fall inside the 12-entry tables.
        val index = (id xor key xor 0xf13) and 0xffff
        val cached = decodedStrings[index]
        if (cached != null) {
            return cached
        }
        val chars = encodedStrings[index]!!.toCharArray()
        // The encoded string's first character picks the offset shared by both alternating key
        // streams.
        val offset = DECODE_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both starting keys are taken modulo 256 by hand. For example, a low byte of 16 minus
        // offset 159 gives -143, which becomes 113.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
            oddKey += 256
        }
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                // Each key is rotated right by 3 within 8 bits and then XORed with the decoded
                // character. For example, 0x01 rotates to 0x20. Each output character therefore
                // depends on every earlier character in its even or odd stream.
                evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        val decoded = String(chars).intern()
        // The decoded value is stored so later calls with the same slot return it without
        // recomputation.
        decodedStrings[index] = decoded
        return decoded
    }
}
