/*
 * Connects the thin client to a host session: plain sessions just run the caller's block, while
 * remote-development sessions first open a license session in a shared registry and hold it until
 * the coroutine is cancelled. connect picks the path, connectRemoteDev resolves the product and
 * plugin list, and a Lifetime bracket pairs openSession with closeSession. The license session is
 * either a community or a product variant, and it gets callbacks that force a disconnect or push
 * license JSON to the host. Log messages come from a packed string table that is unpacked once
 * when the object initializes and decoded lazily into a per-slot cache.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.licensing.LicensedProduct
import com.intellij.ide.licensing.session.CommunityLicenseSession
import com.intellij.ide.licensing.session.LicenseDataLoader
import com.intellij.ide.licensing.session.LicenseSession
import com.intellij.ide.licensing.session.LicenseSessionRegistry
import com.intellij.ide.licensing.session.LicensedPlugin
import com.intellij.ide.licensing.session.ProductLicenseSession
import com.intellij.ide.plugins.PluginManagerCore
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

object RemoteSessionConnector {
    private val LOG = logger<RemoteSessionConnector>()

    /**
     * Filled once at object initialization. decrypt indexes it by slot, so its size must cover
     * every slot decrypt can compute.
     */
    private val stringTable: Array<String> = unpackStrings()
    /**
     * One decoded string per table slot, null until decrypt first decodes that slot. Its twelve
     * entries match the capacity unpackStrings reserves.
     */
    private val stringCache = arrayOfNulls<String>(12)

    /**
     * Never returns normally, because both branches end in awaitCancellation. The caller leaves
     * only through cancellation or an exception from the block or from session setup. The key is
     * passed on after an xor with a fixed constant, and each helper below derives its own value
     * the same way.
     */
    suspend fun connect(connectionData: ProtocolConnectionData, block: suspend CoroutineScope.() -> Unit, key: Long): Nothing {
        if (connectionData.connectionData.isRemoteDev) {
            connectRemoteDev(connectionData, block, key xor 0x4ed1909c032cL)
        } else {
            // No license session is opened on this path. The block runs in a child scope, and the
            // call then suspends until it is cancelled.
            coroutineScope {
                block()
                awaitCancellation()
            }
        }
    }

    /**
     * Runs while a license session is held for this connection. The session is released when the
     * Lifetime ends, either because awaitCancellation throws on cancellation or because block
     * fails.
     */
    private suspend fun connectRemoteDev(
        connectionData: ProtocolConnectionData,
        block: suspend CoroutineScope.() -> Unit,
        key: Long,
    ): Nothing {
        val codeWithMeConnectionData = connectionData.connectionData
        val serverProductInfo = connectionData.productInfo
        // A platform prefix that maps to no known product stops the connection before any session
        // state is touched.
        val product = LicensedProduct.fromPlatformPrefix(key xor 0x426a21cea5eeL, serverProductInfo.effectivePlatformPrefix)
            ?: throw UnableToConnectException.UndeterminedProductCodeException(serverProductInfo)
        val codeWithMeProtocol = connectionData.protocol
        // Built once, before the session opens, so the community and the product session both
        // receive the same list.
        val pluginsRequiredOnClient = collectPlugins(key xor 0x7f3b144e74d0L, codeWithMeProtocol, serverProductInfo)
        // The registry lookup takes the derived key split into its high and low 16-bit parts
        val registryKey = key xor 0xd88cc2822d6L
        val registry = LicenseSessionRegistry.getInstance(registryKey ushr 16, registryKey.toShort())
        // This is the same object as codeWithMeConnectionData, so the id that closeSession
        // releases is the one openSession registers.
        val sessionId = connectionData.connectionData.sessionId
        val sessionKey = LicenseSessionRegistry.SESSION_ID_KEY

        // bracketOrThrow runs openSession now and registers closeSession to run when this lifetime
        // terminates. If openSession throws, the exception propagates and block never runs.
        Lifetime.using { lifetime ->
            lifetime.bracketOrThrow(
                {
                    openSession(
                        sessionKey,
                        connectionData,
                        registry,
                        codeWithMeConnectionData,
                        codeWithMeProtocol,
                        serverProductInfo,
                        product,
                        pluginsRequiredOnClient,
                    )
                },
                { closeSession(registry, sessionId, sessionKey) },
            )
            // Captured before the switch so the inner withContext can restore it. block therefore
            // runs with the caller's dispatcher rather than Dispatchers.IO.
            val context = coroutineContext
            withContext(Dispatchers.IO) {
                withContext(context) {
                    block()
                }
            }
            // Keeps the lifetime, and with it the license session, open until the coroutine is
            // cancelled. Cancellation unwinds Lifetime.using, which triggers closeSession.
            awaitCancellation()
        }
    }

    /**
     * Builds the session object that the registry stores. Its two callbacks capture the protocol,
     * so later checks and updates reach this same connection.
     */
    private fun createLicenseSession(
        protocol: IProtocol,
        serverProductInfo: SelfSignedCertificate.ProductInfo,
        product: LicensedProduct,
        pluginsRequiredOnClient: List<LicensedPlugin>,
        flsUrl: String?,
        key: Long,
    ): LicenseSession {
        // Called with a project and a connected flag. It forces a disconnect when the flag or the
        // protocol's liveness shows the link is gone.
        val onConnectionCheck: (Project, Boolean) -> Unit = { project, connected ->
            enableDisconnector(protocol, project, connected)
        }
        val onLicenseChanged: (Project, LicensingFacade) -> Unit = { project, facade ->
            applyLicenseToGuest(protocol, project, facade)
        }
        val configDir = PathManager.getOriginalConfigDir().toFile()
        // Started before the branch so that either session kind receives the same pending license
        // data.
        val licenseFuture = LicenseDataLoader.loadAsync(ProjectManager.getInstance().defaultProject)

        // A community host that ships the product plugin gets the reduced session
        if (serverProductInfo.isCE) {
            // Only the first plugin with a matching product code is needed. The match only selects
            // the branch; the plugin's own data is not passed on.
            val productPlugin = serverProductInfo.plugins.firstOrNull {
                it.productCode == LicensedProduct.PLUGIN_PRODUCT.getProductCode(key xor 0x5a66e25d5865L)
            }
            if (productPlugin != null) {
                return CommunityLicenseSession(
                    product,
                    serverProductInfo.releaseVersion,
                    serverProductInfo.name,
                    pluginsRequiredOnClient,
                    flsUrl,
                    licenseFuture,
                    onConnectionCheck,
                    onLicenseChanged,
                    key xor 0xeae0783d5L,
                    configDir,
                )
            }
        }
        // Reached for every non-community host and for community hosts without the matching
        // plugin. The key argument sits before onLicenseChanged here but after it in the community
        // constructor, so keep the positions straight when editing either call.
        return ProductLicenseSession(
            product,
            serverProductInfo.releaseDate,
            serverProductInfo.releaseVersion,
            serverProductInfo.name,
            serverProductInfo.hostStamp,
            pluginsRequiredOnClient,
            flsUrl,
            licenseFuture,
            onConnectionCheck,
            key xor 0x551ebd8bf193L,
            onLicenseChanged,
            configDir,
        )
    }

    /**
     * Converts every host plugin into a LicensedPlugin, keeping their order. An empty host list
     * yields an empty result, and the logged count is then zero.
     */
    private fun collectPlugins(
        key: Long,
        protocol: IProtocol,
        serverProductInfo: SelfSignedCertificate.ProductInfo,
    ): List<LicensedPlugin> {
        return serverProductInfo.plugins
            .map { pluginInfo ->
                LOG.debug { decrypt(1768864445, 1768876576, key.toInt()) + pluginInfo.name }
                val id = PluginId.getId(pluginInfo.id)
                // Availability is not computed here. The Producer is evaluated each time it is
                // called and returns false once the protocol lifetime has ended.
                LicensedPlugin.create(
                    pluginInfo.name,
                    id,
                    pluginInfo.productCode,
                    pluginInfo.releaseDate,
                    pluginInfo.releaseVersion,
                    pluginInfo.optional,
                    Producer<Boolean> { checkPluginAvailable(protocol, id) },
                )
            }
            .also {
                LOG.debug { decrypt(1768864444, -1768861903, key.toInt()) + it.size }
            }
    }

    private fun buildSession(
        protocol: IProtocol,
        serverProductInfo: SelfSignedCertificate.ProductInfo,
        product: LicensedProduct,
        pluginsRequiredOnClient: List<LicensedPlugin>,
        connectionData: ProtocolConnectionData,
        clientSessionId: String,
    ): LicenseSession {
        // Reads the URL from a certificate extension. If the extension is absent, the null value
        // is passed through rather than failing.
        val flsUrl = getCertExtensionValue(connectionData.certificate, SelfSignedCertificate.flsUrlIdentifier.id)
        return createLicenseSession(
            protocol,
            serverProductInfo,
            product,
            pluginsRequiredOnClient,
            flsUrl,
            42586314014449L xor 0x2c118f76ace4L,
        )
    }

    /**
     * Publishes the session id on the application before asking the registry, so code that reads
     * sessionKey sees it while the session is being created. closeSession removes it again.
     */
    private fun openSession(
        sessionKey: Key<String>,
        connectionData: ProtocolConnectionData,
        registry: LicenseSessionRegistry,
        codeWithMeConnectionData: CodeWithMeConnectionData,
        codeWithMeProtocol: IProtocol,
        serverProductInfo: SelfSignedCertificate.ProductInfo,
        product: LicensedProduct,
        pluginsRequiredOnClient: List<LicensedPlugin>,
    ): LicenseSession {
        LOG.debug { decrypt(1227863360, 1227857683, 11693968092476L.toInt()) }
        application.putUserData(sessionKey, connectionData.connectionData.sessionId)

        // The registry calls this factory with its own client session id, and the id is forwarded
        // to buildSession.
        val factory: (String) -> LicenseSession = { clientSessionId ->
            buildSession(
                protocol = codeWithMeProtocol,
                serverProductInfo = serverProductInfo,
                product = product,
                pluginsRequiredOnClient = pluginsRequiredOnClient,
                connectionData = connectionData,
                clientSessionId = clientSessionId,
            )
        }
        // Registered under the connection's session id, which is the same id closeSession later
        // releases.
        return registry.getOrCreate(codeWithMeConnectionData.sessionId, factory, 11693968092476L xor 0x4cda93d0a8b9L)
    }

    /**
     * Undoes openSession in reverse order: the registry entry is released first, then the
     * application user data is removed.
     */
    private fun closeSession(registry: LicenseSessionRegistry, sessionId: String, sessionKey: Key<String>) {
        registry.release(sessionId, 29893247121154L xor 0x711ffbc40121L)
        application.removeUserData(sessionKey)
    }

    private fun enableDisconnector(
        protocol: IProtocol,
        project: Project,
        isConnected: Boolean,
    ) {
        // The && short-circuits, so the blocking liveness check runs only when the caller reports
        // a connection. runBlockingCancellable blocks the calling thread for that check.
        val isReallyConnected = isConnected && runBlockingCancellable { protocol.lifetime.isAlive }
        if (!isReallyConnected) {
            DisconnectHelper.forceDisconnect()
        }
    }

    private fun applyLicenseToGuest(
        protocol: IProtocol,
        project: Project,
        facade: LicensingFacade,
    ) {
        // Each license change replaces the host model's licensing JSON with the facade's current
        // state.
        protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(facade.toJson())
    }

    /**
     * True only while the protocol lifetime is alive and the plugin is installed locally. It is
     * evaluated in a blocking call every time it is asked.
     */
    private fun checkPluginAvailable(protocol: IProtocol, id: PluginId): Boolean {
        return runBlockingCancellable {
            protocol.lifetime.isAlive && PluginManagerCore.isPluginInstalled(id)
        }
    }

    // Each packed blob is a run of chunks, every chunk after the first prefixed by its length
    private fun unpackStrings(): Array<String> {
        val result = ArrayList<String>(12)
        unpackBlob("", 47, 18, result)
        unpackBlob("", 11, 73, result)
        return result.toTypedArray()
    }

    /**
     * Walks a blob made of chunks. The first chunk has length firstLength, and after each chunk
     * one char gives the next chunk's length. Each char at offset i within its chunk is xored with
     * salt xor blobKey(i % 7), so offset 9 uses blobKey(2).
     */
    private fun unpackBlob(blob: String, firstLength: Int, salt: Int, out: MutableList<String>) {
        var length = firstLength
        var index = 0
        while (true) {
            val chars = blob.substring(index, index + length).toCharArray()
            for (i in chars.indices) {
                chars[i] = (chars[i].code xor (salt xor blobKey(i % 7))).toChar()
            }
            out.add(String(chars).intern())
            index += length
            // Stops exactly at the end of the blob, so no length char is read after the last
            // chunk.
            if (index >= blob.length) break
            length = blob[index].code
            index++
        }
    }

    /**
     * A cycle of seven mask values. Callers pass i % 7, so only positions 0 to 6 occur, and 6
     * falls to the else branch.
     */
    private fun blobKey(position: Int): Int = when (position) {
        0 -> 21
        1 -> 97
        2 -> 67
        3 -> 67
        4 -> 68
        5 -> 22
        else -> 42
    }

    // Decodes an entry of the packed string table once and caches the result
    private fun decrypt(selector: Int, seed: Int, key: Int): String {
        // Mixes selector and key with a constant and keeps the low 16 bits. The result must land
        // inside the 12-entry table, otherwise the array access throws.
        val slot = (selector xor key xor 0xffffd87a.toInt()) and 0xffff
        // Later calls for a slot return the cached string, whatever seed and key they pass.
        stringCache[slot]?.let { return it }
        val chars = stringTable[slot].toCharArray()
        // The low byte of the first encoded char selects a shift from byteKey.
        val shift = byteKey(chars[0].code and 0xff)
        val mixed = seed xor key
        // Two 8-bit keys come from the low and second bytes of seed xor key. Each is lowered by
        // the shift and wrapped into 0..255; for example, low byte 10 with shift 30 gives -20,
        // then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate running keys. After each char, its key is rotated
        // right by 3 within 8 bits and xored with the decoded char (key 1 becomes 32 before the
        // xor), so each output depends on the earlier output.
        for (index in chars.indices) {
            if (index % 2 == 0) {
                chars[index] = (chars[index].code xor evenKey).toChar()
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
            } else {
                chars[index] = (chars[index].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
            }
        }
        // Interned and stored in the slot, so later calls skip decoding.
        val decoded = String(chars).intern()
        stringCache[slot] = decoded
        return decoded
    }

    /**
     * Covers the values 0 to 254. decrypt passes a masked byte, so 255 is the only input that
     * reaches the else branch.
     */
    private fun byteKey(value: Int): Int = when (value) {
        0 -> 131; 1 -> 128; 2 -> 103; 3 -> 189; 4 -> 241; 5 -> 29; 6 -> 197; 7 -> 118
        8 -> 194; 9 -> 244; 10 -> 93; 11 -> 56; 12 -> 218; 13 -> 38; 14 -> 1; 15 -> 71
        16 -> 45; 17 -> 73; 18 -> 151; 19 -> 133; 20 -> 235; 21 -> 171; 22 -> 77; 23 -> 62
        24 -> 137; 25 -> 230; 26 -> 193; 27 -> 82; 28 -> 144; 29 -> 229; 30 -> 149; 31 -> 113
        32 -> 107; 33 -> 127; 34 -> 178; 35 -> 84; 36 -> 248; 37 -> 7; 38 -> 240; 39 -> 179
        40 -> 59; 41 -> 211; 42 -> 119; 43 -> 89; 44 -> 245; 45 -> 168; 46 -> 153; 47 -> 199
        48 -> 114; 49 -> 57; 50 -> 30; 51 -> 100; 52 -> 78; 53 -> 190; 54 -> 65; 55 -> 28
        56 -> 226; 57 -> 108; 58 -> 132; 59 -> 22; 60 -> 105; 61 -> 159; 62 -> 26; 63 -> 225
        64 -> 210; 65 -> 106; 66 -> 191; 67 -> 55; 68 -> 80; 69 -> 35; 70 -> 51; 71 -> 67
        72 -> 141; 73 -> 96; 74 -> 174; 75 -> 214; 76 -> 2; 77 -> 120; 78 -> 23; 79 -> 148
        80 -> 54; 81 -> 79; 82 -> 6; 83 -> 13; 84 -> 64; 85 -> 170; 86 -> 116; 87 -> 164
        88 -> 63; 89 -> 17; 90 -> 130; 91 -> 152; 92 -> 146; 93 -> 122; 94 -> 156; 95 -> 177
        96 -> 91; 97 -> 44; 98 -> 125; 99 -> 255; 100 -> 110; 101 -> 246; 102 -> 121; 103 -> 254
        104 -> 203; 105 -> 47; 106 -> 242; 107 -> 37; 108 -> 14; 109 -> 176; 110 -> 251; 111 -> 157
        112 -> 135; 113 -> 160; 114 -> 85; 115 -> 209; 116 -> 147; 117 -> 19; 118 -> 150; 119 -> 155
        120 -> 185; 121 -> 186; 122 -> 252; 123 -> 162; 124 -> 104; 125 -> 15; 126 -> 136; 127 -> 115
        128 -> 217; 129 -> 213; 130 -> 27; 131 -> 94; 132 -> 247; 133 -> 39; 134 -> 109; 135 -> 166
        136 -> 175; 137 -> 192; 138 -> 126; 139 -> 31; 140 -> 9; 141 -> 165; 142 -> 212; 143 -> 224
        144 -> 163; 145 -> 205; 146 -> 43; 147 -> 215; 148 -> 223; 149 -> 169; 150 -> 50; 151 -> 200
        152 -> 5; 153 -> 138; 154 -> 74; 155 -> 68; 156 -> 41; 157 -> 195; 158 -> 21; 159 -> 201
        160 -> 117; 161 -> 228; 162 -> 161; 163 -> 10; 164 -> 53; 165 -> 92; 166 -> 219; 167 -> 140
        168 -> 52; 169 -> 253; 170 -> 90; 171 -> 142; 172 -> 97; 173 -> 167; 174 -> 196; 175 -> 33
        176 -> 42; 177 -> 61; 178 -> 145; 179 -> 231; 180 -> 48; 181 -> 76; 182 -> 208; 183 -> 129
        184 -> 139; 185 -> 124; 186 -> 234; 187 -> 111; 188 -> 112; 189 -> 207; 190 -> 236; 191 -> 183
        192 -> 204; 193 -> 134; 194 -> 95; 195 -> 72; 196 -> 69; 197 -> 227; 198 -> 102; 199 -> 40
        200 -> 220; 201 -> 143; 202 -> 3; 203 -> 66; 204 -> 239; 205 -> 49; 206 -> 237; 207 -> 182
        208 -> 198; 209 -> 233; 210 -> 58; 211 -> 243; 212 -> 18; 213 -> 101; 214 -> 173; 215 -> 216
        216 -> 16; 217 -> 46; 218 -> 8; 219 -> 202; 220 -> 60; 221 -> 181; 222 -> 11; 223 -> 99
        224 -> 123; 225 -> 86; 226 -> 232; 227 -> 249; 228 -> 83; 229 -> 154; 230 -> 188; 231 -> 12
        232 -> 221; 233 -> 158; 234 -> 222; 235 -> 250; 236 -> 4; 237 -> 25; 238 -> 32; 239 -> 180
        240 -> 36; 241 -> 81; 242 -> 70; 243 -> 0; 244 -> 34; 245 -> 184; 246 -> 238; 247 -> 20
        248 -> 187; 249 -> 88; 250 -> 206; 251 -> 87; 252 -> 98; 253 -> 24; 254 -> 172
        else -> 75
    }
}
