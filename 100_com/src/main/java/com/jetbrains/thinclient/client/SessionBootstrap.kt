/*
 * Sets up a client session over an established connection and runs a caller's action inside it.
 * withConnection chooses the path: runConnectedSession builds a descriptor, a plugin list and a
 * bridge object through reflective calls, then opens a session tied to an rd lifetime. The session
 * is built by passing createSessionForCertificate as a callback, which reads an OID from the
 * server certificate and hands the result to createClientSession. A packed string table, unpacked
 * once when the object is initialised and decoded lazily by decodeString, supplies the debug log
 * messages.
 */
package com.jetbrains.thinclient.client

import com.intellij.ide.C.V.VJ
import com.intellij.ide.C.V.VT
import com.intellij.ide.C.V.Vi
import com.intellij.ide.C.V.Vz
import com.intellij.ide.C.f
import com.intellij.ide.C.q.z
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.C.E
import com.intellij.platform.split.connection.C.H
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.w
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.client.certificate.FlsUrlExtractor
import com.jetbrains.thinclient.client.errors.UnsupportedProductException
import com.jetbrains.thinclient.ui.DisconnectHelper
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

internal object SessionBootstrap {
    /**
     * Filled once when the object is initialised; decodeString reads its entries by index.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded entries, in step with encodedStrings; a null slot means that entry has not
     * been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(12)
    /**
     * Lookup used by decodeString to pick a shift from the low byte of an entry's first character;
     * codes outside the table fall back to 109.
     */
    private val decodeTable = intArrayOf(
        62, 172, 254, 138, 125, 28, 107, 174, 226, 179,
        232, 234, 97, 132, 250, 194, 240, 73, 21, 74,
        187, 32, 214, 151, 205, 217, 112, 131, 116, 70,
        206, 24, 201, 54, 189, 200, 25, 210, 202, 255,
        90, 159, 207, 124, 48, 150, 66, 163, 93, 3,
        100, 251, 233, 167, 81, 36, 104, 20, 18, 235,
        89, 239, 16, 50, 106, 7, 155, 29, 129, 244,
        40, 178, 119, 84, 59, 22, 39, 110, 115, 160,
        169, 149, 153, 5, 161, 49, 55, 180, 102, 0,
        67, 183, 173, 95, 193, 34, 222, 117, 213, 37,
        177, 45, 80, 140, 248, 238, 86, 47, 79, 2,
        221, 99, 139, 8, 98, 92, 134, 166, 61, 77,
        56, 10, 96, 148, 204, 171, 113, 111, 156, 146,
        51, 242, 101, 216, 162, 227, 1, 192, 142, 215,
        44, 14, 154, 114, 60, 199, 197, 128, 196, 186,
        219, 68, 17, 108, 103, 198, 211, 157, 13, 147,
        243, 58, 249, 145, 237, 15, 52, 6, 241, 137,
        181, 43, 247, 87, 133, 33, 27, 30, 152, 141,
        83, 191, 136, 225, 123, 230, 224, 236, 12, 76,
        190, 246, 105, 64, 11, 188, 88, 19, 164, 118,
        144, 245, 35, 69, 46, 175, 82, 170, 220, 130,
        120, 195, 41, 65, 9, 126, 208, 223, 85, 78,
        4, 127, 23, 231, 31, 38, 182, 71, 91, 143,
        72, 57, 94, 42, 158, 229, 212, 75, 135, 218,
        121, 63, 228, 185, 209, 26, 203, 176, 165, 53,
        122, 168, 252, 253, 184
    )

    private val log: Logger = Logger.getInstance(SessionBootstrap::class.java)

    // Fills the packed string table from two blocks of length-prefixed chunks.
    private fun unpackStrings(): Array<String?> {
        val strings = arrayOfNulls<String>(12)
        val count = unpackBlock("", 47, 111, strings, 0)
        unpackBlock("", 11, 75, strings, count)
        return strings
    }

    /**
     * Splits block into chunks and returns the next free slot in into, so a second call can
     * continue where the first stopped. The first chunk has firstLength characters; after each
     * chunk, the character that follows gives the next chunk's length as its code and is skipped.
     */
    private fun unpackBlock(block: String, firstLength: Int, seed: Int, into: Array<String?>, start: Int): Int {
        var count = start
        var position = 0
        var length = firstLength
        while (true) {
            into[count++] = unpackChunk(block.substring(position, position + length), seed)
            position += length
            if (position >= block.length) {
                break
            }
            length = block[position].code
            position++
        }
        return count
    }

