/*
 * Reconnects the thin client to its host without dropping the session, retrying transport
 * replacement until one attempt succeeds or a failure that cannot be retried ends it.
 * ReconnectSeamlesslyBlock reads the latest connection info from a StateFlow before every attempt
 * and runs each attempt under its own nested lifetime. Meanwhile a countdown coroutine logs and
 * calls onReconnectionTimeout once the configured timeout runs out. On success the countdown is
 * cancelled and the total duration is reported. EncryptedStrings supplies the log message text,
 * decoding each entry on first use and caching it by index.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.time.measureTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * Passed, truncated to Int, as the key argument of every EncryptedStrings.get call in this file.
 */
private const val STRING_KEY = 680106120314L

/**
 * Because the connection info is a StateFlow, a URL published while a reconnection is in progress
 * is used by the next attempt.
 */
internal class ReconnectSeamlesslyBlock(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val helper: ThinClientSeamlessReconnectionHelper
) {
    /**
     * Suspends until one attempt replaces the transport, and rethrows cancellation or any terminal
     * failure to the caller.
     */
    @OptIn(ExperimentalTime::class)
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // This snapshot is taken once, so the timeout coroutine reports the URL that was current
        // when reconnection began, even if the flow changes later.
        val initialConnectionInfo: ThinClientConnectionInfoProvider = connectionInfoFlow.value
        helper.infoWithCurrentId(
            ThinClientSeamlessReconnectionHelper.logger,
            EncryptedStrings.get(1501275780 + 4613, 1501275780 + 20068, STRING_KEY.toInt()) + initialConnectionInfo.url
        )

        // Runs as a child of the caller's scope on Dispatchers.Default, so it counts down in
        // parallel with the retry loop below.
        val reconnectionTimeoutJob = coroutineScope.launch(Dispatchers.Default) reconnectionTimeout@{
            val leaseCreationTime: Instant = Clock.System.now()
            // The timeout is read once and counted down in whole seconds, so it is rounded up: for
            // 2.5 s, timeLeft goes 2.5, 1.5, 0.5, -0.5, which means three one-second delays.
            var timeLeft = ClientConnectionConfiguration.reconnectionTimeout.value
            while (timeLeft.isPositive()) {
                timeLeft -= 1.seconds
                delay(1.seconds)
            }
            // The elapsed time is measured from the clock rather than taken from the countdown, so
            // it includes scheduling delays and can be slightly above the configured value.
            val timeoutMessage = "Reconnection timeout after ${(Clock.System.now() - leaseCreationTime).toDouble(DurationUnit.SECONDS)} seconds " +
                    "for ${initialConnectionInfo.url}: terminating..."
            helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger, timeoutMessage)
            CodeWithMeLifecycleUsagesCollector.seamlessReconnectionTimeout.log(initialConnectionInfo.urlScrubbed)
            val message = "Reconnection is still in progress after timeout " +
                    "${ClientConnectionConfiguration.reconnectionTimeout.value.inWholeSeconds} seconds. " +
                    "No retry attempts remain. Connection will be terminated for:" +
                    " url: ${initialConnectionInfo.urlScrubbed}," +
                    " isWeb ${initialConnectionInfo.isWeb}," +
                    " sessionId: ${initialConnectionInfo.isWeb}" +
                    " by ThinClient."
            helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger, message)
            onReconnectionTimeout(initialConnectionInfo)
        }

        // Each attempt creates a child of this lifetime, so a failed attempt's resources can be
        // ended without ending the lifetime shared by later attempts.
        val nestedLifetimeDefinition = helper.transportLifetimes.next()

        // Initialised here so the success log after the loop always has a value, and reassigned on
        // every pass.
        var lastConnectionInfo: ThinClientConnectionInfoProvider = connectionInfoFlow.value
        val reconnectionDuration: Duration = measureTime {
            while (true) {
                // Stops retrying by throwing CancellationException once the caller's scope has
                // been cancelled.
                coroutineScope.ensureActive()
                // Re-read on each pass so a retry targets the newest endpoint rather than the one
                // that just failed.
                lastConnectionInfo = connectionInfoFlow.value
                ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
                val connectionAttemptLifetimeDefinition: LifetimeDefinition = nestedLifetimeDefinition.createNested()
                try {
                    // Returning normally means the transport was replaced, and the break ends both
                    // the loop and the measured block.
                    helper.replaceTransportForReconnection(connectionAttemptLifetimeDefinition.lifetime, lastConnectionInfo)
                    break
                } catch (cancellationException: CancellationException) {
                    connectionAttemptLifetimeDefinition.terminate()
                    throw cancellationException
                } catch (connectionException: Throwable) {
                    connectionAttemptLifetimeDefinition.terminate()
                    // Recorded for every failure that is not a cancellation, including failures
                    // that will be retried.
                    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                        helper.connection.connectionData.isRemoteDev,
                        true,
                        helper.connection.connectionData.sessionId,
                        helper.connection.pingTracker.pingDirect.value,
                        helper.connection.pingTracker.pingUiThread.value
                    )
                    when (connectionException) {
                        is TerminalConnectionException, is UnableToRecoverConnectionSeamlesslyException -> {
                            val currentConnectionInfo = connectionInfoFlow.value
                            // If the URL changed while the failed attempt was running, the failure
                            // belongs to the old endpoint, so the loop retries at once with no
                            // delay.
                            if (currentConnectionInfo.url != lastConnectionInfo.url) {
                                val previousUrl = lastConnectionInfo.url
                                helper.infoWithCurrentId(
                                    ThinClientSeamlessReconnectionHelper.logger,
                                    EncryptedStrings.get(1501275780 + 4612, 1501275780 + 18434, STRING_KEY.toInt()) + currentConnectionInfo.url +
                                            EncryptedStrings.get(1501275780 + 4615, -1501275780 - -3380, STRING_KEY.toInt()) + previousUrl +
                                            EncryptedStrings.get(1501275780 + 4614, -1501275780 - -7818, STRING_KEY.toInt())
                                )
                                continue
                            }
                            // Only the log text differs between the two exception types; both are
                            // then rethrown.
                            if (connectionException is TerminalConnectionException) {
                                helper.infoWithCurrentId(
                                    ThinClientSeamlessReconnectionHelper.logger,
                                    EncryptedStrings.get(1501275780 + 4617, -1501275780 - -6028, STRING_KEY.toInt()) + connectionException.message +
                                            EncryptedStrings.get(1501275780 + 4616, 1501275780 - 8456, STRING_KEY.toInt()),
                                    connectionException
                                )
                            } else {
                                helper.infoWithCurrentId(
                                    ThinClientSeamlessReconnectionHelper.logger,
                                    EncryptedStrings.get(1501275780 + 4619, -1501275780 - 1342, STRING_KEY.toInt()) + connectionException.message +
                                            EncryptedStrings.get(1501275780 + 4618, -1501275780 - 16484, STRING_KEY.toInt()),
                                    connectionException
                                )
                            }
                            // Rethrowing leaves invoke, so no further attempts are made.
                            throw connectionException
                        }
                        else -> {
                            // Read again before each wait so a changed configuration applies to
                            // the next retry.
                            val nextConnectionAttemptAt = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                            helper.infoWithCurrentId(
                                ThinClientSeamlessReconnectionHelper.logger,
                                EncryptedStrings.get(1501275780 + 4605, -1501275780 - 738, STRING_KEY.toInt()) +
                                        connectionException.message +
                                        EncryptedStrings.get(1501275780 + 4604, 1501275780 + 19130, STRING_KEY.toInt()) +
                                        nextConnectionAttemptAt, connectionException
                            )
                            // This delay can be cancelled, so cancelling the scope during the wait
                            // ends the loop.
                            delay(nextConnectionAttemptAt)
                            continue
                        }
                    }
                }
            }
        }
        // Cancelled first so a successful reconnection stops the countdown before the timeout
        // handler can run.
        reconnectionTimeoutJob.cancel()
        // If the scope was cancelled meanwhile, this throws before any success is reported.
        coroutineScope.ensureActive()
        // The duration covers every attempt and every retry delay, not just the final successful
        // attempt.
        helper.sendReconnectionStatistic(reconnectionDuration)
        helper.infoWithCurrentId(
            ThinClientSeamlessReconnectionHelper.logger,
            EncryptedStrings.get(1501275780 + 4607, -1501275780 - 21091, STRING_KEY.toInt()) + lastConnectionInfo.url +
                    EncryptedStrings.get(1501275780 + 4606, -1501275780 - 7675, STRING_KEY.toInt()) + reconnectionDuration.inWholeMilliseconds +
                    EncryptedStrings.get(1501275780 + 4609, -1501275780 - 10569, STRING_KEY.toInt())
        )
    }
}

