/*
 * Retries replacing the client's transport until it succeeds, then reports how long recovery took.
 * Each attempt reads the latest connection info from the flow, builds a fresh nested lifetime and
 * calls replaceTransportForReconnection. A terminal or unrecoverable failure is retried at once
 * only if the URL has changed meanwhile; otherwise it is rethrown. Any other failure is retried
 * after a configured delay. A timeout coroutine runs beside the loop and is cancelled on success,
 * and log text is built from strings looked up through decodeString.
 */
package com.jetbrains.thinclient.connection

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

private val decodeTable = intArrayOf(124, 183, 127, 99, 12, 161, 85, 172, 236, 211, 62, 87, 230, 102, 120, 139, 34, 228, 81, 55, 121, 219, 19, 167, 43, 174, 237, 164, 233, 201, 152, 74, 252, 68, 9, 118, 13, 244, 103, 106, 205, 253, 125, 184, 255, 94, 209, 235, 188, 246, 31, 136, 234, 248, 155, 65, 156, 162, 165, 35, 207, 215, 63, 170, 18, 27, 196, 39, 76, 154, 45, 168, 163, 249, 250, 8, 112, 176, 191, 223, 119, 50, 158, 122, 61, 151, 2, 171, 179, 29, 206, 216, 36, 108, 146, 23, 180, 38, 220, 75, 42, 245, 251, 204, 24, 189, 148, 64, 210, 11, 59, 241, 132, 232, 96, 133, 231, 221, 56, 116, 214, 153, 54, 137, 110, 182, 199, 203, 247, 129, 145, 160, 141, 242, 173, 200, 115, 90, 7, 126, 69, 181, 30, 114, 72, 22, 16, 217, 109, 10, 78, 33, 86, 243, 187, 58, 52, 89, 79, 175, 40, 100, 212, 67, 70, 71, 48, 28, 140, 84, 149, 3, 17, 32, 1, 26, 128, 218, 88, 213, 113, 190, 227, 104, 159, 202, 224, 123, 82, 37, 77, 157, 97, 93, 144, 91, 178, 107, 51, 41, 185, 135, 101, 195, 192, 4, 6, 229, 49, 150, 95, 131, 46, 5, 208, 254, 66, 117, 73, 20, 134, 169, 194, 60, 186, 83, 239, 14, 80, 0, 47, 138, 15, 53, 147, 225, 226, 240, 238, 111, 222, 92, 197, 198, 193, 25, 177, 105, 57, 98, 166, 142, 130, 143, 44)

// position-dependent xor keys used while unpacking the string table
private val unpackKeys = intArrayOf(104, 79, 90, 53, 121, 80, 127)

// Splits [packed] into length-prefixed chunks, xors each chunk and stores it in [target] from [startSlot] on.
// Returns the next free slot.
private fun unpackStrings(packed: String, firstLength: Int, blockKey: Int, target: Array<String?>, startSlot: Int): Int {
    // The first chunk's length comes from the caller. Each later length is the single char that
    // follows the previous chunk, so with firstLength 3 the chars at 0..2 form one string, the
    // char at 3 gives the next length, and so on.
    var slot = startSlot
    var length = firstLength
    var position = 0
    while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
            // The key index restarts at 0 for every chunk, because index counts within chars
            // rather than within packed.
            chars[index] = (chars[index].code xor (blockKey xor unpackKeys[index % 7])).toChar()
        }
        target[slot++] = String(chars).intern()
        position += length
        // Stopping on >= rather than == also ends the loop when the last chunk finishes exactly at
        // the end of packed.
        if (position >= packed.length) return slot
        length = packed[position++].code
    }
}

private val encodedStrings: Array<String?> = arrayOfNulls<String>(14).also { table ->
    val nextSlot = unpackStrings("", 43, 56, table, 0)
    unpackStrings("", 3, 21, table, nextSlot)
}
private val decodedStrings = arrayOfNulls<String>(14)

private fun decodeString(index: Int, seed: Int, key: Int): String {
    // The masked xor maps the caller's index and key to a 16-bit slot, so the same pair always
    // resolves to the same cache entry.
    val slot = (index xor key xor 0xcec8) and 65535
    // The decoded result is cached per slot, so the char transform below runs at most once per
    // slot.
    if (decodedStrings[slot] == null) {
        val charArray = encodedStrings[slot]!!.toCharArray()
        // Because of the mask, this value always falls in 0..255 before it is used to index
        // decodeTable.
        val characterValue = charArray[0].code and 255
        val decodeIndex = decodeTable.getOrElse(characterValue) { 21 }
        val mixed = seed xor key
        // Two independent running bytes are derived from the low and high bytes of seed xor key,
        // each reduced by decodeIndex modulo 256.
        var decoderPos1 = (mixed and 255) - decodeIndex
        if (decoderPos1 < 0) decoderPos1 += 256
        var decoderPos2 = ((mixed and 65535) ushr 8) - decodeIndex
        if (decoderPos2 < 0) decoderPos2 += 256
        for (position in charArray.indices) {
            val character = charArray[position]
            // Even and odd positions use separate running bytes. After each char is decoded, its
            // byte is rotated right by 3 bits within 8 bits and xored with the decoded char, so
            // every output char depends on all earlier ones at the same parity.
            if (position % 2 == 0) {
                charArray[position] = (character.code xor decoderPos1).toChar()
                decoderPos1 = (((decoderPos1 ushr 3) or (decoderPos1 shl 5)) xor charArray[position].code) and 255
            } else {
                charArray[position] = (character.code xor decoderPos2).toChar()
                decoderPos2 = (((decoderPos2 ushr 3) or (decoderPos2 shl 5)) xor charArray[position].code) and 255
            }
        }
        decodedStrings[slot] = String(charArray).intern()
    }
    return decodedStrings[slot]!!
}


