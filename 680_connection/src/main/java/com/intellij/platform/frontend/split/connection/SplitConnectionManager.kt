/*
 * Connects a thin-client session to a host described by `ProtocolConnectionData` and runs the
 * caller's block while the connection lasts. `connect` runs the block directly for non-remote-dev
 * data. For remote-dev data it first registers a `ThinClientSession` in
 * `ThinClientSessionRegistry` and stores the session id in application user data, both tied to an
 * rd `Lifetime` that undoes them on termination. `createClient` picks a plugin or product session
 * type and wires in callbacks that reach back into the protocol. Log messages come from a private
 * string table that is unpacked at init and decoded lazily per slot, with results cached.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.client.ClientProductType
import com.intellij.ide.client.session.ClientProductCodes
import com.intellij.ide.client.session.DefaultProjectWarmup
import com.intellij.ide.client.session.PluginThinClientSession
import com.intellij.ide.client.session.ProductThinClientSession
import com.intellij.ide.client.session.RemotePluginDescriptor
import com.intellij.ide.client.session.ThinClientSession
import com.intellij.ide.client.session.ThinClientSessionRegistry
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.impl.SelfSignedCertificate
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.using
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

object SplitConnectionManager {

    /**
     * Built once at object initialization; `decrypt` reads a slot from it only on that slot's
     * first request.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded strings, indexed by the same 12 slots as `encryptedStrings`; a non-null
     * entry short-circuits `decrypt`.
     */
    private val decryptedStrings = arrayOfNulls<String>(12)

    private val LOG = Logger.getInstance(SplitConnectionManager::class.java)

    /**
     * Never returns normally: both branches suspend in `awaitCancellation` after `block` finishes,
     * so the call ends only by cancellation or an exception.
     */
    suspend fun connect(data: ProtocolConnectionData, block: suspend CoroutineScope.() -> Unit): Nothing {
        if (data.connectionData.isRemoteDev) {
            connectRemoteDev(data, block)
        } else {
            // No session is registered on this path; `block` runs in a child scope and the
            // coroutine then waits to be cancelled.
            coroutineScope {
                block()
                awaitCancellation()
            }
        }
    }

    private suspend fun connectRemoteDev(data: ProtocolConnectionData, block: suspend CoroutineScope.() -> Unit): Nothing {
        val connectionData = data.connectionData
        val productInfo = data.productInfo
        // Fails before any registration if the platform prefix maps to no known product type, so
        // nothing needs cleanup in that case.
        val productType = ClientProductType.fromPlatformPrefix(productInfo.effectivePlatformPrefix)
            ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
        val protocol = data.protocol
        // Built before the lifetime opens, so plugin descriptors exist even if registration later
        // throws.
        val plugins = pluginList(protocol, productInfo)
        val registry = ThinClientSessionRegistry.getInstance()
        val sessionId = data.connectionData.sessionId
        val sessionIdKey = ThinClientSessionRegistry.SESSION_ID_KEY
        // `Lifetime.using` terminates the lifetime when this lambda exits, including by
        // cancellation, which runs the bracket's second action.
        Lifetime.using { lifetime ->
            // The session is registered while the lifetime is alive and removed on termination
            val session: ThinClientSession = lifetime.bracketOrThrow({
                LOG.debug { decrypt(320728290 + 20625, -320728290 - 30905, -320750465) }
                // The session id is published in application user data before the registry lookup,
                // so it is visible while the session is being created.
                application.putUserData(sessionIdKey, data.connectionData.sessionId)
                // `getOrCreate` calls the factory only when no session exists for this id; the FLS
                // URL is read from the certificate inside it.
                registry.getOrCreate(connectionData.sessionId) { _: String ->
                    val flsUrl = getCertExtensionValue(data.certificate, SelfSignedCertificate.flsUrlIdentifier.id)
                    createClient(protocol, productInfo, productType, plugins, flsUrl)
                }
            }, {
                // Undoes both setup steps in the opposite order from registration.
                registry.remove(sessionId)
                application.removeUserData(sessionIdKey!!)
            })
            // Captures the caller's context so `block` runs there after the hop through
            // `Dispatchers.IO`.
            val callerContext = coroutineContext
            withContext(Dispatchers.IO) {
                withContext(callerContext) {
                    block()
                }
            }
            // Keeps the lifetime, and with it the registered session, alive until the coroutine is
            // cancelled.
            awaitCancellation()
        }
    }

    private fun createClient(
        protocol: IProtocol,
        productInfo: SelfSignedCertificate.ProductInfo,
        productType: ClientProductType,
        pluginsToLoad: List<RemotePluginDescriptor>,
        flsUrl: String?
    ): ThinClientSession {
        // Adapts the three-argument helpers to two-argument callbacks by capturing this
        // connection's protocol.
        val disconnectIfNeeded: (Project, Boolean) -> Unit = { project, allowed ->
            disconnectIfNeeded(protocol, project, allowed)
        }
        val pushLicensingJson: (Project, LicensingFacade) -> Unit = { project, facade ->
            pushLicensingJson(protocol, project, facade)
        }
        val configDir = PathManager.getOriginalConfigDir().toFile()
        // Warmup of the default project starts here, and its future is handed to the session
        // rather than awaited.
        val projectFuture = DefaultProjectWarmup.start(ProjectManager.getInstance().defaultProject)
        // A plugin session is chosen only when the host is CE and lists a plugin with the plugin
        // product code; otherwise control falls through to a product session.
        if (productInfo.isCE) {
            val plugin = productInfo.plugins.firstOrNull { it.productCode == ClientProductCodes.pluginProductCode }
            if (plugin != null) {
                return PluginThinClientSession(
                    productType, productInfo.releaseVersion, productInfo.name, pluginsToLoad, flsUrl,
                    projectFuture, disconnectIfNeeded, pushLicensingJson, configDir
                )
            }
        }
        // Unlike the plugin session, this one also receives the release date and host stamp.
        return ProductThinClientSession(
            productType, productInfo.releaseDate, productInfo.releaseVersion, productInfo.name,
            productInfo.hostStamp, pluginsToLoad, flsUrl, projectFuture, disconnectIfNeeded, pushLicensingJson,
            configDir
        )
    }

    private fun pluginList(
        protocol: IProtocol,
        productInfo: SelfSignedCertificate.ProductInfo
    ): List<RemotePluginDescriptor> {
        // Each descriptor's enabled check is deferred through a `Producer`, so it queries the
        // local plugin state whenever the session asks, not at list-building time.
        val plugins = productInfo.plugins.map { plugin ->
            LOG.debug { "${decrypt(256503990 - 7502, 256503990 - 25683, -256486816)}${plugin.name}" }
            val pluginId = PluginId.getId(plugin.id)
            RemotePluginDescriptor.create(
                plugin.name, pluginId, plugin.productCode, plugin.releaseDate, plugin.releaseVersion,
                plugin.optional, Producer { isPluginEnabled(protocol, pluginId) }
            )
        }
        // Logs the number of descriptors built, one per plugin in the product info.
        LOG.debug { "${decrypt(256503990 - 7501, -256503990 - -1768, -256486816)}${plugins.size}" }
        return plugins
    }

    private fun disconnectIfNeeded(protocol: IProtocol, project: Project, allowed: Boolean) {
        // Forces a disconnect when the project is not allowed or the protocol's lifetime has
        // already ended; otherwise does nothing.
        if (!allowed || !runBlockingCancellable { protocol.lifetime.isAlive }) {
            DisconnectHelper.forceDisconnect()
        }
    }

    private fun pushLicensingJson(protocol: IProtocol, project: Project, facade: LicensingFacade) {
        // Overwrites the model's licensing JSON property with the facade's current serialized
        // form.
        protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(facade.toJson())
    }

    private fun isPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean {
        // Blocks the calling thread under a read action; the result is true unless the plugin
        // manager reports the id as disabled.
        return runBlockingCancellable {
            readAction {
                !PluginManagerCore.isDisabled(pluginId)
            }
        }
    }

    // Builds the packed string table from its length-prefixed chunks
    private fun unpackStrings(): Array<String?> {
        // Filled in order across both packed inputs, so their combined chunk count must not exceed
        // 12.
        val result = arrayOfNulls<String>(12)
        val chunkKeys = intArrayOf(73, 59, 30, 106, 84, 44, 10)
        var count = 0
        // Each triple holds a packed text, the length of its first chunk and a per-input XOR key.
        for ((packed, firstLength, xorKey) in listOf(Triple("", 47, 20), Triple("", 11, 11))) {
            var position = -1
            var chunkLength = firstLength
            // Each pass decodes one chunk and then reads the following char as the next chunk's
            // length; the loop stops once the position reaches the end of the packed text.
            while (true) {
                position++
                val chars = packed.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // Each char is XORed with the input key combined with a 7-entry key that
                    // cycles by position within the chunk.
                    chars[j] = (chars[j].code xor (xorKey xor chunkKeys[j % 7])).toChar()
                }
                result[count++] = String(chars).intern()
                position += chunkLength
                if (position >= packed.length) {
                    break
                }
                // The length char sits between chunks; the `position++` at the top of the loop
                // steps past it.
                chunkLength = packed[position].code
            }
        }
        return result
    }

    /**
     * Returns the string for the slot derived from `index` and `key`, decoding and caching it on
     * first use; `seed` only affects the decoding keys.
     */
    private fun decrypt(index: Int, seed: Int, key: Int): String {
        // Only the low 16 bits of the combined value are kept; the result must fall inside the
        // 12-slot tables.
        val slot = (index xor key xor 0xffff810a.toInt()) and 0xffff
        decryptedStrings[slot]?.let { return it }
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char's low byte picks an offset that is subtracted from both starting keys,
        // wrapping into 0..255.
        val offset = CHAR_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
            oddKey += 256
        }
        // Even and odd positions use separate running keys, each taken from one byte of `seed xor
        // key`.
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                // The next key is the current key rotated right by 3 within a byte, then XORed
                // with the char just decoded.
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        // Interned before caching, so repeated calls for a slot return the same instance.
        val decoded = String(chars).intern()
        decryptedStrings[slot] = decoded
        return decoded
    }

    /**
     * 256 entries, one per possible low byte of a string's first char.
     */
    private val CHAR_OFFSETS = intArrayOf(
        76, 179, 226, 84, 42, 89, 203, 211, 0, 150, 143, 109, 49, 206, 21, 90,
        250, 36, 170, 147, 223, 187, 132, 103, 142, 126, 130, 240, 136, 153, 51, 145,
        3, 242, 88, 166, 4, 253, 154, 68, 26, 8, 169, 245, 105, 48, 28, 83,
        87, 69, 189, 207, 254, 157, 246, 192, 229, 131, 72, 97, 129, 54, 244, 125,
        38, 215, 213, 120, 62, 252, 106, 73, 239, 77, 122, 74, 108, 24, 134, 255,
        118, 175, 46, 140, 196, 9, 17, 173, 34, 18, 119, 152, 104, 114, 228, 115,
        185, 86, 148, 30, 14, 56, 121, 151, 198, 230, 171, 23, 52, 55, 50, 63,
        10, 133, 66, 61, 65, 177, 220, 35, 249, 168, 135, 37, 149, 111, 201, 70,
        160, 22, 183, 156, 124, 39, 13, 116, 91, 41, 197, 101, 75, 44, 47, 43,
        163, 217, 222, 128, 162, 93, 2, 85, 182, 45, 224, 216, 117, 200, 238, 231,
        113, 227, 214, 58, 110, 137, 60, 236, 205, 138, 32, 67, 59, 98, 210, 172,
        99, 1, 167, 82, 248, 221, 15, 186, 181, 92, 139, 5, 53, 243, 188, 16,
        81, 237, 159, 144, 96, 164, 235, 127, 158, 161, 20, 232, 79, 7, 19, 29,
        190, 40, 123, 184, 112, 233, 218, 208, 102, 6, 241, 64, 178, 247, 146, 100,
        31, 107, 27, 225, 195, 176, 80, 155, 95, 212, 180, 204, 234, 33, 174, 202,
        25, 219, 12, 191, 71, 194, 193, 209, 57, 78, 199, 94, 11, 251, 165, 141
    )
}