/**
 * Holds the string constants of this file in encrypted form and decodes them on first use.
 */
private object EncryptedStrings {
    /**
     * Declared before encoded so it is already set when decodeTable runs during object
     * initialisation.
     */
    private val ROUND_KEYS = intArrayOf(58, 59, 63, 74, 74, 51, 26)

    private val substitution = intArrayOf(
        24, 31, 64, 238, 214, 122, 66, 0, 167, 137, 213, 23, 207, 75, 200, 104,
        62, 144, 181, 50, 248, 142, 17, 131, 73, 36, 235, 110, 183, 157, 4, 7,
        109, 28, 196, 61, 250, 80, 240, 169, 223, 239, 204, 56, 87, 225, 174, 160,
        230, 212, 21, 52, 148, 8, 123, 178, 243, 231, 105, 149, 179, 203, 153, 20,
        221, 180, 161, 128, 76, 45, 70, 176, 194, 11, 145, 185, 30, 216, 220, 22,
        54, 175, 219, 67, 60, 252, 74, 92, 33, 82, 5, 186, 3, 116, 244, 29,
        81, 173, 39, 47, 171, 168, 218, 249, 177, 46, 255, 112, 100, 182, 14, 42,
        211, 48, 166, 55, 241, 139, 63, 86, 32, 222, 43, 146, 6, 1, 133, 150,
        151, 245, 242, 184, 69, 15, 206, 187, 111, 209, 136, 97, 94, 77, 129, 154,
        172, 126, 38, 247, 193, 205, 158, 251, 89, 101, 90, 226, 95, 49, 198, 192,
        19, 195, 27, 12, 57, 106, 41, 227, 98, 135, 163, 215, 88, 229, 102, 34,
        140, 199, 44, 155, 18, 233, 93, 125, 108, 232, 68, 138, 83, 127, 121, 13,
        40, 152, 59, 117, 162, 58, 156, 164, 147, 51, 201, 236, 254, 188, 26, 143,
        132, 72, 120, 228, 217, 202, 114, 170, 224, 16, 35, 107, 191, 118, 84, 141,
        130, 99, 237, 53, 253, 190, 208, 113, 9, 2, 79, 115, 65, 78, 165, 124,
        37, 159, 85, 134, 71, 103, 246, 210, 10, 119, 91, 234, 197, 96, 189, 25
    )

