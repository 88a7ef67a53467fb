/*
 * Holds one split-frontend connection's details and runs its reconnection loop. connect records
 * the URI with ConnectionFlowService, then launches, in that service's coroutine scope, a write of
 * a session fingerprint built from the URI and the host name. runConnection stores the user name,
 * then repeatedly collects a StateFlow on the EDT inside a telemetry span. It retries after
 * non-terminal and unexpected errors, and rethrows terminal errors and cancellation. Log text and
 * span names come from a string table in the companion that is unpacked once and decoded on demand
 * into a cache.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.helpers.use
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientConnectionManager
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
 * The constructor key only feeds the decoding of sessionId; the key parameters of getUserName and
 * connect are not read.
 */
class Checkpoint(
    key: Long,
    private val userName: String,
    private val originalUri: URI
) : ConnectionInfo {
    /**
     * Decoded during construction, so creating an instance also initializes the companion's string
     * tables.
     */
    private val sessionId: String = decodeString(296873550 + 22093, -296873550 - 19654, key.toInt())

    /**
     * Returns the constructor's user name whatever key is passed.
     */
    override fun getUserName(key: Long): String = userName

    override suspend fun connect(key: Long) {
        ConnectionFlowService.getInstance().setOriginalUrl(originalUri)
        // connect returns once the write is launched and does not wait for it, so a failure in the
        // write surfaces in the service's scope, not to the caller.
        ConnectionFlowService.getInstance().coroutineScope.launch {
            writeSessionFingerprint(originalUri)
        }
    }

    /**
     * Declared Nothing because it can only end by throwing: the loop below never breaks.
     */
    suspend fun runConnection(flow: StateFlow<*>, key: Long, userName: String): Nothing {
        // Set before the loop so every reconnection attempt sees this user name.
        LocalUserSettings.userName = userName
        coroutineScope {
            runConnectionLoop(flow)
        }
    }

    // Reconnects until a terminal connection error or cancellation ends the loop.
    private suspend fun runConnectionLoop(flow: StateFlow<*>): Nothing {
        // One fixed key for every decodeString call in this method; each id and seed argument is
        // paired with it.
        val key = (18902011589061L xor 0x58922949355cL).toInt()
        // Set once before the first attempt; the loop never clears it.
        ConnectionFlowService.getInstance().setInitialConnection(true)
        while (true) {
            // Checked before each attempt so a cancelled caller does not start another span and
            // collection.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decodeString(555343590 - 46139, 555343590 - 48256, key)
                // Records an empty marker span, named with an added suffix, before the span that
                // wraps the collection.
                tracer.spanBuilder(spanName + decodeString(555343590 - 46140, 555343590 - 36311, key)).startSpan().end()
                tracer.spanBuilder(spanName).use {
                    // collectOnEdt never returns, so the try block ends only by exception, and
                    // only the non-terminal and Throwable handlers let the loop run again.
                    collectOnEdt(flow)
                }
            }
            catch (e: TerminalConnectionException) {
                LOG.info(decodeString(555343590 - 46143, 555343590 - 25076, key) + e.message +
                         decodeString(555343590 - 46144, 555343590 - 43249, key))
                // Rethrowing ends runConnection, so a terminal error stops all reconnection.
                throw e
            }
            catch (e: NonTerminalConnectionException) {
                // Logged and retried at once, with no delay between attempts.
                LOG.info(decodeString(555343590 - 46145, -555343590 + 55482, key) + e.message +
                         decodeString(555343590 - 46146, -555343590 + 45866, key))
            }
            catch (e: CancellationException) {
                LOG.info(decodeString(555343590 - 46147, 555343590 - 47108, key))
                // Placed before the Throwable handler so cancellation is rethrown instead of
                // logged as an error and retried.
                throw e
            }
            catch (e: Throwable) {
                // Any other failure is logged at error level and the loop tries again.
                LOG.error(decodeString(555343590 - 46148, -555343590 + 38719, key), e)
            }
        }
    }

    private suspend fun collectOnEdt(flow: StateFlow<*>): Nothing {
        withContext(Dispatchers.EDT) {
            // The empty collector discards every value; StateFlow collection does not complete, so
            // this call ends only by an exception such as cancellation.
            flow.collect { }
        }
    }

    private fun writeSessionFingerprint(uri: URI) {
        val key = (37358783872925L xor 0x3d591984eebdL).toInt()
        // If getHostName throws, a decoded fallback name is used so the fingerprint is still
        // written.
        val hostName = runCatching { ThinClientConnectionManager.getHostName() }
            .getOrElse { decodeString(-1552786290 - 23925, -1552786290 - 43568, key) }
        val fingerprint = ClientFingerprint.from(uri, hostName)
        FingerprintJsonManager().writeSessionFingerprint(fingerprint)
    }

    companion object {
        /**
         * Cycled by character index in unpackStrings; for example, character 8 uses
         * SEGMENT_MASKS[1].
         */
        private val SEGMENT_MASKS = intArrayOf(63, 79, 22, 26, 20, 88, 27)

        /**
         * A 256-entry table indexed by the low byte of a string's first character, giving
         * decodeString's starting offset.
         */
        private val SEED_TABLE = intArrayOf(
            75, 18, 124, 156, 132, 136, 173, 248, 87, 76, 20, 242, 15, 27, 70, 244,
            141, 184, 154, 164, 152, 214, 22, 107, 149, 204, 151, 112, 145, 29, 110, 144,
            206, 140, 246, 12, 188, 95, 88, 211, 68, 197, 255, 150, 26, 254, 41, 113,
            179, 182, 193, 233, 167, 161, 49, 225, 224, 1, 170, 247, 21, 66, 13, 199,
            178, 192, 4, 174, 73, 35, 171, 187, 163, 222, 205, 130, 83, 117, 50, 180,
            58, 203, 33, 221, 138, 216, 91, 185, 109, 165, 220, 98, 56, 148, 146, 219,
            143, 28, 103, 71, 218, 139, 96, 67, 34, 54, 121, 190, 5, 7, 213, 226,
            177, 16, 65, 253, 194, 133, 86, 31, 84, 90, 118, 30, 62, 209, 175, 8,
            78, 48, 234, 189, 227, 24, 235, 85, 108, 201, 243, 97, 115, 237, 82, 245,
            207, 59, 126, 69, 128, 195, 228, 43, 6, 61, 0, 53, 135, 60, 157, 229,
            104, 80, 39, 102, 120, 210, 122, 176, 38, 14, 23, 106, 198, 250, 158, 63,
            94, 123, 57, 105, 11, 230, 215, 240, 2, 191, 251, 72, 19, 17, 131, 155,
            119, 127, 232, 9, 100, 208, 89, 45, 239, 212, 236, 93, 159, 137, 92, 111,
            166, 40, 42, 55, 181, 46, 169, 114, 172, 64, 160, 47, 249, 241, 153, 32,
            99, 186, 25, 252, 231, 116, 217, 51, 3, 223, 134, 79, 168, 200, 52, 147,
            37, 142, 36, 162, 196, 202, 129, 125, 74, 101, 81, 10, 238, 77, 183, 44
        )

        /**
         * Unpacked once when the companion initializes; it and decodedStrings share the same 17
         * indices.
         */
        private val ENCRYPTED_STRINGS: Array<String?> = unpackStrings()

        private val decodedStrings = arrayOfNulls<String>(17)

        private val LOG = thisLogger()

        // Splits the packed data into length-prefixed segments and unmasks each one.
        private fun unpackStrings(): Array<String?> {
            // Runs two passes with different salt and first-segment length. Each segment is
            // followed by one character holding the next segment's length.
            val result = arrayOfNulls<String>(17)
            var count = 0
            var data = ""
            var salt = 22
            var length = 8
            // Starts at -1 because each iteration increments pos before reading.
            var pos = -1
            var second = false
            while (true) {
                pos++
                val chars = data.substring(pos, pos + length).toCharArray()
                for (i in chars.indices) {
                    // Each character is XORed with the pass salt combined with the mask for its
                    // index modulo 7.
                    chars[i] = (chars[i].code xor (salt xor SEGMENT_MASKS[i % 7])).toChar()
                }
                result[count++] = String(chars).intern()
                pos += length
                // After a segment, pos sits on the length character; the next pos++ skips past it.
                if (pos < data.length) {
                    length = data[pos].code
                    continue
                }
                if (second) {
                    return result
                }
                data = ""
                length = 9
                pos = -1
                salt = 18
                second = true
            }
        }

        // Strings are kept encrypted and decoded on first use.
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits are kept, and the result must fall within 0..16 to index the
            // tables.
            val index = (id xor key xor 0xffffae36.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
                val start = SEED_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                // Low byte of seed xor key minus the start offset, wrapped into 0..255; for
                // example, low byte 10 with start 75 gives -65, then 191.
                var even = (mixed and 0xff) - start
                if (even < 0) {
                    even += 256
                }
                // The second byte gives the key for odd positions, wrapped the same way.
                var odd = ((mixed and 0xffff) ushr 8) - start
                if (odd < 0) {
                    odd += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor even).toChar()
                        // Rotates the key right by 3 within 8 bits, then mixes in the decoded
                        // character, so each character depends on the earlier ones at the same
                        // parity.
                        even = ((even ushr 3 or (even shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor odd).toChar()
                        odd = ((odd ushr 3 or (odd shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached so each string is decoded once per index; later calls return the cached
                // copy.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

}
