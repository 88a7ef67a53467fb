/*
 * Opens and keeps open a thin-client connection for a user and URI, and records a fingerprint of
 * the session. `connect` saves the URI and launches `connectWithUserName` in the connection
 * service's scope. That sets the user name and runs a retry loop that traces each attempt in a
 * span and collects connection settings on the EDT. Each settings value received writes a fresh
 * fingerprint. Log messages, span names and the display name come from a lazily decoded, per-index
 * cached string table in the companion object.
 */
package com.jetbrains.thinclient.session

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.client.errors.FatalConnectionException
import com.intellij.platform.split.connection.client.errors.RecoverableConnectionException
import com.intellij.platform.split.connection.client.service.ConnectionService
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connect.ConnectionSettings
import com.jetbrains.thinclient.connect.SessionSettings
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

/**
 * A `ConnectionResult` that, once connected, reconnects after recoverable failures until a fatal
 * error or cancellation ends it.
 */
internal class ThinClientSession(
    private val userName: String,
    private val uri: URI,
) : ConnectionResult {

    /**
     * Shared string-table state: `ENCODED_STRINGS` is filled once when the class loads, and
     * `DECODED_STRINGS` caches each entry on first use by `decrypt`.
     */
    companion object {
        // Masks applied per character position while unpacking the string table.
        private val SEGMENT_KEYS = intArrayOf(84, 8, 24, 35, 29, 44, 6)

        // Start offsets for string decoding, selected by the first character of an entry.
        private val CHAR_SHIFTS = intArrayOf(
            121, 114, 42, 8, 51, 115, 91, 72, 164, 32,
            40, 240, 130, 111, 239, 68, 89, 251, 59, 163,
            81, 113, 189, 3, 61, 217, 169, 27, 190, 79,
            141, 62, 49, 185, 21, 166, 57, 203, 250, 23,
            60, 29, 200, 241, 93, 148, 64, 248, 39, 175,
            147, 145, 20, 86, 4, 12, 120, 129, 210, 108,
            156, 9, 24, 140, 242, 209, 155, 16, 206, 162,
            80, 177, 19, 181, 228, 245, 104, 55, 212, 194,
            22, 174, 187, 103, 222, 126, 65, 198, 134, 173,
            246, 41, 67, 26, 229, 73, 158, 178, 75, 224,
            101, 215, 135, 247, 105, 106, 109, 207, 88, 202,
            92, 157, 52, 78, 188, 186, 34, 236, 28, 82,
            46, 13, 33, 107, 127, 161, 38, 160, 15, 220,
            83, 63, 133, 183, 117, 100, 56, 253, 50, 151,
            97, 235, 172, 47, 146, 96, 25, 208, 170, 221,
            124, 252, 199, 249, 165, 6, 225, 48, 197, 98,
            216, 99, 244, 69, 138, 223, 231, 137, 71, 233,
            176, 31, 144, 213, 123, 14, 136, 171, 0, 119,
            58, 180, 168, 238, 191, 1, 84, 102, 219, 131,
            95, 2, 10, 201, 154, 36, 142, 227, 53, 152,
            35, 149, 125, 159, 94, 205, 17, 254, 230, 237,
            77, 232, 243, 122, 193, 184, 226, 5, 143, 112,
            30, 150, 255, 54, 116, 139, 218, 211, 195, 87,
            192, 85, 90, 45, 153, 214, 37, 110, 7, 128,
            182, 74, 132, 44, 11, 196, 18, 76, 70, 234,
            204, 167, 179, 118, 43, 66,
        )

        private val ENCODED_STRINGS: Array<String?> = unpackStrings()
        /**
         * Same 17 slots as the encoded table, so any index that `decrypt` computes must fall in
         * 0..16.
         */
        private val DECODED_STRINGS = arrayOfNulls<String>(17)

        private val LOG = logger<Companion>()

        /**
         * Walks packed blocks as a sequence of segments: each segment's characters are XORed with
         * `mask xor SEGMENT_KEYS[position % 7]`, and the character right after a segment gives the
         * next segment's length.
         */
        private fun unpackStrings(): Array<String?> {
            val table = arrayOfNulls<String>(17)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var segmentLength = 8
            var offset = -1
            var mask = 1
            while (true) {
                offset++
                val chars = packed.substring(offset, offset + segmentLength).toCharArray()
                var position = 0
                do {
                    chars[position] = (chars[position].code xor (mask xor SEGMENT_KEYS[position % 7])).toChar()
                    position++
                } while (position < chars.size)
                // Interning lets equal entries share one `String` instance.
                table[count++] = String(chars).intern()
                offset += segmentLength
                if (offset < packedLength) {
                    segmentLength = packed[offset].code
                    continue
                }
                // A mask of 1 means only the first block is done, so the loop switches to the
                // second block instead of returning.
                if (mask != 1) {
                    return table
                }
                // The second packed block uses another mask and a different first segment length.
                packed = ""
                packedLength = packed.length
                segmentLength = 9
                offset = -1
                mask = 19
            }
        }

        /**
         * The selector and key pick the table slot, while the seed and key pick the two starting
         * masks; the result is cached, so later calls with the same index return the first
         * decoding regardless of seed.
         */
        private fun decrypt(selector: Int, seed: Int, key: Int): String {
            // The XOR with a fixed constant, masked to 16 bits, yields the slot index.
            val index = (selector xor key xor 0xffffe2ac.toInt()) and 0xffff
            if (DECODED_STRINGS[index] == null) {
                val chars = ENCODED_STRINGS[index]!!.toCharArray()
                // The first encoded character, reduced to a byte, selects a shift that is
                // subtracted from both starting masks.
                val shift = CHAR_SHIFTS[chars[0].code and 0xff]
                val mixed = seed xor key
                // Adding 256 wraps a negative difference back into a byte, e.g. low byte 10 with
                // shift 40 gives -30 + 256 = 226.
                var evenMask = (mixed and 0xff) - shift
                if (evenMask < 0) {
                    evenMask += 256
                }
                var oddMask = ((mixed and 0xffff) ushr 8) - shift
                if (oddMask < 0) {
                    oddMask += 256
                }
                // Even and odd positions use separate running masks taken from the low and high
                // bytes of `seed xor key`.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenMask).toChar()
                        // The mask is rotated right by 3 within 8 bits and mixed with the
                        // just-decoded character, so each output character depends on all earlier
                        // same-parity ones.
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[position].code) and 0xff
                    }
                }
                DECODED_STRINGS[index] = String(chars).intern()
            }
            return DECODED_STRINGS[index]!!
        }
    }

    /**
     * Decoded once per instance at construction, and then served from the shared cache.
     */
    override val displayName: String =
        decrypt(-1873252440 - 11814, -1873252440 - 12414, 107006688469804L.toInt())

    /**
     * Returns as soon as the job is launched, so callers do not wait for the connection; the job
     * lives in the service scope, not the caller's.
     */
    override suspend fun connect() {
        ConnectionService.getInstance().saveUri(uri)
        ConnectionService.getInstance().scope.launch {
            connectWithUserName(ConnectionService.getInstance().connectionInfoFlow, userName)
        }
    }

    /**
     * Declared `Nothing` because the loop inside never finishes normally; it ends only by
     * throwing.
     */
    suspend fun connectWithUserName(connectionInfoFlow: StateFlow<ConnectionSettings>, userName: String): Nothing {
        LocalUserSettings.setUserName(userName)
        coroutineScope {
            connectWithTracing(connectionInfoFlow)
        }
    }

    private suspend fun connectWithTracing(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing {
        val key = 126190360469861L.toInt()
        // Marked connected before the first attempt, not after a successful one.
        ConnectionService.getInstance().setConnected(true)
        // Keeps reconnecting until the connection fails fatally or gets cancelled.
        while (true) {
            // Stops between retries when the coroutine is cancelled, since recoverable and
            // unexpected errors are swallowed below.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decrypt(73661340 - 14287, 73661340 - 18887, key)
                // A short span with a suffixed name is started and ended at once, before the
                // long-lived span for the attempt.
                tracer.spanBuilder(spanName + decrypt(73661340 - 14288, -73661340 - -13367, key)).startSpan().end()
                val span = tracer.spanBuilder(spanName).startSpan()
                try {
                    span.makeCurrent().use {
                        connectOnEdt(connectionInfoFlow)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    span.setStatus(StatusCode.ERROR)
                    throw e
                } finally {
                    // Ends the span on every exit path of the attempt.
                    span.end()
                }
            } catch (e: FatalConnectionException) {
                LOG.info(
                    decrypt(73661340 - 14299, -73661340 - -17260, key) + e.message +
                        decrypt(73661340 - 14300, 73661340 - 19383, key)
                )
                throw e
            } catch (e: RecoverableConnectionException) {
                LOG.info(
                    decrypt(73661340 - 14297, -73661340 - -3034, key) + e.message +
                        decrypt(73661340 - 14298, -73661340 - 531, key)
                )
            } catch (e: CancellationException) {
                LOG.info(decrypt(73661340 - 14295, -73661340 - -4428, key))
                throw e
            } catch (e: Throwable) {
                LOG.error(decrypt(73661340 - 14296, -73661340 - -25713, key), e)
            }
        }
    }

    /**
     * Collecting a `StateFlow` never completes, hence `Nothing`; the current value and each later
     * conflated update trigger a fingerprint write on the EDT.
     */
    private suspend fun connectOnEdt(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing {
        withContext(Dispatchers.EDT) {
            connectionInfoFlow.collect {
                saveFingerprint(uri)
            }
        }
    }

    /**
     * The `uri` parameter shadows the property of the same name.
     */
    private fun saveFingerprint(uri: URI) {
        val key = 38001048681647L.toInt()
        // If reading the session fingerprint throws, a decoded fallback string is used instead, so
        // a fingerprint is still written.
        val connectionFingerprint = runCatching {
            SessionSettings.fingerprint
        }.getOrElse {
            decrypt(821939970 + 20234, -821939970 - 20873, key)
        }
        val newFingerprint = ClientFingerprint.from(uri, connectionFingerprint)
        FingerprintJsonManager().writeSessionFingerprint(newFingerprint)
    }
}
