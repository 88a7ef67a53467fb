/*
 * Opens a client connection session and keeps it alive while recording tracing spans and a session
 * fingerprint. connect stores the URL in ConnectionFlowService and writes the fingerprint in that
 * service's scope without waiting for it. connectAndSetUserName sets the user name, then loops:
 * each pass opens a span and collects a StateFlow on the EDT, which never completes. A terminal
 * failure or cancellation ends the loop; any other failure is logged and the loop tries again.
 * Span names, log messages and connectionType are decoded from a table built when the companion
 * initializes, and each entry is cached on first use.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.IJTracer
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientConnectionManager
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * stringKey is used only as the key that picks and decodes connectionType, so it must map to a
 * valid slot in the table.
 */
class ConnectionSession(
    private val sessionId: String,
    stringKey: Long,
    private val url: URI
) : ConnectionHandle {
    companion object {
        private const val PACKED_STRINGS = ""
        private const val PACKED_STRINGS_TAIL = ""

        /**
         * The seven values are cycled by character position, and each is combined with the mask of
         * its segment.
         */
        private val SEGMENT_MASKS = intArrayOf(117, 24, 21, 62, 49, 87, 84)

        /**
         * There are 256 entries, indexed by the low byte of an entry's first stored character, and
         * the chosen value is subtracted from both key bytes.
         */
        private val CHAR_OFFSETS = intArrayOf(
            127, 200, 188, 32, 119, 93, 122, 123, 79, 180, 221, 216, 19, 22, 116, 165,
            232, 26, 103, 182, 38, 105, 240, 108, 91, 76, 61, 226, 43, 151, 27, 177,
            231, 228, 132, 102, 140, 95, 176, 25, 239, 75, 164, 100, 139, 172, 238, 51,
            201, 71, 214, 78, 48, 166, 254, 12, 222, 197, 224, 218, 250, 9, 109, 128,
            63, 208, 113, 210, 138, 39, 83, 196, 185, 66, 220, 156, 152, 169, 251, 205,
            34, 244, 69, 198, 194, 121, 57, 248, 195, 62, 111, 73, 112, 106, 245, 155,
            47, 241, 149, 159, 124, 99, 199, 181, 186, 40, 243, 133, 45, 142, 44, 234,
            249, 225, 193, 68, 203, 81, 146, 255, 211, 187, 253, 89, 88, 191, 144, 213,
            35, 53, 229, 212, 131, 10, 179, 168, 56, 7, 204, 183, 227, 21, 235, 49,
            143, 171, 161, 70, 64, 125, 167, 237, 136, 17, 96, 33, 134, 206, 207, 107,
            37, 160, 202, 129, 98, 137, 92, 16, 97, 59, 18, 217, 154, 72, 5, 8,
            29, 82, 11, 77, 236, 110, 170, 233, 192, 31, 41, 80, 84, 190, 54, 46,
            126, 60, 157, 117, 13, 145, 55, 85, 6, 0, 178, 148, 242, 87, 114, 52,
            14, 30, 23, 1, 173, 28, 90, 141, 163, 104, 174, 3, 215, 184, 67, 230,
            162, 24, 158, 4, 115, 189, 147, 101, 150, 86, 246, 58, 135, 223, 42, 130,
            247, 15, 65, 94, 209, 20, 219, 36, 2, 74, 120, 50, 252, 175, 118, 153
        )

        /**
         * This is declared before anything that calls decryptString, so the table is filled during
         * companion initialization before any lookup.
         */
        private val ENCRYPTED_STRINGS: Array<String?> = unpackStrings()
        private val DECRYPTED_STRINGS = arrayOfNulls<String>(17)

        private val TRACING_KEY = (67486927376594L xor 0xf77f4c5d9fL).toInt()
        private val FINGERPRINT_KEY = (52356521219983L xor 0x6fed709f2150L).toInt()

        private val LOG: Logger = Logger.getInstance(Companion::class.java)

        // Splits the packed segments into length-prefixed, masked entries
        private fun unpackStrings(): Array<String?> {
            // The first segment fills slots from 0, and the second continues at the count that the
            // first returns.
            val table = arrayOfNulls<String>(17)
            val count = unpackSegment(PACKED_STRINGS, 8, 113, table, 0)
            unpackSegment(PACKED_STRINGS_TAIL, 9, 89, table, count)
            return table
        }

        /**
         * Reads records that each carry a length prefix; the first record has no prefix and uses
         * firstLength instead. Starting at -1 makes the first increment land on 0. For example,
         * with firstLength 8 the first record covers positions 0 to 7 and position becomes 8. The
         * character at position 8 gives the next length, and that record starts at 9. Returns the
         * next free slot.
         */
        private fun unpackSegment(packed: String, firstLength: Int, mask: Int, table: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var position = -1
            while (true) {
                position++
                val chars = packed.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (mask xor SEGMENT_MASKS[j % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                position += length
                // Stops when the record just read reaches the end of the packed text.
                if (position >= packed.length) return count
                length = packed[position].code
            }
        }

        // Decrypts a stored string on first use and caches the result
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot must end up between 0 and 16, or the array lookups below throw.
            val slot = (index xor key xor 0x393) and 0xffff
            DECRYPTED_STRINGS[slot]?.let { return it }
            val chars = ENCRYPTED_STRINGS[slot]!!.toCharArray()
            val offset = CHAR_OFFSETS[chars[0].code and 0xff]
            val mixed = seed xor key
            // If the low byte of mixed is 10 and offset is 30, the result is -20, which wraps to
            // 236.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            // The odd key uses the second byte of mixed in the same way, with the same offset.
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Rotates the key right by 3 within eight bits, then mixes in the character
                    // just decoded. Each key therefore depends on the previous character of the
                    // same parity, so decoding must run in order from the start.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Stored in the cache, so later calls for the same slot return at the check above.
            val decrypted = String(chars).intern()
            DECRYPTED_STRINGS[slot] = decrypted
            return decrypted
        }
    }

    /**
     * Decoded once at construction, using the low 32 bits of stringKey as the key.
     */
    override val connectionType: String = decryptString(
        1769838210 + (-22980).toChar().code,
        -1769838210 + -(-29258).toChar().code,
        stringKey.toInt()
    )

    /**
     * The URL is stored before the launch. Failures inside writeFingerprint surface in the service
     * scope, not in this call.
     */
    override suspend fun connect() {
        ConnectionFlowService.getInstance().setOriginalUrl(url)
        ConnectionFlowService.getInstance().coroutineScope.launch {
            writeFingerprint(url)
        }
    }

    /**
     * The user name is set before the loop starts. The function never returns normally and only
     * leaves by exception.
     */
    suspend fun connectAndSetUserName(flow: StateFlow<*>, userName: String): Nothing {
        LocalUserSettings.userName = userName
        coroutineScope {
            connectWithTracing(flow)
        }
    }

    // Reconnects until a terminal failure or cancellation ends the loop
    private suspend fun connectWithTracing(flow: StateFlow<*>): Nothing {
        // Set once, before the first pass; this code never clears it.
        ConnectionFlowService.getInstance().setInitialConnection(true)
        while (true) {
            // Checks for cancellation on every pass, so the loop stops once cancelled even when
            // the last failure was only logged.
            coroutineContext.ensureActive()
            try {
                val tracer: IJTracer = TelemetryManager.getTracer(RDCT)
                val name = decryptString(2031716070 - 30732, 2031716070 - 17015, TRACING_KEY)
                // A marker span is started and ended at once, before the long-lived connection
                // span opens.
                tracer
                    .spanBuilder(name + decryptString(2031716070 - 30731, -2031716070 - -15197, TRACING_KEY))
                    .startSpan()
                    .end()
                val connectionSpan: Span = tracer
                    .spanBuilder(name)
                    .startSpan()
                try {
                    // Making the span current lets spans created while collecting attach under it;
                    // use closes that scope on exit.
                    connectionSpan.makeCurrent().use {
                        collectOnEdt(flow)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    connectionSpan.setStatus(StatusCode.ERROR)
                    throw e
                } finally {
                    connectionSpan.end()
                }
            } catch (e: TerminalConnectionException) {
                LOG.info(decryptString(2031716070 - 30736, -2031716070 - -30116, TRACING_KEY) + e.message + decryptString(2031716070 - 30735, -2031716070 - -11845, TRACING_KEY))
                throw e
            } catch (e: NonTerminalConnectionException) {
                LOG.info(decryptString(2031716070 - 30738, 2031716070 - 31209, TRACING_KEY) + e.message + decryptString(2031716070 - 30737, -2031716070 - -(-32574).toChar().code, TRACING_KEY))
            } catch (e: CancellationException) {
                LOG.info(decryptString(2031716070 - 30740, 2031716070 - 14485, TRACING_KEY))
                throw e
            } catch (e: Throwable) {
                LOG.error(decryptString(2031716070 - 30739, 2031716070 - 18950, TRACING_KEY), e)
            }
        }
    }

    /**
     * A StateFlow's collect never completes, hence Nothing. The collector is empty and only keeps
     * the flow subscribed on the EDT until cancellation or a failure ends it.
     */
    private suspend fun collectOnEdt(flow: StateFlow<*>): Nothing {
        withContext(Dispatchers.EDT) {
            flow.collect { }
        }
    }

    private fun writeFingerprint(uri: URI) {
        // Any exception from getHostName is replaced by a stored fallback name, so the fingerprint
        // is still written.
        val hostName = runCatching { ThinClientConnectionManager.getHostName() }
            .getOrElse { decryptString(1128643770 + (-18295).toChar().code, -1128643770 - 24621, FINGERPRINT_KEY) }
        val fingerprint = ClientFingerprint.from(
            uri, hostName
        )
        val fingerprintJsonManager = FingerprintJsonManager()
        fingerprintJsonManager.writeSessionFingerprint(fingerprint)
    }
}
