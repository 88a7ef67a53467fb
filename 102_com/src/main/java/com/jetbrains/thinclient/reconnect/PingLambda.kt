/*
 * Runs a reconnect loop as a suspend function that never returns normally. It starts a background
 * connection-info monitor, then repeatedly calls manager.connect with the newest settings from the
 * StateFlow, giving each attempt its own nested lifetime. Every failure is reported to the usage
 * collector. E.X and ReconnectException end the loop unless the URI changed meanwhile, and any
 * other error waits the RetryPolicy delay and retries. On success it cancels the monitor, reports
 * the elapsed time and suspends until cancelled, taking its log texts from the companion's cached
 * decode.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.platform.split.connection.z.E
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.reconnect.errors.ReconnectException
import com.jetbrains.thinclient.reconnect.options.RetryPolicy
import com.jetbrains.thinclient.reconnect.ConnectionStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

internal class PingLambda(
    private val flow: StateFlow<ConnectionSettings>,
    private val manager: ReconnectManager,
    private val tracker: ProtocolPingTracker,
    private val scope: CoroutineScope
) {
    /**
     * The return type is Nothing because the only exits are exceptions: cancellation, or a
     * rethrown non-retryable error; after success it parks in awaitCancellation.
     */
    suspend fun invoke(): Nothing {
        val initialSettings = flow.value

        manager.log(ReconnectManager.LOG, decode(-1777914692, 1777908468) + initialSettings.uri)

        // As a child of scope this job is cancelled along with scope; otherwise it keeps running
        // through all retries until the success path cancels it.
        val monitorJob = scope.launch(Dispatchers.Default) {
            ReconnectManager.monitorConnectionInfo(initialSettings, scope)
        }

        // Each invoke takes one lifetime from lifetimes.next(), and every attempt nests under it,
        // so a failed attempt can be terminated without ending the outer lifetime.
        val connectionLifetimes = manager.lifetimes.next()
        var currentSettings = flow.value
        // The mark is taken before the first attempt, so the reported time includes every failed
        // attempt and every retry delay.
        val startedMark = TimeSource.Monotonic.markNow()

        while (true) {
            // Checks cancellation before each attempt, including after a URI-change continue,
            // which skips the delay.
            scope.ensureActive()
            // Settings are reread on each pass, so a URI pushed into flow during a delay is used
            // by the next attempt.
            currentSettings = flow.value
            ConnectionStateHolder.instance.setState(ConnectionStateKind.Connecting)

            val attemptLifetime = connectionLifetimes.createNested()
            try {
                // A normal return counts as success; the attempt lifetime is not terminated on
                // this path.
                manager.connect(attemptLifetime.lifetime, currentSettings)
                break
            } catch (e: CancellationException) {
                // This catch must come before the Throwable one, so cancellation ends the attempt
                // and propagates instead of being counted as a failure and retried.
                attemptLifetime.terminate()
                throw e
            } catch (error: Throwable) {
                attemptLifetime.terminate()
                // Runs for every failed attempt, retryable or not, and records the current direct
                // and UI-thread ping values.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    manager.session.info.connectionType,
                    true,
                    manager.session.info.sessionType,
                    tracker.pingDirect.value,
                    tracker.pingUiThread.value
                )

                // These errors are only retried when the target address has changed meanwhile
                if (error is E.X || error is ReconnectException) {
                    // If the attempt used uri A and flow now holds B, the loop logs and retries B
                    // at once; if flow still holds A, the error is logged and rethrown.
                    val newUri = flow.value.uri
                    if (currentSettings.uri != newUri) {
                        manager.log(
                            ReconnectManager.LOG,
                            decode(-1777914691, 1777901259) + newUri + decode(-1777914690, -1777923031) +
                                currentSettings.uri + decode(-1777914689, -1777901756)
                        )
                        continue
                    }
                    if (error is E.X) {
                        manager.logFailure(
                            ReconnectManager.LOG,
                            decode(-1777914696, 1777909192) + error.message + decode(-1777914695, 1777907895),
                            error
                        )
                    } else {
                        manager.logFailure(
                            ReconnectManager.LOG,
                            decode(-1777914694, -1777922693) + error.message + decode(-1777914693, -1777912706),
                            error
                        )
                    }
                    throw error
                }

                // The delay is read fresh on each failure, so a changed RetryPolicy applies to the
                // next retry.
                val retryDelay = RetryPolicy.getInstance().retryDelay
                manager.logFailure(
                    ReconnectManager.LOG,
                    decode(-1777914700, 1777921182) + error.message + decode(-1777914699, -1777906928) + retryDelay,
                    error
                )
                // delay is cancellable, so cancelling scope during the wait ends the loop with
                // CancellationException.
                delay(retryDelay)
            }
        }

        // Elapsed time is read first and the monitor cancelled afterwards, so cancellation does
        // not add to the measured time.
        val time = startedMark.elapsedNow().also {
            monitorJob.cancel()
        }

        // If scope was cancelled while connecting, this throws before the reconnection is
        // reported.
        scope.ensureActive()

        // Two failures with a 5-second delay each mean at least 10 seconds are reported here.
        manager.reportReconnection(time)
        manager.log(
            ReconnectManager.LOG,
            decode(-1777914698, -1777898706) + currentSettings.uri + decode(-1777914697, 1777921093) +
                time.inWholeMilliseconds + decode(-1777914704, 1777908852)
        )

        // Keeps the coroutine suspended after success until it is cancelled.
        awaitCancellation()
    }

    private companion object {
        /**
         * Only the low 32 bits are used, through toInt() in decode.
         */
        private const val STRING_KEY = 79854549037468L
        /**
         * Seven entries, picked by position % 7 in init.
         */
        private val XOR_TABLE = intArrayOf(3, 126, 80, 19, 15, 57, 116)
        /**
         * 256 entries, so any low byte of a character is a valid index.
         */
        private val SHIFT_TABLE = intArrayOf(
            183, 101, 74, 243, 145, 179, 42, 122, 115, 126,
            125, 144, 34, 50, 11, 23, 62, 128, 107, 226,
            3, 228, 176, 232, 245, 193, 153, 5, 83, 141,
            92, 215, 117, 73, 29, 237, 212, 208, 31, 99,
            164, 95, 201, 173, 130, 7, 220, 89, 206, 86,
            110, 96, 24, 163, 202, 224, 138, 250, 239, 185,
            26, 197, 103, 78, 151, 70, 225, 109, 236, 2,
            139, 178, 10, 18, 166, 14, 68, 75, 19, 32,
            218, 48, 142, 120, 1, 27, 118, 177, 157, 80,
            235, 187, 112, 55, 167, 248, 195, 93, 22, 229,
            198, 88, 227, 238, 46, 53, 30, 194, 132, 241,
            38, 214, 113, 180, 105, 51, 255, 17, 47, 191,
            129, 25, 155, 172, 156, 69, 111, 76, 154, 81,
            170, 242, 21, 186, 124, 203, 94, 160, 63, 106,
            91, 213, 134, 150, 102, 98, 175, 136, 161, 159,
            16, 100, 77, 230, 119, 240, 217, 57, 0, 253,
            45, 244, 207, 8, 196, 84, 149, 233, 56, 254,
            189, 20, 246, 12, 251, 199, 116, 200, 143, 28,
            72, 223, 168, 135, 216, 85, 140, 184, 171, 249,
            82, 209, 121, 234, 108, 146, 44, 114, 192, 9,
            60, 37, 131, 4, 252, 59, 147, 204, 49, 39,
            13, 162, 43, 35, 221, 52, 174, 15, 127, 97,
            66, 222, 6, 67, 71, 40, 211, 123, 165, 181,
            231, 137, 205, 65, 33, 169, 158, 219, 64, 87,
            104, 79, 36, 182, 90, 210, 190, 54, 58, 61,
            247, 148, 41, 133, 152, 188
        )
        private val encoded: Array<String?>
        /**
         * Per-slot cache for decode, sized like the 14-entry table built in init.
         */
        private val decoded = arrayOfNulls<String>(14)

        // Builds the encrypted string table from length-prefixed chunks
        init {
            // Each chunk is XORed with key xor XOR_TABLE[position % 7]; the character after a
            // chunk gives the next chunk's length. When the first input runs out, a second pass
            // starts with chunk length 3 and key 36.
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var length = data.length
            var chunkLength = '+'.code
            var offset = -1
            var key = 48
            var secondPart = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var position = 0
                do {
                    chars[position] = (chars[position].code xor (key xor XOR_TABLE[position % 7])).toChar()
                    position++
                } while (position < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < length) {
                    chunkLength = data[offset].code
                    continue
                }
                if (secondPart) break
                data = ""
                length = data.length
                chunkLength = 3
                offset = -1
                key = 36
                secondPart = true
            }
            encoded = strings
        }

        // Decodes and caches an entry of the encrypted string table
        private fun decode(index: Int, seed: Int): String {
            val key = STRING_KEY.toInt()
            // The slot must fall in 0..13, or the array access below throws.
            val slot = (index xor key xor 0x5d20) and 0xffff
            // A cache hit returns the same interned string without decoding again.
            decoded[slot]?.let { return it }
            val chars = encoded[slot]!!.toCharArray()
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // The seed's low byte minus the shift becomes the even-position key, wrapped into
            // 0..255; for example, 10 - 30 = -20, which becomes 236.
            var even = (mixed and 0xff) - shift
            if (even < 0) {
                even += 256
            }
            var odd = ((mixed and 0xffff) ushr 8) - shift
            if (odd < 0) {
                odd += 256
            }
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor even).toChar()
                    // Rotates the key right by 3 within 8 bits and mixes in the decoded character,
                    // so each key byte depends on the previous output and decoding must run left
                    // to right.
                    even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
                }
            }
            // The interned result is cached so each slot is decoded only once.
            val result = String(chars).intern()
            decoded[slot] = result
            return result
        }
    }
}
