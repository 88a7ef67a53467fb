/*
 * Runs a suspendable keep-alive loop for a TurnClient, waking every refreshDelay while the given
 * lifetime is alive. Each pass reads the client's active allocation, refreshes it when flagged,
 * and rebinds every channel in the client socket's peersByChannel map that is flagged. A failure
 * inside a pass is logged and the loop carries on; cancellation, interruption or any other
 * escaping error ends it. Log texts come from a companion cache that init fills at class load and
 * decryptString decodes by slot on first use.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.data.AllocationInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

/**
 * Keeps the active TURN allocation and the bound channels refreshed while [lifetime] is alive.
 *
 * After every [refreshDelay] the active allocation is refreshed if required, and every channel
 * that needs it is bound again.
 */
internal class StartKeepAliveThreadLambda(private val client: TurnClient, private val lifetime: Lifetime, private val refreshDelay: Duration) : suspend (CoroutineScope) -> Unit {
    override
    suspend operator fun invoke(scope: CoroutineScope) {
        // The running flag is set before the first delay, so the client sees the loop as running
        // during the first wait.
        client.isKeepAliveThreadRunning.set(true)
        TurnClient.logger.info(decryptString(-1412279250 + -(-18404).toChar().code, 1412279250 + (-13183).toChar().code, SEED.toInt()))
        val error: Throwable
        try {
            // The lifetime is checked only at the top of each pass, so the loop can outlive its
            // lifetime by up to one refreshDelay plus the work of one pass.
            while (lifetime.isAlive) {
                // The delay comes before any work, so the first refresh happens one refreshDelay
                // after start; a cancelled scope throws here and reaches the outer
                // CancellationException handler.
                delay(refreshDelay)

                if (TurnClient.logger.isDebugEnabled) {
                    TurnClient.logger.debug(decryptString(-1412279250 + -(-18405).toChar().code, -1412279250 + -(-20145).toChar().code, SEED.toInt()), null)
                }

                val allocation: AllocationInfo? = client.getActiveAllocationOrNull()

                if (TurnClient.logger.isDebugEnabled) {
                    TurnClient.logger.debug(decryptString(-1412279250 + -(-18402).toChar().code, 1412279250 + (-24470).toChar().code, SEED.toInt()) + allocation?.relayedAddress, null)
                }

                // With no active allocation or a dead allocation lifetime the pass is skipped, and
                // the next check waits another full refreshDelay.
                if (allocation == null) {
                    TurnClient.logger.info(decryptString(-1412279250 + -(-18403).toChar().code, 1412279250 + (-17137).toChar().code, SEED.toInt()))
                    continue
                }

                if (allocation.lifetime.isNotAlive) {
                    TurnClient.logger.info(decryptString(-1412279250 + -(-18408).toChar().code, 1412279250 + (-19911).toChar().code, SEED.toInt()))
                    continue
                }

                try {
                    // The allocation is refreshed only when it reports that a refresh is needed,
                    // while the channel pass below runs on every live-allocation tick.
                    if (allocation.isRefreshRequired) {
                        client.refreshAllocation()
                    }

                    if (TurnClient.logger.isDebugEnabled) {
                        TurnClient.logger.debug(decryptString(-1412279250 + -(-18409).toChar().code, 1412279250 + (-17674).toChar().code, SEED.toInt()), null)
                    }

                    // Each flagged channel is bound again with its own channel number and its peer
                    // address as a UDP transport address.
                    for (channel in client.socket.peersByChannel.values) {
                        if (channel.isRefreshRequired) {
                            client.channelBind(channel.channelNumber, TransportAddress(channel.peerAddress, Transport.UDP))
                        }
                    }
                } catch (ex2: TurnError) {
                    val message = ex2.message

                    TurnClient.logger.error(decryptString(-1412279250 + -(-18407).toChar().code, 1412279250 + 27314, SEED.toInt()) + message, ex2)
                } catch (ex: Throwable) {
                    TurnClient.logger.error(decryptString(-1412279250 + -(-18412).toChar().code, 1412279250 + (-22327).toChar().code, SEED.toInt()) + ex.message, ex)
                }
            }

            TurnClient.logger.info(decryptString(-1412279250 + -(-18413).toChar().code, 1412279250 + (-24771).toChar().code, SEED.toInt()))
        } catch (ex: InterruptedException) {
            TurnClient.logger.info(decryptString(-1412279250 + -(-18410).toChar().code, -1412279250 + -(-23450).toChar().code, SEED.toInt()))
        } catch (ex: CancellationException) {
            TurnClient.logger.info(decryptString(-1412279250 + -(-18411).toChar().code, 1412279250 + (-20860).toChar().code, SEED.toInt()))
        } catch (fatalError: Throwable) {
            error = fatalError
            TurnClient.logger.error(decryptString(-1412279250 + -(-18416).toChar().code, 1412279250 + (-31697).toChar().code, SEED.toInt()) + error.message, fatalError)

            return
        }
    }

