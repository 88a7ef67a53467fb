/*
 * Runs a client session action on a connection and, when the session info asks for a license
 * check, keeps a license session open for as long as that action's coroutine lives. runSession
 * chooses the path. runLicensedSession resolves a product descriptor, builds plugin descriptors
 * through createPlugins and gets a LicenseSessionManager. It then ties openLicenseSession and
 * closeLicenseSession to one Lifetime, so closing follows termination. The manager receives a
 * factory that calls createLicenseSession with a license server URL taken from the server
 * certificate; the session it builds gets callbacks that force a disconnect on failed checks and
 * publish licensing facade JSON to the host control model. Several calls and one field are looked
 * up through ReflectionSupport from numeric ids and seeds, and debug messages come from decrypt,
 * which fills the decryptedStrings cache lazily.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.ide.licensing.PlatformProductDescriptor
import com.intellij.ide.licensing.plugins.PluginLicenseDescriptor
import com.intellij.ide.licensing.session.LicenseSession
import com.intellij.ide.licensing.session.LicenseSessionManager
import com.intellij.ide.licensing.session.PluginLicenseSession
import com.intellij.ide.licensing.session.ProductLicenseSession
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.model.ProductInfo
import com.intellij.platform.split.connection.model.SessionInfo
import com.intellij.platform.split.connection.model.certificates.ExtensionOids
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionSupport
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.reconnect.errors.UnsupportedProductException
import com.jetbrains.thinclient.reconnect.licensing.FlsUrlExtractor
import com.jetbrains.thinclient.ui.DisconnectHelper

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.BiConsumer
import java.util.function.Function

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object ThinClientConnector {

    /**
     * Built once when the object is initialised; decrypt reads an entry by its computed slot and
     * caches the result in decryptedStrings.
     */
    private val ENCRYPTED_STRINGS: Array<String> = unpackStrings()

    /**
     * Lazy cache parallel to ENCRYPTED_STRINGS, with the same capacity that unpackStrings
     * reserves; a null slot means that entry has not been decoded yet.
     */
    private val decryptedStrings = arrayOfNulls<String>(12)

    private val LOG = Logger.getInstance(ThinClientConnector::class.java)

    /**
     * Declared as Nothing because both paths end in awaitCancellation, so this only ends by
     * cancellation or by an exception.
     */
    suspend fun runSession(
        connection: ClientConnection,
        action: suspend CoroutineScope.() -> Unit
    ): Nothing {
        // runLicensedSession also returns Nothing, so the unlicensed coroutineScope below is
        // reached only when no check is required.
        if (connection.sessionInfo().isLicenseCheckRequired()) {
            runLicensedSession(connection, action)
        }
        // The action runs to completion first, then the scope waits until the caller's coroutine
        // is cancelled.
        coroutineScope {
            action()
            awaitCancellation()
        }
    }

    private suspend fun runLicensedSession(
        connection: ClientConnection,
        action: suspend CoroutineScope.() -> Unit
    ): Nothing {
        // The same seed goes into every ReflectionSupport lookup in this method and, combined with
        // a constant, into each argument list.
        val seed = 52538879238479L
        val sessionInfo = connection.sessionInfo()
        val productInfo = connection.productInfo()
        // The licensing entry points are resolved reflectively by their ids
        val descriptorArgs = ReflectionSupport.args(productInfo.productCode(), seed xor 0x3d12fd340fcbL)
        val descriptorMethod = ReflectionSupport.method(-1927460194699589534L, seed)
        // Any InvocationTargetException is unwrapped so callers see the exception thrown by the
        // invoked code; a null descriptor means the product is not supported.
        val platformProductDescriptor = try {
            descriptorMethod.invoke(null, *descriptorArgs) as PlatformProductDescriptor?
        } catch (e: InvocationTargetException) {
            throw e.targetException
        } ?: throw UnsupportedProductException(productInfo)
        val protocol = connection.protocol()
        val plugins = createPlugins(protocol, productInfo)
        val managerArgs = ReflectionSupport.args(seed xor 0x54e3db7299a4L)
        val managerMethod = ReflectionSupport.method(-1925780196767002800L, seed)
        val sessionManager = try {
            managerMethod.invoke(null, *managerArgs) as LicenseSessionManager
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // Read again from the connection; close uses this id, while open takes its id from
        // sessionInfo.
        val sessionId = connection.sessionInfo().sessionId()
        @Suppress("UNCHECKED_CAST")
        val sessionKey = ReflectionSupport.field(-1925791917037211820L, seed).get(null) as Key<String>
        // Lifetime.using terminates the lifetime when the block exits, including through the
        // cancellation raised by awaitCancellation. The bracket opens the license session now and
        // runs the close action on termination, so a session opened here is closed when this
        // coroutine ends.
        Lifetime.using { lifetime ->
            val licenseSession = lifetime.bracketOrThrow(
                {
                    openLicenseSession(sessionKey, connection, sessionManager, sessionInfo, protocol, productInfo,
                        platformProductDescriptor, plugins)
                },
                { closeLicenseSession(sessionManager, sessionId, sessionKey) }
            )
            // The context is captured before the hop to Dispatchers.IO, and the action runs back
            // under it, so it keeps the caller's dispatcher rather than IO.
            val callerContext = coroutineContext
            withContext(Dispatchers.IO) {
                withContext(callerContext) { action() }
            }
            // Keeps the lifetime, and with it the license session, alive until cancellation.
            awaitCancellation()
        }
    }

    /**
     * Called from the factory in openLicenseSession. It returns a PluginLicenseSession when a
     * bundled product has a plugin whose code matches the looked-up code, and a
     * ProductLicenseSession otherwise.
     */
    private fun createLicenseSession(
        protocol: IProtocol,
        productInfo: ProductInfo,
        platformProductDescriptor: PlatformProductDescriptor,
        plugins: List<PluginLicenseDescriptor>,
        flsUrl: String
    ): LicenseSession {
        val seed = 11594621501729L
        val lookupSeed = seed xor 0x7fd8ef7673eaL
        // Each derived seed is split into its high 32 bits as an Int and its low 32 bits as a
        // non-negative Long; for example 0x1_0000_0005 gives high 1 and low 5.
        val lookupSeedHigh = (lookupSeed ushr 32).toInt()
        val lookupSeedLow = lookupSeed shl 32 ushr 32
        val pluginSessionSeed = seed xor 0x771258694b38L
        val pluginSessionSeedHigh = (pluginSessionSeed ushr 32).toInt()
        val pluginSessionSeedLow = pluginSessionSeed shl 32 ushr 32
        val productSessionSeed = seed xor 0xe458ea16372L
        val productSessionSeedHigh = (productSessionSeed ushr 32).toInt()
        val productSessionSeedLow = productSessionSeed shl 32 ushr 32
        // The host's checkLicense call runs only when valid is true, because of short-circuiting,
        // and it blocks the calling thread. A false local result or a false host answer forces a
        // disconnect.
        val onLicenseChecked = { _: Project, valid: Boolean ->
            if (!valid || !runBlockingCancellable {
                    protocol.codeWithMeUnattendedHostControlModel.checkLicense.startSuspending(Unit)
                }) {
                DisconnectHelper.forceDisconnect()
            }
        }
        // Converts the facade to a JSON string through a reflective call and sets it on the host
        // model's licensingFacadeJson property, replacing the previous value.
        val onLicensingFacade = { _: Project, facade: LicensingFacade ->
            val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
            val jsonArgs = ReflectionSupport.noArgs()
            val jsonMethod = ReflectionSupport.method(8622588119405782874L, 66131154858937L)
            val json = try {
                jsonMethod.invoke(facade, *jsonArgs) as String
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            licensingFacadeJson.set(json)
        }
        // The same config directory and default project future are passed to whichever session
        // type is built.
        val configDir = PathManager.getOriginalConfigDir().toFile()
        // Already completed, so the session never waits for the default project.
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
        // Plugin sessions are considered only for bundled products; unbundled ones always get a
        // ProductLicenseSession.
        if (productInfo.isBundled()) {
            val licensedPlugin = productInfo.plugins().firstOrNull { plugin ->
                val code = plugin.code()
                // The holder, arguments and expected code are looked up again for every plugin the
                // search visits, and the search stops at the first match.
                val holder = ReflectionSupport.field(-4238423403769834186L, seed).get(null)
                val codeArgs = ReflectionSupport.args(lookupSeedHigh, lookupSeedLow)
                val codeMethod = ReflectionSupport.method(-4565061143720167895L, seed)
                val expectedCode = try {
                    codeMethod.invoke(holder, *codeArgs) as String
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                code == expectedCode
            }
            // When no plugin matches, control falls through to the product session below.
            if (licensedPlugin != null) {
                return PluginLicenseSession(platformProductDescriptor, productInfo.isBundled(), productInfo.version(),
                    plugins, pluginSessionSeedHigh, flsUrl, defaultProject,
                    BiConsumer<Project, Boolean>(onLicenseChecked),
                    BiConsumer<Project, LicensingFacade>(onLicensingFacade), pluginSessionSeedLow, configDir)
            }
        }
        // isBundled is passed in three argument positions, with the split seed halves at the start
        // and end of the argument list.
        return ProductLicenseSession(productSessionSeedHigh, platformProductDescriptor, productInfo.isBundled(),
            productInfo.isBundled(), productInfo.version(), productInfo.isBundled(), plugins, flsUrl, defaultProject,
            BiConsumer<Project, Boolean>(onLicenseChecked),
            BiConsumer<Project, LicensingFacade>(onLicensingFacade), configDir, productSessionSeedLow)
    }

    /**
     * Maps every plugin in productInfo to a descriptor through a reflective static factory,
     * keeping plugin order. It logs each name and the final count at debug level.
     */
    private fun createPlugins(
        protocol: IProtocol,
        productInfo: ProductInfo
    ): List<PluginLicenseDescriptor> {
        val seed = 110182068743609L
        val plugins = productInfo.plugins().map { plugin ->
            LOG.debug { decrypt(-1022269781, 1022270360, seed.toInt()) + plugin.name() }
            val id = PluginId.getId(plugin.pluginId())
            // Name and version each appear twice in the argument list. The Producer asks the host
            // model whether the plugin is enabled, blocking its caller until the answer arrives.
            val descriptorArgs = ReflectionSupport.args(plugin.name(), id, plugin.code(), plugin.version(),
                plugin.name(), plugin.version(), Producer<Boolean> {
                    runBlockingCancellable {
                        protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.startSuspending(id.idString)
                    }
                })
            val descriptorMethod = ReflectionSupport.method(7617493223601280169L, seed)
            try {
                descriptorMethod.invoke(null, *descriptorArgs) as PluginLicenseDescriptor
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        // Logged after mapping, so the count equals the number of plugins in productInfo; an
        // exception from any factory call stops the mapping and propagates.
        LOG.debug { decrypt(-1022269782, 1022266402, seed.toInt()) + plugins.size }
        return plugins
    }

    /**
     * Runs as the open half of the bracket in runLicensedSession. It stores the session id under
     * sessionKey, then asks the manager to open a session, and the manager may build one through
     * the factory.
     */
    private fun openLicenseSession(
        sessionKey: Key<String>,
        connection: ClientConnection,
        sessionManager: LicenseSessionManager,
        sessionInfo: SessionInfo,
        protocol: IProtocol,
        productInfo: ProductInfo,
        platformProductDescriptor: PlatformProductDescriptor,
        plugins: List<PluginLicenseDescriptor>
    ): LicenseSession {
        val seed = 33312695762307L
        LOG.debug { decrypt(929412757, 929428839, seed.toInt()) }
        // Set before the manager call; closeLicenseSession removes it after the matching close
        // call.
        application.putUserData(sessionKey, connection.sessionInfo().sessionId())
        val sessionId = sessionInfo.sessionId()
        // The URL handed in by the manager is not used; the one from the server certificate is
        val factory = { _: String ->
            val certificate = connection.serverCertificate()
            val identifier = ExtensionOids.licenseServer()
            val oidArgs = ReflectionSupport.noArgs()
            val oidMethod = ReflectionSupport.method(1458527953416211959L, 140068955099186L)
            val oid = try {
                oidMethod.invoke(identifier, *oidArgs) as String
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            createLicenseSession(protocol, productInfo, platformProductDescriptor, plugins,
                FlsUrlExtractor.extract(certificate, oid))
        }
        // The factory is wrapped as a java.util.function.Function so it can be passed through the
        // reflective argument list alongside the session id.
        val openArgs = ReflectionSupport.args(sessionId, seed xor 0x775579b0f337L,
            Function<String, LicenseSession>(factory))
        val openMethod = ReflectionSupport.method(-5074696339621697923L, seed)
        try {
            // Returns the manager's session as is; an exception from the invoked method is
            // unwrapped and propagates to bracketOrThrow.
            return openMethod.invoke(sessionManager, *openArgs) as LicenseSession
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * The close half of the bracket: it calls the manager reflectively with the same session id
     * used to open, then clears the stored user data.
     */
    private fun closeLicenseSession(
        sessionManager: LicenseSessionManager,
        sessionId: String,
        sessionKey: Key<String>
    ) {
        val seed = 93633891334086L
        val closeArgs = ReflectionSupport.args(sessionId, seed xor 0x634b35760efL)
        val closeMethod = ReflectionSupport.method(-876491693092840250L, seed)
        try {
            closeMethod.invoke(sessionManager, *closeArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        application.removeUserData(sessionKey)
    }

    // Messages are kept as masked chunks and unmasked on first use
    private fun unpackStrings(): Array<String> {
        // Segments are unpacked in order into one list, so the order of these calls fixes the
        // index each string gets.
        val strings = ArrayList<String>(12)
        unpackSegment("", '/'.code, 59, strings)
        unpackSegment("", 11, 85, strings)
        return strings.toTypedArray()
    }

    // Each chunk is preceded by its length; the first length is given separately
    private fun unpackSegment(blob: String, firstLength: Int, seed: Int, into: MutableList<String>) {
        // Start begins at -1 and is incremented before each read, which skips the length
        // character. With a first length of 3, a chunk is read from indices 0 to 2, the next
        // length is at index 3, and the next chunk starts at 4.
        var chunkLength = firstLength
        var start = -1
        while (true) {
            start++
            val chars = blob.substring(start, start + chunkLength).toCharArray()
            for (index in chars.indices) {
                // Each character is XORed with the segment seed and a mask that cycles through
                // seven values by position within the chunk.
                chars[index] = (chars[index].code xor (seed xor chunkMask(index % 7))).toChar()
            }
            into.add(String(chars).intern())
            start += chunkLength
            // Unpacking stops once the next start would be at or past the end of the blob;
            // otherwise the character there gives the next chunk length.
            if (start >= blob.length) {
                return
            }
            chunkLength = blob[start].code
        }
    }

    /**
     * Gives the per-position mask used by unpackSegment, taking positions 0 to 6 because callers
     * pass index % 7; position 6 takes the else branch.
     */
    private fun chunkMask(position: Int): Int = when (position) {
        0 -> 82
        1 -> 34
        2 -> 38
        3 -> 43
        4 -> 28
        5 -> 106
        else -> 93
    }

    private fun decrypt(index: Int, mask: Int, seed: Int): String {
        // The slot comes from index, seed and a constant XORed together and cut to 16 bits; a
        // cached entry is returned without decoding again.
        val slot = (index xor seed xor 0xb10) and 0xffff
        decryptedStrings[slot]?.let { return it }
        val chars = ENCRYPTED_STRINGS[slot].toCharArray()
        // The shift is chosen by the low byte of the still-encoded first character, before that
        // character is decoded below.
        val shift = substitution(chars[0].code and 0xff)
        val key = mask xor seed
        // The even and odd keys start as the low and second bytes of mask XOR seed, minus the
        // shift, wrapped into 0..255.
        var even = (key and 0xff) - shift
        if (even < 0) {
            even += 256
        }
        var odd = ((key and 0xffff) ushr 8) - shift
        if (odd < 0) {
            odd += 256
        }
        // Characters alternate between the even and odd key. After each character is decoded, its
        // key is rotated right by 3 within 8 bits and XORed with that decoded character; for
        // example 0x01 rotates to 0x20. Each output therefore depends on all earlier characters of
        // the same parity.
        for (position in chars.indices) {
            if (position % 2 == 0) {
                chars[position] = (chars[position].code xor even).toChar()
                even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
            } else {
                chars[position] = (chars[position].code xor odd).toChar()
                odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
            }
        }
        // Interned and cached, so later calls for the same slot return the same instance.
        val result = String(chars).intern()
        decryptedStrings[slot] = result
        return result
    }

    /**
     * Byte lookup used by decrypt to pick the key shift; inputs are already masked to 0..255, so
     * only 255 reaches the else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
        0 -> 174
        1 -> 62
        2 -> 76
        3 -> 227
        4 -> 68
        5 -> 28
        6 -> 2
        7 -> 238
        8 -> 11
        9 -> 73
        10 -> 232
        11 -> 113
        12 -> 95
        13 -> 89
        14 -> 168
        15 -> 138
        16 -> 196
        17 -> 127
        18 -> 88
        19 -> 216
        20 -> 66
        21 -> 197
        22 -> 34
        23 -> 219
        24 -> 211
        25 -> 151
        26 -> 145
        27 -> 193
        28 -> 7
        29 -> 251
        30 -> 243
        31 -> 110
        32 -> 140
        33 -> 228
        34 -> 149
        35 -> 126
        36 -> 94
        37 -> 19
        38 -> 92
        39 -> 156
        40 -> 185
        41 -> 49
        42 -> 13
        43 -> 26
        44 -> 210
        45 -> 53
        46 -> 169
        47 -> 83
        48 -> 16
        49 -> 119
        50 -> 229
        51 -> 215
        52 -> 109
        53 -> 157
        54 -> 155
        55 -> 245
        56 -> 162
        57 -> 22
        58 -> 230
        59 -> 29
        60 -> 33
        61 -> 117
        62 -> 213
        63 -> 59
        64 -> 9
        65 -> 61
        66 -> 192
        67 -> 36
        68 -> 173
        69 -> 136
        70 -> 253
        71 -> 150
        72 -> 39
        73 -> 12
        74 -> 170
        75 -> 5
        76 -> 175
        77 -> 158
        78 -> 212
        79 -> 78
        80 -> 87
        81 -> 65
        82 -> 255
        83 -> 141
        84 -> 187
        85 -> 252
        86 -> 85
        87 -> 84
        88 -> 15
        89 -> 25
        90 -> 105
        91 -> 97
        92 -> 100
        93 -> 189
        94 -> 207
        95 -> 8
        96 -> 146
        97 -> 217
        98 -> 222
        99 -> 1
        100 -> 116
        101 -> 132
        102 -> 239
        103 -> 64
        104 -> 165
        105 -> 214
        106 -> 10
        107 -> 118
        108 -> 112
        109 -> 52
        110 -> 180
        111 -> 67
        112 -> 178
        113 -> 231
        114 -> 91
        115 -> 204
        116 -> 246
        117 -> 182
        118 -> 195
        119 -> 134
        120 -> 38
        121 -> 32
        122 -> 129
        123 -> 225
        124 -> 208
        125 -> 166
        126 -> 218
        127 -> 241
        128 -> 199
        129 -> 206
        130 -> 125
        131 -> 130
        132 -> 107
        133 -> 220
        134 -> 21
        135 -> 57
        136 -> 194
        137 -> 0
        138 -> 224
        139 -> 122
        140 -> 69
        141 -> 142
        142 -> 186
        143 -> 27
        144 -> 77
        145 -> 123
        146 -> 137
        147 -> 153
        148 -> 160
        149 -> 48
        150 -> 41
        151 -> 37
        152 -> 133
        153 -> 148
        154 -> 23
        155 -> 35
        156 -> 147
        157 -> 99
        158 -> 18
        159 -> 101
        160 -> 247
        161 -> 242
        162 -> 131
        163 -> 167
        164 -> 86
        165 -> 249
        166 -> 152
        167 -> 81
        168 -> 250
        169 -> 111
        170 -> 172
        171 -> 55
        172 -> 233
        173 -> 54
        174 -> 80
        175 -> 191
        176 -> 56
        177 -> 4
        178 -> 24
        179 -> 179
        180 -> 104
        181 -> 51
        182 -> 71
        183 -> 235
        184 -> 184
        185 -> 42
        186 -> 128
        187 -> 236
        188 -> 164
        189 -> 135
        190 -> 108
        191 -> 31
        192 -> 163
        193 -> 102
        194 -> 221
        195 -> 114
        196 -> 43
        197 -> 201
        198 -> 171
        199 -> 200
        200 -> 98
        201 -> 181
        202 -> 47
        203 -> 121
        204 -> 183
        205 -> 20
        206 -> 115
        207 -> 93
        208 -> 74
        209 -> 44
        210 -> 90
        211 -> 244
        212 -> 248
        213 -> 72
        214 -> 198
        215 -> 96
        216 -> 254
        217 -> 124
        218 -> 70
        219 -> 60
        220 -> 205
        221 -> 17
        222 -> 188
        223 -> 237
        224 -> 203
        225 -> 226
        226 -> 75
        227 -> 143
        228 -> 177
        229 -> 159
        230 -> 82
        231 -> 154
        232 -> 161
        233 -> 120
        234 -> 106
        235 -> 234
        236 -> 223
        237 -> 144
        238 -> 3
        239 -> 176
        240 -> 50
        241 -> 46
        242 -> 14
        243 -> 63
        244 -> 58
        245 -> 190
        246 -> 139
        247 -> 209
        248 -> 6
        249 -> 79
        250 -> 202
        251 -> 40
        252 -> 45
        253 -> 240
        254 -> 30
        else -> 103
    }
}