    /**
     * Filled once when the object is initialised, holding the first-stage decoded entries that get
     * transforms further.
     */
    private val encoded: Array<String?> = decodeTable()
    /**
     * Holds the final strings with the same 14 slots as the table, so get only works for indices 0
     * to 13.
     */
    private val cache = arrayOfNulls<String>(14)

    private fun decodeTable(): Array<String?> {
        val table = arrayOfNulls<String>(14)
        // The returned count is passed as the start of the second blob, so its entries are
        // appended after the first blob's entries.
        val count = decodeBlob("", '+'.code, 8, table, 0)
        decodeBlob("", 3, 113, table, count)
        return table
    }

    // Each blob is a sequence of segments; every segment after the first is preceded by its length.
    private fun decodeBlob(blob: String, firstLength: Int, salt: Int, table: Array<String?>, start: Int): Int {
        // Returns the next free table index, so the caller can chain blobs into one table.
        var count = start
        var length = firstLength
        var position = 0
        while (true) {
            val chars = blob.substring(position, position + length).toCharArray()
            for (k in chars.indices) {
                // Each character is XORed with the salt combined with a round key that repeats
                // every seven characters.
                chars[k] = (chars[k].code xor (salt xor ROUND_KEYS[k % 7])).toChar()
            }
            // Interned so repeated decodes share one String instance.
            table[count++] = String(chars).intern()
            position += length
            if (position >= blob.length) {
                return count
            }
            length = blob[position].code
            position++
        }
    }

    /**
     * Turns selector and key into a table index, then decodes that entry with a key stream derived
     * from seed and key, caching the result so the work is done once per index.
     */
    fun get(selector: Int, seed: Int, key: Int): String {
        // Masking to 16 bits keeps the index non-negative; the result must still fall inside the
        // 14-slot table.
        val index = (selector xor key xor 0x6cf3) and 0xffff
        if (cache[index] == null) {
            val chars = encoded[index]!!.toCharArray()
            // The first encoded character picks a shift from the substitution table, and this
            // shift is subtracted from both starting keys.
            val shift = substitution[chars[0].code and 0xff]
            val mixed = seed xor key
            // A negative result wraps into 0 to 255: a low byte of 10 with a shift of 30 gives
            // -20, which becomes 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The second byte of the mixed value supplies the key for odd positions, just as the
            // low byte supplies the key for even positions.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys, and each key changes after every character
            // it decodes.
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // The key is rotated right by three bits within a byte and XORed with the
                    // just-decoded character, so each output depends on the earlier ones: 9
                    // rotates to 33, since 9 ushr 3 is 1, 9 shl 5 is 288, and (1 or 288) and 0xff
                    // is 33.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // Written once per index; later calls return the cached string without decoding again.
            cache[index] = String(chars).intern()
        }
        return cache[index]!!
    }
}
