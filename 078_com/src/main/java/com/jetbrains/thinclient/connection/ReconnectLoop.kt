/*
 * Keeps retrying a session connection until one attempt succeeds, and carries a small string table
 * that the log messages are rebuilt from. When the file loads, the encoded blobs are split into
 * ENCODED_STRINGS. decodeString turns one entry into text the first time it is asked for and
 * caches the result. reconnectLoop starts a background handler and then loops over connection
 * attempts. Each attempt gets its own nested lifetime. Failures either wait a delay and retry,
 * restart at once when the settings URI has changed, or are rethrown. After success the loop
 * reports the elapsed time and then suspends until cancelled.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.protocol.errors.NonRecoverableConnectionException
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.connection.state.ConnectionStateRegistry
import com.jetbrains.thinclient.connection.ConnectionFailure
import com.jetbrains.thinclient.connection.delays.ReconnectDelays

import java.util.concurrent.CancellationException

import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Passed to decodeString as its key through toInt(), which keeps only the low 32 bits.
 */
private const val STRING_KEY = 70365245970386L

// per-position keys for unpacking the encoded string table
private val CHUNK_KEY = intArrayOf(16, 97, 49, 73, 51, 122, 61)

// start key for decoding a string, chosen by its first character
private val SHIFT_TABLE = intArrayOf(
    151, 36, 200, 120, 180, 237, 99, 152, 179, 252,
    223, 97, 148, 255, 189, 236, 244, 230, 28, 229,
    192, 65, 112, 33, 67, 185, 227, 96, 161, 164,
    53, 225, 205, 49, 131, 30, 18, 78, 22, 11,
    147, 107, 195, 183, 127, 154, 219, 247, 48, 95,
    37, 153, 41, 81, 82, 54, 156, 162, 254, 158,
    157, 176, 31, 76, 144, 100, 32, 45, 163, 142,
    17, 74, 253, 241, 83, 139, 85, 215, 222, 235,
    177, 143, 218, 167, 130, 73, 98, 160, 204, 72,
    86, 220, 212, 133, 52, 146, 228, 119, 24, 128,
    77, 26, 210, 149, 42, 169, 47, 13, 208, 29,
    140, 217, 175, 114, 123, 202, 196, 64, 203, 249,
    7, 68, 193, 51, 246, 44, 56, 19, 216, 21,
    206, 40, 174, 101, 109, 248, 35, 46, 110, 138,
    134, 166, 91, 63, 141, 8, 209, 25, 20, 88,
    240, 10, 211, 170, 50, 187, 71, 16, 126, 136,
    233, 4, 194, 87, 60, 186, 84, 171, 117, 125,
    57, 197, 243, 61, 14, 178, 12, 43, 59, 172,
    38, 234, 92, 121, 34, 2, 5, 201, 69, 190,
    93, 105, 115, 104, 132, 155, 150, 159, 62, 90,
    0, 224, 106, 108, 226, 188, 23, 207, 137, 181,
    103, 9, 242, 182, 80, 135, 66, 198, 145, 251,
    191, 245, 250, 79, 214, 213, 55, 231, 238, 129,
    232, 113, 102, 1, 39, 173, 75, 168, 58, 184,
    122, 239, 27, 6, 221, 70, 89, 15, 165, 118,
    199, 94, 124, 3, 116, 111
)

/**
 * Entries are filled in the order their chunks appear, across both blobs, so each string's id is
 * its position in that sequence.
 */
