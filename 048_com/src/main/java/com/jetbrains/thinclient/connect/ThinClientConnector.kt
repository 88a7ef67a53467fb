/*
 * Sets up a licensed host session around a caller's coroutine and wires the license client's
 * callbacks to a remote protocol. connect either just runs the action or goes through runSession.
 * runSession resolves a product descriptor, builds the plugin list, registers a session with a
 * session service and then keeps it alive until cancellation. During registration the service
 * calls back to build a license client, and createLicenseClient picks one of two client types. The
 * session id is stored as application user data while the session is registered, and unregistering
 * removes it. Log texts come from a cached string table that is built in init and read through
 * decryptString.
 */
package com.jetbrains.thinclient.connect

import com.intellij.ide.session.Y
import com.intellij.ide.v.l
import com.intellij.ide.remote.Y7
import com.intellij.ide.remote.YI
import com.intellij.ide.remote.Yg
import com.intellij.ide.remote.Yl
import com.intellij.ide.remote.t
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.u
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.Y.Z
import com.jetbrains.rd.platform.codeWithMe.Y.a
import com.jetbrains.rd.platform.codeWithMe.Y.y.J
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connect.certificates.CertificateExtensions
import com.jetbrains.thinclient.connect.errors.MissingDescriptorException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import kotlin.coroutines.coroutineContext

/**
 * Holds no per-call state apart from the two string tables, so every connection shares them, and
 * decryptString fills the cache lazily.
 */
object ThinClientConnector {

    // Packed string table; entries are decrypted on first use by decryptString.
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings, indexed by the same slot; a null entry means that slot
     * has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Splits the packed text into 13 chunks. Each chunk's length is the character right after the
     * previous chunk, and each chunk's characters are XORed with a per-block key combined with
     * chunkMask.
     */
    init {
        val strings = arrayOfNulls<String>(13)
        var count = 0
        var packed = ""
        var packedLength = "".length
        var chunkLength = '/'.code
        var position = -1
        var chunkKey = 95
        var lastBlock = false
        // The loop walks the first block, then resets packed, length, position and key for the
        // second block, and exits after the second block runs out.
        while (true) {
            position++
            val chars = packed.substring(position, position + chunkLength).toCharArray()
            var index = 0
            do {
                // The mask cycles every seven characters: index 7 uses chunkMask(0) again and
                // index 13 uses chunkMask(6).
                chars[index] = (chars[index].code xor (chunkKey xor chunkMask(index % 7))).toChar()
                index++
            } while (index < chars.size)
            // count keeps increasing across both blocks, so the second block's strings follow the
            // first block's strings in the same array.
            strings[count++] = String(chars).intern()
            position += chunkLength
            // While data remains, the character at position gives the next chunk's length, and the
            // loop's position++ then skips over that length character.
            if (position < packedLength) {
                chunkLength = packed[position].code
                continue
            }
            if (lastBlock) break
            // the second block is unpacked with its own key
            lastBlock = true
            packed = ""
            packedLength = "".length
            chunkLength = '\u000b'.code
            position = -1
            chunkKey = 89
        }
        encryptedStrings = strings
        decryptedStrings = arrayOfNulls(13)
    }

    private val LOG: Logger = Logger.getInstance(ThinClientConnector::class.java)

    /**
     * Only when details.v() is true does the action run inside a registered session. Otherwise it
     * runs directly in a child coroutineScope, with no registration and no waiting.
     */
    suspend fun connect(connection: HostConnection, action: suspend CoroutineScope.() -> Unit) {
        if (connection.details.v())
            runSession(connection, action)
        else coroutineScope { action() }
    }

