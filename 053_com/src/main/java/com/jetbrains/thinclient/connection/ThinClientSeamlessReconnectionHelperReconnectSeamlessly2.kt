/*
 * Runs a retry loop that replaces the client transport until one attempt succeeds, while a
 * separately launched coroutine handles the overall reconnection timeout. Each attempt runs in a
 * nested lifetime taken from transportLifetimes, and that lifetime is terminated after a failure
 * so the partial transport is torn down before the next try. Terminal or unrecoverable failures
 * end the loop unless the connection URL changed meanwhile. Other failures wait a configured delay
 * and retry. Log texts come from decodeString, which decodes each entry of encodedStrings on first
 * use and caches it in decodedStrings.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Returns normally only after a transport replacement succeeds; otherwise it throws the final
 * connection exception or a cancellation.
 */
internal suspend fun ThinClientSeamlessReconnectionHelper.reconnectSeamlessly(
    connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
) {
    coroutineScope {
        val key: Long = 137297907073013L
        val connectionInfo = connectionInfoFlow.value
        ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
            decodeString(687535599, -687528765, key.toInt()) + connectionInfo.url
        )

        // The timeout job receives this scope and runs on Dispatchers.Default, so it runs
        // alongside the retry loop instead of after it.
        val reconnectionTimeoutJob = launch(Dispatchers.Default) {
            reconnectionTimeoutJob(connectionInfo, this@coroutineScope)
        }

        // One lifetime spans the whole reconnection, and each attempt nests under it.
        val reconnectionAttemptLifetime = transportLifetimes.next()

        // Holds the info used by the latest attempt, which the success log after the loop reports.
        var connectionInfo2 = connectionInfoFlow.value
        val reconnectionDuration = TimeSource.Monotonic.markNow()

        while (true) {
            // Stops the loop between attempts once the scope is cancelled, for example during the
            // retry delay.
            ensureActive()

            connectionInfo2 = connectionInfoFlow.value
            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

            // A fresh nested lifetime per attempt lets a failed attempt be terminated without
            // ending the outer reconnection lifetime.
            val nestedReconnectionAttemptLifetime = reconnectionAttemptLifetime.createNested()
            val e = try {
                replaceTransportForReconnection(
                    nestedReconnectionAttemptLifetime.lifetime, connectionInfo2
                )
                // Leaving the loop is the only success path.
                break
            } catch (e: CancellationException) {
                // Cancellation is rethrown after cleanup instead of being counted as a failed
                // attempt and retried.
                nestedReconnectionAttemptLifetime.terminate()
                throw e
            } catch (e: Throwable) {
                e
            }

            // Reached only for ordinary failures, which still need their attempt lifetime closed.
            nestedReconnectionAttemptLifetime.terminate()

            // Every failed attempt is reported to usage statistics, including the latest direct
            // and UI-thread ping values.
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                connection.connectionData.isRemoteDev,
                true,
                connection.connectionData.sessionId,
                connection.pingTracker.pingDirect.value,
                connection.pingTracker.pingUiThread.value,
            )

            when (e) {
                is TerminalConnectionException, is UnableToRecoverConnectionSeamlesslyException -> {
                    // The flow is read again because the URL may have changed while the attempt
                    // was running; in that case the loop retries at once with no delay.
                    val connectionInfo3 = connectionInfoFlow.value
                    // Retry with the updated connection info if its URL has changed; otherwise the failure is final
                    if (connectionInfo2.url != connectionInfo3.url) {
                        ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                            decodeString(687535598, 687509196, key.toInt()) + connectionInfo3.url +
                                decodeString(687535597, -687522886, key.toInt()) + connectionInfo2.url +
                                decodeString(687535596, 687511905, key.toInt())
                        )
                        continue
                    }
                    if (e is TerminalConnectionException) {
                        ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                            decodeString(687535595, 687525468, key.toInt()) + e.message +
                                decodeString(687535594, -687537173, key.toInt()),
                            e
                        )
                    } else {
                        ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                            decodeString(687535593, 687526309, key.toInt()) + (e as ConnectionException).message +
                                decodeString(687535592, 687511975, key.toInt()),
                            e
                        )
                    }
                    // Rethrowing ends the reconnection, and the coroutine scope cancels the
                    // timeout job as a child.
                    throw e
                }
                else -> {
                    // Any other failure counts as transient, and the loop waits this configured
                    // duration before trying again.
                    val delayDuration = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                    ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
                        decodeString(687535591, -687506241, key.toInt()) + e.message +
                            decodeString(687535590, -687532877, key.toInt()) + delayDuration.toString(),
                        e
                    )
                    delay(delayDuration)
                }
            }
        }

        // Elapsed time runs from just before the first attempt until success, so it includes all
        // retries and delays.
        val elapsedDuration = reconnectionDuration.elapsedNow()
        // Cancelled once the transport is replaced so the timeout no longer applies to a finished
        // reconnection.
        reconnectionTimeoutJob.cancel()

        // If the scope was cancelled between success and this point, the success is neither
        // reported to statistics nor logged.
        ensureActive()

        sendReconnectionStatistic(elapsedDuration)
        ThinClientSeamlessReconnectionHelper.logger.infoWithCurrentId(
            decodeString(687535589, 687513606, key.toInt()) + connectionInfo2.url +
                decodeString(687535588, 687515953, key.toInt()) + elapsedDuration.inWholeMilliseconds +
                decodeString(687535587, -687528811, key.toInt())
        )
    }
}