private val ENCODED_STRINGS: Array<String?> = arrayOfNulls<String>(14).also { table ->
    var count = 0
    // a blob is a sequence of chunks; every chunk after the first is preceded by its length
    fun unpack(blob: String, firstLength: Int, seed: Int) {
        // Starting at -1 lets the first increment land on index 0, because the first chunk has no
        // length prefix.
        var position = -1
        var length = firstLength
        while (true) {
            // For later chunks this steps past the length character. With firstLength 3, the chunk
            // is chars 0..2, position becomes 3, blob[3] gives the next length, and reading
            // resumes at 4.
            position++
            val chars = blob.substring(position, position + length).toCharArray()
            for (index in chars.indices) {
                // The key index restarts at 0 in every chunk, so a chunk's first char is always
                // XORed with seed xor 16.
                chars[index] = (chars[index].code xor (seed xor CHUNK_KEY[index % 7])).toChar()
            }
            table[count++] = String(chars).intern()
            position += length
            // A blob ends exactly after its last chunk, so no trailing length character is read.
            if (position >= blob.length) break
            length = blob[position].code
        }
    }
    unpack("", 43, 41)
    unpack("", 3, 71)
}

/**
 * A lazily filled cache, so each entry is decoded at most once.
 */
private val DECODED_STRINGS = arrayOfNulls<String>(14)

private fun decodeString(id: Int, salt: Int, key: Int): String {
    // id and key must combine with the fixed mask to a value from 0 to 13. Otherwise the array
    // access throws.
    val index = (id xor key xor 0x3648) and 0xffff
    if (DECODED_STRINGS[index] == null) {
        val chars = ENCODED_STRINGS[index]!!.toCharArray()
        // The first character's low byte picks the shift that is subtracted from both running
        // keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = salt xor key
        var evenKey = (mixed and 0xff) - shift
        // Wraps the difference back into 0..255. For example, a low byte of 10 with shift 30 gives
        // -20, which becomes 236.
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
            oddKey += 256
        }
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                // Rotates the 8-bit key right by 3 and then mixes in the character just decoded.
                // Starting from key 1, the rotation gives 32. Each output character therefore
                // depends on all earlier characters at the same parity.
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                // Odd positions use their own key chain, seeded from the second byte of salt xor
                // key.
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        DECODED_STRINGS[index] = String(chars).intern()
    }
    return DECODED_STRINGS[index]!!
}

/**
 * Loop which connects with the current [connectionSettings] and retries after failures until a
 * connection succeeds.
 *
 * A non-recoverable failure is rethrown unless the URI of [connectionSettings] changed in the
 * meantime, in which case a new attempt starts with the new settings. After a successful
 * connection the loop suspends until it is cancelled.
 *
 * @param connectionSettings the settings used for every connection attempt
 */