    companion object {
        /**
         * Only the low 32 bits of SEED reach decryptString, through toInt.
         */
        private const val SEED = 102639716121047L
        /**
         * Both arrays hold 14 slots: encodedStrings is filled once by init, and decodedStrings
         * caches each slot after its first decode.
         */
        private val encodedStrings = arrayOfNulls<String>(14)
        private val decodedStrings = arrayOfNulls<String>(14)

        init {
            // Each segment holds length-prefixed chunks, masked with the segment key and a repeating 7-entry mask
            val mask = intArrayOf(50, 97, 16, 113, 75, 28, 57)
            var count = 0
            // Each triple gives a segment, the length of its first chunk as a character code, and
            // a key mixed into every character of that segment.
            for ((segment, firstLength, segmentKey) in listOf(Triple("", '8', 90), Triple("", '=', 106))) {
                // Each later chunk length is read from the character just after the previous
                // chunk. For example, a first length of 3 takes positions 0 to 2, the length at
                // position 3 is read, and the next chunk starts at position 4.
                var chunkLength = firstLength.code
                var position = -1
                while (true) {
                    position++
                    val chunk = segment.substring(position, position + chunkLength).toCharArray()
                    for (index in chunk.indices) {
                        // The mask index restarts at zero for each chunk, so the same seven values
                        // repeat from the start of every chunk.
                        chunk[index] = (chunk[index].code xor (segmentKey xor mask[index % 7])).toChar()
                    }
                    encodedStrings[count++] = String(chunk).intern()
                    position += chunkLength
                    if (position >= segment.length) {
                        break
                    }
                    chunkLength = segment[position].code
                }
            }
        }

        // Decodes the string in the slot selected by id and seed once, then serves it from the cache
        private fun decryptString(id: Int, keyBits: Int, seed: Int): String {
            // Only the low 16 bits of the mixed value form the slot, which must fall within the 14
            // array entries.
            val slot = (id xor seed xor 9669) and 65535
            val cached = decodedStrings[slot]
            if (cached != null) {
                return cached
            }
            // The non-null assertion depends on init having filled this slot.
            val charArray = encodedStrings[slot]!!.toCharArray()
            val keyTable = intArrayOf(239, 115, 18, 133, 75, 93, 23, 164, 100, 185, 104, 192, 172, 136, 67, 255, 32,
                177, 94, 61, 204, 232, 10, 92, 87, 144, 203, 135, 106, 219, 109, 71, 243, 47, 214, 63, 52, 11, 218, 254,
                39, 112, 8, 222, 122, 55, 211, 57, 9, 158, 209, 253, 111, 137, 84, 149, 50, 246, 252, 143, 159, 91,
                127, 81, 242, 77, 26, 227, 237, 128, 37, 49, 51, 166, 41, 150, 58, 120, 155, 46, 138, 20, 139, 245, 2,
                175, 200, 131, 161, 207, 142, 194, 24, 13, 121, 43, 234, 98, 195, 251, 156, 129, 224, 68, 19, 147, 179,
                59, 0, 160, 90, 124, 199, 96, 66, 69, 123, 151, 201, 82, 217, 183, 86, 187, 173, 145, 110, 76, 4, 191,
                189, 95, 146, 171, 213, 236, 125, 180, 44, 250, 48, 72, 108, 29, 64, 132, 126, 170, 53, 168, 188, 27, 7,
                134, 118, 54, 15, 184, 116, 220, 231, 42, 30, 233, 249, 33, 248, 1, 202, 230, 83, 31, 176, 130, 247, 45,
                238, 244, 165, 101, 70, 174, 113, 97, 205, 141, 80, 117, 88, 6, 34, 17, 178, 102, 16, 85, 40, 162, 223,
                114, 119, 186, 167, 226, 225, 89, 5, 36, 182, 157, 148, 210, 14, 215, 73, 153, 240, 62, 198, 196, 235,
                216, 181, 28, 190, 56, 229, 163, 206, 208, 79, 35, 140, 105, 74, 99, 107, 103, 154, 78, 228, 21, 3, 212,
                193, 60, 25, 38, 152, 65, 12, 197, 169, 22, 241, 221)
            // The low byte of the first encoded character picks the table entry that is subtracted
            // from both starting keys.
            val tableIndex = charArray[0].code and 255
            var rotated = keyTable[tableIndex]
            // The even key starts as the low byte of keyBits xor seed minus the table entry,
            // wrapped into 0 to 255. For example, 10 minus 20 gives -10, which becomes 246.
            var previous = (keyBits xor seed) and 255
            var evenKey: Int = previous - rotated
            if (evenKey < 0) {
                evenKey += 256
            }
            var mixed: Int = ((keyBits xor seed) and 65535) ushr 8
            var oddKey: Int = mixed - rotated
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions keep separate keys. After each character its key becomes the
            // low byte of (key shl 5, or key ushr 3) xor the decoded character. For example, key 1
            // with decoded 65 gives 32 xor 65 = 97.
            for (index in charArray.indices) {
                if (index % 2 == 0) {
                    charArray[index] = (charArray[index].code xor evenKey).toChar()
                    previous = evenKey
                    evenKey = evenKey shl 5
                    rotated = evenKey or (previous ushr 3)
                    previous = charArray[index].code
                    mixed = rotated xor previous
                    evenKey = mixed and 255
                } else {
                    charArray[index] = (charArray[index].code xor oddKey).toChar()
                    mixed = oddKey
                    oddKey = oddKey shl 5
                    rotated = oddKey or (mixed ushr 3)
                    previous = charArray[index].code
                    mixed = rotated xor previous
                    oddKey = mixed and 255
                }
            }
            // The decoded text is cached, so later calls for the same slot return the cached
            // string without decoding again.
            decodedStrings[slot] = String(charArray).intern()
            return decodedStrings[slot]!!
        }

        /**
         * Returns the given error unchanged.
         */
        private fun unwrapTurnError(e: TurnError): TurnError {
            return e
        }
    }
}
