/*
 * Runs a TURN keep-alive coroutine that, once per refreshDelay, refreshes the client's active
 * allocation when it needs it and rebinds every peer channel whose binding needs refreshing. Log
 * texts come from a 14-entry string table, which the companion fills once at class load and
 * decodes lazily into a cache keyed by the same slot. The invoke loop stops when the given
 * lifetime ends or the coroutine is cancelled. Errors inside one refresh round are logged and do
 * not end the loop.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.network.turn.data.AllocationInfo
import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

/**
 * Keep-Alive loop to maintain active channels/allocations.
 */
class KeepAliveLoop(private val turnClient: TurnClient, private val lifetime: Lifetime, private val refreshDelay: Duration) {

    companion object {
        /**
         * A getter rather than a stored value, so each log call reads TurnClient.logger at that
         * moment.
         */
        private val logger: Logger get() = TurnClient.logger

        /**
         * Every decode call passes this as an Int, so toInt keeps only its low 32 bits.
         */
        private const val STRING_SEED = 15996785808198L

        // Per-position keys for unpacking the string table chunks
        private val CHUNK_KEYS = intArrayOf(66, 112, 124, 91, 72, 26, 88)

        // Start key for each encoded string, picked by its first character
        private val CHAR_KEYS = intArrayOf(
            213, 197, 108, 144, 147, 211, 45, 184, 217, 247, 1, 89, 164, 51, 121, 196,
            64, 36, 24, 22, 106, 9, 249, 78, 95, 79, 37, 96, 47, 168, 222, 39,
            158, 31, 214, 86, 179, 165, 235, 33, 123, 101, 26, 234, 146, 209, 76, 5,
            194, 104, 220, 241, 56, 176, 69, 251, 20, 38, 116, 111, 160, 148, 203, 136,
            195, 138, 170, 162, 71, 149, 7, 59, 8, 54, 210, 50, 109, 198, 212, 230,
            236, 52, 61, 77, 132, 62, 57, 239, 228, 70, 28, 152, 200, 53, 42, 25,
            115, 48, 44, 19, 0, 49, 80, 12, 254, 135, 60, 14, 29, 15, 112, 240,
            65, 23, 2, 141, 188, 97, 125, 67, 218, 131, 82, 46, 118, 30, 122, 233,
            130, 244, 94, 40, 193, 180, 175, 63, 161, 186, 243, 207, 113, 227, 72, 120,
            183, 173, 91, 110, 35, 192, 177, 27, 237, 119, 85, 159, 117, 191, 75, 182,
            201, 150, 238, 252, 202, 189, 242, 87, 145, 17, 174, 74, 68, 100, 172, 154,
            90, 216, 142, 126, 185, 124, 88, 151, 13, 178, 153, 128, 43, 215, 246, 156,
            169, 99, 208, 223, 167, 225, 127, 73, 248, 226, 231, 84, 166, 81, 102, 58,
            93, 157, 140, 129, 11, 134, 4, 171, 92, 224, 232, 205, 6, 18, 98, 83,
            229, 190, 204, 133, 163, 41, 199, 10, 155, 221, 143, 187, 107, 66, 114, 3,
            250, 16, 181, 105, 34, 219, 32, 139, 103, 137, 206, 55, 255, 253, 245, 21
        )

        /**
         * Both arrays hold 14 slots, indexed by the slot that decode computes: the first holds
         * packed entries, the second caches their decoded text.
         */
        private val encryptedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * Each chunk's length is given by the character just before it, except the first, whose
         * length is preset. Chunk characters are XORed with the pass seed and a key picked by
         * position modulo 7. A second pass with its own seed and first length runs after the first
         * blob is used up.
         */
        init {
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = '8'.code
            var chunkSeed = 13
            var pos = -1
            var lastBlob = false
            while (true) {
                pos++
                val chars = blob.substring(pos, pos + chunkLength).toCharArray()
                var j = 0
                do {
                    chars[j] = (chars[j].code xor (chunkSeed xor CHUNK_KEYS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < blobLength) {
                    chunkLength = blob[pos].code
                    continue
                }
                if (lastBlob) break
                blob = ""
                blobLength = blob.length
                chunkLength = '='.code
                chunkSeed = 58
                pos = -1
                lastBlob = true
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(14)
        }

        // Decodes an entry of the string table on first use and caches it
        private fun decode(index: Int, key: Int, seed: Int): String {
            // The slot is masked to 16 bits, and each distinct index maps to one cache entry, so
            // repeated calls reuse the first result.
            val slot = (index xor seed xor 0xffffd1a1.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first packed character, masked to a byte, selects the start key that both
                // running keys are offset from.
                val base = CHAR_KEYS[chars[0].code and 0xff]
                val mixed = key xor seed
                // Even positions use the low byte of key xor seed and odd positions use the next
                // byte, each minus the start key. A result such as 10 - 40 = -30 wraps to 226,
                // keeping it in 0..255.
                var evenKey = (mixed and 0xff) - base
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - base
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // The running key is rotated right 3 bits within a byte and mixed with the
                        // decoded character. For example, key 200 rotates to 25, and 25 xor 65
                        // gives a next key of 88.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    }
                    else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

    suspend operator fun invoke() {
        // The running flag is set before the first tick and is not cleared anywhere in this class.
        turnClient.isKeepAliveThreadRunning().set(true)
        logger.info(decode(1967360700 - 2005, -1967360700 - 29199, STRING_SEED.toInt()))
        try {
            while (true) {
                // The lifetime is checked before each wait, so a finished lifetime ends the loop
                // no later than the next tick.
                if (!lifetime.isAlive) {
                    logger.info(decode(1967360700 - 1998, -1967360700 - 25534, STRING_SEED.toInt()))
                    break
                }
                // The first refresh happens only after a full refreshDelay. A cancelled coroutine
                // ends this delay by throwing CancellationException.
                kotlinx.coroutines.delay(refreshDelay)
                processAllocation()
            }
        }
        catch (e: InterruptedException) {
            logger.info(decode(1967360700 - 1999, -1967360700 - 3116, STRING_SEED.toInt()))
        }
        catch (e: CancellationException) {
            // The catch logs cancellation and returns normally instead of rethrowing it.
            logger.info(decode(1967360700 - 2000, -1967360700 - 12821, STRING_SEED.toInt()))
        }
        catch (te: Throwable) {
            // Any other failure escaping a round is logged as an error and ends the loop for good.
            logger.error(decode(1967360700 - 2001, 1967360700 + 14858, STRING_SEED.toInt()) + te.message, te)
        }
    }

    private suspend fun processAllocation() {
        logger.debug { decode(1967360700 - 2006, 1967360700 + 29152, STRING_SEED.toInt()) }
        val allocation: AllocationInfo? = turnClient.getActiveAllocationOrNull()
        logger.debug { decode(1967360700 - 2007, -1967360700 - 19471, STRING_SEED.toInt()) + allocation?.relayedAddress }
        // With no allocation, or one whose lifetime has ended, this round is skipped and the next
        // tick tries again.
        if (allocation == null) {
            logger.info(decode(1967360700 - 2008, 1967360700 + 1252, STRING_SEED.toInt()))
            return
        }
        if (allocation.lifetime.isNotAlive) {
            logger.info(decode(1967360700 - 2009, 1967360700 + 19729, STRING_SEED.toInt()))
            return
        }
        try {
            val needToRefreshAllocation = allocation.isRefreshRequired
            if (needToRefreshAllocation) {
                // The allocation is refreshed before the channels so that channel binds go out
                // while the allocation is still current.
                turnClient.refreshAllocation()
            }
            logger.debug { decode(1967360700 - 2010, 1967360700 + 16911, STRING_SEED.toInt()) }
            val peerChannels: Collection<ChannelInfo> = turnClient.socket.peersByChannel.values
            for (peerChannel in peerChannels) {
                if (peerChannel.isRefreshRequired) {
                    val channelNumber = peerChannel.channelNumber
                    // Each channel's peer address is wrapped as a UDP transport address for the
                    // bind request.
                    val peerAddress = TransportAddress(peerChannel.peerAddress, Transport.UDP)
                    turnClient.channelBind(channelNumber, peerAddress)
                }
            }
        }
        catch (e: TurnError) {
            // TurnError is caught before Throwable so it is logged with its own message. Either
            // failure abandons the remaining channels for this round only.
            logger.error(decode(1967360700 - 2012, -1967360700 - 17532, STRING_SEED.toInt()) + e.message, e)
        }
        catch (te: Throwable) {
            logger.error(decode(1967360700 - 1997, -1967360700 - 18180, STRING_SEED.toInt()) + te.message, te)
        }
    }
}
