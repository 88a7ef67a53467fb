/*
 * Runs one traced attempt to open a connection and pass it to a document saver. A zero-length
 * marker span is recorded first. Then a main span is made current while a connection loader runs
 * under a timeout, inside a lifetime nested in the given one. A timeout logs a warning, and a
 * loaded connection is handed to `handler.save`. Span names and log text come from the companion's
 * string table, which is decoded entry by entry on first use and cached.
 */
package com.jetbrains.rdserver.documents

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

/**
 * Implements a suspending `CoroutineScope` receiver function, so an instance can be passed
 * wherever such a block is expected. It keeps no state between calls.
 */
internal class TracedConnectionCoroutine(private val lifetime: Lifetime,
                                         private val transportType: TransportType,
                                         private val connectionName: String,
                                         private val handler: DocumentSaver,
                                         private val enabled: Boolean,
                                         private val session: com.intellij.platform.split.connection.V.V.V.v) : suspend CoroutineScope.() -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decode(1705411182, -1705420427, 1705418769)

        // The span is started and ended at once, so it marks only the moment the attempt began.
        // Its name is the main span name with a suffix appended.
        tracer.spanBuilder(spanName + decode(1705411183, -1705436262, 1705418769)).startSpan().end()

        val spanBuilder = tracer.spanBuilder(spanName)
        spanBuilder.startSpan().also { span ->
            try {
                span.makeCurrent().use {
                    // The loader gets a lifetime nested in `lifetime`, so terminating the outer
                    // lifetime also reaches whatever the loader attaches to it.
                    val connectionLifetime = lifetime.createNested()
                    val timeout = com.intellij.platform.split.connection.v.v.E.h.J().v()
                    // `withTimeoutOrNull` cancels the loader block and yields null once the
                    // timeout passes, instead of throwing.
                    val connection = withTimeoutOrNull(timeout) {
                        ConnectionLoaderCoroutine(session, connectionLifetime).invoke(this)
                    }

                    // A null here means the load timed out. The warning names the transport type
                    // and the connection name.
                    if (connection == null) {
                        logger.warn(decode(1705411178, -1705428690, 1705418769) + transportType +
                                    decode(1705411179, -1705434381, 1705418769) + connectionName +
                                    decode(1705411176, -1705434489, 1705418769))
                    } else {
                        // The saver receives the outer `lifetime`, not `connectionLifetime`.
                        handler.save(lifetime, connection, EdtScheduler, enabled)
                    }
                }
            } catch (ex: CancellationException) {
                // Cancellation is rethrown before the general handler can run, so a cancelled
                // attempt does not mark the span as an error.
                throw ex
            } catch (ex: Throwable) {
                span.setStatus(StatusCode.ERROR)
                throw ex
            } finally {
                // Runs on success, timeout, cancellation and error, so each main span is ended
                // exactly once.
                span.end()
            }
        }
    }

    private companion object {
        /**
         * Cycled by character position modulo 7 and XORed with the blob key to unmask each chunk
         * in `init`.
         */
        private val CHUNK_MASKS = intArrayOf(114, 46, 111, 74, 39, 107, 36)

        /**
         * A 256-entry table indexed by the low byte of an entry's first character. The value found
         * there is subtracted from both starting keys in `decode`.
         */
        private val SUBSTITUTION = intArrayOf(
            41, 116, 112, 30, 209, 15, 113, 108, 241, 34,
            12, 246, 80, 249, 226, 104, 42, 165, 203, 219,
            22, 17, 169, 120, 254, 143, 222, 100, 228, 153,
            105, 68, 106, 44, 175, 76, 72, 53, 92, 250,
            140, 67, 132, 210, 91, 213, 14, 37, 28, 188,
            111, 70, 160, 127, 220, 71, 147, 240, 39, 163,
            131, 189, 252, 121, 126, 159, 245, 166, 114, 206,
            134, 223, 253, 161, 204, 61, 103, 157, 33, 79,
            146, 36, 235, 155, 186, 243, 239, 184, 117, 123,
            174, 212, 224, 139, 231, 63, 24, 88, 56, 52,
            211, 191, 26, 62, 8, 98, 107, 73, 217, 119,
            16, 172, 97, 207, 60, 31, 77, 46, 149, 151,
            136, 65, 197, 55, 232, 74, 122, 150, 216, 64,
            244, 101, 173, 162, 124, 9, 85, 59, 11, 138,
            230, 201, 84, 81, 218, 156, 21, 89, 187, 38,
            90, 83, 176, 40, 185, 247, 86, 171, 94, 99,
            202, 43, 167, 32, 199, 78, 205, 208, 194, 66,
            57, 23, 10, 87, 196, 47, 6, 102, 178, 234,
            118, 152, 251, 154, 227, 133, 49, 200, 248, 5,
            1, 0, 182, 19, 25, 20, 110, 229, 177, 198,
            129, 27, 96, 221, 142, 125, 144, 130, 109, 195,
            180, 148, 168, 29, 45, 236, 82, 225, 193, 242,
            58, 93, 137, 192, 75, 238, 115, 145, 135, 54,
            51, 128, 50, 3, 7, 183, 164, 141, 4, 181,
            237, 2, 95, 13, 158, 69, 233, 190, 18, 179,
            35, 48, 170, 255, 214, 215
        )

        /**
         * Both tables hold 8 slots, so every index produced by `decode` and every chunk count in
         * `init` must stay below 8.
         */
        private val encodedStrings = arrayOfNulls<String>(8)
        private val decodedStrings = arrayOfNulls<String>(8)

        // Splits the two length-prefixed blobs into the encoded string table.
        init {
            // Each blob is a run of chunks, and each chunk is preceded by one character giving its
            // length. The first chunk's length comes from `chunkLength` instead.
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = 33
            var pos = -1
            var key = 16
            var secondBlob = false
            while (true) {
                pos++
                val chars = blob.substring(pos, pos + chunkLength).toCharArray()
                var j = 0
                do {
                    chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                encodedStrings[count++] = String(chars).intern()
                pos += chunkLength
                // The character just after a chunk gives the length of the next chunk, and `pos++`
                // at the top of the loop then steps past it.
                if (pos < blobLength) {
                    chunkLength = blob[pos].code
                } else if (!secondBlob) {
                    blob = ""
                    blobLength = blob.length
                    chunkLength = 20
                    pos = -1
                    key = 87
                    secondBlob = true
                } else {
                    break
                }
            }
        }

        // Decodes an entry of the string table on first use and caches it.
        private fun decode(id: Int, seed: Int, key: Int): String {
            // The entry index is recovered by XORing `id` with `key` and a fixed constant, then
            // keeping the low 16 bits.
            val index = (id xor key xor 0x227f) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                val shift = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor key
                // Each key wraps into 0..255 after the subtraction. For example, a low byte of 10
                // with a shift of 30 gives -20, which becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // Each key is rotated right by 3 within 8 bits and then XORed with the
                        // character just decoded. For example, 1 becomes 32 before the XOR. Each
                        // character therefore depends on the earlier decoded characters at the
                        // same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // The decoded result is cached, so later calls with the same index skip the loop
                // entirely.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
