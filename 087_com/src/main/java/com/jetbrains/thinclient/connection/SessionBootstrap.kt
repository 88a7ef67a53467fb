/*
 * Starts a thin-client session: unattended sessions go through runSessionFor, and all other
 * sessions just run the action in a child scope. For unattended ones, the platform product is
 * resolved from split mode, each reported plugin becomes a ProjectRef whose enabled state is
 * queried over the protocol, and the BridgeService starts a session whose FeatureFlags are built
 * from the certificate's FLS URL. The session id is stored as application user data before
 * startSession and removed together with stopSession when the owning lifetime terminates. The
 * state and license callbacks given to the launcher either write to the protocol model or force a
 * disconnect.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.remote.ProjectSession
import com.intellij.ide.remote.BridgeService
import com.intellij.ide.remote.launcher.FeatureFlags
import com.intellij.ide.remote.launcher.PluginFeatureFlags
import com.intellij.ide.remote.launcher.StandardFeatureFlags
import com.intellij.ide.snapshot.ProjectRef
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.model.ProductInfo
import com.intellij.platform.split.connection.model.SessionState
import com.intellij.platform.split.connection.model.certificates.CertificateOids
import com.intellij.ui.LicensingFacade
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.errors.UnsupportedProductException
import com.jetbrains.thinclient.connection.license.FlsUrlResolver
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.awaitCancellation
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.coroutineContext

/**
 * Runs a thin-client session. For unattended sessions the frontend launcher is started
 * through the [BridgeService] and kept alive until the calling coroutine is cancelled.
 */
object SessionBootstrap {

    /**
     * Built once when the object initialises; decodeString reads entries by a computed index and
     * caches the results in decodedStrings, which has the same twelve slots.
     */
    private val encodedStrings = loadStringTable()
    private val decodedStrings = arrayOfNulls<String>(12)

    private val log = logger<SessionBootstrap>()

    /**
     * Both branches exit only by throwing, because action returns Nothing; in the unattended
     * branch the caller stays suspended until it is cancelled.
     */
    suspend fun runSession(connection: ClientSession, action: suspend CoroutineScope.() -> Nothing): Nothing {
        if (connection.session.isUnattended()) {
            runSessionFor(connection, action)
        }
        else {
            coroutineScope { action() }
        }
    }