/**
 * Exits only if connection is recovered.
 */
internal suspend fun ThinClientSeamlessReconnectionHelper.reconnectSeamlessly(
    connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
) {
    coroutineScope {
        val scope = this
        // toInt keeps only the low 32 bits of the literal, and this one key is passed to every
        // lookup in this function.
        val stringKey = 47953454739303L.toInt()
        val logger = ThinClientSeamlessReconnectionHelper.logger
        val initialConnectionInfo = connectionInfoFlow.value
        logger.infoWithCurrentId("${decodeString(-144875089, -144886835, stringKey)}${initialConnectionInfo.getUrl()}")
        // The timeout job is a child of this coroutineScope, so the scope cannot return until the
        // job ends. That is why it is cancelled explicitly after success.
        val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
            reconnectionTimeoutJob(initialConnectionInfo, scope)
        }
        val transportLifetime = transportLifetimes.next()
        var connectionInfo: ThinClientConnectionInfoProvider = connectionInfoFlow.value
        val timeMark = TimeSource.Monotonic.markNow()
        do {
            // Ends the retry loop with a CancellationException once the surrounding scope has been
            // cancelled.
            scope.ensureActive()

            // Re-read on every attempt so that a connection info published during earlier failures
            // is picked up.
            connectionInfo = connectionInfoFlow.value

            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

            // Each attempt gets its own child of the shared transport lifetime, so a failed
            // attempt can be terminated without touching the others.
            val definition = transportLifetime.createNested()
            var throwable: Throwable? = null
            try {
                replaceTransportForReconnection(definition.lifetime, connectionInfo)
            } catch (cancellationException: CancellationException) {
                // The attempt's lifetime is terminated before the cancellation propagates, so
                // nothing created under it outlives the attempt.
                definition.terminate()
                throw cancellationException
            } catch (ex: Throwable) {
                definition.terminate()
                throwable = ex
            }

            // A successful replacement leaves throwable null, and the elvis operator then leaves
            // the loop.
            val ex = throwable ?: break
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                connection.connectionData.isRemoteDev,
                true,
                connection.connectionData.sessionId,
                connection.pingTracker.pingDirect.value,
                connection.pingTracker.pingUiThread.value
            )
            when (ex) {
                is TerminalConnectionException, is UnableToRecoverConnectionSeamlesslyException -> {
                    // perform connection info recalculation
                    val actualUrl = connectionInfoFlow.value.getUrl()
                    // When the URL differs, continue jumps to the do-while condition and retries
                    // at once with the new info, without the delay used below.
                    if (connectionInfo.getUrl() != actualUrl) {
                        logger.infoWithCurrentId("${decodeString(-144875090, 144869433, stringKey)}$actualUrl${decodeString(-144875091, -144893385, stringKey)}${connectionInfo.getUrl()}${decodeString(-144875092, 144880730, stringKey)}")
                        continue
                    }
                    if (ex is TerminalConnectionException) {
                        logger.infoWithCurrentId("${decodeString(-144875093, 144886699, stringKey)}${ex.message}${decodeString(-144875094, -144885820, stringKey)}", ex)
                    } else {
                        logger.infoWithCurrentId("${decodeString(-144875095, 144873296, stringKey)}${ex.message}${decodeString(-144875096, 144887059, stringKey)}", ex)
                    }
                    // Rethrowing ends coroutineScope, which also cancels the timeout job.
                    throw ex
                }

                else -> {
                    // Read on every failure so that a configuration change takes effect on the
                    // next retry.
                    val reconnectionDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                    logger.infoWithCurrentId("${decodeString(-144875097, -144890072, stringKey)}${ex.message}${decodeString(-144875098, 144897485, stringKey)}$reconnectionDelay", ex)
                    delay(reconnectionDelay)
                }
            }
        } while (true)
        // The measured duration covers only the loop, from the mark before the first attempt until
        // success.
        val duration = timeMark.elapsedNow()
        reconnectionTimeoutJob.cancel()

        // Checked again after the loop so that a cancellation arriving around the successful
        // attempt skips the statistics and final log.
        scope.ensureActive()

        sendReconnectionStatistic(duration)
        logger.infoWithCurrentId("${decodeString(-144875099, -144869421, stringKey)}${connectionInfo.getUrl()}${decodeString(-144875100, 144888473, stringKey)}${duration.inWholeMilliseconds}${decodeString(-144875101, 144894349, stringKey)}")
    }
}
