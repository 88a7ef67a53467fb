/*
 * Runs one connection attempt inside a tracing span. It records a short marker span, then makes a
 * main span current and waits, under a timeout, for a result built on a nested lifetime, which it
 * hands to the protocol handler. A timeout logs a warning and returns without calling the handler.
 * Cancellation is rethrown untouched, any other failure marks the span with error status first,
 * and the main span is ended on every path. Span names and log text come from the companion, which
 * unpacks its strings once at class initialization and decodes each one on first use.
 */
package com.jetbrains.rdserver.clientsession

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.StatusCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

class TelemetrySpanLambda(
    private val lifetime: Lifetime,
    private val transport: TransportType,
    private val endpoint: String,
    private val protocolHandler: ProtocolHandler,
    private val verbose: Boolean,
    private val connector: com.intellij.platform.split.connection.r.T.T.T
) {
    suspend fun invoke() {
        // Long.toInt keeps only the low 32 bits of the seed; the same value is passed to every
        // decodeString call.
        val seed = STRING_SEED.toInt()
        val tracer = TelemetryManager.getTracer(RDCT)
        // The decoded name is used twice: as the main span's name and as the prefix of the marker
        // span's name.
        val spanName = decodeString(-1686594508, 1686583210, seed)
        // The marker span is started and ended at once, so it only marks a point before the
        // attempt begins.
        tracer.spanBuilder(spanName + decodeString(-1686594507, -1686570987, seed))
            .startSpan()
            .end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
            span.makeCurrent().use {
                // The connector works on a child of the outer lifetime, so it ends when the outer
                // lifetime ends.
                val spannedConnectorLifetime = lifetime.createNested()
                // withTimeoutOrNull gives null on timeout, so the elvis branch covers a timeout
                // and also a null result from the block.
                val result = withTimeoutOrNull(com.intellij.platform.split.connection.T.f.J.q.f().r()) {
                    connector.d(spannedConnectorLifetime)
                } ?: run {
                    ServerLogging.logger().warn(decodeString(-1686594512, 1686576008, seed) + transport + decodeString(-1686594511, -1686594592, seed) + endpoint + decodeString(-1686594510, -1686591753, seed))
                    // This returns from invoke itself; finally still ends the span, and its status
                    // is left unset.
                    return
                }
                // The handler gets the outer lifetime, not the nested one made for the connector.
                protocolHandler.handleConnection(lifetime, result, EdtScheduler, verbose)
            }
        } catch (ce: CancellationException) {
            // cancellation is passed on without marking the span as failed
            throw ce
        } catch (t: Throwable) {
            // Only failures other than cancellation reach this branch and mark the span as an
            // error.
            span.setStatus(StatusCode.ERROR)
            throw t
        } finally {
            span.end()
        }
    }

    private companion object {
        private const val STRING_SEED = 33232770339600L

        private val CHUNK_MASK = intArrayOf(106, 7, 21, 66, 117, 124, 102)

        private val SUBSTITUTION = intArrayOf(
            138, 105, 10, 228, 175, 150, 48, 71, 46, 238,
            26, 190, 135, 213, 36, 93, 86, 24, 221, 79,
            29, 220, 169, 153, 114, 115, 124, 5, 162, 251,
            39, 196, 176, 82, 11, 239, 33, 232, 245, 235,
            64, 131, 67, 164, 144, 27, 32, 184, 52, 101,
            217, 95, 80, 14, 201, 47, 143, 243, 126, 40,
            159, 111, 100, 116, 133, 70, 226, 2, 109, 63,
            97, 156, 142, 0, 42, 137, 61, 16, 254, 25,
            171, 136, 183, 170, 253, 163, 219, 23, 45, 118,
            202, 103, 28, 177, 233, 214, 85, 237, 178, 57,
            108, 193, 161, 240, 110, 209, 122, 19, 41, 242,
            160, 234, 187, 113, 117, 151, 173, 68, 215, 15,
            106, 66, 199, 84, 182, 69, 223, 197, 205, 154,
            148, 211, 222, 127, 87, 134, 96, 227, 75, 172,
            229, 255, 212, 94, 73, 99, 78, 186, 35, 49,
            231, 247, 51, 20, 90, 195, 50, 125, 249, 246,
            34, 17, 194, 168, 130, 141, 224, 192, 181, 157,
            119, 230, 72, 189, 147, 200, 38, 92, 56, 120,
            204, 62, 107, 8, 179, 158, 22, 225, 98, 128,
            198, 236, 210, 207, 77, 12, 206, 145, 6, 139,
            91, 30, 88, 132, 208, 37, 152, 9, 185, 18,
            13, 53, 191, 250, 89, 146, 81, 102, 203, 123,
            167, 83, 21, 241, 121, 155, 216, 31, 140, 149,
            76, 43, 58, 129, 7, 244, 59, 4, 54, 180,
            248, 218, 252, 112, 60, 65, 174, 3, 1, 55,
            44, 166, 74, 165, 188, 104
        )

        /**
         * Property initializers run in declaration order, so CHUNK_MASK is already set when
         * unpackStrings reads it.
         */
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Cache of decoded strings, with the same eight slots as encodedStrings.
         */
        private val decodedStrings = arrayOfNulls<String>(8)

        // Each packed blob is a chain of chunks; every chunk after the first is prefixed by its length.
        private fun unpackStrings(): Array<String?> {
            val result = arrayOfNulls<String>(8)
            var count = 0
            for ((blob, firstLength, mask) in listOf(Triple("", 33, 100), Triple("", 20, 110))) {
                var start = 0
                var length = firstLength
                while (true) {
                    val chars = blob.substring(start, start + length).toCharArray()
                    for (i in chars.indices) {
                        // The key cycles through CHUNK_MASK and restarts at each chunk; for
                        // example, with mask 100 at i = 0 each code is xored with 100 xor 106 =
                        // 14.
                        chars[i] = (chars[i].code xor (mask xor CHUNK_MASK[i % 7])).toChar()
                    }
                    result[count++] = String(chars).intern()
                    val next = start + length
                    if (next >= blob.length) break
                    // The char just after a chunk holds the next chunk's length, and start then
                    // skips past it.
                    length = blob[next].code
                    start = next + 1
                }
            }
            return result
        }

        private fun decodeString(id: Int, salt: Int, seed: Int): String {
            // The result must fall in 0..7, or the array reads below throw.
            val index = (id xor seed xor 0xf24) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The shift comes from SUBSTITUTION, indexed by the low byte of the first encoded
            // char.
            val shift = SUBSTITUTION[chars[0].code and 0xff]
            val mixed = salt xor seed
            var evenKey = (mixed and 0xff) - shift
            // This wraps the key into 0..255; for example, a low byte of 10 with a shift of 20
            // gives -10, which becomes 246.
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 bits within a byte and xored with the char
                    // just decoded, so chars of the same parity must be decoded in order.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // The string is cached, so later calls with the same index return at the cache check
            // without decoding again.
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