    /**
     * Never returns normally: after the action it suspends until cancelled. Every exit therefore
     * goes through the catch block, which terminates the lifetime and triggers unregisterSession.
     */
    private suspend fun runSession(
        connection: HostConnection,
        action: suspend CoroutineScope.() -> Unit,
    ) {
        // Call keys are derived from the seed; members are resolved reflectively by key.
        val seed = 37403446152980L
        // Splits a 64-bit value into three call arguments. For mixed = 0x0001_0000_0002_0003,
        // keyHigh is bits 48–63 (1), keyMid is bits 16–47 (2) and keyLow is bits 0–15 (3).
        val mixed = seed xor 0x794b13447d38L
        val keyHigh = (mixed ushr 48).toInt()
        val keyMid = (mixed shl 16 ushr 32).toInt()
        val keyLow = (mixed shl 48 ushr 48).toInt()
        val serviceKey = seed xor 0x81bd62fa300L

        val details = connection.details
        val productInfo = connection.productInfo

        // The Method is invoked as static (null receiver). Unwrapping InvocationTargetException
        // lets callers see the real exception instead of the reflection wrapper; every reflective
        // call below does the same.
        val descriptorLookup: Method = u.d(926997910764444473L, seed)
        val sessionContextRunner = try {
            descriptorLookup.invoke(null, *u.a(keyHigh.toShort(), keyMid, keyLow, productInfo.T())) as l?
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

        // A null result is reported as MissingDescriptorException carrying the product info,
        // before any plugins are loaded or anything is registered.
        if (sessionContextRunner == null) {
            throw MissingDescriptorException(productInfo)
        }

        val clientProtocol = connection.protocol
        val plugins = loadPlugins(clientProtocol, productInfo)

        val serviceLookup: Method = u.d(925038658409356186L, seed)
        val sessionService = try {
            serviceLookup.invoke(null, *u.a(serviceKey)) as Yg
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

        // Read once here so that the unregister callback uses the same id that registerSession
        // passes to the service.
        val sessionId = connection.details.J()

        @Suppress("UNCHECKED_CAST")
        val key = u.c(924974854451301328L, seed).get(null) as Key<String>

        val definition = LifetimeDefinition()
        try {
            val lifetime = definition.lifetime

            // Runs registerSession now and queues unregisterSession to run when the lifetime
            // terminates. If registration throws, the exception reaches the catch below, which
            // terminates the definition and rethrows.
            lifetime.bracketOrThrow(
                { registerSession(key, connection, sessionService, details, clientProtocol, productInfo, sessionContextRunner, plugins) },
                { unregisterSession(sessionService, sessionId, key) },
            )

            // The action is entered through Dispatchers.IO and then switched back to the caller's
            // own context, so it still runs on the caller's dispatcher.
            val callerContext = coroutineContext
            withContext(Dispatchers.IO) {
                withContext(callerContext) {
                    action()
                }
            }
            // Keeps the registration alive after the action finishes. Only cancellation, or an
            // exception from the action, ends the session.
            awaitCancellation()
        } catch (e: Throwable) {
            definition.terminate()
            throw e
        }
    }

    /**
     * Builds the license client that registerSession's factory returns. YI is used when one of
     * productInfo.Y()'s entries has a j() equal to the looked-up id; otherwise the result is Y7,
     * which gets more productInfo fields and fallbackKey instead of clientKey.
     */
    private fun createLicenseClient(
        protocol: IProtocol,
        productInfo: Z,
        platformProductDescriptor: l,
        plugins: List<Y>,
        jbaManager: t,
        flsUrl: String,
    ): Yl {
        val seed = 139137850387244L
        val mixed = seed xor 0x56e82442de39L
        val keyHigh = (mixed ushr 48).toInt()
        val keyMid = (mixed shl 16 ushr 32).toInt()
        val keyLow = (mixed shl 48 ushr 48).toInt()
        val clientKey = seed xor 0x53d34430efdeL
        val fallbackKey = seed xor 0x54d6e4cfef6aL

        // License verification results and licensing-facade updates are forwarded to the protocol
        // by the two handlers below.
        val onVerification: (Project, Boolean) -> Unit = { project, isVerified ->
            handleProjectLicense(protocol, project, isVerified)
        }
        val onLicensingFacade: (Project, LicensingFacade) -> Unit = { project, licensingFacade ->
            updateLicensingFacade(protocol, project, licensingFacade)
        }
        val configDir = PathManager.getOriginalConfigDir().toFile()
        // The default project is already resolved here, so the future is always complete when the
        // client receives it.
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)

        if (productInfo.Y()) {
            // The expected id is looked up again for each entry tested; firstOrNull stops at the
            // first match.
            val matchingProduct = productInfo.Y().firstOrNull {
                val expectedIdHolder = u.c(-6276690190656793254L, seed).get(null)
                val expectedIdLookup: Method = u.d(-6175420701649984770L, seed)
                val expectedId = try {
                    expectedIdLookup.invoke(expectedIdHolder, *u.a(keyHigh.toShort(), keyMid, keyLow)) as String
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                it.j() == expectedId
            }
            if (matchingProduct != null) {
                return YI(
                    platformProductDescriptor,
                    productInfo.Y(),
                    productInfo.g(),
                    plugins,
                    jbaManager,
                    clientKey,
                    flsUrl,
                    defaultProject,
                    onVerification,
                    onLicensingFacade,
                    configDir,
                )
            }
        }
        // Fallback when nothing matched, including when the list gave no match at all.
        return Y7(
            platformProductDescriptor,
            productInfo.v(),
            productInfo.Y(),
            productInfo.g(),
            productInfo.a(),
            plugins,
            jbaManager,
            flsUrl,
            defaultProject,
            onVerification,
            onLicensingFacade,
            configDir,
            fallbackKey,
        )
    }

    /**
     * Converts each entry of productInfo.Y() into a plugin object with a static reflective factory
     * call. The list keeps the source order and has the same size as the source.
     */
    private fun loadPlugins(
        protocol: IProtocol,
        productInfo: Z,
    ): List<Y> {
        val seed = 89280030959111L
        // Logs a line per entry before building it. The debug lambda only runs when debug logging
        // is on, so the string is decoded only then.
        val plugins = productInfo.Y().map {
            LOG.debug { decryptString(-545775480 - -9157, 545775480 - 14972, seed.toInt()) + it.v() + "" }
            val pluginId = PluginId.getId(it.g())
            val pluginFactory: Method = u.d(-1887323022730637806L, seed)
            try {
                // it.v() is passed in three argument positions. The Producer is evaluated only
                // when the built object asks for it, and each evaluation blocks on a protocol
                // request.
                pluginFactory.invoke(
                    null,
                    *u.a(
                        it.v(),
                        pluginId,
                        it.j(),
                        it.v(),
                        it.v(),
                        it.Y(),
                        Producer { isPluginEnabled(protocol, pluginId) },
                    ),
                ) as Y
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        // Logs how many plugin objects were built.
        LOG.debug { decryptString(-545775480 - -9159, -545775480 - 1380, seed.toInt()) + plugins.size }
        return plugins
    }

    /**
     * Puts the session id into application user data, then registers with the session service. The
     * service receives a factory that builds the license client, and the value registration
     * returns is the method's result.
     */
    private fun registerSession(
        key: Key<String>,
        connection: HostConnection,
        sessionService: Yg,
        details: a,
        clientProtocol: IProtocol,
        productInfo: Z,
        sessionContextRunner: l,
        plugins: List<Y>,
    ): Yl {
        val seed = 76456210150467L
        val registerKey = seed xor 0x7f007dff3db6L
        LOG.debug { decryptString(-1497343680 - -15567, 1497343680 - (-27595).toChar().code, seed.toInt()) }

        // Stored before the register call, so the id is already visible while the service runs the
        // factory.
        application.putUserData(key, connection.details.J());

        val sessionId = details.J()
        // The factory ignores its String argument. On each call it fetches a manager from the
        // session service, reads an OID string, and uses the certificate extension with that OID
        // as the flsUrl for createLicenseClient.
        val createSession: (String) -> Yl = { _ ->
            val sessionSeed = 119236964152186L
            val jbaManagerLookup: Method = u.d(8126029350171981519L, sessionSeed)
            val jbaManager = try {
                jbaManagerLookup.invoke(sessionService, *u.a(sessionSeed xor 0x77d9ee6c2dbaL)) as t
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            val certificate = connection.certificate
            val identifier = J.Y()
            val identifierLookup: Method = u.d(8120971928785265752L, sessionSeed)
            val oid = try {
                identifierLookup.invoke(identifier, *u.d()) as String
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            createLicenseClient(
                clientProtocol,
                productInfo,
                sessionContextRunner,
                plugins,
                jbaManager,
                CertificateExtensions.readExtensionValue(certificate, oid),
            )
        }

        // Invoked on the sessionService instance, unlike the static lookups in runSession.
        val register: Method = u.d(4002188980960970741L, seed)
        return try {
            register.invoke(sessionService, *u.a(sessionId, registerKey, Function(createSession))) as Yl
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * Reverses registerSession: the unregister call runs first, and the user-data entry is removed
     * after that call returns.
     */
    private fun unregisterSession(
        sessionService: Yg,
        sessionId: String,
        key: Key<String>
    ) {
        val seed = 135833783112803L
        val unregister: Method = u.d(1705016854084483426L, seed)
        try {
            unregister.invoke(sessionService, *u.a(sessionId, seed xor 0x2139f6cae0cdL))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        application.removeUserData(key)
    }

    /**
     * Bridges the synchronous Producer used by plugin objects to the suspending protocol request
     * by blocking the calling thread until the answer arrives; the blocking call can still be
     * cancelled.
     */
    private fun isPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean {
        return runBlockingCancellable {
            HostLicenseRequests.isPluginEnabled(protocol, pluginId)
        }
    }

    /**
     * Serializes the facade to a string by reflection and publishes it through the protocol's
     * licensingFacadeJson property, so each call replaces the previous value.
     */
    private fun updateLicensingFacade(protocol: IProtocol, project: Project, licensingFacade: LicensingFacade) {
        val seed = 97889972268803L
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val serializer: Method = u.d(3227176371707869731L, seed)
        val json = try {
            serializer.invoke(licensingFacade, *u.d()) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        licensingFacadeJson.set(json)
    }

    private fun handleProjectLicense(protocol: IProtocol, project: Project, isVerified: Boolean) {
        // a locally verified license still has to be confirmed over the protocol
        if (!isVerified || !runBlockingCancellable { HostLicenseRequests.confirmLicense(protocol) }) {
            LicenseCheckFailure.report()
        }
    }

    /**
     * Decodes the table entry chosen by the low 16 bits of selector XOR key XOR a constant, and
     * caches it so later calls return the same interned string. Two running byte keys are derived
     * from seed XOR key and then lowered by a substitution offset taken from the first character.
     */
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
        val slot = (selector xor key xor 0xffffa24b.toInt()) and 0xffff
        if (decryptedStrings[slot] == null) {
            val chars = encryptedStrings[slot]!!.toCharArray()
            val offset = substitution(chars[0].code and 0xff)
            val mixed = seed xor key
            var evenKey = (mixed and 0xff) - offset
            // Wraps a negative difference back into 0–255. For example, a low byte of 10 with an
            // offset of 30 gives -20, which becomes 236.
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even positions use evenKey and odd positions use oddKey, so the two halves of the
            // string form independent chains.
            for (index in chars.indices) {
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor evenKey).toChar()
                    // After each character, its key is rotated right by 3 within 8 bits and XORed
                    // with the decoded character. For key 0x01, (1 ushr 3) | (1 shl 5) = 0x20
                    // before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                } else {
                    chars[index] = (chars[index].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                }
            }
            decryptedStrings[slot] = String(chars).intern()
        }
        return decryptedStrings[slot]!!
    }

    /**
     * Per-character mask for init, cycling through seven values: indexes 0–5 use explicit
     * branches, and index 6 falls to else.
     */
    private fun chunkMask(index: Int): Int = when (index) {
        0 -> 54
        1 -> 76
        2 -> 101
        3 -> 78
        4 -> 70
        5 -> 105
        else -> 85
    }

    /**
     * Gives the offset subtracted from both running keys in decryptString. Its input is masked to
     * 0–255, so else applies only to 255.
     */
    private fun substitution(value: Int): Int = when (value) {
        0 -> 197
        1 -> 157
        2 -> 139
        3 -> 155
        4 -> 30
        5 -> 198
        6 -> 114
        7 -> 191
        8 -> 37
        9 -> 5
        10 -> 204
        11 -> 176
        12 -> 219
        13 -> 238
        14 -> 126
        15 -> 40
        16 -> 249
        17 -> 29
        18 -> 91
        19 -> 215
        20 -> 12
        21 -> 154
        22 -> 134
        23 -> 190
        24 -> 240
        25 -> 188
        26 -> 245
        27 -> 47
        28 -> 224
        29 -> 194
        30 -> 217
        31 -> 125
        32 -> 142
        33 -> 112
        34 -> 161
        35 -> 203
        36 -> 49
        37 -> 26
        38 -> 119
        39 -> 69
        40 -> 104
        41 -> 46
        42 -> 34
        43 -> 232
        44 -> 251
        45 -> 107
        46 -> 101
        47 -> 43
        48 -> 253
        49 -> 236
        50 -> 229
        51 -> 92
        52 -> 9
        53 -> 120
        54 -> 96
        55 -> 76
        56 -> 209
        57 -> 19
        58 -> 3
        59 -> 21
        60 -> 116
        61 -> 118
        62 -> 210
        63 -> 148
        64 -> 70
        65 -> 75
        66 -> 131
        67 -> 178
        68 -> 23
        69 -> 61
        70 -> 214
        71 -> 129
        72 -> 250
        73 -> 18
        74 -> 57
        75 -> 86
        76 -> 244
        77 -> 196
        78 -> 121
        79 -> 152
        80 -> 239
        81 -> 78
        82 -> 33
        83 -> 103
        84 -> 255
        85 -> 211
        86 -> 65
        87 -> 162
        88 -> 235
        89 -> 24
        90 -> 181
        91 -> 136
        92 -> 147
        93 -> 62
        94 -> 14
        95 -> 151
        96 -> 11
        97 -> 226
        98 -> 143
        99 -> 55
        100 -> 87
        101 -> 166
        102 -> 123
        103 -> 98
        104 -> 160
        105 -> 199
        106 -> 130
        107 -> 195
        108 -> 82
        109 -> 141
        110 -> 221
        111 -> 89
        112 -> 28
        113 -> 213
        114 -> 223
        115 -> 99
        116 -> 97
        117 -> 54
        118 -> 231
        119 -> 201
        120 -> 230
        121 -> 83
        122 -> 22
        123 -> 35
        124 -> 85
        125 -> 189
        126 -> 124
        127 -> 246
        128 -> 105
        129 -> 77
        130 -> 158
        131 -> 51
        132 -> 168
        133 -> 20
        134 -> 180
        135 -> 164
        136 -> 71
        137 -> 184
        138 -> 45
        139 -> 79
        140 -> 80
        141 -> 95
        142 -> 64
        143 -> 163
        144 -> 27
        145 -> 138
        146 -> 172
        147 -> 59
        148 -> 218
        149 -> 159
        150 -> 228
        151 -> 149
        152 -> 169
        153 -> 207
        154 -> 41
        155 -> 185
        156 -> 113
        157 -> 183
        158 -> 156
        159 -> 73
        160 -> 81
        161 -> 72
        162 -> 167
        163 -> 117
        164 -> 174
        165 -> 100
        166 -> 58
        167 -> 94
        168 -> 177
        169 -> 36
        170 -> 216
        171 -> 212
        172 -> 243
        173 -> 254
        174 -> 110
        175 -> 133
        176 -> 115
        177 -> 50
        178 -> 187
        179 -> 248
        180 -> 111
        181 -> 153
        182 -> 222
        183 -> 6
        184 -> 10
        185 -> 175
        186 -> 170
        187 -> 144
        188 -> 234
        189 -> 31
        190 -> 252
        191 -> 109
        192 -> 140
        193 -> 0
        194 -> 182
        195 -> 208
        196 -> 15
        197 -> 48
        198 -> 1
        199 -> 127
        200 -> 93
        201 -> 135
        202 -> 137
        203 -> 38
        204 -> 128
        205 -> 220
        206 -> 53
        207 -> 52
        208 -> 4
        209 -> 42
        210 -> 122
        211 -> 179
        212 -> 146
        213 -> 186
        214 -> 205
        215 -> 173
        216 -> 74
        217 -> 242
        218 -> 171
        219 -> 106
        220 -> 165
        221 -> 32
        222 -> 84
        223 -> 206
        224 -> 233
        225 -> 66
        226 -> 108
        227 -> 237
        228 -> 90
        229 -> 8
        230 -> 192
        231 -> 132
        232 -> 25
        233 -> 60
        234 -> 56
        235 -> 17
        236 -> 145
        237 -> 67
        238 -> 7
        239 -> 63
        240 -> 227
        241 -> 44
        242 -> 2
        243 -> 200
        244 -> 88
        245 -> 150
        246 -> 193
        247 -> 247
        248 -> 13
        249 -> 39
        250 -> 225
        251 -> 202
        252 -> 241
        253 -> 16
        254 -> 102
        else -> 68
    }

}
