/*
 * Runs a loop that reads a frame from the connection and writes it back through the same
 * connection until the scope is cancelled, the channel closes or a read returns null. Each way out
 * is logged. Throwables outside the listed close and interrupt types may be passed to sendErrorOf.
 * Afterwards the channel and both queue channels are closed, each in its own runCatching. Log text
 * comes from decodeString, which mixes an id and key with the seed and caches each result by slot.
 */
package com.intellij.platform.split.connection.delay

import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import tlschannel.NeedsReadException

internal class ConnectionRecoveryLoop(private val connection: ChannelFrameConnection) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // toInt keeps only the low 32 bits of the literal, and this one seed goes to every
        // decodeString call below, where it is xored with each id and key.
        val seed = 115479838673958L.toInt()
        ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971537, 1052977091, seed))

        try {
            // Both conditions are checked before every read, so cancellation or a closed channel
            // stops the loop without starting another read.
            while (scope.isActive && this.connection.channel.isOpen) {
                // A null frame is treated as a normal end of input: the loop breaks and no error
                // is sent.
                val frame = this.connection.readFrameOf() ?: run {
                    ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971538, -1052994708, seed))
                    break
                }

                // Frames are echoed one at a time, so the next read waits until this write
                // returns.
                this.connection.writeFrameOf(frame)
            }
        } catch (cancellation: CancellationException) {
            ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971539, -1052977192, seed))
        } catch (e: ClosedByInterruptException) {
            ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971540, 1052977117, seed))
        } catch (e: InterruptedException) {
            ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971541, -1052968094, seed))
        } catch (e: ClosedChannelException) {
            ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971542, -1052984904, seed))
        } catch (e: NeedsReadException) {
            ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971543, -1052970823, seed))
        } catch (e: Throwable) {
            ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971544, -1052982513, seed) + e.message)
            // Errors without a message, or with the matching marker text, are not forwarded
            if (e.message?.contains(decodeString(-1052971545, -1052972587, seed)) == false) {
                // IOExceptions skip the error-level entry with stack trace but are still forwarded
                // below.
                if (e !is IOException) {
                    ChannelFrameConnection.logger.error(this.connection.name + decodeString(-1052971546, 1052978551, seed) + e.message, e)
                }
                ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971547, 1052996857, seed) + e.message)
                this.connection.sendErrorOf(e)
            }
        }
        // Every catch branch falls through to here, and runCatching discards any failure,
        // including one while building the log line, so the later closes still run.
        runCatching {
            ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971548, 1052972029, seed) + this.connection.channel.hashCode() + decodeString(-1052971549, -1052981394, seed) + this.connection.channel.isOpen)
            this.connection.channel.close()
        }
        runCatching {
            ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971550, -1052986810, seed))
            this.connection.frameQueue.channel().close()
        }
        runCatching {
            ChannelFrameConnection.logger.info(this.connection.name + decodeString(-1052971551, 1052992220, seed))
            this.connection.errorQueue.channel().close()
        }
    }

    // Strings are kept encrypted and decoded lazily on first use.
    private companion object {
        /**
         * Seven entries; unpack picks one with index % 7.
         */
        private val MASK = intArrayOf(39, 86, 38, 104, 105, 59, 3)

        /**
         * 256 entries, indexed by a char code masked to 0..255.
         */
        private val OFFSETS = intArrayOf(
            239, 37, 161, 47, 135, 43, 248, 38, 58, 246, 144, 222, 146, 225, 164, 102,
            171, 160, 94, 49, 124, 238, 73, 234, 113, 80, 107, 173, 40, 11, 128, 206,
            204, 191, 23, 76, 60, 172, 194, 240, 126, 174, 39, 42, 62, 177, 26, 216,
            207, 6, 24, 95, 195, 22, 3, 249, 117, 112, 10, 255, 106, 243, 33, 210,
            51, 184, 252, 65, 159, 244, 180, 21, 18, 208, 52, 232, 104, 114, 46, 64,
            88, 70, 96, 219, 224, 108, 193, 209, 120, 8, 109, 149, 158, 253, 69, 92,
            136, 155, 27, 111, 231, 215, 226, 203, 169, 116, 57, 137, 0, 229, 220, 227,
            233, 154, 36, 214, 66, 212, 121, 34, 123, 12, 79, 168, 68, 166, 41, 200,
            90, 89, 20, 197, 211, 25, 7, 59, 130, 85, 56, 140, 131, 245, 165, 205,
            183, 61, 196, 29, 35, 30, 230, 221, 125, 147, 86, 97, 176, 218, 181, 78,
            31, 150, 99, 152, 71, 118, 190, 67, 93, 138, 199, 84, 83, 139, 16, 82,
            91, 50, 143, 142, 132, 237, 254, 186, 44, 236, 141, 87, 72, 63, 178, 45,
            4, 251, 189, 103, 17, 98, 5, 185, 157, 119, 202, 101, 228, 14, 162, 15,
            167, 250, 241, 9, 77, 122, 163, 129, 182, 115, 2, 81, 242, 153, 187, 75,
            188, 100, 175, 134, 48, 235, 179, 32, 217, 55, 148, 201, 13, 53, 151, 1,
            213, 170, 28, 198, 145, 19, 127, 54, 105, 247, 110, 133, 192, 223, 156, 74
        )

        /**
         * encoded holds unpacked strings and decoded caches finished ones, both indexed by the
         * same slot.
         */
        private val encoded = arrayOfNulls<String>(16)
        private val decoded = arrayOfNulls<String>(16)

        init {
            val count = unpack("", 43, 5, 0)
            unpack("", 51, 14, count)
        }

        // Splits length-prefixed chunks out of the data and removes the first xor layer.
        private fun unpack(data: String, firstLength: Int, xorKey: Int, start: Int): Int {
            var count = start
            var length = firstLength
            var position = 0
            while (true) {
                val chars = data.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    chars[index] = (chars[index].code xor (xorKey xor MASK[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                encoded[count++] = String(chars).intern()
                position += length
                if (position >= data.length) return count
                length = data[position].code
                position++
            }
        }

        private fun decodeString(id: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of the mixed value are kept as the slot.
            val index = (id xor seed xor 0xffffa1c9.toInt()) and 0xffff
            if (decoded[index] == null) {
                val chars = encoded[index]!!.toCharArray()
                // The low byte of the first stored char selects the offset used for both key
                // bytes.
                val offset = OFFSETS[chars[0].code and 0xff]
                val mixed = key xor seed
                // Subtraction wraps into 0..255: a low byte of 10 with offset 239 gives -229, then
                // 27.
                var even = (mixed and 0xff) - offset
                if (even < 0) {
                    even += 256
                }
                var odd = ((mixed and 0xffff) ushr 8) - offset
                if (odd < 0) {
                    odd += 256
                }
                // Even and odd positions use separate keys. After each char, its key is rotated
                // right by 3 within 8 bits and xored with the decoded char, e.g. 27 rotates to 99,
                // and decoding 'A' (65) gives 99 xor 65 = 34.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor even).toChar()
                        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Caching means each slot is decoded once, and later calls return the stored
                // string.
                decoded[index] = String(chars).intern()
            }
            return decoded[index]!!
        }
    }
}
