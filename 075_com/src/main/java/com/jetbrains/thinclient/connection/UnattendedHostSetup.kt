/*
 * Registers a client connection as an unattended host and keeps it registered until the calling
 * coroutine is cancelled. connect either goes through connectInternal or just runs the caller's
 * action. connectInternal resolves the product descriptor and builds plugin descriptors from the
 * connection's protocol. It then registers the host under a lifetime whose teardown disposes the
 * host and removes the application user data. buildDescriptor links the license callbacks to the
 * protocol's unattended host control model. Debug messages come from decodeString, which reads the
 * string tables that unpackStrings fills when the object is initialized.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.remote.RemoteContext
import com.intellij.ide.remote.ClientDescriptorFallback
import com.intellij.ide.remote.ClientDescriptorWithPlugins
import com.intellij.ide.remote.ClientHost
import com.intellij.ide.remote.FeatureFlags
import com.intellij.ide.session.PluginDescriptor
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.removeUserData
import com.intellij.ui.LicensingFacade
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.util.startSuspending
import com.jetbrains.rd.platform.codeWithMe.unattended.CertificateOids
import com.jetbrains.rd.platform.codeWithMe.unattended.ProductInfo
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.certificates.CertificateHelper
import com.jetbrains.thinclient.connection.errors.MissingProductException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import java.util.concurrent.CompletableFuture

internal object UnattendedHostSetup {
    // Masked string constants, unpacked once when the object is initialized
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache that parallels encryptedStrings slot for slot. A null entry means that slot has not
     * been decoded yet, and any slot that decodeString computes must be below 12.
     */
    private val decodedStrings = arrayOfNulls<String>(12)

    // Per-string key offsets, selected by the low byte of the first masked char
    private val offsets = intArrayOf(
        155, 129, 187, 34, 51, 143, 178, 66, 70, 61,
        12, 80, 160, 175, 139, 27, 124, 224, 188, 81,
        218, 253, 174, 23, 114, 75, 193, 128, 64, 157,
        214, 162, 170, 140, 149, 216, 35, 244, 43, 77,
        192, 57, 241, 137, 217, 16, 127, 83, 82, 249,
        130, 118, 119, 239, 153, 183, 13, 100, 138, 94,
        21, 54, 252, 208, 36, 189, 76, 182, 86, 15,
        58, 56, 230, 107, 3, 168, 89, 190, 38, 104,
        181, 121, 184, 152, 245, 44, 47, 226, 146, 105,
        115, 37, 198, 205, 79, 228, 49, 229, 7, 60,
        68, 6, 55, 202, 19, 42, 242, 185, 92, 147,
        156, 98, 180, 206, 69, 5, 207, 126, 62, 234,
        8, 72, 48, 237, 164, 29, 148, 99, 125, 4,
        219, 2, 85, 204, 150, 28, 71, 161, 165, 53,
        67, 194, 135, 210, 24, 117, 159, 209, 232, 145,
        103, 172, 112, 32, 243, 50, 254, 211, 163, 78,
        63, 97, 31, 33, 176, 14, 30, 90, 136, 0,
        201, 250, 133, 45, 212, 154, 87, 227, 132, 22,
        101, 251, 240, 191, 248, 220, 221, 93, 169, 46,
        131, 199, 59, 108, 144, 109, 25, 173, 236, 233,
        116, 215, 74, 26, 122, 102, 247, 186, 17, 222,
        158, 41, 200, 225, 196, 120, 177, 9, 111, 65,
        179, 255, 10, 134, 39, 110, 195, 197, 167, 11,
        235, 171, 223, 96, 231, 238, 84, 1, 123, 246,
        113, 91, 95, 18, 213, 106, 142, 203, 141, 52,
        20, 151, 88, 73, 40, 166,
    )

    private val logger = Logger.getInstance(UnattendedHostSetup::class.java)

    /**
     * The action runs in both branches, but the host is registered and the user data is set only
     * when the connection info is enabled.
     */
    suspend fun connect(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
        if (connection.info.enabled()) {
            return connectInternal(connection, action)
        }

        coroutineScope {
            action()
        }
    }

    private suspend fun connectInternal(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
        val info = connection.info
        val productInfo = connection.productInfo()
        // The lazy-message lambda throws by itself, so a null descriptor surfaces as
        // MissingProductException rather than the IllegalStateException that checkNotNull would
        // otherwise raise.
        val descriptor = checkNotNull(RemoteContext.resolve(productInfo.id())) {
            throw MissingProductException(productInfo)
        }
        val protocol = connection.protocol()
        val plugins = loadPlugins(protocol, productInfo)

        val clientHost = ClientHost.getInstance()
        val hostId = connection.info.id()
        val key = applicationKey()

        val ld = LifetimeDefinition()
        try {
            // The first block is the setup and the second is the teardown, both attached to ld's
            // lifetime. The teardown runs when ld is terminated in the finally block.
            ld.lifetime.bracketOrThrow({
                if (logger.isDebugEnabled) {
                    logger.debug(decodeString(-337767390 + 65451, -337636320 - 63304, 139139422814530L.toInt()))
                }
                application.putUserData(key, connection.info.id())
                // The factory reads the certificate extension when the host is created and passes
                // that value to buildDescriptor as flsUrl.
                clientHost.create(info.id()) { _ ->
                    val certificate = connection.certificate
                    val oid = CertificateOids.extensionOid()
                    buildDescriptor(protocol, productInfo, descriptor, plugins, CertificateHelper.extensionValue(certificate, oid.id))
                }
            }, {
                clientHost.dispose(hostId)
                application.removeUserData(key!!)
            })

            // After the action returns, the function does not exit. awaitCancellation keeps the
            // host registered until the caller's scope is cancelled, and then the finally block
            // terminates the lifetime.
            withContext(Dispatchers.IO) {
                action()
            }
            awaitCancellation()
        } finally {
            // Terminating here runs the teardown registered above, whether the action finishes,
            // throws, or is cancelled.
            ld.terminate()
        }
    }

    /**
     * Returns one descriptor per plugin in productInfo, in the same order, and logs the count
     * afterwards.
     */
    private fun loadPlugins(protocol: IProtocol, productInfo: ProductInfo): List<PluginDescriptor> {
        return productInfo.plugins().map { plugin ->
            if (logger.isDebugEnabled) {
                logger.debug(decodeString(856804590 + 49423, 856804590 + 59489, 29752095317877L.toInt()) + plugin.pluginXml)
            }
            val pluginId = PluginId.getId(plugin.name)
            return@map PluginDescriptor.create(
                plugin.pluginXml,
                pluginId,
                plugin.version,
                plugin.name,
                plugin.version,
                plugin.name,
            ) {
                // This predicate blocks the thread that calls it on each invocation, while it asks
                // the remote side whether the plugin id is enabled.
                runBlockingCancellable {
                    protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.startSuspending(pluginId.idString)
                }
            }
        }.also {
            if (logger.isDebugEnabled) {
                logger.debug(decodeString(856804590 + 49425, 856935660 - 62513, 29752095317877L.toInt()) + it.size)
            }
        }
    }

    private fun buildDescriptor(
        protocol: IProtocol,
        productInfo: ProductInfo,
        platformProductDescriptor: RemoteContext,
        plugins: List<PluginDescriptor>,
        flsUrl: String
    ): FeatureFlags {
        val onLicenseChecked: (Project, Boolean) -> Unit = { _, isLicensed ->
            val confirmed = isLicensed && runBlockingCancellable {
                protocol.codeWithMeUnattendedHostControlModel.checkLicense.startSuspending(Unit)
            }
            if (!confirmed) {
                LicenseFailureHandler.onLicenseRejected()
            }
        }
        // Each facade change is serialized to JSON and pushed into the protocol model's property.
        val onLicensingFacadeChanged: (Project, LicensingFacade) -> Unit = { _, facade ->
            protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(facade.toJson())
        }
        val configDir = PathManager.getOriginalConfigDir().toFile()
        val projectFuture = CompletableFuture.completedFuture(ProjectManager.getInstance().getDefaultProject())
        // This branch picks the descriptor type. If the product is standalone and at least one
        // plugin's version equals the expected version, it uses ClientDescriptorWithPlugins.
        // Otherwise it uses ClientDescriptorFallback, which also receives the product id and
        // build.
        return if (productInfo.isStandalone && productInfo.plugins().any { it.version == RuntimeFlags.expectedPluginVersion() }) {
            ClientDescriptorWithPlugins(platformProductDescriptor, productInfo.name, productInfo.version, plugins, flsUrl, projectFuture, onLicenseChecked, onLicensingFacadeChanged, configDir)
        } else {
            ClientDescriptorFallback(platformProductDescriptor, productInfo.id(), productInfo.name, productInfo.version, productInfo.build, plugins, flsUrl, projectFuture, onLicenseChecked, onLicensingFacadeChanged, configDir)
        }
    }

    // Splits the packed data into length-prefixed segments and unmasks each one
    private fun unpackStrings(): Array<String?> {
        val strings = arrayOfNulls<String>(12)
        var count = 0
        var packed = ""
        var length = packed.length
        // Each segment is preceded by a char whose code gives its length. The first length is set
        // here, and position++ steps past the prefix char before each substring is taken.
        var segmentLength = '/'.code
        var position = -1
        var key = 10
        while (true) {
            position++
            strings[count++] = unmaskSegment(packed.substring(position, position + segmentLength), key)
            position += segmentLength
            if (position < length) {
                segmentLength = packed[position].code
                continue
            }
            // The loop makes two passes, first with key 10 and then with key 33. It stops once the
            // second pass has consumed its data.
            if (key == 33) {
                break
            }
            packed = ""
            length = packed.length
            segmentLength = '\u000b'.code
            position = -1
            key = 33
        }
        return strings
    }

    /**
     * The mask cycles through seven values by index. For example, index 8 gives 8 % 7 = 1, so the
     * mask is 60, and with key 10 that char is xored with 10 xor 60 = 54.
     */
    private fun unmaskSegment(segment: String, key: Int): String {
        val chars = segment.toCharArray()
        for (index in chars.indices) {
            val mask = when (index % 7) {
                0 -> 83
                1 -> 60
                2 -> 76
                3 -> 7
                4 -> 48
                5 -> 91
                else -> 71
            }
            chars[index] = (chars[index].code xor (key xor mask)).toChar()
        }
        return String(chars).intern()
    }

    // Decodes a masked string constant once and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
        // The slot is derived from the index and the key, not taken directly from either. Both are
        // masked down to 16 bits.
        val slot = (index xor key xor 0x1289) and 0xffff
        if (decodedStrings[slot] == null) {
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the first masked char selects an offset, and that offset is
            // subtracted from both starting keys.
            val offset = offsets[chars[0].code and 0xff]
            val mixed = seed xor key
            // The subtraction wraps into the range 0 to 255. For example, if mixed is 0x1234 and
            // the offset is 0x40, the even key becomes 0x34 - 0x40 = -12, which becomes 244.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd key uses the second byte of mixed. With the same example, 0x12 - 0x40 = -46
            // becomes 210.
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and then mixed with the char
                    // just decoded. Each even-position key therefore depends on all earlier
                    // even-position results, so the chars must be decoded in order.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interning and storing the result means later calls for the same slot return the
            // cached string without decoding again.
            decodedStrings[slot] = String(chars).intern()
        }
        return decodedStrings[slot]!!
    }
}
