/*
 * Starts a client session over an rd protocol connection and builds the product and plugin objects
 * it needs. runSession runs the action directly in a coroutine scope when session.w() is false;
 * otherwise startSession resolves a descriptor and a license service through Reflect, builds
 * plugins with createPlugins and opens the product in a LifetimeDefinition bracket. The action
 * then runs on Dispatchers.IO, and the session stays open until the coroutine is cancelled, when
 * terminating the lifetime runs the closing step. decodeString supplies debug log prefixes from a
 * two-stage string pool, and createProduct picks one of two factory calls depending on whether a
 * descriptor's code matches.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.w.M.L
import com.intellij.ide.w.M.p
import com.intellij.ide.w.M.wp
import com.intellij.ide.w.g
import com.intellij.ide.launch.O
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.util.Producer
import com.jetbrains.codeWithMe.model.Reflect
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.P.S
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.errors.ProductDescriptorMissingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.coroutineContext

/**
 * A stateless singleton apart from the lazily filled decodedStrings cache; every key argument is
 * rebuilt from a local seed in each method.
 */
object ExecutorHolder {
    private val LOG = logger<ExecutorHolder>()

    // First stage of the string pool: every chunk of the blobs is unmasked here,
    // the second stage happens lazily in decodeString.
    private val encodedStrings: Array<String?> = run {
        // Holds up to eight entries, the same size as decodedStrings, so both arrays share one
        // index.
        val strings = arrayOfNulls<String>(8)
        var count = 0
        var blob = ""
        // Only the first chunk length comes from this constant; every later length is read from
        // the blob char just before that chunk.
        var chunkLength = '/'.code
        var position = -1
        var key = 102
        var lastBlob = false
        while (true) {
            // Steps past the length char so the substring starts at the chunk's first char.
            position++
            val chars = blob.substring(position, position + chunkLength).toCharArray()
            for (index in chars.indices) {
                val mask = when (index % 7) {
                    0 -> 41
                    1 -> 54
                    2 -> 20
                    3 -> 119
                    4 -> 40
                    5 -> 93
                    else -> 77
                }
                // Each char is XORed with key xor a mask that repeats every seven positions, so
                // the same char at index 0 and index 7 gets the same mask.
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
            }
            strings[count++] = String(chars).intern()
            position += chunkLength
            if (position < blob.length) {
                // The char right after a chunk gives the next chunk's length; the loop continues
                // over the same blob.
                chunkLength = blob[position].code
                continue
            }
            // Two blobs are read in turn; after the second is used up the loop ends.
            if (lastBlob) break
            blob = ""
            chunkLength = '\t'.code
            position = -1
            // The second blob restarts with a chunk length of 9 and its own key.
            key = 34
            lastBlob = true
        }
        strings
    }

