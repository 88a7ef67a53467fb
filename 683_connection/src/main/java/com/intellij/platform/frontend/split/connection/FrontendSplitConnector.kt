/*
 * Connects the split-mode frontend to a backend over an rd protocol and gives a caller block a
 * session handle. Only remote-dev connections open a session. For those, connectWithHandle
 * resolves the product registry, builds plugin descriptors whose enabled state is asked of the
 * protocol later, and opens a session through SessionHost inside a Lifetime bracket. When the
 * lifetime ends, the bracket releases the session and removes the session-id user data from the
 * application. Log texts sit in an encoded table that init fills and decryptString decodes lazily,
 * caching each result.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.split.ProductRegistry
import com.intellij.ide.split.session.BackendPluginDescriptor
import com.intellij.ide.split.session.SessionHandle
import com.intellij.ide.split.session.SessionHandleWithDates
import com.intellij.ide.split.session.SessionHandleWithPlugins
import com.intellij.ide.split.session.SessionHost
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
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
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

object FrontendSplitConnector {

    /**
     * Seven values cycled by character position in unpackStrings; position i uses element i % 7,
     * so position 7 reuses element 0 and position 9 uses element 2.
     */
    private val CHAR_KEYS = intArrayOf(52, 8, 86, 78, 60, 19, 100)

    /**
     * A 256-entry lookup indexed by the low byte of an entry's first character; decryptString
     * subtracts the value it finds from both of its running keys.
     */
    private val STRING_KEY_TABLE = intArrayOf(
            85, 44, 238, 42, 116, 210, 17, 129, 198, 160, 156, 22, 137, 219, 40, 229,
            51, 245, 104, 158, 93, 0, 172, 49, 252, 153, 91, 174, 6, 209, 194, 149,
            223, 107, 115, 188, 189, 135, 171, 221, 23, 186, 183, 41, 125, 139, 236, 184,
            201, 250, 47, 217, 117, 173, 242, 70, 247, 15, 205, 86, 2, 185, 196, 11,
            74, 113, 71, 33, 64, 100, 246, 230, 165, 62, 10, 79, 175, 110, 103, 134,
            144, 119, 75, 92, 133, 123, 56, 233, 95, 234, 66, 163, 241, 94, 54, 4,
            225, 105, 50, 122, 239, 78, 143, 207, 14, 138, 192, 132, 99, 202, 212, 244,
            55, 253, 67, 169, 231, 16, 161, 251, 84, 37, 222, 9, 5, 243, 237, 68,
            191, 146, 203, 59, 170, 208, 118, 130, 164, 235, 109, 168, 1, 206, 80, 182,
            8, 228, 63, 31, 60, 121, 38, 73, 204, 215, 36, 136, 12, 216, 127, 159,
            98, 218, 32, 24, 177, 150, 53, 28, 48, 155, 145, 108, 29, 227, 140, 255,
            152, 112, 213, 199, 249, 87, 128, 25, 90, 21, 34, 120, 114, 224, 200, 195,
            19, 142, 126, 26, 180, 72, 102, 97, 141, 240, 193, 167, 179, 214, 82, 197,
            162, 106, 20, 69, 61, 181, 96, 187, 7, 35, 157, 81, 148, 232, 46, 13,
            83, 27, 220, 176, 76, 254, 18, 248, 154, 89, 178, 101, 166, 147, 124, 131,
            43, 111, 58, 52, 190, 77, 65, 226, 30, 151, 3, 39, 211, 88, 57, 45
    )

    // Encrypted string table, unpacked once and decrypted on demand by decryptString.
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; a null slot means that index has not been decoded yet,
     * and once a slot is set it is returned as is.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Runs before any decryptString call can happen, so the encoded table is in place before the
     * first debug message is built.
     */
    init {
        val strings = arrayOfNulls<String>(12)
        // The first call writes from slot 0 and returns the next free slot; the second call starts
        // there so its entries follow on. Together they must fit in 12 slots, or the array store
        // throws.
        val count = unpackStrings("", 47, 12, strings, 0)
        unpackStrings("", 11, 102, strings, count)
        encryptedStrings = strings
        decryptedStrings = arrayOfNulls(12)
    }

    /**
     * Initialized after init in declaration order, which works because init never logs.
     */
    private val LOG: Logger = logger<FrontendSplitConnector>()

    /**
     * Runs the split-mode client for [protocolAndClientData]; suspends until cancelled and never returns normally.
     */
    suspend fun connect(protocolAndClientData: ProtocolConnectionData, block: suspend (SessionHandle?) -> Unit): Nothing {
        // connectWithHandle returns Nothing, so the fall-through below runs only for connections
        // that are not remote-dev.
        if (protocolAndClientData.connectionData.isRemoteDev) {
            connectWithHandle(protocolAndClientData, block)
        }
        // Here block receives null instead of a handle, and awaitCancellation keeps the scope
        // suspended until the caller cancels, which meets the Nothing return type.
        coroutineScope {
            block(null)
            awaitCancellation()
        }
    }

    private suspend fun connectWithHandle(protocolAndClientData: ProtocolConnectionData, block: suspend (SessionHandle?) -> Unit): Nothing {
        val connectionData = protocolAndClientData.connectionData
        val backendProductInfo = protocolAndClientData.productInfo
        // Fails before any session is opened or application user data is written when the platform
        // prefix maps to no product.
        val productRegistry = ProductRegistry.fromPlatformPrefix(backendProductInfo.effectivePlatformPrefix)
                ?: throw UnableToConnectException.UndeterminedProductCodeException(backendProductInfo)
        val clientProtocol = protocolAndClientData.protocol
        // Built before the session opens; each descriptor only holds a deferred check, so no
        // protocol round-trip happens here.
        val plugins = buildPluginList(clientProtocol, backendProductInfo)
        val sessionHost = SessionHost.getInstance()
        val sessionId = protocolAndClientData.connectionData.sessionId
        val sessionIdKey = SessionHost.SESSION_ID_KEY
        // Leaving this block, including by cancellation out of awaitCancellation, terminates the
        // lifetime and runs the release half of the bracket.
        Lifetime.using { lifetime ->
            val session = lifetime.bracketOrThrow(
                    { openSession(sessionIdKey, protocolAndClientData, sessionHost, connectionData, clientProtocol, backendProductInfo, productRegistry, plugins) },
                    { releaseSession(sessionHost, sessionId, sessionIdKey) }
            )
            // The inner withContext reapplies the context captured before the IO switch, so
            // block's dispatcher is the one in effect at capture, not Dispatchers.IO.
            val callerContext = coroutineContext
            withContext(Dispatchers.IO) {
                withContext(callerContext) {
                    block(session)
                }
            }
            // Holds the lifetime, and with it the session, open until cancellation.
            awaitCancellation()
        }
    }

    private fun openSession(
            sessionIdKey: Key<String>,
            protocolAndClientData: ProtocolConnectionData,
            sessionHost: SessionHost,
            connectionData: CodeWithMeConnectionData,
            clientProtocol: IProtocol,
            backendProduct: SelfSignedCertificate.ProductInfo,
            productRegistry: ProductRegistry,
            plugins: List<BackendPluginDescriptor>
    ): SessionHandle {
        // The message is decoded only when debug logging is enabled; Long.toInt keeps the low 32
        // bits of the constant.
        LOG.debug { decryptString(-949557636, 949551870, 55223739921062L.toInt()) }
        // Written before getOrCreateSession; releaseSession removes it with the same key when the
        // lifetime ends.
        application.putUserData(sessionIdKey, protocolAndClientData.connectionData.sessionId)

        val sessionId = connectionData.sessionId
        // The factory ignores the id it is given and builds the handle from the captured
        // arguments.
        val sessionFactory: (String) -> SessionHandle = { _ ->
            createProductSession(clientProtocol, backendProduct, productRegistry, plugins, protocolAndClientData)
        }
        return sessionHost.getOrCreateSession(sessionId, sessionFactory)
    }

    /**
     * The release half of the bracket in connectWithHandle. The !! throws on a null key, but the
     * only caller passes SessionHost.SESSION_ID_KEY.
     */
    private fun releaseSession(sessionHost: SessionHost, sessionId: String, sessionIdKey: Key<String>?) {
        sessionHost.releaseSession(sessionId)
        application.removeUserData(sessionIdKey!!)
    }

    private fun createProductSession(
            clientProtocol: IProtocol,
            backendProduct: SelfSignedCertificate.ProductInfo,
            productRegistry: ProductRegistry,
            plugins: List<BackendPluginDescriptor>,
            protocolAndClientData: ProtocolConnectionData,
    ): SessionHandle {
        // May be null; it is handed unchanged to either handle type.
        val flsUrl = getCertExtensionValue(protocolAndClientData.certificate, SelfSignedCertificate.flsUrlIdentifier.id)

        return createConnectionInfo(
                clientProtocol = clientProtocol,
                backendProduct = backendProduct,
                productRegistry = productRegistry,
                plugins = plugins,
                flsUrl = flsUrl
        )
    }

    private fun createConnectionInfo(
            clientProtocol: IProtocol,
            backendProduct: SelfSignedCertificate.ProductInfo,
            productRegistry: ProductRegistry,
            plugins: List<BackendPluginDescriptor>,
            flsUrl: String?
    ): SessionHandle {
        // Both callbacks capture clientProtocol so the session handle can reach the backend
        // without holding the protocol itself.
        val onProjectConnected: (Project, Boolean) -> Unit = { project, isPrimary -> disconnectProject(clientProtocol, project, isPrimary) }
        val onLicensingFacade: (Project, LicensingFacade) -> Unit = { project, licensingFacade -> sendLicensingFacade(clientProtocol, project, licensingFacade) }
        val originalConfigDir = PathManager.getOriginalConfigDir().toFile()
        // Preloading of the default project starts before either handle is built, and the future
        // is passed to both.
        val defaultProjectFuture = SessionHost.preloadProject(ProjectManager.getInstance().defaultProject)

        // Community backends that carry the paid plugin get the plugin-aware session
        if (backendProduct.isCE &&
                backendProduct.plugins.firstOrNull { it.productCode == ProductRegistry.PAID_PLUGIN.productCode } != null) {
            // Unlike the other handle type, this one receives no release date or host stamp.
            return SessionHandleWithPlugins(
                    productRegistry,
                    backendProduct.releaseVersion,
                    backendProduct.name,
                    plugins,
                    flsUrl,
                    defaultProjectFuture,
                    onProjectConnected,
                    onLicensingFacade,
                    originalConfigDir
            )
        }
        return SessionHandleWithDates(
                productRegistry,
                backendProduct.releaseDate,
                backendProduct.releaseVersion,
                backendProduct.name,
                backendProduct.hostStamp,
                plugins,
                flsUrl,
                defaultProjectFuture,
                onProjectConnected,
                onLicensingFacade,
                originalConfigDir
        )
    }

    private fun buildPluginList(clientProtocol: IProtocol, backendProduct: SelfSignedCertificate.ProductInfo): List<BackendPluginDescriptor> {
        // One descriptor per backend plugin, in the backend's order.
        val plugins = backendProduct.plugins.map { plugin ->
            LOG.debug { decryptString(484859754, 484862376, 484838324) + plugin.name }
            val pluginId = PluginId.getId(plugin.id)
            // The Producer defers the enabled check, and every invocation makes a fresh blocking
            // protocol query.
            BackendPluginDescriptor.create(
                    plugin.name,
                    pluginId,
                    plugin.productCode,
                    plugin.releaseDate,
                    plugin.releaseVersion,
                    plugin.optional,
                    Producer { clientProtocol.isPluginEnabled(pluginId) }
            )
        }
        // Logs how many descriptors were built.
        LOG.debug { decryptString(484859755, 484857063, 484838324) + plugins.size }
        return plugins
    }

    private fun disconnectProject(clientProtocol: IProtocol, project: Project, isPrimary: Boolean) {
        // Short-circuits: a non-primary project disconnects without a query, while a primary
        // project disconnects only when the liveness query answers false.
        if (!isPrimary || !runBlockingCancellable { PluginBooleanAnswerSuspendModel.isSessionAlive(clientProtocol) }) {
            DisconnectHelper.forceDisconnect()
        }
    }

    private fun sendLicensingFacade(clientProtocol: IProtocol, project: Project, licensingFacade: LicensingFacade) {
        val codeWithMeUnattendedHostControlModel = clientProtocol.codeWithMeUnattendedHostControlModel
        // Serializes the facade to JSON and sets it on the unattended host control model's
        // property.
        codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(licensingFacade.toJson())
    }

    private fun IProtocol.isPluginEnabled(id: PluginId): Boolean {
        // Blocks the calling thread until the backend answers, with cancellation tied to the
        // current context.
        return runBlockingCancellable {
            PluginBooleanAnswerSuspendModel.isPluginEnabled(this@isPluginEnabled, id)
        }
    }

    // Splits a packed string (each entry prefixed by its length char) and XOR-decodes every entry into target.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
        // Entries are laid out one after another. The first entry's length is firstLength, and
        // after each entry one character gives the next entry's length. For example, with
        // firstLength 2, characters 0 and 1 form an entry, the character at 2 holds the next
        // length n, and the next entry spans 3 to 3+n.
        var count = start
        var length = firstLength
        var index = -1
        while (true) {
            // Steps over the length character; the starting index of -1 makes the first entry
            // begin at 0.
            index++
            val chars = packed.substring(index, index + length).toCharArray()
            for (i in chars.indices) {
                // The position i restarts at 0 for each entry, so every entry is XORed with key
                // mixed with the same CHAR_KEYS cycle.
                chars[i] = (chars[i].code xor (key xor CHAR_KEYS[i % 7])).toChar()
            }
            target[count++] = String(chars).intern()
            index += length
            // Stops right after an entry that ends at or past the end of the string, so no length
            // character follows the last entry.
            if (index >= packed.length) {
                return count
            }
            length = packed[index].code
        }
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
        // Uses the low 16 bits of id xor key xor 0x54dc, which must land inside the 12-slot
        // tables.
        val index = (id xor key xor 0x54dc) and 0xffff
        if (decryptedStrings[index] == null) {
            val chars = encryptedStrings[index]!!.toCharArray()
            // Picks the shift by the low byte of the entry's first encoded character.
            val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // Takes the low byte of seed xor key and wraps it into 0..255 after the shift. For
            // example, a low byte of 10 with a shift of 20 gives -10, and adding 256 gives 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // Works the same way on the second byte of the mixed value.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions each keep their own running key. After a character is
            // decoded, its key is rotated right by 3 within 8 bits, XORed with the decoded
            // character and masked to a byte. For example, key 0x01 rotates to 0x20 before that
            // XOR.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and cached, so later calls with the same index skip decoding.
            decryptedStrings[index] = String(chars).intern()
        }
        return decryptedStrings[index]!!
    }
}