    /**
     * Each character is XORed with seed XOR a mask that cycles with period 7, so index 8 uses mask
     * 17 because 8 % 7 is 1.
     */
    private fun unpackChunk(chunk: String, seed: Int): String {
        val cs = chunk.toCharArray()
        for (index in cs.indices) {
            val mask = when (index % 7) {
                0 -> 56
                1 -> 17
                2 -> 70
                3 -> 15
                4 -> 27
                5 -> 92
                else -> 57
            }
            cs[index] = (cs[index].code xor (seed xor mask)).toChar()
        }
        return String(cs).intern()
    }

    // Decodes (and caches) one entry of the packed string table.
    private fun decodeString(id: Int, seed: Int, key: Int): String {
        // The low 16 bits of id XOR key XOR 5774 give the slot; a hit in decodedStrings returns at
        // once without decoding again.
        val index = (id xor key xor 5774) and 65535
        decodedStrings[index]?.let { return it }
        val cs = encodedStrings[index]!!.toCharArray()
        val first = cs[0].code and 255
        val shift = if (first < decodeTable.size) decodeTable[first] else 109
        val mixed = seed xor key
        var even = (mixed and 255) - shift
        // Keeps the starting key byte in 0..255: a low byte of 10 with a shift of 30 gives -20,
        // which becomes 236.
        if (even < 0) {
            even += 256
        }
        var odd = ((mixed and 65535) ushr 8) - shift
        if (odd < 0) {
            odd += 256
        }
        // Even and odd positions use separate key bytes. After each character, its key is rotated
        // right by 3 within 8 bits and XORed with the decoded character, so every character
        // depends on the ones before it. For example, 236 (11101100) rotates to 157 (10011101).
        for (j in cs.indices) {
            if (j % 2 == 0) {
                cs[j] = (cs[j].code xor even).toChar()
                even = (((even ushr 3) or (even shl 5)) xor cs[j].code) and 255
            } else {
                cs[j] = (cs[j].code xor odd).toChar()
                odd = (((odd ushr 3) or (odd shl 5)) xor cs[j].code) and 255
            }
        }
        val s = String(cs).intern()
        decodedStrings[index] = s
        return s
    }