    /**
     * Filled on first use by decodeString; a null entry means that index has not been decoded yet.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(8)

    // Start offset of the second stage, chosen by the first char of the encoded string.
    private val keyTable = intArrayOf(
        66, 38, 227, 207, 104, 246, 206, 254, 29, 20, 213, 6, 41, 128, 26, 123,
        242, 212, 230, 127, 34, 221, 174, 150, 119, 134, 15, 9, 237, 168, 40, 85,
        86, 105, 129, 179, 170, 100, 30, 198, 103, 7, 56, 157, 122, 55, 249, 42,
        137, 124, 233, 161, 245, 234, 39, 22, 243, 165, 57, 240, 199, 51, 186, 220,
        1, 202, 113, 215, 183, 71, 12, 232, 194, 83, 53, 125, 181, 180, 152, 76,
        2, 54, 94, 139, 10, 176, 195, 18, 204, 0, 155, 222, 131, 90, 235, 65,
        62, 14, 175, 98, 24, 229, 78, 5, 219, 60, 69, 239, 160, 74, 75, 49,
        61, 133, 109, 88, 63, 225, 241, 27, 136, 156, 110, 250, 58, 23, 185, 73,
        116, 255, 114, 25, 97, 108, 107, 45, 96, 91, 99, 82, 188, 216, 21, 67,
        210, 135, 35, 247, 115, 52, 228, 36, 101, 208, 16, 92, 238, 68, 147, 121,
        167, 143, 102, 169, 211, 81, 118, 226, 31, 145, 218, 252, 8, 148, 153, 191,
        248, 138, 28, 80, 144, 196, 217, 171, 253, 4, 140, 149, 19, 158, 130, 47,
        32, 184, 79, 111, 142, 126, 182, 173, 59, 84, 46, 112, 87, 141, 251, 162,
        77, 192, 43, 223, 146, 209, 3, 203, 190, 120, 187, 93, 117, 70, 106, 17,
        172, 244, 163, 95, 197, 50, 224, 159, 64, 201, 231, 44, 132, 89, 236, 151,
        48, 189, 72, 178, 154, 13, 214, 177, 200, 166, 37, 164, 193, 205, 11, 33
    )

    private fun decodeString(mixedIndex: Int, salt: Int, seed: Int): String {
        // Only the low 16 bits are kept, and the result has to fall in 0..7; for example, if
        // mixedIndex xor seed equals 11518 the index is 0.
        val index = (mixedIndex xor seed xor 11518) and 65535
        if (decodedStrings[index] == null) {
            val charArray = encodedStrings[index]!!.toCharArray()
            // The low byte of the first encoded char picks the start offset from keyTable.
            val shift = keyTable[charArray[0].code and 0xff]

            val mixed = salt xor seed
            // Even-position key starts as the low byte of salt xor seed minus shift, wrapped into
            // 0..255; for a low byte of 10 and a shift of 66 this gives -56 + 256 = 200.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            // Odd-position key comes from bits 8..15 of the same value, wrapped the same way.
            var oddKey = (mixed and 65535).ushr(8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in charArray.indices) {
                val c = charArray[i]
                if (i % 2 == 0) {
                    charArray[i] = (c.code xor evenKey).toChar()
                    // Rotates the key right by three within eight bits and XORs in the char just
                    // decoded, so each char depends on every earlier char at the same parity and
                    // the pass must run front to back.
                    evenKey = ((evenKey.ushr(3) or (evenKey shl 5)) xor charArray[i].code) and 255
                } else {
                    charArray[i] = (c.code xor oddKey).toChar()
                    oddKey = ((oddKey.ushr(3) or (oddKey shl 5)) xor charArray[i].code) and 255
                }
            }
            // Later calls with the same index return this cached interned string without decoding
            // again.
            decodedStrings[index] = String(charArray).intern()
        }
        return decodedStrings[index]!!
    }

    suspend fun runSession(connection: ProtocolConnectionData, action: suspend CoroutineScope.() -> Unit) {

        // When w() is false the action runs in a plain coroutineScope, which returns once the
        // action and its children finish.
        if (!connection.session.w()) {
            coroutineScope {
                action()
            }
        } else {
            // This path never returns normally, because startSession ends in awaitCancellation.
            startSession(connection, action)
        }
    }

    private suspend fun startSession(connection: ProtocolConnectionData, action: suspend CoroutineScope.() -> Unit) {
        // Obfuscated members are resolved by id through Reflect; the key arguments are derived from the seed.
        val seed = 48835551048132L
        val descriptorKey = seed xor 0xaaad35144d3L
        // Splits the key into three parts: bits 48 and up, bits 16..47 and bits 0..15; for
        // 0x0001_00000002_0003 they are 1, 2 and 3.
        val descriptorKeyHigh = (descriptorKey ushr 48).toInt()
        val descriptorKeyMid = (descriptorKey shl 16 ushr 32).toInt()
        val descriptorKeyLow = (descriptorKey shl 48 ushr 48).toInt()
        val licenseServiceKey = seed xor 0x7ca92e3a6902L

        val session = connection.session
        val productInfo = connection.productInfo
        val platformProductDescriptor = try {
            Reflect.method(3659858072559907312L, seed).invoke(
                null,
                *Reflect.args(productInfo.Y(), descriptorKeyHigh.toChar(), descriptorKeyMid, descriptorKeyLow)
            ) as g?
        } catch (e: InvocationTargetException) {
            // Unwraps the reflection wrapper so callers see the exception the target method threw.
            throw e.targetException
        }
        // A null descriptor stops the session before plugins, license service or lifetime are
        // created.
        if (platformProductDescriptor == null) {
            throw ProductDescriptorMissingException(productInfo)
        }

        val protocol = connection.protocol
        val plugins = createPlugins(protocol, productInfo)
        val licenseService = try {
            Reflect.method(3660631939569396135L, seed).invoke(null, *Reflect.args(licenseServiceKey)) as L
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        val sessionString = connection.session.f()
        val productKey = Reflect.field(3660529575633014609L, seed).get(null) as Key<*>

        // Owns the opened product; every exit from the try block terminates it in finally.
        val productSettings = LifetimeDefinition()
        try {
            val definition = productSettings.lifetime
            // Runs the opening step now and registers the closing step to run when the lifetime
            // terminates; if opening throws, the exception propagates.
            val product = definition.bracketOrThrow(
                SessionProductOpening(
                    productKey,
                    connection,
                    licenseService,
                    session,
                    protocol,
                    productInfo,
                    platformProductDescriptor,
                    plugins
                ),
                SessionProductClosing(licenseService, sessionString, productKey)
            ) as p

            // Captured here so the block running on the IO dispatcher gets the caller's coroutine
            // context.
            val currentContext = coroutineContext

            // Suspends until the action block completes on Dispatchers.IO.
            withContext(
                Dispatchers.IO,
                SessionActionBlock(product, currentContext, action, null) as suspend CoroutineScope.() -> Unit
            )
            // Keeps the product open after the action ends; cancellation throws here, then finally
            // terminates the lifetime and runs SessionProductClosing.
            awaitCancellation()
        } finally {
            productSettings.terminate()
        }
    }

    private fun createPlugins(protocol: IProtocol, productDescriptor: S): List<O> {
        val seed = 114489443713613L
        val res = mutableListOf<O>()
        // One O is built per descriptor, in the order P() returns them; an empty list yields an
        // empty result.
        for (descriptor in productDescriptor.P()) {
            // The prefix is decoded only when debug logging is on, so the string pool is untouched
            // otherwise.
            if (LOG.isDebugEnabled()) LOG.debug(
                decodeString(
                    -1499440800 + -(-21842).toChar().code, 1499440800 + (-23928).toChar().code, seed.toInt()
                ) + descriptor.M(), null
            )

            // Read once here so the Producer lambda below captures a fixed key.
            val pluginKey = descriptor.m()
            val pluginArgs = Reflect.args(
                descriptor.M(),
                descriptor.Y(),
                descriptor.P(),
                descriptor.Y(),
                descriptor.w(),
                Producer {
                    // Each time the Producer is asked, it blocks the calling thread while
                    // PluginStateQuery runs over the protocol, and the call can be cancelled.
                    runBlockingCancellable(
                        PluginStateQuery(protocol, pluginKey, null) as suspend CoroutineScope.() -> Boolean
                    )
                }
            )
            val pluginClass = try {
                Reflect.method(-9132175196589227074L, seed).invoke(null, *pluginArgs) as O
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            res.add(pluginClass)
        }
        // Logs how many plugins were created.
        if (LOG.isDebugEnabled()) LOG.debug(
            decodeString(
                -1499440800 + -(-21841).toChar().code, 1499440800 + 31820, seed.toInt()
            ) + res.size, null
        )

        return res
    }

    private fun createProduct(
        protocol: IProtocol,
        productDescriptor: S,
        platformProductDescriptor: g,
        plugins: List<O>,
        jbaManager: wp,
        flsUrl: String
    ): p {
        val seed = 129518289015068L
        // Three keys are derived from the seed and each is split into high, middle and low parts
        // the same way as in startSession.
        val codeKey = seed xor 0x3efb7d6c639dL
        val codeKeyHigh = (codeKey ushr 48).toInt()
        val codeKeyMid = (codeKey shl 16 ushr 32).toInt()
        val codeKeyLow = (codeKey shl 48 ushr 48).toInt()
        val matchedKey = seed xor 0x6cae0deea924L
        val matchedKeyHigh = (matchedKey ushr 48).toInt()
        val matchedKeyMid = (matchedKey shl 16 ushr 32).toInt()
        val matchedKeyLow = (matchedKey shl 48 ushr 48).toInt()
        val defaultKey = seed xor 0x681941bed40eL
        val defaultKeyHigh = (defaultKey ushr 48).toInt()
        val defaultKeyMid = (defaultKey shl 16 ushr 32).toInt()
        val defaultKeyLow = (defaultKey shl 48 ushr 48).toInt()

        // Both reporters wrap the protocol and are passed to whichever factory runs.
        val flagReporter: (Any?, Boolean) -> Unit = ProtocolFlagReporter(protocol)
        val valueReporter: (Any?, Any?) -> Unit = ProtocolValueReporter(protocol)
        val homePath = PathManager.getOriginalConfigDir().toFile()
        // The default project is wrapped in an already completed future, so consumers never wait
        // on it.
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)

        if (productDescriptor.P()) {
            // look for a descriptor whose code matches the expected one
            val matching = productDescriptor.P().firstOrNull { descriptor ->
                val code = descriptor.Y()
                // The holder and the expected code are fetched again for each descriptor tested.
                val codeHolder = Reflect.field(-3309465065569661751L, seed).get(null)
                val expectedCode = try {
                    Reflect.method(-3458637327024556036L, seed)
                        .invoke(codeHolder, *Reflect.args(codeKeyHigh.toChar(), codeKeyMid, codeKeyLow)) as String?
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                // Kotlin == is null-safe, so a null expected code matches a descriptor whose code
                // is also null.
                code == expectedCode
            }
            // A match selects factory a with the matched-key parts; with no match, or when P() is
            // false, control falls through to factory i.
            if (matching != null) {
                return com.intellij.ide.w.M.a(
                    platformProductDescriptor,
                    productDescriptor.P(),
                    matchedKeyHigh.toChar(),
                    matchedKeyMid,
                    com.intellij.ide.launch.O(),
                    matchedKeyLow,
                    plugins,
                    jbaManager,
                    flsUrl,
                    defaultProject,
                    flagReporter,
                    valueReporter,
                    homePath
                )
            }
        }
        // Default path, which uses the default-key parts and also passes productDescriptor.M().
        return com.intellij.ide.w.M.i(
            platformProductDescriptor,
            productDescriptor.P(),
            defaultKeyHigh.toChar(),
            productDescriptor.P(),
            com.intellij.ide.launch.O(),
            productDescriptor.M(),
            plugins,
            defaultKeyMid,
            jbaManager,
            flsUrl,
            defaultProject,
            flagReporter,
            valueReporter,
            homePath,
            defaultKeyLow
        )
    }
}
