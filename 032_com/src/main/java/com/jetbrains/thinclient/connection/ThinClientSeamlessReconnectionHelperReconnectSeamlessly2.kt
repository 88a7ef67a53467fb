/*
 * Runs one seamless reconnection as a suspend function over a coroutine scope. It logs the
 * starting address, launches a watchdog that cancels the scope after the configured timeout, then
 * loops, replacing the transport under a fresh nested lifetime for each attempt. Every
 * non-cancellation failure is reported to usage statistics. Terminal or unrecoverable errors are
 * rethrown unless the address in connectionInfoFlow has changed, in which case the loop retries at
 * once; other errors are retried after the configured delay. On success the watchdog is cancelled
 * and the elapsed time is sent as a statistic and logged, using log text that the companion
 * decodes lazily and caches by slot.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

// Body of ThinClientSeamlessReconnectionHelper.reconnectSeamlessly: retries replacing the transport
// until it succeeds, the address changes or a terminal error occurs.
internal class ThinClientSeamlessReconnectionHelperReconnectSeamlessly2(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val helper: ThinClientSeamlessReconnectionHelper,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope passed in is the one the watchdog cancels, so cancellation reaches this loop
     * through ensureActive or through its suspending calls. On the JVM the coroutine
     * CancellationException is this java.util.concurrent class, so the first catch below sees that
     * cancellation.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The Long constant is narrowed to Int, and every decryptString call in this method shares
        // the result.
        val key = STRING_KEY.toInt()
        val logger = ThinClientSeamlessReconnectionHelper.logger

        // This snapshot is used only for the opening log line; the loop reads the flow again on
        // each attempt.
        val initialConnectionInfo = connectionInfoFlow.value
        helper.infoWithCurrentId(logger,
            decryptString(-321252570 - -(-30107).toChar().code, -321252570 - -(-24597).toChar().code, key) +
                initialConnectionInfo.url)

        // Gives up on the reconnection when it takes too long
        val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
            // The watchdog runs on Dispatchers.Default as a child of the scope and waits for the
            // configured timeout.
            delay(ClientConnectionConfiguration.seamlessReconnectionTimeout.value)
            // Cancelling the whole scope, not just this job, makes the loop's next ensureActive,
            // replaceTransportForReconnection or delay throw CancellationException. The first
            // catch then terminates the attempt lifetime and rethrows.
            scope.cancel()
        }

        // One transport lifetime is taken for the whole sequence, and each attempt nests under it
        // so a single attempt can be terminated on its own.
        val transportLifetime = helper.transportLifetimes.next()
        // Declared outside the loop so that the success log after it reports the address that
        // actually connected.
        var connectionInfo = connectionInfoFlow.value
        // A monotonic mark keeps the measured duration independent of wall-clock changes.
        val startMark = TimeSource.Monotonic.markNow()
        while (true) {
            // Checked on every iteration, including after a continue, which skips the retry delay
            // and would otherwise never suspend.
            scope.ensureActive()
            // Reading the flow again on each attempt lets an address change take effect on the
            // next try.
            connectionInfo = connectionInfoFlow.value
            // The state is set to Connecting before every attempt, retries included.
            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

            val attemptLifetime = transportLifetime.createNested()
            try {
                // On success, break leaves attemptLifetime alive, so the new transport keeps
                // running under it.
                helper.replaceTransportForReconnection(attemptLifetime.lifetime, connectionInfo)
                break
            } catch (cause: CancellationException) {
                // The partial attempt is released before cancellation propagates.
                attemptLifetime.terminate()
                throw cause
            } catch (cause: Throwable) {
                // Every other failure also ends this attempt's lifetime before the retry decision.
                attemptLifetime.terminate()

                val connection = helper.connection
                // Reported for every non-cancellation failure, whether it is then retried or
                // rethrown.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    connection.connectionData.isRemoteDev,
                    true,
                    connection.connectionData.sessionId,
                    connection.pingTracker.pingDirect.value,
                    connection.pingTracker.pingUiThread.value
                )

                // These two error types end the loop unless the address moved during the attempt.
                if (cause is TerminalConnectionException || cause is UnableToRecoverConnectionSeamlesslyException) {
                    // The address may have changed meanwhile: then retry with the new one
                    val currentUrl = connectionInfoFlow.value.url
                    // This compares the address used by this attempt with the flow's current one.
                    // For example, if the attempt used A and the flow now holds B, the change is
                    // logged and the loop retries with B at once. If both are A, control falls
                    // through to the rethrow.
                    if (connectionInfo.url != currentUrl) {
                        helper.infoWithCurrentId(logger,
                            decryptString(-321252570 - -(-30108).toChar().code, -321252570 - -(-8484).toChar().code, key) +
                                currentUrl +
                                decryptString(-321252570 - -(-30109).toChar().code, -321252570 - -31668, key) +
                                connectionInfo.url +
                                decryptString(-321252570 - -(-30110).toChar().code, -321252570 - -(-23971).toChar().code, key))
                        // The retry delay is skipped here; the next iteration's ensureActive still
                        // honours the watchdog.
                        continue
                    }

                    // Both branches log the message with the cause attached, then rethrow the same
                    // exception; only the surrounding text differs.
                    if (cause is TerminalConnectionException) {
                        helper.infoWithCurrentId(logger,
                            decryptString(-321252570 - -(-30103).toChar().code, 321252570 - (-19185).toChar().code, key) +
                                cause.message +
                                decryptString(-321252570 - -(-30104).toChar().code, 321252570 - (-32263).toChar().code, key),
                            cause)
                    } else {
                        helper.infoWithCurrentId(logger,
                            decryptString(-321252570 - -(-30105).toChar().code, -321252570 - -31533, key) +
                                cause.message +
                                decryptString(-321252570 - -(-30106).toChar().code, 321252570 - (-17903).toChar().code, key),
                            cause)
                    }
                    // Propagates to the caller, so no elapsed-time statistic or success log is
                    // produced.
                    throw cause
                }

                // Read on each failure, so a configuration change applies from the next retry
                // onward.
                val retryDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                helper.infoWithCurrentId(logger,
                    decryptString(-321252570 - -(-30115).toChar().code, 321252570 - (-14469).toChar().code, key) +
                        cause.message +
                        decryptString(-321252570 - -(-30116).toChar().code, -321252570 - -32334, key) +
                        retryDelay.toString(),
                    cause)
                // Suspending here means a watchdog cancellation can interrupt the wait.
                delay(retryDelay)
            }
        }

        // Measured from before the first attempt, so it includes failed attempts and retry delays.
        val elapsed = startMark.elapsedNow()
        // Stops the watchdog so it cannot cancel the scope after a success.
        reconnectionTimeoutJob.cancel()
        // If the watchdog fired between the break and the cancel above, this throws instead of
        // reporting success.
        scope.ensureActive()
        // Sent once for each successful sequence.
        helper.sendReconnectionStatistic(elapsed)
        helper.infoWithCurrentId(logger,
            decryptString(-321252570 - -(-30117).toChar().code, 321252570 - (-8105).toChar().code, key) +
                connectionInfo.url +
                decryptString(-321252570 - -(-30118).toChar().code, -321252570 - -30698, key) +
                elapsed.inWholeMilliseconds +
                decryptString(-321252570 - -(-30111).toChar().code, -321252570 - -(-28391).toChar().code, key))
    }

    /**
     * Holds the string tables shared by all instances; init fills encodedStrings when the class is
     * loaded.
     */
    companion object {
        private const val STRING_KEY = 46300068660588L

        /**
         * Both arrays have 14 slots, so every slot computed by decryptString must fall in 0..13.
         */
        private val encodedStrings = arrayOfNulls<String>(14)
        /**
         * Cache of decoded results; a slot stays null until it is first requested.
         */
        private val decodedStrings = arrayOfNulls<String>(14)
        /**
         * Indexed by the low byte of an entry's first character, it gives an offset that is
         * subtracted from both key bytes in decryptString.
         */
        private val decryptTable =
            intArrayOf(
                65,
                205,
                87,
                226,
                183,
                88,
                0,
                118,
                254,
                130,
                73,
                78,
                148,
                9,
                54,
                37,
                203,
                20,
                250,
                115,
                18,
                224,
                29,
                67,
                190,
                221,
                155,
                91,
                232,
                61,
                156,
                195,
                180,
                86,
                127,
                16,
                11,
                149,
                85,
                38,
                75,
                247,
                82,
                62,
                168,
                181,
                215,
                1,
                243,
                248,
                208,
                90,
                173,
                7,
                217,
                58,
                193,
                44,
                76,
                103,
                107,
                137,
                95,
                83,
                216,
                252,
                53,
                129,
                112,
                147,
                32,
                104,
                79,
                172,
                111,
                197,
                160,
                15,
                117,
                166,
                199,
                31,
                164,
                246,
                96,
                207,
                176,
                182,
                68,
                109,
                92,
                239,
                36,
                202,
                140,
                13,
                188,
                139,
                10,
                42,
                43,
                184,
                100,
                131,
                33,
                105,
                233,
                46,
                143,
                52,
                122,
                25,
                47,
                230,
                151,
                212,
                66,
                41,
                27,
                12,
                200,
                153,
                50,
                152,
                34,
                228,
                141,
                238,
                192,
                74,
                235,
                21,
                63,
                145,
                72,
                241,
                26,
                124,
                210,
                146,
                177,
                55,
                144,
                219,
                169,
                24,
                59,
                89,
                4,
                71,
                51,
                40,
                64,
                70,
                113,
                6,
                174,
                242,
                201,
                98,
                81,
                229,
                133,
                236,
                28,
                163,
                220,
                35,
                157,
                225,
                3,
                185,
                162,
                30,
                56,
                45,
                209,
                211,
                97,
                189,
                134,
                138,
                116,
                178,
                120,
                108,
                99,
                231,
                251,
                244,
                206,
                101,
                126,
                175,
                204,
                119,
                161,
                253,
                121,
                14,
                158,
                179,
                114,
                57,
                223,
                222,
                214,
                22,
                245,
                2,
                191,
                167,
                227,
                48,
                187,
                93,
                80,
                150,
                8,
                135,
                142,
                102,
                39,
                170,
                60,
                106,
                94,
                110,
                218,
                77,
                234,
                186,
                132,
                69,
                84,
                165,
                19,
                5,
                255,
                125,
                49,
                171,
                128,
                17,
                23,
                154,
                198,
                159,
                240,
                194,
                249,
                213,
                136,
                196,
                237,
                123,
            )

        /**
         * The second call continues from the slot count returned by the first, so the two blobs
         * fill consecutive slots.
         */
        init {
            val firstCount = decodeBlob("", 43, 19, 0)
            decodeBlob("", 3, 111, firstCount)
        }

        // Splits a blob of length-prefixed entries into encodedStrings, starting at the given slot
        private fun decodeBlob(blob: String, firstLength: Int, blobKey: Int, startSlot: Int): Int {
            // The first entry's length comes in as a parameter. Each later length is the character
            // right after the previous entry, and the position++ at the top of the loop skips that
            // prefix character, which is why position starts at -1.
            var slot = startSlot
            var length = firstLength
            var position = -1
            while (true) {
                position++
                val chars = blob.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // The seven masks repeat by character index (index 7 reuses the first) and are
                    // each combined with blobKey by XOR.
                    val mask = when (index % 7) {
                        0 -> 115
                        1 -> 97
                        2 -> 31
                        3 -> 61
                        4 -> 23
                        5 -> 54
                        else -> 108
                    }
                    chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Entries are interned and stored in consecutive slots starting at startSlot.
                encodedStrings[slot++] = String(chars).intern()
                position += length
                // Returns the next free slot, which init passes as the second call's startSlot.
                if (position >= blob.length) {
                    return slot
                }
                length = blob[position].code
            }
        }

        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The slot is index XOR key XOR a fixed constant, keeping the low 16 bits.
            val slot = (index xor key xor 0xffffd8e7.toInt()) and 0xffff
            // Each slot is decoded once; later calls return the cached string.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The encoded first character's low byte selects the offset from decryptTable.
                val offset = decryptTable[chars[0].code and 0xff]
                // seed XOR key supplies both starting key bytes: the low byte for even positions,
                // the next byte for odd ones.
                val mixed = seed xor key

                // Wrapped into 0..255: for example, a low byte of 10 with an offset of 40 gives
                // -30, then 226.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Takes the second byte of the mixed value and wraps it the same way as the even
                // key.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }

                // Even and odd positions each use their own key, updated from the decoded character
                for (position in chars.indices) {
                    // Each parity keeps its own key, so characters 0, 2, 4 chain together and 1,
                    // 3, 5 chain separately.
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and then XORed with the
                        // just-decoded character. For example, key 1 becomes 32 before the XOR, so
                        // each output depends on all earlier characters of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The interned result is cached so later calls skip the decoding loop.
                decodedStrings[slot] = String(chars).intern()
            }
            // Always non-null here, because the branch above fills any empty slot.
            return decodedStrings[slot]!!
        }
    }
}
