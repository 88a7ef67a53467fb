/*
 * Watches an already-created socket channel and publishes its lifecycle through the reactive
 * `connected` property. The constructor checks that the channel is open, logs every state change
 * and launches `runConnectionLoop` on the IO dispatcher, tied to the given lifetime. That loop
 * finishes the connect, waits for the channel to report connected, sets ConnectedState, then polls
 * until the connection drops and sets ClosedState or FailedState. When the lifetime ends, the
 * launched job is cancelled and `softCancellation` closes the channel, which also ends the polling
 * loops. All log and error texts come from a lazily filled table of packed strings.
 */
package com.intellij.platform.split.connection.api

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.platform.split.connection.config.registry.ConnectionSettings
import com.intellij.platform.split.connection.counter.ClosedState
import com.intellij.platform.split.connection.counter.ConnectedState
import com.intellij.platform.split.connection.counter.ConnectionState
import com.intellij.platform.split.connection.counter.FailedState
import com.intellij.platform.split.connection.counter.ReactiveProperty
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

/**
 * Manages ByteChannel connection to another address.
 * Computes its connection status and expose it in the event `Connection.connected`.
 */
class SocketConnection(
    lifetime: Lifetime,
    suffix: String,
    private val socketChannel: SocketChannel,
) : Connection {
    override val name: String
    override val byteChannel: ByteChannel get() = socketChannel
    override val connected: ReactiveProperty = ReactiveProperty()

    init {
        // Only the low 32 bits of the long literal are kept; the same seed is passed to every
        // `decodeString` call in this block.
        val seed = 107195762857812L.toInt()
        // The decoded prefix is cached, so each instance gets the same prefix followed by its own
        // suffix.
        this.name = decodeString(-1969064610 - 8523, -1969064610 - 22139, seed) + suffix
        // A closed channel fails construction with IllegalArgumentException, before any listener
        // or coroutine is registered.
        require(socketChannel.isOpen) {
            name + decodeString(-1969064610 - 8522, 1969064610 + 3259, seed) + javaClass.simpleName +
                decodeString(-1969064610 - 8521, 1969064610 + 9088, seed)
        }

        // `prev` is empty on the first notification, so the transition message receives null for
        // the previous state.
        connected.adviseWithPrev(lifetime) { prev: Maybe<ConnectionState>, current: ConnectionState ->
            ConnectionLog.logger().info(transitionMessage(prev.asNullable, current))
        }

        // On termination the job is cancelled first and the channel is closed afterwards; closing
        // is what makes `isOpen` and `isConnected` false for the polling loops.
        lifetime.launchAndJoinOnTerminationWithSoftCancellation(
            decodeString(-1969064610 - 8520, -1969064610 - 14371, seed),
            ConnectionSettings.heartBeatMaxTimeout.value,
            { it.cancel(); softCancellation() },
            Dispatchers.IO,
        ) {
            // Runs on Dispatchers.IO because `finishConnect` may block.
            runConnectionLoop()
        }
    }

    /**
     * Advances through states of `socketChannel` to make it connected,
     * then watches it until it is no longer connected.
     */
    private suspend fun runConnectionLoop() {
        val seed = 13907964310051L.toInt()
        // The wait for `isConnected` uses a 10 ms poll and the later disconnect watch uses 50 ms,
        // so a drop is noticed within about one 50 ms tick.
        val connectPollInterval = 10.milliseconds
        val disconnectPollInterval = 50.milliseconds
        try {
            ConnectionLog.logger().debug { name + decodeString(-860212410 - 486, -860212410 - 6003, seed) }
            // A failure while finishing the connection is reported as a failed state, even on cancellation
            try {
                ConnectionLog.logger().trace { name + decodeString(-860212410 - 471, -860212410 - 9733, seed) }
                // `runInterruptible` lets coroutine cancellation interrupt a blocking
                // `finishConnect` instead of waiting for it.
                runInterruptible {
                    socketChannel.finishConnect()
                }
            }
            catch (e: Throwable) {
                // Any Throwable here, cancellation included, is logged and turned into
                // FailedState; returning without rethrowing means the outer catch blocks never see
                // it.
                ConnectionLog.logger().warn(name + decodeString(-860212410 - 472, -860212410 - -13497, seed), e)
                connected.setIfChanged(FailedState(e))
                return
            }
            ConnectionLog.logger().trace { name + decodeString(-860212410 - 473, -860212410 - 20, seed) }

            // Loops while the channel is open but not yet connected, and stops as soon as either
            // condition changes.
            while (!socketChannel.isConnected && socketChannel.isOpen) {
                delay(connectPollInterval)
            }
            // If the loop ended because the channel closed, the connection never came up and is
            // reported as a failure with a fresh IOException.
            if (socketChannel.isOpen.not()) {
                ConnectionLog.logger().trace { name + decodeString(-860212410 - 474, -860212410 - -1814, seed) }
                connected.setIfChanged(FailedState(IOException(decodeString(-860212410 - 475, -860212410 - -3346, seed))))
                return
            }

            ConnectionLog.logger().debug { name + decodeString(-860212410 - 476, 860212410 + 8059, seed) }
            // Uses `set` rather than `setIfChanged`, so listeners are notified even if the value
            // was already ConnectedState.
            connected.set(ConnectedState)
            ConnectionLog.logger().debug { name + decodeString(-860212410 - 477, -860212410 - -17196, seed) }

            try {
                // Exits normally once `isConnected` turns false, for example after
                // `softCancellation` closes the channel.
                while (socketChannel.isConnected) {
                    delay(disconnectPollInterval)
                }
            }
            catch (e: Throwable) {
                // Usually reached when `delay` throws on cancellation; ClosedState is published
                // before the exception continues to the outer handlers.
                ConnectionLog.logger().debug { name + decodeString(-860212410 - 463, -860212410 - -7840, seed) }
                connected.set(ClosedState)
                throw e
            }

            ConnectionLog.logger().debug { name + decodeString(-860212410 - 478, -860212410 - 7545, seed) }
            connected.set(ClosedState)
            ConnectionLog.logger().debug { name + decodeString(-860212410 - 464, 860212410 - 1510, seed) }
        }
        catch (e: CancellationException) {
            ConnectionLog.logger().debug { name + decodeString(-860212410 - 465, 860212410 - 15817, seed) }
            throw e
        }
        catch (e: Throwable) {
            // Any other unexpected error becomes FailedState; `setIfChanged` avoids a duplicate
            // notification when that state is already set.
            ConnectionLog.logger().warn(name + decodeString(-860212410 - 466, -860212410 - -4735, seed) + e.message, e)
            connected.setIfChanged(FailedState(e))
        }
    }

    /**
     * Closes `socketChannel` if it is still open; a failure to close is only logged.
     */
    private fun softCancellation() {
        // Skips the close when the channel is already closed, so repeated termination does
        // nothing.
        if (socketChannel.isOpen) {
            val logger = ConnectionLog.logger()
            try {
                socketChannel.close()
            }
            catch (e: ProcessCanceledException) {
                // Both cancellation types pass through unchanged, while any other close failure is
                // only logged.
                throw e
            }
            catch (e: CancellationException) {
                throw e
            }
            catch (e: Throwable) {
                logger.warn(null, e)
            }
        }
    }

    private companion object {
        /** Keys applied by position while unpacking the string table. */
        private val CHUNK_KEYS = intArrayOf(101, 11, 7, 105, 43, 101, 2)

        /** Key offsets, selected by the first character of an encoded string. */
        private val OFFSET_KEYS = intArrayOf(
            104, 205, 178, 235, 122, 33, 118, 216, 189, 113, 59, 88, 96, 213, 23, 230,
            182, 61, 223, 109, 192, 130, 21, 48, 68, 52, 148, 176, 162, 111, 135, 202,
            34, 231, 5, 27, 160, 164, 196, 58, 144, 194, 170, 116, 211, 39, 126, 132,
            166, 140, 91, 94, 32, 12, 218, 179, 175, 70, 6, 134, 141, 2, 229, 72,
            242, 138, 248, 84, 184, 238, 82, 81, 3, 99, 163, 203, 250, 147, 95, 63,
            217, 8, 124, 158, 165, 133, 77, 154, 29, 136, 103, 168, 67, 19, 1, 247,
            159, 129, 7, 236, 243, 65, 151, 42, 245, 55, 145, 255, 97, 233, 18, 43,
            108, 106, 71, 101, 80, 114, 204, 155, 51, 239, 146, 78, 220, 197, 180, 139,
            60, 26, 120, 56, 228, 125, 181, 206, 30, 200, 15, 249, 107, 119, 209, 76,
            172, 115, 98, 173, 156, 45, 28, 22, 201, 50, 17, 237, 112, 14, 177, 153,
            92, 188, 225, 152, 31, 221, 85, 190, 36, 234, 46, 69, 214, 150, 16, 13,
            128, 49, 117, 35, 169, 212, 40, 227, 74, 25, 157, 53, 208, 79, 195, 20,
            253, 222, 44, 121, 143, 123, 105, 240, 37, 174, 241, 90, 161, 127, 57, 41,
            137, 226, 224, 185, 83, 186, 47, 191, 89, 193, 93, 167, 251, 171, 183, 9,
            86, 219, 75, 187, 10, 110, 38, 100, 149, 66, 215, 207, 54, 244, 73, 142,
            198, 64, 62, 254, 246, 102, 210, 252, 24, 199, 11, 131, 0, 4, 87, 232,
        )

        /**
         * Packed strings indexed by the value computed in `decodeString`, filled once when the
         * companion is initialized.
         */
        private val encodedStrings: Array<String?>
        /**
         * Cache of decoded results with the same indices; an entry stays null until its first
         * lookup.
         */
        private val decodedStrings: Array<String?>

        /**
         * Reads chunks from a blob: each chunk is XORed with the running key mixed with CHUNK_KEYS
         * by position, interned and stored, and the character after it gives the next chunk's
         * length. When the first blob runs out, the second is read with its own first length and
         * key, and the loop then stops.
         */
        init {
            // Each packed blob is a sequence of length-prefixed chunks
            val strings = arrayOfNulls<String>(24)
            var count = 0
            var blob = ""
            var chunkLength = 8
            var position = -1
            var key = 21
            var secondBlob = false
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                var j = 0
                do {
                    chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < blob.length) {
                    chunkLength = blob[position].code
                    continue
                }
                if (secondBlob) {
                    break
                }
                blob = ""
                chunkLength = 7
                position = -1
                key = 127
                secondBlob = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(24)
        }

        fun decodeString(id: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of the combined value are kept, and the result must fall inside
            // the 24-entry tables.
            val index = (id xor seed xor 0xffff8344.toInt()) and 0xffff
            // A cached result is returned without repeating the work below.
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The low byte of the first packed character selects the offset.
            val offset = OFFSET_KEYS[chars[0].code and 0xff]
            val mixed = key xor seed
            // Subtracting the offset can go below zero; adding 256 wraps it back into 0..255, for
            // example 10 - 30 = -20 becomes 236.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            // The second byte of the mixed key seeds the key used for odd positions.
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by three and folds in the decoded character, so
                    // each key depends on all earlier characters of its parity; rotating 9 gives
                    // (1 or 288) and 0xff = 33 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                }
                else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Stored for the next call with the same index.
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
