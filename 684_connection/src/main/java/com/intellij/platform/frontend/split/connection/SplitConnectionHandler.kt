/*
 * Drives a split-frontend client connection. `connect` records the original URL with
 * `ConnectionFlowService` and writes a session fingerprint in the background. `startConnection`
 * stores the user name and then runs an endless loop. Each pass of that loop collects a state flow
 * on the EDT inside a telemetry span, retries after non-terminal failures and stops on terminal
 * failures or cancellation. Log messages, span names and the fallback host name come from a
 * companion string table that is decoded on demand with per-call index, seed and key values.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientConnectionManager
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplitConnectionHandler(private val userName: String, private val originalUrl: URI, token: Long) : ClientStatus {
    /**
     * Computed once at construction; the token is truncated to its low 32 bits and used as the
     * decoding key.
     */
    override val name: String = decrypt(-1716361650 - -10523, 1716361650 - 24683, token.toInt())

    override suspend fun connect() {
        ConnectionFlowService.getInstance().setOriginalUrl(originalUrl)
        // Launched in the service's own scope, so `connect` returns without waiting for the
        // fingerprint write, and a failure there does not propagate to the caller.
        ConnectionFlowService
            .getInstance()
            .coroutineScope
            .launch {
                invokeWriteFingerprint(originalUrl)
            }
    }

    suspend fun startConnection(flow: StateFlow<*>, userName: String): Nothing {
        LocalUserSettings.setUserName(userName)
        // The loop never returns normally, so this scope only ends by throwing, which matches the
        // `Nothing` return type.
        coroutineScope {
            runConnectionLoop(flow)
        }
    }

    // Reconnects after non-terminal failures; terminal failures and cancellation end the loop.
    private suspend fun runConnectionLoop(flow: StateFlow<*>): Nothing {
        // Marked before the first attempt so the service can tell it apart from later reconnects
        // made by this loop.
        ConnectionFlowService.getInstance().setInitialConnection(true)
        while (true) {
            // Checked at the top of every pass so a cancelled caller stops before another attempt
            // instead of reconnecting.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decrypt(1625530140 + 3642, 1625530140 + 5066, CONNECTION_LOOP_KEY)
                // A marker span is started and ended immediately, so it has zero duration; the
                // real span below covers the whole collection.
                tracer.spanBuilder(spanName + decrypt(1625530140 + 3643, 1625530140 + 24275, CONNECTION_LOOP_KEY))
                    .startSpan()
                    .end()
                val span = tracer.spanBuilder(spanName).startSpan()
                try {
                    // Making the span current lets spans created during collection nest under it;
                    // `use` closes that scope before `finally` ends the span.
                    span.makeCurrent().use {
                        collectOnEdt(flow)
                    }
                }
                catch (e: CancellationException) {
                    // Rethrown before the generic handler so cancellation does not mark the span
                    // as an error; `finally` still ends it.
                    throw e
                }
                catch (e: Throwable) {
                    span.setStatus(StatusCode.ERROR)
                    throw e
                }
                finally {
                    span.end()
                }
            }
            catch (e: TerminalConnectionException) {
                LOG.info(decrypt(1625530140 + 3646, 1625530140 - 1434, CONNECTION_LOOP_KEY) + e.message +
                         decrypt(1625530140 + 3647, -1625530140 - -5838, CONNECTION_LOOP_KEY))
                // Terminal failures leave the loop and reach the caller of `startConnection`.
                throw e
            }
            catch (e: NonTerminalConnectionException) {
                // Logged only; the loop then starts a fresh attempt with new spans.
                LOG.info(decrypt(1625530140 + 3644, -1625530140 - 140, CONNECTION_LOOP_KEY) + e.message +
                         decrypt(1625530140 + 3645, -1625530140 - 9732, CONNECTION_LOOP_KEY))
            }
            catch (e: CancellationException) {
                LOG.info(decrypt(1625530140 + 3650, -1625530140 - 5383, CONNECTION_LOOP_KEY))
                throw e
            }
            catch (e: Throwable) {
                // Any other failure is logged as an error and retried in the same way as a
                // non-terminal one.
                LOG.error(decrypt(1625530140 + 3651, -1625530140 - 22048, CONNECTION_LOOP_KEY), e)
            }
        }
    }

    /**
     * `StateFlow.collect` never completes normally, so this only exits by throwing. Collecting on
     * the EDT runs the flow's emissions on the UI thread, and the empty collector discards the
     * values.
     */
    private suspend fun collectOnEdt(flow: StateFlow<*>): Nothing = withContext(Dispatchers.EDT) {
        flow.collect { }
    }

    private fun invokeWriteFingerprint(uri: URI) {
        // Any failure while reading the host name falls back to a fixed string from the table, so
        // the fingerprint is still written.
        val hostName = runCatching {
            ThinClientConnectionManager.getHostName()
        }.getOrElse {
            decrypt(-1676909580 - 52481, -1676909580 - 53386, FINGERPRINT_KEY)
        }
        val fromProperties = ClientFingerprint.from(uri, hostName)
        val jsonManager = FingerprintJsonManager()
        jsonManager.writeSessionFingerprint(fromProperties)
    }

    companion object {
        @JvmStatic
        var pendingStrings: Array<String>? = null

        /**
         * Keys passed to `decrypt` for the loop's strings and for the fingerprint fallback; each
         * call site mixes its own index and seed with them.
         */
        private const val CONNECTION_LOOP_KEY = -1625527948
        private const val FINGERPRINT_KEY = 1676956378

        /**
         * Cycled by character position modulo 7 while chunks are unpacked.
         */
        private val CHUNK_MASKS = intArrayOf(90, 56, 91, 25, 69, 33, 51)

        /**
         * Indexed by the low byte of an entry's first encoded character to get the shift
         * subtracted from both running keys.
         */
        private val SUBSTITUTION = intArrayOf(
            156, 205, 29, 192, 253, 194, 81, 211, 101, 78, 15, 28, 148, 214, 246, 62,
            126, 235, 162, 83, 82, 241, 178, 208, 63, 238, 122, 49, 144, 93, 159, 40,
            56, 249, 66, 120, 217, 197, 105, 221, 200, 187, 35, 102, 1, 33, 172, 91,
            124, 212, 92, 48, 150, 167, 128, 46, 136, 59, 24, 100, 163, 143, 228, 232,
            34, 158, 165, 154, 9, 43, 94, 73, 248, 219, 198, 169, 88, 95, 118, 23,
            220, 32, 26, 170, 121, 201, 138, 240, 90, 53, 234, 115, 207, 116, 146, 239,
            99, 227, 230, 27, 184, 191, 119, 222, 161, 117, 157, 22, 210, 42, 203, 196,
            250, 87, 153, 185, 13, 12, 202, 134, 70, 231, 86, 123, 110, 77, 135, 173,
            224, 11, 19, 226, 223, 25, 109, 104, 39, 3, 129, 2, 51, 71, 245, 30,
            243, 36, 89, 20, 160, 10, 193, 139, 171, 149, 132, 199, 175, 112, 114, 147,
            254, 140, 69, 180, 79, 218, 6, 5, 52, 176, 103, 244, 195, 14, 216, 64,
            75, 177, 137, 242, 186, 21, 247, 141, 65, 85, 236, 188, 130, 181, 47, 106,
            166, 131, 0, 108, 58, 4, 72, 60, 251, 204, 55, 68, 67, 16, 206, 107,
            96, 31, 225, 125, 61, 97, 229, 168, 133, 182, 17, 127, 80, 8, 50, 152,
            252, 183, 213, 190, 57, 145, 237, 233, 18, 255, 84, 142, 189, 113, 111, 155,
            209, 44, 164, 74, 76, 174, 38, 151, 7, 54, 215, 45, 37, 98, 179, 41,
        )

        private val encryptedStrings: Array<String?>
        /**
         * Lazily filled cache with one slot per table entry; a slot stays null until its first
         * `decrypt` call.
         */
        private val decryptedStrings = arrayOfNulls<String>(17)

        // Unpacks the length-prefixed chunks of both sources into the encoded string table.
        init {
            val strings = arrayOfNulls<String>(17)
            var count = 0
            var source = ""
            var sourceLength = "".length
            var chunkLength = 8
            var position = -1
            var xorKey = 29
            var firstSource = true
            while (true) {
                // Skips the length character that precedes every chunk; the first source's first
                // length is preset instead.
                position++
                val chars = source.substring(position, position + chunkLength).toCharArray()
                var j = 0
                do {
                    chars[j] = (chars[j].code xor (xorKey xor CHUNK_MASKS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < sourceLength) {
                    // The character after a chunk holds the next chunk's length.
                    chunkLength = source[position].code
                    continue
                }
                // After the first source is exhausted, parsing restarts on the second source with
                // its own first length and XOR key; exhausting the second source ends unpacking.
                if (!firstSource) {
                    break
                }
                firstSource = false
                source = ""
                sourceLength = "".length
                chunkLength = 9
                position = -1
                xorKey = 26
            }
            encryptedStrings = strings
        }

        private val LOG: Logger = Logger.getInstance(Companion::class.java)

        // Decodes an entry of the string table once and caches the result.
        private fun decrypt(index: Int, seed: Int, key: Int): String {
            // The slot must land in 0 until 17, or the array access throws. The entry at that slot
            // must be non-null, or the `!!` below throws.
            val slot = (index xor key xor 0xffffc426.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val shift = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor key
                // A negative difference wraps into 0..255; for example, a low byte of 10 and a
                // shift of 30 gives -20, which becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys, so each half of the string is
                // decoded by its own key sequence.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and then mixed with the
                        // just-decoded character; for example, 0x01 rotates to 0x20 before the
                        // XOR.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and cached, so repeated calls with the same slot return the same
                // instance without decoding again.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
