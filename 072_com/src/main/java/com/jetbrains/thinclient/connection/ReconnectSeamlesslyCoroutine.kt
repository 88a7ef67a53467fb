/*
 * Runs one seamless reconnection cycle for the thin client: it logs the target URL, starts a
 * concurrent timeout job, then keeps replacing the transport, each time under a fresh nested
 * lifetime, until one replacement succeeds. Every pass rereads connectionInfoFlow, so a URL change
 * made during retries is picked up. Ordinary failures are reported to the usage collector and
 * retried after a configured delay; terminal failures end the cycle by rethrowing, unless the URL
 * changed meanwhile. On success the timeout job is cancelled and the elapsed time is both sent as
 * a statistic and logged, with log texts taken from a lazily decoded companion table.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.ConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the flow that supplies current connection info and the helper that owns the connection,
 * the transport lifetimes and the logger; each invoke call performs one full reconnection cycle.
 */
internal class ReconnectSeamlesslyCoroutine(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val helper: ThinClientSeamlessReconnectionHelper,
) {
    /**
     * The given scope owns the timeout job, and its cancellation stops the loop at the next
     * ensureActive check or suspension point, surfacing as CancellationException.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // The same key goes to every decryptString call in this method; combined with each call's
        // id it selects the table index.
        val stringKey = 42583377016588L.toInt()
        val connectionInfo = connectionInfoFlow.value
        with(helper) {
            ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                decryptString(-1223726776, 1223734061, stringKey) + connectionInfo.url
            )
        }

        // Started before the retry loop so the timeout runs alongside the attempts; it is
        // cancelled only when the loop exits by success, not when an exception leaves this method.
        val smthFailedJob = coroutineScope.launch(Dispatchers.Default) {
            reconnectionTimeoutJob(connectionInfo, coroutineScope)
        }

        // One parent lifetime spans the whole cycle, and each attempt nests a child under it so a
        // failed attempt's transport can be torn down on its own.
        val reconnectionLifetime = helper.transportLifetimes.next()
        val (finishedConnectionInfo, elapsedTime) = run {
            var connInfo = connectionInfoFlow.value
            val start = TimeSource.Monotonic.markNow()
            while (true) {
                // The URL-change path below continues without any delay, so this check is what
                // lets cancellation stop a run of immediate retries.
                coroutineScope.ensureActive()
                connInfo = connectionInfoFlow.value

                // The state is reset to Connecting before every attempt, including retries after a
                // failure.
                ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
                val transportLifetime = reconnectionLifetime.createNested()
                try {
                    helper.replaceTransportForReconnection(transportLifetime.lifetime, connInfo)
                    // Leaving here keeps connInfo as the info the successful attempt actually
                    // used.
                    break
                } catch (ex: CancellationException) {
                    // Cancellation tears down only this attempt's transport and is rethrown
                    // instead of being counted as a failed attempt.
                    transportLifetime.terminate()
                    throw ex
                } catch (e: Throwable) {
                    transportLifetime.terminate()

                    // Every non-cancellation failure, terminal or not, is reported before it is
                    // classified, using the current ping values as integers.
                    val currentConnection = helper.connection
                    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                        currentConnection.connectionData.isRemoteDev(),
                        true,
                        currentConnection.connectionData.sessionId,
                        currentConnection.pingTracker.pingDirect.value.toInt(),
                        currentConnection.pingTracker.pingUiThread.value.toInt(),
                    )
                    // A terminal failure is still retried if the URL moved during the attempt: an
                    // attempt made against A while the flow now holds B continues at once against
                    // B, with no delay.
                    if (e is TerminalConnectionException || e is UnableToRecoverConnectionSeamlesslyException) {
                        val newConnInfo = connectionInfoFlow.value
                        if (connInfo.url != newConnInfo.url) {
                            with(helper) {
                                ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                                    decryptString(-1223726775, -1223751676, stringKey) + newConnInfo.url +
                                        decryptString(-1223726774, -1223743757, stringKey) + connInfo.url +
                                        decryptString(-1223726773, 1223744221, stringKey)
                                )
                            }
                            continue
                        }
                        if (e is TerminalConnectionException) {
                            with(helper) {
                                ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                                    decryptString(-1223726772, -1223729361, stringKey) + e.message +
                                        decryptString(-1223726771, 1223732235, stringKey), e
                                )
                            }
                        } else {
                            // Reached only for UnableToRecoverConnectionSeamlesslyException, which
                            // is read through a ConnectionException cast for its message.
                            with(helper) {
                                ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                                    decryptString(-1223726770, -1223722895, stringKey) + (e as ConnectionException).message +
                                        decryptString(-1223726769, -1223731665, stringKey), e
                                )
                            }
                        }
                        // Rethrowing skips the timeout-job cancel, the statistic and the success
                        // log below.
                        throw e
                    }
                    // Read from configuration on every retry, so a changed value applies to the
                    // next wait; delay takes it as milliseconds.
                    val delayMs = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                    with(helper) {
                        ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                            decryptString(-1223726784, 1223735616, stringKey) + e.message +
                                decryptString(-1223726783, -1223750091, stringKey) + delayMs, e
                        )
                    }
                    delay(delayMs)
                }
            }
            // Measured from before the first attempt, so the time includes every failed attempt
            // and every retry delay.
            connInfo to start.elapsedNow()
        }
        smthFailedJob.cancel()
        // Rechecks cancellation, so a scope cancelled during the final attempt does not go on to
        // report success.
        coroutineScope.ensureActive()

        helper.sendReconnectionStatistic(elapsedTime)

        with(helper) {
            ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                decryptString(-1223726782, -1223737593, stringKey) + finishedConnectionInfo.url +
                    decryptString(-1223726781, 1223736128, stringKey) + elapsedTime.inWholeMilliseconds +
                    decryptString(-1223726780, -1223742432, stringKey)
            )
        }
    }

    /**
     * The table lives in the companion, so all instances share it and its decoded cache.
     */
    companion object {
        // Per-position masks for unpacking the encoded string table
        private val CHUNK_MASKS = intArrayOf(62, 79, 34, 2, 28, 79, 47)

        // Starting offsets for string decoding, selected by the first encoded character
        private val SHIFTS = intArrayOf(
            67, 244, 86, 31, 34, 178, 72, 147, 108, 175,
            126, 87, 171, 222, 196, 83, 11, 154, 253, 198,
            213, 7, 225, 4, 13, 217, 230, 21, 75, 233,
            211, 193, 194, 159, 65, 180, 148, 252, 208, 1,
            231, 132, 96, 114, 236, 19, 18, 46, 125, 227,
            32, 73, 38, 43, 224, 240, 45, 51, 118, 37,
            69, 105, 89, 124, 52, 42, 205, 170, 201, 135,
            79, 168, 245, 220, 219, 57, 0, 136, 8, 181,
            2, 206, 239, 248, 183, 188, 5, 254, 70, 50,
            157, 209, 203, 53, 241, 232, 238, 15, 109, 90,
            102, 44, 120, 195, 123, 207, 85, 20, 98, 192,
            246, 119, 30, 228, 191, 146, 255, 60, 111, 190,
            128, 214, 139, 6, 3, 17, 121, 76, 229, 101,
            25, 48, 234, 166, 167, 151, 163, 113, 95, 242,
            129, 247, 130, 78, 204, 112, 40, 200, 140, 133,
            142, 173, 74, 56, 16, 144, 172, 145, 162, 93,
            22, 210, 235, 169, 153, 143, 29, 174, 218, 27,
            59, 106, 110, 226, 185, 99, 12, 212, 237, 223,
            155, 131, 117, 26, 249, 141, 152, 88, 28, 47,
            39, 63, 250, 58, 41, 189, 138, 92, 150, 177,
            71, 182, 199, 9, 80, 176, 215, 251, 77, 116,
            33, 14, 10, 158, 127, 161, 184, 160, 149, 216,
            103, 62, 23, 55, 156, 107, 115, 49, 94, 68,
            104, 122, 97, 35, 66, 197, 187, 202, 221, 82,
            36, 81, 137, 134, 24, 165, 91, 179, 54, 186,
            61, 64, 243, 84, 100, 164,
        )

        /**
         * Both arrays have 14 slots; one keeps entries in encoded form and the other caches
         * decoded results under the same index.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Unpacks the length-prefixed encoded chunks into the string table
        init {
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var source = ""
            var sourceLength = source.length
            // The first chunk length is fixed; each later length is read from the character that
            // follows the previous chunk.
            var chunkLength = 43
            var pos = -1
            var xorKey = 105
            var secondPart = false
            while (true) {
                pos++
                val chars = source.substring(pos, pos + chunkLength).toCharArray()
                var j = 0
                do {
                    // Each character is XORed with the pass key combined with a mask chosen by its
                    // position modulo 7.
                    chars[j] = (chars[j].code xor (xorKey xor CHUNK_MASKS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                pos += chunkLength
                // While source remains, the character at pos gives the next chunk length and the
                // loop reads again.
                if (pos < sourceLength) {
                    chunkLength = source[pos].code
                    continue
                }
                // Once the first source is exhausted, a second pass runs with its own chunk length
                // and key, and the loop ends after that pass.
                if (secondPart) break
                source = ""
                sourceLength = source.length
                chunkLength = 3
                pos = -1
                xorKey = 127
                secondPart = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(14)
        }

        // Decodes a table entry on first use and caches the result
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The index is the low 16 bits of id, key and a fixed constant XORed together, so each
            // call's id and key must map to a valid slot.
            val index = (id xor key xor 0x1e44) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first encoded character picks the starting offset from SHIFTS.
            val shift = SHIFTS[chars[0].code and 0xff]
            val mixed = seed xor key
            // The low byte of seed xor key, less the offset and wrapped into 0..255, seeds the
            // even positions; the next byte up seeds the odd positions. For example, a low byte of
            // 10 with offset 30 gives -20, which wraps to 236.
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
                    // The key rotates right by three bits within a byte and mixes in the character
                    // just decoded, so each output depends on the earlier characters of the same
                    // parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Stored in the cache, so later calls with the same index return this string without
            // decoding again.
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }
    }
}
