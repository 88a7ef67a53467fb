/*
 * Runs one seamless reconnection of the thin client. It keeps swapping in a new transport built
 * from the latest connection info until an attempt succeeds, a failure leaves no seamless path, or
 * the scope is cancelled. A deadline job runs alongside the attempts and is cancelled once a
 * transport has been replaced. Each attempt gets a nested lifetime under one parent taken from the
 * helper, and a failed attempt terminates its own before the next try. Log text is built through a
 * private companion that turns numeric ids into cached strings.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.ConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

/**
 * Holds the live connection info flow, which is read again on every attempt, and the helper that
 * does the transport work, logging and statistics.
 */
internal class ReconnectSeamlesslyCoroutine(
    val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val helper: ThinClientSeamlessReconnectionHelper
) {

    /**
     * Runs the retry loop in the caller's coroutine. It returns normally only after a transport
     * has been replaced, throws the last failure when no seamless path remains, and propagates
     * cancellation.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Shared key passed to every message lookup below. Only its low 32 bits reach
        // decryptString, because of toInt.
        val stringKey = 97612093836233L
        // Snapshot taken once. The opening log line and the deadline job both use this info, even
        // if the flow changes later.
        val refConnectionInfo = connectionInfoFlow.value
        helper.infoWithCurrentId(
            ThinClientSeamlessReconnectionHelper.logger,
            decryptString(-372107730 - 2276, -372107730 - -20998, stringKey.toInt()) + refConnectionInfo.url
        )

        // Deadline timeout for reconnection
        val timeoutJob = scope.launch(Dispatchers.Default) {
            // Runs on Dispatchers.Default, apart from the loop, and receives the same scope. It is
            // cancelled after a successful replacement.
            helper.reconnectionTimeoutJob(refConnectionInfo, scope)
        }

        // One parent lifetime for the whole reconnection. Each attempt nests under it, so a failed
        // attempt can be torn down without ending the parent.
        val lastReseamlessConnectionLifetimes = helper.transportLifetimes.next()
        var lastConnectionInfo = connectionInfoFlow.value

        // Started before the loop, so the reported duration covers every failed attempt and retry
        // delay, not only the winning one.
        val measureStart = TimeSource.Monotonic.markNow()

        retryLoop@ while (true) {
            // Stops between attempts as soon as the scope has been cancelled.
            scope.ensureActive()

            // Read again on each attempt, so a URL pushed into the flow during a retry delay is
            // used by the next try. The last value read is the one named in the success log.
            lastConnectionInfo = connectionInfoFlow.value

            // Set on every attempt, so the state returns to Connecting after each failure.
            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

            val nextLifetimes = lastReseamlessConnectionLifetimes.createNested()

            try {
                helper.replaceTransportForReconnection(
                    nextLifetimes.lifetime,
                    lastConnectionInfo
                )
                // A success ends the loop. nextLifetimes is not terminated on this path, so the
                // lifetime handed to the new transport stays alive.
                break@retryLoop
            } catch (e: CancellationException) {
                // Cancellation tears down this attempt's lifetime and is rethrown unchanged. It is
                // never counted or retried as a connection failure.
                nextLifetimes.terminate()
                throw e
            } catch (t: Throwable) {
                nextLifetimes.terminate()
                // Every other failure is recorded once, with the current ping readings, before the
                // code decides whether to retry.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    helper.connection.connectionData.isRemoteDev,
                    true,
                    helper.connection.connectionData.sessionId,
                    helper.connection.pingTracker.pingDirect.value.toInt(),
                    helper.connection.pingTracker.pingUiThread.value.toInt()
                )

                // wait before next try,
                // but only if error doesn't make it impossible to create a seamless connection
                if (t !is TerminalConnectionException && t !is UnableToRecoverConnectionSeamlesslyException) {
                    // Read on each failure, so a configuration change applies to the next wait.
                    // Example: with a two-second setting, any failure other than the two excluded
                    // types waits two seconds, then loops back with fresh info.
                    val waitForDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                    helper.infoWithCurrentId(
                        ThinClientSeamlessReconnectionHelper.logger,
                        decryptString(-372107730 - 2284, 372107730 - 12185, stringKey.toInt()) + t.message +
                            decryptString(-372107730 - 2283, -372107730 - -10789, stringKey.toInt()) + waitForDelay.toString(),
                        t
                    )
                    delay(waitForDelay)
                    continue@retryLoop
                }

                // a changed connection URL gives another chance for a seamless reconnection
                val newUrl = connectionInfoFlow.value.url
                // Reached only for terminal or unrecoverable failures. If URL A was tried and the
                // flow now holds B, the loop retries at once with B and no delay. An unchanged URL
                // leaves no further chance.
                if (lastConnectionInfo.url != newUrl) {
                    helper.infoWithCurrentId(
                        ThinClientSeamlessReconnectionHelper.logger,
                        decryptString(-372107730 - 2275, -372107730 - -15547, stringKey.toInt()) + newUrl +
                            decryptString(-372107730 - 2278, -372107730 - -13332, stringKey.toInt()) + lastConnectionInfo.url +
                            decryptString(-372107730 - 2277, -372107730 - -15058, stringKey.toInt())
                    )
                    continue@retryLoop
                }

                // The two fatal types differ only in their log message; both end by rethrowing the
                // failure.
                if (t is TerminalConnectionException) {
                    helper.infoWithCurrentId(
                        ThinClientSeamlessReconnectionHelper.logger,
                        decryptString(-372107730 - 2272, -372107730 - -15271, stringKey.toInt()) + t.message +
                            decryptString(-372107730 - 2271, 372107730 - 15126, stringKey.toInt()),
                        t
                    )
                } else {
                    helper.infoWithCurrentId(
                        ThinClientSeamlessReconnectionHelper.logger,
                        decryptString(-372107730 - 2274, -372107730 - -7369, stringKey.toInt()) + (t as ConnectionException).message +
                            decryptString(-372107730 - 2273, 372107730 - 22954, stringKey.toInt()),
                        t
                    )
                }
                // Rethrows the original failure to the caller. This attempt's lifetime was already
                // terminated above.
                throw t
            }
        }

        // Taken before cleanup, so the statistic excludes the time spent cancelling the deadline
        // and sending the report.
        val duration = measureStart.elapsedNow()
        timeoutJob.cancel()
        // Checks again, so a cancellation that arrived during the final attempt stops the call
        // before statistics are sent.
        scope.ensureActive()
        helper.sendReconnectionStatistic(duration)

        helper.infoWithCurrentId(
            ThinClientSeamlessReconnectionHelper.logger,
            decryptString(-372107730 - 2286, -372107730 - -19695, stringKey.toInt()) + lastConnectionInfo.url +
                decryptString(-372107730 - 2285, -372107730 - 349, stringKey.toInt()) + duration.inWholeMilliseconds +
                decryptString(-372107730 - 2280, 372107730 - 20199, stringKey.toInt())
        )
    }

    private companion object {
        /**
         * Table indexed by the low byte of a stored string's first character. decryptString
         * subtracts the chosen entry from both of its starting keys.
         */
        private val substitution = intArrayOf(
            61, 255, 216, 105, 124, 101, 203, 140, 116, 32,
            88, 254, 10, 150, 51, 251, 37, 143, 111, 134,
            11, 96, 200, 133, 225, 127, 249, 29, 17, 248,
            135, 122, 46, 22, 137, 1, 107, 48, 76, 66,
            55, 162, 5, 3, 38, 172, 70, 189, 253, 56,
            117, 79, 18, 90, 186, 157, 168, 74, 147, 68,
            184, 97, 144, 246, 4, 130, 28, 20, 237, 228,
            187, 190, 112, 80, 73, 238, 57, 62, 120, 103,
            156, 19, 27, 92, 25, 245, 206, 191, 83, 193,
            181, 179, 197, 152, 34, 110, 244, 98, 31, 219,
            250, 82, 13, 153, 232, 145, 163, 123, 230, 94,
            180, 235, 72, 220, 160, 35, 195, 242, 167, 39,
            142, 65, 155, 0, 8, 170, 239, 149, 209, 104,
            126, 165, 169, 121, 99, 226, 201, 183, 115, 214,
            171, 182, 15, 84, 9, 7, 252, 47, 146, 217,
            41, 148, 89, 30, 158, 227, 125, 43, 59, 45,
            234, 161, 215, 50, 52, 87, 49, 221, 138, 63,
            178, 102, 86, 64, 222, 192, 26, 151, 128, 75,
            174, 93, 229, 173, 60, 139, 236, 81, 212, 16,
            210, 194, 132, 136, 42, 58, 106, 213, 204, 223,
            243, 85, 164, 33, 77, 95, 129, 177, 188, 44,
            2, 154, 176, 166, 23, 208, 118, 53, 241, 21,
            211, 240, 233, 202, 218, 109, 198, 247, 36, 54,
            91, 131, 205, 14, 199, 141, 108, 119, 224, 40,
            185, 196, 100, 69, 67, 12, 113, 231, 114, 78,
            159, 207, 175, 6, 24, 71
        )

        /**
         * Raw strings filled once by init and indexed by the slot that decryptString computes.
         * decryptedStrings caches results at the same slot, so each string is processed at most
         * once.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            // Fourteen slots in all; count advances by one per chunk.
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = '+'.code
            var position = -1
            var blobKey = 51
            var secondBlob = false
            // each chunk is prefixed by its length; two blobs with different keys
            while (true) {
                // Steps past the length character read further down. Starting at -1 makes the
                // first chunk begin at index 0, with its length taken from the initial value
                // rather than from a prefix.
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask repeats every seven characters and is combined with the current
                    // blob's key, so the same character is transformed differently in each blob.
                    val mask = when (index % 7) {
                        0 -> 27
                        1 -> 58
                        2 -> 77
                        3 -> 7
                        4 -> 57
                        5 -> 65
                        else -> 121
                    }
                    chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Interned so that identical strings share one instance.
                strings[count++] = String(chars).intern()
                position += chunkLength
                // If characters remain, the next one gives the next chunk's length; otherwise the
                // current blob is finished.
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                if (secondBlob) {
                    break
                }
                // When the first blob ends, the loop switches to the second, with its own first
                // chunk length and key. The end of the second blob exits the loop.
                blob = ""
                blobLength = blob.length
                chunkLength = 3
                position = -1
                blobKey = 14
                secondBlob = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(14)
        }

        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // Maps id to a slot by xoring id, key and a fixed constant, then keeping the low 16
            // bits. Callers must pass ids that land inside the fourteen slots.
            val index = (id xor key xor 0xffffc683.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val shift = substitution[chars[0].code and 0xff]
                // seed xor key supplies two bytes: the low byte seeds even positions and the next
                // byte seeds odd positions.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                // Adding 256 after a negative subtraction keeps each key within 0..255.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Each character is xored with the key for its parity. That key is then rotated
                // right by three within a byte and mixed with the character just produced, so each
                // output depends on all earlier ones of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached so that later calls with the same slot return the stored string directly.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
