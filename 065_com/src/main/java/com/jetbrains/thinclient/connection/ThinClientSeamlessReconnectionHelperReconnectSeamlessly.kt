/*
 * Keeps replacing the client transport in a retry loop until one attempt succeeds, then records
 * how long reconnecting took and logs the result. A timeout watchdog coroutine is launched next to
 * the loop and is cancelled only once a transport is in place. Each attempt reads the latest
 * connection info from the state flow and runs under its own nested lifetime, which is terminated
 * whenever that attempt fails or is cancelled. Terminal or seamless-unrecoverable failures are
 * rethrown unless the URL changed in the meantime; other failures wait a configured delay and
 * retry. Log texts come from a companion that decodes stored strings on first use and caches them
 * by index.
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

private class ThinClientSeamlessReconnectionHelperReconnectSeamlessly(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val helper: ThinClientSeamlessReconnectionHelper
) {
    /**
     * As an extension on CoroutineScope, the watchdog launched below becomes a child of the
     * caller's scope; the function returns normally only after a transport replacement succeeds,
     * otherwise it throws.
     */
    suspend fun CoroutineScope.reconnectSeamlessly() {
        // Only the low 32 bits of this Long reach decryptString, through toInt.
        val stringKey = 8563476179208L
        val provider = connectionInfoFlow.value
        helper.infoWithCurrentId(
            ThinClientSeamlessReconnectionHelper.logger,
            decryptString(-688641780 - -(-21917).toChar().code, -688641780 - -(-15207).toChar().code, stringKey.toInt()) + provider.url
        )
        // The watchdog gets the provider captured at entry and the outer scope; it is explicitly
        // cancelled only on the success path after the loop.
        val reconnectionTimeoutJob = launch(Dispatchers.Default) {
            reconnectionTimeoutJob(provider, this@reconnectSeamlessly)
        }
        // One transport lifetime covers the whole loop, and each attempt nests under it so a
        // failed attempt's resources can be dropped without ending the sequence.
        val transportLifetime = helper.transportLifetimes.next()
        var connectionInfo = connectionInfoFlow.value
        val timeMark = TimeSource.Monotonic.markNow()
        while (true) {
            // Checked every iteration so cancellation is noticed even when a retry continues
            // without suspending.
            ensureActive()
            // Re-read on each attempt so a URL pushed into the flow during a wait is used by the
            // next attempt.
            connectionInfo = connectionInfoFlow.value
            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
            val nestedDefinition = transportLifetime.createNested()
            // The try is used as an expression: success breaks out of the loop, so its value is
            // only ever the caught failure.
            val exception = try {
                helper.replaceTransportForReconnection(nestedDefinition.lifetime, connectionInfo)
                break
            }
            catch (e: CancellationException) {
                nestedDefinition.terminate()
                throw e
            }
            catch (e: Throwable) {
                e
            }
            // The failed attempt's lifetime is ended before reporting and deciding whether to
            // retry.
            nestedDefinition.terminate()
            // Every failed attempt, whatever its kind, reports a failure event with the session id
            // and both ping readings truncated to Int.
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                helper.connection.connectionData.isRemoteDev,
                isSeamless = true,
                helper.connection.connectionData.sessionId,
                helper.connection.pingTracker.pingDirect.value.toInt(),
                helper.connection.pingTracker.pingUiThread.value.toInt()
            )
            when (exception) {
                is TerminalConnectionException,
                is UnableToRecoverConnectionSeamlesslyException -> {
                    val newUrl = connectionInfoFlow.value.url
                    // If the flow now holds a different URL than the one just tried, for example
                    // attempt used A but the flow holds B, the loop retries immediately with B,
                    // without delay, instead of giving up.
                    if (connectionInfo.url != newUrl) {
                        val currentUrl = connectionInfo.url
                        helper.infoWithCurrentId(
                            ThinClientSeamlessReconnectionHelper.logger,
                            decryptString(-688641780 - -(-21918).toChar().code, 688641780 - 26900, stringKey.toInt()) + newUrl +
                            decryptString(-688641780 - -(-21919).toChar().code, 688641780 - (-13833).toChar().code, stringKey.toInt()) + currentUrl +
                            decryptString(-688641780 - -(-21920).toChar().code, -688641780 - -(-21582).toChar().code, stringKey.toInt())
                        )
                        continue
                    }
                    // Both exception kinds end the loop by being rethrown; only the log wording
                    // differs.
                    if (exception is TerminalConnectionException) {
                        helper.infoWithCurrentId(
                            ThinClientSeamlessReconnectionHelper.logger,
                            decryptString(-688641780 - -(-21921).toChar().code, 688641780 - 26557, stringKey.toInt()) + exception.message +
                            decryptString(-688641780 - -(-21922).toChar().code, -688641780 - -(-21883).toChar().code, stringKey.toInt()),
                            throwable = exception
                        )
                    } else {
                        // Reached only for UnableToRecoverConnectionSeamlesslyException; the cast
                        // expects it to be a ConnectionException so its message can be read.
                        exception as ConnectionException
                        helper.infoWithCurrentId(
                            ThinClientSeamlessReconnectionHelper.logger,
                            decryptString(-688641780 - -(-21923).toChar().code, 688641780 - 22273, stringKey.toInt()) + exception.message +
                            decryptString(-688641780 - -(-21924).toChar().code, 688641780 - (-14710).toChar().code, stringKey.toInt()),
                            throwable = exception
                        )
                    }
                    throw exception
                }

                else -> {
                    // Read on each failure, so a changed configuration value applies to the next
                    // wait.
                    val delayBetweenConnectionRetry = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                    helper.infoWithCurrentId(
                        ThinClientSeamlessReconnectionHelper.logger,
                        decryptString(-688641780 - -(-21925).toChar().code, 688641780 - 24688, stringKey.toInt()) + exception.message +
                        decryptString(-688641780 - -(-21926).toChar().code, 688641780 - 27193, stringKey.toInt()) + delayBetweenConnectionRetry.toString(),
                        throwable = exception
                    )
                    // A cancellation during this wait throws out of the loop.
                    delay(delayBetweenConnectionRetry)
                }
            }
        }
        // Measured from the mark taken before the first attempt, so it includes failed attempts
        // and retry delays.
        val connectingDuration = timeMark.elapsedNow()
        reconnectionTimeoutJob.cancel()
        // After stopping the watchdog, this check keeps statistics and the success log from being
        // sent if the scope was cancelled at the last moment.
        ensureActive()
        helper.sendReconnectionStatistic(connectingDuration)
        helper.infoWithCurrentId(
            ThinClientSeamlessReconnectionHelper.logger,
            decryptString(-688641780 - -(-21927).toChar().code, 688641780 - (-10840).toChar().code, stringKey.toInt()) + connectionInfo.url +
            decryptString(-688641780 - -(-21928).toChar().code, 688641780 - (-15337).toChar().code, stringKey.toInt()) + connectingDuration.inWholeMilliseconds +
            decryptString(-688641780 - -(-21929).toChar().code, -688641780 - -(-12551).toChar().code, stringKey.toInt())
        )
    }

    /**
     * Holds the encoded log strings and a cache of decoded ones, both indexed by the same slot
     * number.
     */
    private companion object {
        // Per-position masks applied while unpacking the packed string tables
        private val SEGMENT_MASKS = intArrayOf(66, 22, 123, 78, 28, 32, 124)

        // Start offsets for decoding, selected by the first character of an encoded string
        private val KEY_TABLE = intArrayOf(
            97, 119, 153, 161, 62, 38, 10, 90, 236, 41,
            238, 40, 178, 223, 121, 0, 250, 21, 91, 220,
            59, 211, 217, 249, 30, 99, 208, 174, 195, 50,
            247, 141, 81, 166, 202, 16, 7, 221, 88, 170,
            112, 104, 85, 242, 108, 160, 191, 239, 254, 37,
            169, 69, 58, 237, 213, 233, 190, 100, 159, 96,
            253, 109, 248, 15, 215, 210, 93, 231, 74, 136,
            116, 115, 114, 87, 107, 142, 43, 67, 176, 80,
            222, 156, 24, 230, 79, 56, 148, 150, 235, 127,
            4, 12, 252, 152, 57, 48, 76, 180, 22, 89,
            77, 149, 154, 35, 165, 173, 52, 118, 201, 9,
            14, 53, 244, 179, 129, 229, 232, 34, 126, 212,
            39, 138, 101, 45, 177, 130, 198, 139, 111, 46,
            163, 186, 133, 17, 64, 113, 6, 246, 197, 200,
            218, 125, 123, 60, 183, 144, 157, 204, 143, 196,
            255, 70, 164, 175, 234, 72, 83, 92, 42, 122,
            251, 226, 84, 23, 216, 105, 193, 124, 128, 75,
            73, 25, 18, 3, 29, 106, 189, 66, 26, 228,
            205, 192, 54, 240, 110, 135, 95, 19, 61, 51,
            207, 44, 225, 28, 184, 134, 172, 11, 224, 102,
            5, 33, 13, 243, 241, 155, 140, 227, 188, 185,
            31, 71, 103, 82, 199, 206, 49, 209, 32, 86,
            78, 146, 94, 151, 203, 36, 167, 171, 181, 20,
            145, 132, 98, 65, 68, 1, 187, 245, 168, 27,
            63, 194, 117, 2, 55, 162, 219, 158, 47, 147,
            182, 120, 8, 131, 214, 137
        )

        /**
         * Fourteen slots are filled from two packed tables; the second call starts at the index
         * returned by the first, so slots continue in sequence.
         */
        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(14).also { strings ->
            val count = unpackStrings("", 43, 74, strings, 0)
            unpackStrings("", 3, 52, strings, count)
        }

        /**
         * Parallel to encryptedStrings; a slot stays null until that string is first decoded.
         */
        private val decryptedStrings = arrayOfNulls<String>(14)

        // Splits a packed table into length-prefixed segments (the first length is given) and unmasks each one
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
            // Returns the next free slot index, so calls can be chained into one array.
            var count = start
            var position = 0
            var segmentLength = firstLength
            while (true) {
                val chars = packed.substring(position, position + segmentLength).toCharArray()
                for (index in chars.indices) {
                    // The mask repeats every seven characters and restarts at each segment, and
                    // each character is XORed with key combined with the mask for its position.
                    chars[index] = (chars[index].code xor (key xor SEGMENT_MASKS[index % 7])).toChar()
                }
                into[count++] = String(chars).intern()
                position += segmentLength
                if (position >= packed.length) return count
                // After each segment the next character holds the following segment's length; for
                // example with firstLength 3, characters 0 to 2 form the first segment and
                // character 3 gives the second length, which starts at position 4.
                segmentLength = packed[position].code
                position++
            }
        }

        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The slot index comes from id XOR key XOR a constant, limited to 16 bits.
            val index = (id xor key xor 0x7a67) and 0xffff
            // A cached result is returned without decoding again.
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first encoded character selects a start offset from KEY_TABLE.
            val offset = KEY_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // Two 8-bit keys come from the low and second bytes of seed XOR key, each reduced by
            // the offset and wrapped into 0 to 255, e.g. byte 10 with offset 30 gives -20 + 256 =
            // 236.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            // Even and odd positions use separate keys; after each character its key is rotated
            // right by three within 8 bits and XORed with the decoded character, so each output
            // depends on earlier same-parity outputs.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decrypted = String(chars).intern()
            // Stored so later calls with the same slot return at the cache check.
            decryptedStrings[index] = decrypted
            return decrypted
        }
    }
}