// Per-string start offsets, selected by the first character of an encoded string
private val DECODE_SHIFTS: IntArray = intArrayOf(
    30, 190, 176, 197, 59, 111, 0, 4, 221, 170,
    96, 165, 108, 224, 246, 26, 13, 131, 16, 255,
    212, 87, 15, 242, 132, 178, 76, 171, 166, 204,
    245, 115, 127, 250, 79, 40, 174, 159, 136, 77,
    102, 48, 146, 177, 215, 64, 106, 228, 244, 139,
    234, 22, 207, 225, 123, 202, 195, 157, 149, 191,
    241, 238, 138, 169, 187, 220, 151, 231, 160, 239,
    5, 27, 81, 209, 101, 247, 39, 217, 150, 167,
    103, 180, 219, 89, 105, 182, 55, 252, 216, 82,
    38, 124, 32, 74, 68, 193, 37, 145, 201, 189,
    11, 7, 84, 43, 130, 41, 117, 17, 163, 199,
    56, 183, 200, 141, 3, 49, 237, 31, 192, 8,
    129, 253, 172, 18, 142, 95, 34, 61, 240, 42,
    97, 90, 53, 161, 168, 91, 205, 125, 243, 83,
    144, 46, 114, 196, 9, 158, 19, 137, 54, 175,
    10, 100, 254, 185, 211, 135, 107, 2, 69, 164,
    20, 122, 109, 214, 57, 140, 85, 134, 72, 249,
    110, 14, 133, 80, 50, 78, 92, 51, 226, 28,
    88, 52, 47, 184, 73, 21, 71, 223, 12, 229,
    148, 118, 235, 154, 29, 116, 45, 104, 128, 120,
    203, 206, 98, 62, 179, 112, 36, 208, 210, 251,
    58, 233, 162, 152, 6, 75, 153, 194, 213, 173,
    23, 119, 155, 35, 63, 93, 67, 248, 230, 60,
    227, 181, 99, 147, 66, 236, 198, 70, 94, 44,
    218, 143, 121, 65, 25, 1, 113, 86, 232, 24,
    156, 186, 126, 188, 222, 33,
)

/**
 * Filled once when the file is initialized and indexed by decodeString.
 */
private val encodedStrings: Array<String?> = unpackStrings()

/**
 * Fourteen slots, matching the number of unpacked strings; a null slot means it has not been
 * decoded yet.
 */
private val decodedStrings: Array<String?> = arrayOfNulls(14)

/**
 * The mask cycles with the character position modulo 7, so positions 6, 13 and so on use the
 * fallback value.
 */
private fun unpackMask(index: Int): Int {
    return when (index) {
        0 -> 5
        1 -> 17
        2 -> 37
        3 -> 54
        4 -> 80
        5 -> 7
        else -> 81
    }
}

// Two packed blocks; every entry is a length character followed by that many characters
private fun unpackStrings(): Array<String?> {
    // The first entry has no length prefix: stringOffset starts at -1 and becomes 0, so that entry
    // spans the initial size of 43 characters.
    val strings: Array<String?> = arrayOfNulls<String>(14)
    var stringsOffset = 0
    var data = ""
    var dataLength: Int = data.length
    var size: Int = 43
    var xorKey: Int = 15
    var stringOffset: Int = -1
    var secondBlock = false
    // After each entry the offset points at the next length character, and the increment at the
    // top of the next pass skips over it.
    while (true) {
        stringOffset++
        val extractedString = data.substring(stringOffset, stringOffset + size).toCharArray()
        var startIndex = 0
        do {
            extractedString[startIndex] =
                (extractedString[startIndex].code xor (xorKey xor unpackMask(startIndex % 7))).toChar()
            startIndex++
        } while (startIndex < extractedString.size)
        strings[stringsOffset++] = String(extractedString).intern()
        stringOffset += size
        if (stringOffset < dataLength) {
            size = data[stringOffset].code
        } else if (!secondBlock) {
            data = ""
            dataLength = data.length
            size = 3
            stringOffset = -1
            xorKey = 103
            secondBlock = true
        } else {
            return strings
        }
    }
}

// Strings are kept encoded and decoded on first use
private fun decodeString(stringNumber: Int, seed: Int, key: Int): String {
    // Masking with 0xffff keeps the index non-negative; the xor of the inputs must land in 0..13.
    val index = (stringNumber xor key xor 0x4a1a) and 0xffff

    if (decodedStrings[index] == null) {
        val encodedString = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects one of the 256 shift values.
        val shift = DECODE_SHIFTS[encodedString[0].code and 0xff]

        // The low byte of seed xor key seeds the even positions and the next byte seeds the odd
        // positions. If the byte is smaller than the shift, 256 is added, so 10 minus 30 gives
        // 236.
        val initialState = seed xor key
        var evenKey = (initialState and 0xff) - shift
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((initialState and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
            oddKey += 256
        }
        for (i in encodedString.indices) {
            val currentChar = encodedString[i]
            // After each use, a key is rotated right by 3 within 8 bits and then xored with the
            // character just decoded, so 0x01 becomes 0x20 before the xor. Each output therefore
            // depends on the earlier characters of the same parity.
            if (i % 2 == 0) {
                encodedString[i] = (currentChar.code xor evenKey).toChar()
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor encodedString[i].code) and 0xff
            } else {
                encodedString[i] = (currentChar.code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor encodedString[i].code) and 0xff
            }
        }
        // Interned and cached, so later calls with the same index skip decoding.
        decodedStrings[index] = String(encodedString).intern()
    }

    return decodedStrings[index]!!
}
