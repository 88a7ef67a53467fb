/*
 * Runs a caller-supplied action for a client connection, either directly or after building a host
 * session through members that m.d, m.c and m.a look up from numeric ids and keys. launch picks
 * the path from connection.session().V(). runAndAwait builds a product descriptor, plugin entries
 * and a bridge object. It then opens the host session inside a LifetimeDefinition bracket whose
 * closing step is disconnectProject. createHostSession stores the host name as application user
 * data and passes a callback that reads a certificate extension and calls createClient, which
 * builds either VI or v5. The callbacks given to the client report plugin, project and licensing
 * state back through the rd protocol.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.V.O.VI
import com.intellij.ide.V.O.Vh
import com.intellij.ide.V.O.v5
import com.intellij.ide.V.O.vF
import com.intellij.ide.V.V.Z
import com.intellij.ide.V.y
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.v.n
import com.intellij.platform.split.connection.v.x
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.m
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.certificates.CertificateExtensions
import com.jetbrains.thinclient.connection.errors.UnsupportedProductException
import com.jetbrains.thinclient.ui.DisconnectHelper
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import java.util.function.Function
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

object ClientLauncher {
    private val LOG = logger<ClientLauncher>()

    /**
     * Cache for decryptString, indexed by its computed key; with 12 slots, a key outside 0..11
     * throws ArrayIndexOutOfBoundsException.
     */
    private val decryptedStrings: Array<String?> = Array<String?>(12) { null }

    /**
     * decryptString indexes this table by the low byte of a string's first character; getOrElse
     * returns 236 for an index past its end.
     */
    private val stringPermutation = intArrayOf(
        43, 228, 92, 183, 37, 166, 222, 186, 40, 123, 167, 238, 214, 55, 46, 146, 60, 16, 29, 145,
        0, 157, 201, 1, 210, 251, 224, 56, 73, 235, 163, 52, 17, 240, 70, 121, 185, 14, 90, 159, 68,
        136, 87, 242, 153, 200, 197, 217, 101, 215, 141, 77, 189, 172, 247, 161, 41, 115, 122, 69,
        10, 64, 44, 168, 212, 83, 97, 231, 191, 188, 120, 42, 205, 199, 81, 107, 234, 229, 63, 84,
        67, 203, 65, 237, 58, 66, 208, 179, 126, 248, 150, 45, 255, 30, 244, 110, 124, 233, 194,
        135, 164, 169, 119, 47, 49, 75, 138, 112, 53, 139, 95, 114, 170, 94, 102, 82, 176, 93, 15,
        117, 239, 152, 133, 219, 213, 48, 230, 156, 9, 108, 72, 220, 26, 245, 38, 241, 193, 39, 2,
        105, 51, 88, 22, 209, 177, 173, 151, 24, 109, 71, 190, 207, 198, 129, 225, 33, 223, 232,
        246, 131, 155, 31, 61, 180, 174, 160, 221, 113, 132, 76, 149, 158, 227, 7, 192, 195, 80,
        111, 218, 20, 211, 182, 21, 252, 103, 18, 175, 23, 216, 127, 171, 140, 249, 8, 59, 143, 118,
        96, 137, 6, 78, 130, 91, 62, 206, 12, 34, 4, 85, 142, 181, 165, 13, 50, 250, 32, 147, 254,
        54, 253, 125, 35, 36, 128, 79, 99, 243, 106, 116, 196, 202, 144, 28, 3, 57, 100, 27, 204,
        226, 25, 98, 178, 74, 148, 104, 89, 134, 5, 86, 154, 11, 187, 184, 19, 162
    )

    /**
     * Source text for decryptString, read at the same key as the decryptedStrings cache.
     */
    private val encryptedStrings = arrayOf<String?>(
    )

    /**
     * Both paths return Nothing, so launch never returns normally. When V() is false the action
     * runs in a child coroutineScope with no host session. Otherwise runAndAwait sets one up
     * first.
     */
    suspend fun launch(connection: ClientConnection, action: suspend CoroutineScope.() -> Nothing): Nothing {
        if (!connection.session().V()) {
            return coroutineScope {
                action()
            }
        }

        runAndAwait(connection, action)
    }

    private suspend fun runAndAwait(connection: ClientConnection, action: suspend CoroutineScope.() -> Nothing): Nothing {
        val callKey = 17068765146889L
        // These keys come from XOR with callKey and are passed only as arguments to m.a when
        // building the reflective calls below.
        val descriptorArgKey = callKey xor 0x2cf8266de9ddL
        val bridgeArgKey = callKey xor 0x60ca30604164L
        val connectionSession = connection.session()
        val clientProduct = connection.productInfo()

        // members below are resolved reflectively by id
        val descriptorArgs = m.a(clientProduct.E(), descriptorArgKey)
        val descriptorMethod = m.d(-1491829903305991748L, callKey)
        // InvocationTargetException is unwrapped so the caller sees the exception thrown by the
        // invoked member. A null result means the product is not supported and is turned into
        // UnsupportedProductException.
        val service = try {
            descriptorMethod.invoke(null, *descriptorArgs) as y?
        } catch (e: InvocationTargetException) {
            throw e.targetException
        } ?: throw UnsupportedProductException(clientProduct)

        val protocol = connection.protocol()
        val pluginEntries = loadPlugins(protocol, clientProduct)
        val bridgeArgs = m.a(bridgeArgKey)
        val bridgeMethod = m.d(-1498279331929178669L, callKey)
        val pluginSrc = try {
            bridgeMethod.invoke(null, *bridgeArgs) as vF
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // The host name is read once, before the bracket, so the closing step removes the session
        // under the same name that createHostSession stored.
        val hostName = connection.session().Y()
        val key = m.c(-1498918051046085538L, callKey).get(null) as Key<String?>
        // shared session destructor scope
        val hostDef = LifetimeDefinition()
        // Any Throwable, including the CancellationException from awaitCancellation, terminates
        // hostDef. That runs the bracket's closing lambda before the exception is rethrown.
        try {
            // host session, closed again when the lifetime terminates
            val hostSession = hostDef.lifetime.bracketOrThrow(
                {
                    // bracketOrThrow runs createHostSession now and registers disconnectProject to
                    // run when hostDef terminates.
                    createHostSession(
                        key,
                        connection,
                        pluginSrc,
                        connectionSession,
                        protocol,
                        clientProduct,
                        service,
                        pluginEntries
                    )
                },
                { disconnectProject(pluginSrc, key, hostName) }
            )
            // The caller's context is captured so that the launched action is a child of the
            // caller's Job and uses its dispatcher. Dispatchers.IO covers only the launch call, so
            // withContext returns as soon as the coroutine is started.
            val context = coroutineContext

            // launch user logic
            withContext(Dispatchers.IO) {
                CoroutineScope(context).launch {
                    action()
                }
            }

            // Suspends until the surrounding job is cancelled. A failure in the launched action
            // cancels this parent too, which reaches the catch below.
            awaitCancellation()
        } catch (t: Throwable) {
            hostDef.terminate(false)
            throw t
        }
    }

    /**
     * Builds one Z per plugin listed by productInfo.v(), in the same order. An empty list yields
     * an empty result.
     */
    private fun loadPlugins(protocol: IProtocol, productInfo: n): List<Z> {
        val callKey = 74523541625412L
        val licenseEntries = productInfo.v().map { plugin ->
            if (LOG.isDebugEnabled) {
                // The decryptString call sits inside the debug check, so it runs only when debug
                // logging is on.
                LOG.debug(decryptString(-1564058310 - -3751, 1564058310 - 8871, callKey.toInt()) + plugin.x())
            }
            val id = PluginId.getId(plugin.O())
            // The Producer calls isPluginEnabled only when invoked, so each entry checks the
            // protocol and plugin state at that moment, not when it is built.
            val args = m.a(
                plugin.x(),
                id,
                plugin.v(),
                plugin.V(),
                plugin.v(),
                plugin.v(),
                Producer { isPluginEnabled(protocol, id) }
            )
            val method = m.d(-2447876343765324473L, callKey)
            try {
                method.invoke(null, *args) as Z
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }

        if (LOG.isDebugEnabled) {
            // Logs how many entries were built.
            LOG.debug(decryptString(-1564058310 - -3750, -1564058310 - 21492, callKey.toInt()) + licenseEntries.size)
        }

        return licenseEntries
    }

    /**
     * Stores the host name under key, then invokes a member on pluginSrc with a factory callback
     * that creates the client. disconnectProject later removes the stored name.
     */
    private fun createHostSession(
        key: Key<String?>,
        connection: ClientConnection,
        pluginSrc: vF,
        connectionSession: x,
        protocol: IProtocol,
        clientProduct: n,
        service: y,
        pluginEntries: List<Z>,
    ): Vh {
        val callKey = 109089611542432L
        val keyBits = callKey xor 0x2c30481d473bL
        // keyBits is split into three parts: the top 16 bits become a char, the middle 32 bits an
        // int and the low 16 bits a short. For example, 0x0001_00000002_0003 gives 1, 2 and 3.
        val charKey = (keyBits ushr 48).toInt()
        val intKey = (keyBits shl 16 ushr 32).toInt()
        val shortKey = (keyBits shl 48 ushr 48).toInt()
        if (LOG.isDebugEnabled) {
            LOG.debug(decryptString(-1737201780 - -30327, -1737201780 - -24217, callKey.toInt()))
        }

        application.putUserData(key, connection.session().Y())

        // The Function ignores its String argument. It resolves an extension name, reads that
        // extension from the connection certificate and passes the value to createClient as
        // flsUrl.
        val args = m.a(
            connectionSession.Y(),
            charKey.toChar(),
            intKey,
            Function<String, Vh> { _ ->
                val lookupKey = 135847085274986L
                val publicCert = connection.certificate()
                val identifier = com.intellij.platform.split.connection.v.m.x.V()
                val idArgs = m.d()
                val idMethod = m.d(-924959032218965463L, lookupKey)
                val name = try {
                    idMethod.invoke(identifier, *idArgs) as String
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }

                val flsUrl = CertificateExtensions.readExtension(publicCert, name)
                createClient(protocol, clientProduct, service, pluginEntries, flsUrl)
            },
            shortKey.toShort()
        )
        val method = m.d(7774100323973384728L, callKey)
        return try {
            method.invoke(pluginSrc, *args) as Vh
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * Returns VI only when productInfo.V() is true and some plugin's id equals the resolved
     * expected id. Otherwise it returns v5, built with the key parts split from keyBits as in
     * createHostSession.
     */
    private fun createClient(
        protocol: IProtocol,
        productInfo: n,
        platformProductDescriptor: y,
        backendPlugins: List<Z>,
        flsUrl: String
    ): Vh {
        val callKey = 61380520072473L
        val pluginArgKey = callKey xor 0x19e0921bfda1L
        val licenseKey = callKey xor 0x67da31a624acL
        val keyBits = callKey xor 0x7b589a2eacd2L
        val charKey = (keyBits ushr 48).toInt()
        val intKey = (keyBits shl 16 ushr 32).toInt()
        val shortKey = (keyBits shl 48 ushr 48).toInt()
        // These callbacks tie client events back to the protocol: project state changes may force
        // a disconnect, and licensing facades are sent as JSON.
        val onProjectState = { project: Project, isEnabled: Boolean -> updateProject(protocol, project, isEnabled) }
        val onLicensingFacade = { project: Project, facade: LicensingFacade -> setLicensingFacade(protocol, project, facade) }
        val dir: File = PathManager.getOriginalConfigDir().toFile()
        // An already completed future, so get() returns the default project without waiting.
        val getProject: Future<Project> = CompletableFuture.completedFuture(
            ProjectManager.getInstance().getDefaultProject()
        )

        // The expected id is looked up again on every iteration. firstOrNull stops at the first
        // match.
        if (productInfo.V()) {
            // looks for the plugin whose id matches the reflectively resolved one
            val hostPlugin = productInfo.v().firstOrNull { plugin ->
                val pluginId = plugin.v()
                val holder = m.c(5862489015285188617L, callKey).get(null)
                val args = m.a(pluginArgKey)
                val method = m.d(6083721989440168452L, callKey)
                val expectedId = try {
                    method.invoke(holder, *args) as String
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                pluginId == expectedId
            }

            if (hostPlugin != null) {
                return VI(
                    platformProductDescriptor,
                    productInfo.V(),
                    licenseKey,
                    productInfo.Y(),
                    backendPlugins,
                    flsUrl,
                    getProject,
                    onProjectState,
                    onLicensingFacade,
                    dir
                )
            }
        }

        return v5(
            platformProductDescriptor,
            productInfo.v(),
            productInfo.V(),
            productInfo.Y(),
            productInfo.V(),
            backendPlugins,
            charKey.toChar(),
            intKey,
            flsUrl,
            getProject,
            onProjectState,
            onLicensingFacade,
            dir,
            shortKey.toShort()
        )
    }

    /**
     * Returns false once the protocol lifetime has ended or the plugin is unknown or disabled.
     * runBlockingCancellable blocks the calling thread while it checks.
     */
    private fun isPluginEnabled(protocol: IProtocol, id: PluginId): Boolean = runBlockingCancellable {
        protocol.lifetime.isAlive && PluginManagerCore.getPlugin(id)?.isEnabled == true
    }

    private fun updateProject(protocol: IProtocol, project: Project, isEnabled: Boolean) {
        // Forces a disconnect if the project was reported disabled or the protocol lifetime is no
        // longer alive.
        if (!isEnabled || !runBlockingCancellable { protocol.lifetime.isAlive }) {
            DisconnectHelper.forceDisconnect()
        }
    }

    private fun setLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
        val callKey = 29422933795286L
        // Converts the facade to a string through a looked-up member and publishes it on the
        // protocol model's licensingFacadeJson.
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val args = m.d()
        val method = m.d(7318969253876974837L, callKey)
        val json = try {
            method.invoke(facade, *args) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        licensingFacadeJson.set(json)
    }

    /**
     * Closing step of the host session bracket. It makes the reflective call with hostName, then
     * removes the user data stored by createHostSession. If the call throws, the removal does not
     * run.
     */
    private fun disconnectProject(pluginSrc: vF, key: Key<String?>?, hostName: String?) {
        val callKey = 14216627321271L
        val args = m.a(callKey xor 0x753aa8798924L, hostName)
        val method = m.d(9076111372529625730L, callKey)
        try {
            method.invoke(pluginSrc, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        application.removeUserData(key!!)
    }

    private fun decryptString(stringId: Int, seed1: Int, seed2: Int): String {
        // The cache index combines stringId, seed2 and a constant, masked to 16 bits. Any value of
        // 12 or more falls outside the cache.
        val key = (stringId xor seed2 xor -0x4e59) and 0xFFFF
        val resultStr = decryptedStrings[key]
        if (resultStr != null) return resultStr

        val decryptedChars = encryptedStrings[key]!!.toCharArray()
        // The table entry is chosen by the first character's low byte. It lowers both starting
        // states, which wrap modulo 256: a low byte of 10 with a table value of 20 gives -10, then
        // 246.
        val permValue = stringPermutation.getOrElse((decryptedChars[0].code and 0xFF)) { 236 }
        var state1 = ((seed1 xor seed2) and 0xFF) - permValue
        if (state1 < 0) state1 += 0x100
        // state2 starts from the second byte of seed1 xor seed2, while state1 uses the low byte.
        var state2 = (((seed1 xor seed2) and 0xFFFF) ushr 8) - permValue
        if (state2 < 0) state2 += 0x100
        for (i in decryptedChars.indices) {
            val char = decryptedChars[i]
            val newChar: Char
            // Even positions use state1 and odd positions use state2. After each character its
            // state is rotated right by 3 within 8 bits and XORed with the result; for example, 9
            // (00001001) rotates to 33 (00100001).
            if ((i % 2) == 0) {
                newChar = (char.code xor state1).toChar()
                state1 = (((state1 ushr 3) or (state1 shl 5)) xor newChar.code) and 0xFF
            } else {
                newChar = (char.code xor state2).toChar()
                state2 = (((state2 ushr 3) or (state2 shl 5)) xor newChar.code) and 0xFF
            }
            decryptedChars[i] = newChar
        }
        // The result is interned and cached, so later calls with the same key return the same
        // instance without recomputing it.
        val finalString = decryptedChars.concatToString().intern()
        decryptedStrings[key] = finalString
        return finalString
    }
}