context(context: SessionConnector, coroutineScope: CoroutineScope)
internal suspend fun reconnectLoop(
    connectionSettings: StateFlow<ConnectionSettings>,
    pingTracker: ProtocolPingTracker
) {
    // Only the first settings are logged here and passed to the background handler. Later attempts
    // re-read the flow.
    val initialSettings = connectionSettings.value
    context.log(
        SessionConnector.LOG,
        decodeString(796774530 - 12008, 796774530 + 2003, STRING_KEY.toInt()) + initialSettings.uri
    )

    // background job for the initial settings, cancelled once connected
    val job = coroutineScope.launch(Dispatchers.Default) {
        // Runs on Dispatchers.Default alongside the attempts and is cancelled only after a
        // successful connect.
        UrlChangeHandler(initialSettings).handle()
    }

    // every attempt gets a nested lifetime of this one
    val sessionLifetime = context.lifetimes.next()

    // keep track of the latest connection settings
    var settings = connectionSettings.value

    // Marked once before the first attempt and never reset, so the reported time covers every
    // failed attempt and every delay.
    var lastDisconnectTime = TimeSource.Monotonic.markNow()

    // retry until a connection succeeds
    while (true) {
        // stop if the scope was cancelled
        coroutineScope.ensureActive()

        // Re-reading on each pass means a URI change made during a delay is used by the next
        // attempt.
        settings = connectionSettings.value

        ConnectionStateRegistry.handler.setState(ConnectionStateKind.Connecting)
        // On success this lifetime stays alive for the session. Every failure path terminates it
        // so the attempt's resources are released.
        val sessionNestedLifetime = sessionLifetime.createNested()
        try {
            context.connect(sessionNestedLifetime.lifetime, settings)
            // successfully connected
            break
        } catch (e: CancellationException) {
            // propagate cancellation further
            sessionNestedLifetime.terminate()
            // Caught before Throwable so that cancellation ends the loop instead of counting as a
            // retryable failure.
            throw e
        } catch (e: Throwable) {
            // destroy the failed nested lifetime before deciding how to go on
            sessionNestedLifetime.terminate()
            // The ping values are read once at failure time and only reported, not used to choose
            // a delay.
            var pingDirect = pingTracker.pingDirect.value
            var pingViaBackend = pingTracker.pingUiThread.value

            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                context.host.connectionInfo.kind,
                true,
                context.host.connectionInfo.source,
                pingDirect,
                pingViaBackend
            )

            // For either of these types, retrying is pointless with the same URI. If settings.uri
            // is A and the flow now holds B, the loop restarts at once and reads B.
            if (e is NonRecoverableConnectionException || e is ConnectionFailure) {
                // retry only if the settings point to another URI by now
                val currentUri = connectionSettings.value.uri
                if (settings.uri != currentUri) {
                    context.log(
                        SessionConnector.LOG,
                        decodeString(796774530 - 12007, 796774530 + 2095, STRING_KEY.toInt()) + currentUri +
                            decodeString(796774530 - 12010, 796774530 + 8713, STRING_KEY.toInt()) + settings.uri +
                            decodeString(796774530 - 12009, -796774530 - 1682, STRING_KEY.toInt())
                    )
                    // Skips the delay because the new URI has not failed yet.
                    continue
                }
                if (e is NonRecoverableConnectionException) {
                    context.log(
                        SessionConnector.LOG,
                        decodeString(796774530 - 12004, 796774530 + 2138, STRING_KEY.toInt()) + e.message +
                            decodeString(796774530 - 12003, -796774530 - -4620, STRING_KEY.toInt()),
                        e
                    )
                } else {
                    context.log(
                        SessionConnector.LOG,
                        decodeString(796774530 - 12006, -796774530 - -1864, STRING_KEY.toInt()) + e.message +
                            decodeString(796774530 - 12005, 796774530 - 16476, STRING_KEY.toInt()),
                        e
                    )
                }
                // Rethrowing ends reconnectLoop with the original failure.
                throw e
            }

            // calculate the appropriate delay before the next reconnect attempt
            val nextReconnectIn = ReconnectDelays.instance.current().reconnectDelay()
            context.log(
                SessionConnector.LOG,
                decodeString(796774530 - 12016, -796774530 - -7391, STRING_KEY.toInt()) + e.message +
                    decodeString(796774530 - 12015, 796774530 + 10310, STRING_KEY.toInt()) + nextReconnectIn,
                e
            )
            // sleep before reconnect
            delay(nextReconnectIn)
        }
    }

    // Captured before cancelling the job or notifying, so the handler's shutdown is not counted.
    val elapsed = lastDisconnectTime.elapsedNow()
    job.cancel()
    // job.cancel only cancels the child job. This check stops onConnected from running if the
    // enclosing scope itself was cancelled meanwhile.
    coroutineScope.ensureActive()
    context.onConnected(elapsed)
    context.log(
        SessionConnector.LOG,
        decodeString(796774530 - 12018, -796774530 - -7334, STRING_KEY.toInt()) + settings.uri +
            decodeString(796774530 - 12017, -796774530 - -19142, STRING_KEY.toInt()) + elapsed.inWholeMilliseconds +
            decodeString(796774530 - 12012, -796774530 - -15051, STRING_KEY.toInt())
    )
    // The function never returns normally. It only leaves by cancellation, which keeps the caller
    // suspended for the life of the session.
    awaitCancellation()
}