    // Calls a resolved method and rethrows the exception thrown by its target.
    private fun invokeReflective(method: Method, target: Any?, args: Array<out Any?>): Any? {
        // Unwrapping InvocationTargetException lets callers see the target's own exception rather
        // than the reflection wrapper.
        try {
            return method.invoke(target, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * Both paths return Nothing. When connectionInfo.C() is true, runConnectedSession never
     * returns normally, so the plain coroutineScope call runs only when C() is false.
     */
    suspend fun withConnection(
        connection: ClientConnection,
        action: suspend CoroutineScope.() -> Nothing
    ): Nothing {
        if (connection.connectionInfo.C()) {
            runConnectedSession(connection, action)
        }
        coroutineScope { action() }
    }

    private suspend fun runConnectedSession(
        connection: ClientConnection,
        action: suspend CoroutineScope.() -> Nothing
    ): Nothing {
        val seed = 64431811261837L
        // Derived keys are split into argument parts by bit position. For example,
        // 0x0001_00000002_0003 yields the char 1 from the top 16 bits, the int 2 from bits 16 to
        // 47, and the short 3 from the low 16 bits.
        val descriptorKey = seed xor 0x68b4b61e7892L
        val bridgeKey = seed xor 0x63e0b9d0907eL
        val connectionInfo = connection.connectionInfo
        val productInfo = connection.productInfo
        val descriptorArgs = w.a(
            (descriptorKey ushr 48).toInt().toChar(),
            productInfo.z(),
            ((descriptorKey shl 16) ushr 32).toInt(),
            ((descriptorKey shl 48) ushr 48).toInt().toShort()
        )
        val descriptorMethod = w.d(-1044089018629277625L, seed)
        // A null result means there is no descriptor for this product, so the session cannot be
        // set up and UnsupportedProductException is raised.
        val platformDescriptor = invokeReflective(descriptorMethod, null, descriptorArgs) as f?
            ?: throw UnsupportedProductException(productInfo)
        val protocol = connection.protocol
        val plugins = createPlugins(protocol, productInfo)
        val bridgeArgs = w.a(bridgeKey)
        val bridgeMethod = w.d(-1043551108747910156L, seed)
        val bridge = invokeReflective(bridgeMethod, null, bridgeArgs) as VJ?
        val sessionId = connection.connectionInfo.p()
        @Suppress("UNCHECKED_CAST")
        val key = w.c(-1043638634408191664L, seed).get(null) as Key<String>
        val lifetimeDef = LifetimeDefinition()
        try {
            // In rd's bracket, the first lambda runs now and the second is registered with
            // lifetimeDef. unregisterSession therefore runs when terminate() in the finally block
            // ends the lifetime, including after a cancellation.
            val session: Vi? = lifetimeDef.lifetime.bracketOrThrow({
                createLifetimeSession(key, connection, bridge, connectionInfo, protocol, productInfo, platformDescriptor, plugins)
            }, {
                unregisterSession(bridge, sessionId, key)
            })
            val context = coroutineContext
            // The child is launched with the caller's context, which carries the caller's Job, so
            // it is not a child of the IO scope and withContext returns without waiting for the
            // action to finish.
            withContext(Dispatchers.IO) {
                launch(context) { action() }
            }
            // Keeps the session and its lifetime open until the caller is cancelled; only then
            // does the finally block tear it down.
            awaitCancellation()
        } finally {
            lifetimeDef.terminate()
        }
    }

    private fun createLifetimeSession(
        key: Key<String>,
        connection: ClientConnection,
        bridge: VJ?,
        connectionInfo: H,
        protocol: IProtocol,
        productInfo: E,
        platformProductDescriptor: f,
        plugins: List<z?>
    ): Vi? {
        val seed = 72018207758055L
        val bridgeKey = seed xor 0x55d338857cceL
        if (SessionBootstrap.log.isDebugEnabled()) {
            SessionBootstrap.log.debug(decodeString(196080720 + 52255, -196080720 - 36495, seed.toInt()))
        }
        // The session id is stored under key on the application before the session exists;
        // unregisterSession removes it again.
        application.putUserData(key, connection.connectionInfo.p())
        val s = connectionInfo.p()
        val function = { value: String ->
            createSessionForCertificate(protocol, productInfo, platformProductDescriptor, plugins, connection, value)
        }
        // The Kotlin lambda is wrapped as a java.util.function.Function so that the reflective
        // call can call it back with a string and receive the session from
        // createSessionForCertificate.
        val args = w.a(s, Function<String, Vi?> { given -> function(given) }, bridgeKey)
        val method = w.d(-3245119000731915445L, seed)
        return invokeReflective(method, bridge, args) as Vi?
    }

    private fun createSessionForCertificate(
        protocol: IProtocol,
        productInfo: E,
        platformProductDescriptor: f,
        plugins: List<z?>,
        connection: ClientConnection,
        value: String
    ): Vi {
        val seed = 6420283138243L
        val certificate = connection.serverCertificate
        // Reflection turns this identifier into a string OID, which is used with the connection's
        // server certificate to extract the URL given to createClientSession.
        val identifier: ASN1ObjectIdentifier = com.intellij.platform.split.connection.C.z.h.C()
        val args = w.d()
        val method = w.d(2653516913958476575L, seed)
        val oid = invokeReflective(method, identifier, args) as String
        return createClientSession(protocol, productInfo, platformProductDescriptor, plugins, FlsUrlExtractor.extract(certificate, oid))
    }

    private fun createClientSession(
        protocol: IProtocol,
        productInfo: E,
        platformProductDescriptor: f,
        plugins: List<z?>,
        flsUrl: String
    ): Vi {
        val seed = 92350262468542L
        val idKey = seed xor 0xc02983149dbL
        val primaryKey = seed xor 0x3dfd1a3866beL
        val fallbackKey = seed xor 0x51bce3f63039L
        // Both callbacks capture protocol, so the session can force a disconnect or publish
        // licensing data on the same connection.
        val disconnectCallback = { project: Project, allowed: Boolean -> disconnectProject(protocol, project, allowed) }
        val licensingFacadeCallback = { project: Project, facade: LicensingFacade -> publishLicensingFacade(protocol, project, facade) }
        val configPath = PathManager.getOriginalConfigDir().toFile()
        val future = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
        // Builds a Vz if any entry's z() equals the string produced reflectively; otherwise,
        // including when productInfo.C() is empty, it builds a VT. The reflective lookups are
        // repeated for each entry until one matches.
        val matching = productInfo.C().firstOrNull { g ->
            val platformType = g.z()
            val expected = w.c(-2616241261863731189L, seed).get(null)
            val args = w.a(idKey)
            val method = w.d(-2433437144933054428L, seed)
            platformType == invokeReflective(method, expected, args) as String?
        }
        if (matching != null) {
            val descriptor = Vz(platformProductDescriptor, productInfo.q(), productInfo.p(), plugins, primaryKey, flsUrl, future, disconnectCallback, licensingFacadeCallback, configPath)
            return descriptor
        }
        // productInfo.V() is passed twice, in the second and fifth positions.
        val descriptor = VT(platformProductDescriptor, productInfo.V(), productInfo.q(), productInfo.p(), productInfo.V(), plugins, flsUrl, fallbackKey, future, disconnectCallback, licensingFacadeCallback, configPath)
        return descriptor
    }

    private fun createPlugins(
        protocol: IProtocol,
        productInfo: E
    ): MutableList<z?> {
        val seed = 7073932608089L
        val list = mutableListOf<z?>()
        // Produces one element per entry of productInfo.C(), in the same order; an element may be
        // null if the reflective call returns null.
        for (g in productInfo.C()) {
            if (SessionBootstrap.log.isDebugEnabled()) {
                SessionBootstrap.log.debug(decodeString(121501890 - 25581, 121501890 - 29970, seed.toInt()) + g.l())
            }
            val pluginId = PluginId.getId(g.C())
            val args = w.a(
                g.l(),
                pluginId,
                g.z(),
                g.V(),
                g.q(),
                g.V(),
                Producer<Boolean> {
                    isPluginEnabled(protocol, pluginId)
                })
            val method = w.d(-8766606086772349680L, seed)
            list.add(invokeReflective(method, null, args) as z?)
        }

        if (SessionBootstrap.log.isDebugEnabled()) {
            SessionBootstrap.log.debug(decodeString(121501890 - 25582, 121501890 - 16035, seed.toInt()) + list.size)
        }
        return list
    }

    /**
     * Reverses createLifetimeSession: it unregisters the session id through the bridge, then
     * removes the application user data stored under key.
     */
    private fun unregisterSession(vj: VJ?, s: String, key: Key<String>?) {
        val seed = 18922090672701L
        val args = w.a(s, seed xor 0x5ffefc83030aL)
        val method = w.d(3903950450289451757L, seed)
        invokeReflective(method, vj, args)
        application.removeUserData(key!!)
    }

    private fun disconnectProject(
        protocol: IProtocol,
        project: Project,
        allowed: Boolean
    ) {
        // Because of the short circuit, the blocking check runs only when allowed is true. A
        // disconnect is forced when allowed is false or when the protocol wire is no longer
        // connected.
        val enabled = allowed && runBlockingCancellable { isPluginEnabledSuspend(protocol) }
        if (!enabled) {
            DisconnectHelper.forceDisconnect()
        }
    }

    /**
     * Copies the facade's JSON form, obtained reflectively, into the licensingFacadeJson property
     * of the unattended host control model, so the value reaches the other side of the protocol.
     */
    private fun publishLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
        val seed = 115111755015010L
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val args = w.d()
        val method = w.d(7454168086006477013L, seed)
        val facadeJson = invokeReflective(method, facade, args) as String
        licensingFacadeJson.set(facadeJson)
    }

    private fun isPluginEnabled(
        protocol: IProtocol,
        pluginId: PluginId
    ): Boolean {
        // Bridges the suspend check for callers that are not coroutines, such as the plugin
        // Producer, by blocking until it completes.
        return runBlockingCancellable {
            isPluginEnabledSuspend(protocol, pluginId)
        }
    }

    /**
     * A disconnected wire always gives false. With a null pluginId, only the connection is
     * checked; otherwise the plugin must also not be disabled in PluginManagerCore.
     */
    private suspend fun isPluginEnabledSuspend(protocol: IProtocol, pluginId: PluginId? = null): Boolean {
        if (!protocol.wire.connected.value) {
            return false
        }
        return pluginId == null || !PluginManagerCore.isDisabled(pluginId)
    }
}