    private suspend fun runSessionFor(connection: ClientSession, action: suspend CoroutineScope.() -> Nothing): Nothing {
        val session = connection.session
        val productInfo = connection.productInfo
        // Split mode selects the descriptor; a null result aborts before any bridge or user-data
        // state is touched.
        val platformProductDescriptor = ProjectSession.find(productInfo.isSplitMode())
            ?: throw UnsupportedProductException(productInfo)
        val protocol = connection.protocol
        val backendPlugins = createBackendPlugins(protocol, productInfo)
        val bridgeService = BridgeService.getInstance()
        val sessionId = connection.session.sessionId()
        val key = BridgeService.SESSION_ID_KEY
        // Owns the bridge session: terminating it runs the release step, which stops the session
        // and clears the user-data key.
        val lifetime = LifetimeDefinition()
        try {
            // Cleanup is tied to the lifetime, and this method terminates it only in the catch
            // block, so the session lives exactly as long as this call.
            val launcher = lifetime.lifetime.bracketOrThrow({
                createFrontendLauncher(key, connection, bridgeService, session, protocol, productInfo, platformProductDescriptor, backendPlugins)
            }, {
                resetSessionState(bridgeService, sessionId, key)
            })
            // Captured before switching to IO; launching with it makes action a child of the
            // caller's job, so withContext returns right after start instead of waiting for
            // action.
            val context = coroutineContext

            withContext(Dispatchers.IO) {
                // Start runs on the IO dispatcher and always completes before action is launched.
                launcher.start()
                launch(context) { action() }
            }
            // Cancelling the caller throws CancellationException here, which reaches the catch
            // block and tears the session down.
            awaitCancellation()
        }
        catch (e: Throwable) {
            // Any failure, cancellation included, stops the bridge session and removes the key,
            // then the same throwable is rethrown.
            lifetime.terminate()
            throw e
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun syncLicensingFacade(protocol: IProtocol, project: Project, result: LicensingFacade) {
        // Overwrites the model's licensing JSON with the facade's current value; the project
        // argument plays no part.
        val model = protocol.codeWithMeUnattendedHostControlModel
        model.licensingFacadeJson.set(result.toJson())
    }

    private fun createLauncherForCertificate(protocol: IProtocol, productInfo: ProductInfo, platformProductDescriptor: ProjectSession, backendPlugins: List<ProjectRef>, flsUrl: String): FeatureFlags {
        // The launcher supplies stateStolen; disconnectIfRequired decides between transfer and
        // disconnect.
        val onStateChanged: (Project, Boolean) -> Unit = { project, stateStolen -> disconnectIfRequired(protocol, project, stateStolen) }
        val onLicenseChanged: (Project, LicensingFacade) -> Unit = { project, facade -> syncLicensingFacade(protocol, project, facade) }
        val configDir = PathManager.getOriginalConfigDir().toFile()
        // Already completed, so consumers get the default project without waiting.
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
        // PluginFeatureFlags is chosen only in split mode with a plugin whose module id equals the
        // frontend module name; a split product without that module, or any non-split product,
        // gets StandardFeatureFlags, which also receives the plugin list and build number.
        if (productInfo.isSplitMode() && productInfo.plugins().firstOrNull { it.moduleId() == PluginFeatureFlags.FRONTEND_MODULE.moduleName() } != null) {
            return PluginFeatureFlags(platformProductDescriptor, productInfo.version(), productInfo.version(), backendPlugins, flsUrl, defaultProject, onStateChanged, onLicenseChanged, configDir)
        }
        return StandardFeatureFlags(platformProductDescriptor, productInfo.plugins(), productInfo.version(), productInfo.version(), productInfo.buildNumber(), backendPlugins, flsUrl, defaultProject, onStateChanged, onLicenseChanged, configDir)
    }

    private fun createBackendPlugins(protocol: IProtocol, productInfo: ProductInfo): List<ProjectRef> {
        // One ProjectRef per plugin, in productInfo order; name and description each fill two of
        // the arguments.
        val plugins = productInfo.plugins().map { plugin ->
            log.debug { decodeString(-1801485837, -1801464774, 84634824052218L.toInt()) + plugin.name() }
            val id = PluginId.getId(plugin.id())
            ProjectRef.create(plugin.name(), id, plugin.moduleId(), plugin.description(), plugin.description(), plugin.name()) {
                // Runs only when ProjectRef invokes it, and blocks that thread on a cancellable
                // protocol call.
                isPluginEnabled(protocol, id)
            }
        }
        // Debug lambdas are evaluated only when debug logging is enabled, so the string lookup is
        // skipped otherwise.
        log.debug { decodeString(-1801485838, -1801475884, 84634824052218L.toInt()) + plugins.size }
        return plugins
    }

    private fun createFrontendLauncher(key: Key<String>, connection: ClientSession, bridgeService: BridgeService, session: SessionState, protocol: IProtocol, productInfo: ProductInfo, platformProductDescriptor: ProjectSession, backendPlugins: List<ProjectRef>): FeatureFlags {
        log.debug { decodeString(-1233994547, 1233982969, 99191035703490L.toInt()) }
        // Set before startSession so it is present while the bridge calls the factory;
        // resetSessionState removes it.
        application.putUserData(key, connection.session.sessionId())
        val sessionId = session.sessionId()
        // The requested string from the bridge is not used; each call resolves the FLS URL again
        // from the certificate.
        val factory: (String) -> FeatureFlags = { requested ->
            createLauncherForConnection(protocol, productInfo, platformProductDescriptor, backendPlugins, connection, requested)
        }
        // The FeatureFlags returned here is the launcher that runSessionFor starts.
        return bridgeService.startSession(sessionId, factory)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun createLauncherForConnection(protocol: IProtocol, productInfo: ProductInfo, platformProductDescriptor: ProjectSession, backendPlugins: List<ProjectRef>, connection: ClientSession, requested: String): FeatureFlags {
        // The FLS URL is read from the connection certificate under the OID given by
        // CertificateOids.
        val certificate = connection.certificate
        val oid = CertificateOids.flsUrlOid().id
        return createLauncherForCertificate(protocol, productInfo, platformProductDescriptor, backendPlugins, FlsUrlResolver.resolve(certificate, oid))
    }

    private fun resetSessionState(service: BridgeService, serviceName: String, serviceKey: Key<String>?) {
        // Stops the session before clearing the key; the key is declared nullable but must be
        // non-null here, and the only caller passes BridgeService.SESSION_ID_KEY.
        service.stopSession(serviceName)
        application.removeUserData(serviceKey!!)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun disconnectIfRequired(protocol: IProtocol, project: Project, stateStolen: Boolean) {
        // Disconnects when the state was not stolen, and also when it was stolen but the transfer
        // request returned false; only a stolen state with a successful transfer keeps the
        // connection. The call blocks until the protocol answers.
        if (!stateStolen || !runBlockingCancellable { UnattendedHostControl.requestStateTransfer(protocol) }) {
            DisconnectHelper.forceDisconnect()
        }
    }

    private fun isPluginEnabled(protocol: IProtocol, id: PluginId): Boolean {
        // Blocks the caller until the protocol answers; cancelling the current job ends the wait.
        return runBlockingCancellable { UnattendedHostControl.isPluginEnabled(protocol, id) }
    }

    // Builds the encrypted string table read by decodeString.
    private fun loadStringTable(): Array<String?> {
        val table = arrayOfNulls<String>(12)
        var index = 0
        var blob = ""
        var blobLength = blob.length
        // Length of the first segment; after that, each segment's length is read from the char
        // that follows it in the blob.
        var segmentLength = '/'.code
        var position = -1
        var mask = 28
        var lastBlob = false
        var done = false
        // Each pass takes one segment, XORs every char with the mask combined with a step that
        // repeats every seven positions, and stores the interned result in the next table slot.
        while (!done) {
            position++
            val chars = blob.substring(position, position + segmentLength).toCharArray()
            for (i in chars.indices) {
                val step = when (i % 7) {
                    0 -> 3
                    1 -> 42
                    2 -> 119
                    3 -> 28
                    4 -> 11
                    5 -> 63
                    else -> 84
                }
                chars[i] = (chars[i].code xor (mask xor step)).toChar()
            }
            table[index++] = String(chars).intern()
            position += segmentLength
            // When a blob runs out, the loop switches once to a second blob with its own first
            // length and mask; when that one runs out, the loop ends.
            if (position < blobLength) {
                segmentLength = blob[position].code
            }
            else if (!lastBlob) {
                blob = ""
                blobLength = blob.length
                segmentLength = 11
                position = -1
                mask = 116
                lastBlob = true
            }
            else {
                done = true
            }
        }
        return table
    }

    private fun decodeString(key: Int, seed: Int, tableIndex: Int): String {
        // XORs the three arguments with a constant and keeps the low 16 bits; every call site must
        // pass a triple that lands inside the twelve slots.
        val actualIndex = (tableIndex xor key xor 0xc0b) and 0xFFFF
        // Each slot is decoded on first use and served from the cache afterwards.
        if (decodedStrings[actualIndex] == null) {
            val encoded = encodedStrings[actualIndex]!!.toCharArray()
            // toCharArray returns a fresh array, so decoding in place leaves the table entry
            // unchanged.
            val chars = encoded
            // The low byte of the first char picks the starting offset from decodeTable; the
            // fallback applies only when that byte is past the end of the table.
            val initXor = if (chars[0].code and 0xFF < decodeTable.size) decodeTable[chars[0].code and 0xFF] else 0xAA

            // Two running keys: even positions start from the low byte of seed xor tableIndex and
            // odd positions from the next byte, each reduced by initXor and wrapped into 0..255.
            var xorLow = ((seed xor tableIndex) and 0xFF) - initXor
            if (xorLow < 0) xorLow += 256

            var xorHigh = ((seed xor tableIndex).let { (it and 0xFFFF) ushr 8 }) - initXor
            if (xorHigh < 0) xorHigh += 256

            // After each char, its key is rotated left by five bits within a byte and XORed with
            // the decoded char, so each output depends on earlier outputs of the same parity; for
            // example, key 0x01 becomes 0x20 before the XOR.
            for (i in chars.indices) {
                val ch = chars[i]
                if (i % 2 == 0) {
                    chars[i] = (ch.code xor xorLow).toChar()
                    val rotated = ((xorLow shl 5) or (xorLow ushr 3)) and 0xFF
                    xorLow = (rotated xor chars[i].code) and 0xFF
                } else {
                    chars[i] = (ch.code xor xorHigh).toChar()
                    val rotated = ((xorHigh shl 5) or (xorHigh ushr 3)) and 0xFF
                    xorHigh = (rotated xor chars[i].code) and 0xFF
                }
            }

            decodedStrings[actualIndex] = String(chars).intern()
        }
        return decodedStrings[actualIndex]!!
    }

    /**
     * Byte lookup used only for the initial offset in decodeString.
     */
    private val  decodeTable = intArrayOf(127, 59, 91, 9, 227, 102, 32, 155, 132, 173, 213, 186, 35, 234, 98, 47, 229, 245, 226, 187, 169, 33, 188, 249, 222, 207, 90, 201, 71, 77, 195, 166, 78, 255, 23, 174, 253, 205, 121, 81, 242, 118, 51, 138, 165, 10, 240, 89, 136, 214, 4, 84, 116, 26, 203, 56, 193, 228, 112, 40, 14, 151, 100, 134, 43, 179, 57, 28, 244, 6, 211, 27, 178, 54, 65, 143, 20, 181, 99, 241, 109, 209, 141, 41, 233, 238, 239, 7, 158, 146, 208, 37, 202, 232, 212, 80, 103, 184, 17, 130, 96, 30, 16, 18, 83, 172, 176, 64, 108, 38, 92, 160, 86, 13, 153, 180, 230, 140, 114, 120, 50, 156, 190, 236, 105, 5, 206, 216, 113, 235, 3, 210, 163, 106, 168, 25, 175, 85, 115, 45, 142, 196, 29, 87, 107, 123, 0, 122, 82, 46, 93, 44, 15, 12, 221, 39, 137, 125, 11, 49, 219, 220, 36, 62, 150, 248, 67, 148, 55, 152, 69, 79, 53, 31, 194, 251, 61, 19, 139, 171, 131, 144, 185, 177, 182, 42, 157, 159, 60, 70, 58, 21, 192, 63, 117, 252, 246, 52, 231, 129, 76, 162, 74, 189, 167, 200, 217, 191, 135, 124, 197, 119, 145, 247, 101, 250, 254, 133, 22, 198, 48, 66, 199, 88, 94, 1, 8, 73, 237, 24, 34, 218, 223, 2, 72, 243, 215, 128, 224, 95, 204, 126, 161, 183, 104, 97, 111, 147, 110, 154, 164, 75, 149, 225, 68)

}
