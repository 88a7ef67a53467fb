/*
 * Wraps an open SocketChannel as a Transport and publishes its connection status through
 * connected. Construction checks that the channel is open, logs changes of connected, and starts
 * connectionLoop on the IO dispatcher under the given lifetime, with closeOnCancel handed over as
 * its cancellation callback. The loop completes a pending connect and polls until the socket is
 * connected or closed. It then sets ConnectedState and polls until isConnected turns false, which
 * sets ClosedState; failures end in ErrorState. All log texts and the name prefix come from
 * decrypt, which decodes entries of a string table built by the companion initializer and caches
 * them.
 */
package com.jetbrains.rd.platform.codeWithMe.socket

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.rd.platform.codeWithMe.config.timeouts.TimeoutConfig
import com.jetbrains.rd.platform.codeWithMe.counter.ClosedState
import com.jetbrains.rd.platform.codeWithMe.counter.ConnectedState
import com.jetbrains.rd.platform.codeWithMe.counter.ConnectionProperty
import com.jetbrains.rd.platform.codeWithMe.counter.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.counter.ErrorState
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

/*
 * Transport over a socket channel. [connected] follows the state of the channel until it is closed.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
internal class SocketTransport(lifetime: Lifetime,
                               name: String,
                               private val channel: SocketChannel) : Transport {

    /**
     * The transport name is a fixed prefix from the string table followed by the caller's name,
     * and every log line below starts with it.
     */
    override val name: String = decrypt(-1299165840 - 529, 1299165840 + 12390, 20039018244851L.toInt()) + name
    override val connected: ConnectionProperty = ConnectionProperty()
    override val byteChannel: ByteChannel = channel

    init {
        // A channel that is already closed fails here with IllegalArgumentException and is never
        // reported through connected.
        require(channel.isOpen) {
            this.name + decrypt(-1299165840 - 536, 1299165840 - 11706, 20039018244851L.toInt()) +
                javaClass.simpleName + decrypt(-1299165840 - 535, -1299165840 - 4696, 20039018244851L.toInt())
        }

        // Registered before the loop is launched, so every transition the loop makes is logged
        // along with the previous state.
        connected.adviseWithPrev(lifetime, ::logStateChange)

        // Runs connectionLoop on Dispatchers.IO within lifetime, passing closeOnCancel and the
        // soft-cancellation timeout read from TimeoutConfig.
        lifetime.launchAndJoinOnTerminationWithSoftCancellation(
            decrypt(-1299165840 - 534, 1299165840 + 2169, 20039018244851L.toInt()),
            TimeoutConfig.softCancellationTimeout().get(),
            ::closeOnCancel,
            Dispatchers.IO
        ) {
            connectionLoop()
        }
    }

    /**
     * Moves connected through its states. The normal path is ConnectedState and then ClosedState.
     * A failing finishConnect or a channel closed before connecting ends in ErrorState, as does
     * any other unexpected throwable. A CancellationException is logged and rethrown so that
     * coroutine cancellation propagates.
     */
    private suspend fun connectionLoop() {
        val key = 24767688789842L.toInt()
        // A change in the channel is noticed at most about 10 ms late while connecting and about
        // 50 ms late while connected.
        val waitTime = 10.milliseconds
        val pollTime = 50.milliseconds

        val logger = LogHolder.logger()

        try {
            logger.debug { name + decrypt(-1387638090 + 40004, -1387638090 + 27007, key) }
            try {
                logger.trace { name + decrypt(-1387638090 + 39999, -1387638090 + 43627, key) }
                // The result is not used; the loops below poll the channel state instead.
                runInterruptible { channel.finishConnect() }
            }
            catch (t: Throwable) {
                logger.warn(name + decrypt(-1387638090 + 39998, 1387638090 - 34404, key), t)
                connected.update(ErrorState(t))
                // Returning leaves the channel open; closing it is left to closeOnCancel.
                return
            }
            logger.trace { name + decrypt(-1387638090 + 40001, 1387638090 - 18395, key) }

            // Wait until the channel is connected or gets closed
            while (!channel.isConnected && channel.isOpen) {
                // delay suspends and can be cancelled, so cancelling the job ends this wait with
                // CancellationException.
                delay(waitTime)
            }
            // Either loop condition can end the wait; an open channel at this point is connected.
            if (!channel.isOpen) {
                logger.trace { name + decrypt(-1387638090 + 40000, -1387638090 + 40520, key) }
                connected.update(ErrorState(IOException(decrypt(-1387638090 + 39995, -1387638090 + 30799, key))))
                return
            }

            logger.debug { name + decrypt(-1387638090 + 39994, -1387638090 + 26397, key) }
            connected.set(ConnectedState)
            logger.debug { name + decrypt(-1387638090 + 39997, -1387638090 + 39966, key) }

            // Stay in the connected state while the channel remains connected
            try {
                // The loop never reads from the channel and stops only when isConnected becomes
                // false.
                while (channel.isConnected) {
                    delay(pollTime)
                }
            }
            catch (t: Throwable) {
                logger.debug { name + decrypt(-1387638090 + 39991, 1387638090 - 25700, key) }
                // ClosedState is published before the throwable reaches the outer handlers.
                connected.set(ClosedState)
                // A CancellationException passes the outer handler unchanged and ClosedState
                // stays. Any other throwable reaches the last handler, which replaces ClosedState
                // with ErrorState.
                throw t
            }
            logger.debug { name + decrypt(-1387638090 + 39996, 1387638090 - 23206, key) }
            connected.set(ClosedState)
            logger.debug { name + decrypt(-1387638090 + 39990, -1387638090 + 31083, key) }
        }
        catch (e: CancellationException) {
            // Rethrown so the coroutine completes as cancelled; connected keeps the last state
            // that was set.
            logger.debug { name + decrypt(-1387638090 + 39993, -1387638090 + 31293, key) }
            throw e
        }
        catch (t: Throwable) {
            logger.warn(name + decrypt(-1387638090 + 39992, -1387638090 + 17401, key) + t.message, t)
            connected.update(ErrorState(t))
        }
    }

    /**
     * Callback for adviseWithPrev; asNullable turns an absent previous state into null for
     * describeStateChange.
     */
    private fun logStateChange(maybeOldState: Maybe<ConnectionState>, state: ConnectionState) {
        LogHolder.logger().info(describeStateChange(maybeOldState.asNullable, state))
    }

    /**
     * Cancels the loop job first so it stops polling, then closes the channel if it is still open.
     * Cancellation exceptions thrown by close are rethrown; any other failure is only logged, so
     * termination goes on.
     */
    private fun closeOnCancel(job: Job) {
        job.cancel()
        if (channel.isOpen) {
            val logger = LogHolder.logger()
            try {
                channel.close()
            }
            catch (e: ProcessCanceledException) {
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

    companion object {
        /**
         * Cycled by character position (i % 7) in the first decoding layer inside unpack.
         */
        private val chunkMask = intArrayOf(70, 123, 13, 32, 12, 122, 79)

        // Start value of the per-string keys, chosen by the first character of the encoded string
        private val keyTable = intArrayOf(
            86, 28, 4, 104, 199, 41, 99, 74, 169, 48,
            143, 5, 152, 149, 151, 103, 154, 245, 168, 246,
            173, 131, 174, 133, 102, 100, 126, 220, 192, 225,
            91, 197, 92, 230, 16, 159, 150, 157, 210, 32,
            116, 106, 124, 248, 7, 158, 243, 105, 229, 223,
            66, 97, 83, 43, 181, 191, 146, 87, 27, 208,
            111, 96, 108, 22, 89, 59, 160, 81, 193, 60,
            134, 166, 36, 170, 202, 188, 88, 49, 194, 198,
            121, 53, 18, 255, 254, 182, 128, 196, 251, 61,
            144, 122, 93, 110, 62, 117, 11, 163, 187, 67,
            1, 55, 44, 171, 52, 226, 207, 206, 9, 176,
            51, 195, 113, 216, 236, 37, 139, 107, 82, 2,
            42, 94, 115, 15, 240, 3, 148, 34, 233, 95,
            137, 235, 23, 172, 164, 31, 136, 17, 25, 153,
            142, 57, 167, 178, 78, 76, 156, 56, 145, 130,
            212, 162, 155, 21, 201, 112, 175, 19, 6, 241,
            250, 165, 68, 127, 123, 161, 239, 244, 10, 205,
            46, 129, 179, 183, 237, 214, 234, 119, 125, 70,
            120, 141, 218, 35, 238, 135, 80, 177, 84, 63,
            64, 242, 253, 47, 58, 0, 50, 114, 65, 200,
            219, 138, 215, 98, 213, 29, 132, 180, 211, 26,
            33, 209, 101, 54, 69, 45, 227, 39, 109, 73,
            222, 20, 185, 38, 8, 140, 77, 24, 13, 249,
            189, 247, 90, 75, 85, 12, 204, 224, 14, 231,
            184, 228, 147, 217, 118, 203, 186, 221, 190, 72,
            252, 40, 232, 30, 71, 79
        )

        /**
         * Indexed by slot; the initializer fills it once.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Same size and slot numbering as encryptedStrings; a slot stays null until decrypt first
         * decodes it.
         */
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(24)
            var count = 0

            // Splits a blob into length-prefixed chunks and removes the first layer of encoding
            fun unpack(blob: String, firstLength: Int, key: Int) {
                // Every chunk after the first is preceded by one char that holds its length. With
                // firstLength 3, the chunk is taken from positions 0 to 2. position then becomes
                // 3, blob[3] gives the next length L, and the next chunk starts at position 4.
                var length = firstLength
                var position = -1
                while (true) {
                    position++
                    val chars = blob.substring(position, position + length).toCharArray()
                    var i = 0
                    do {
                        // Each char is XORed with key combined with the mask entry for its index.
                        chars[i] = (chars[i].code xor (key xor chunkMask[i % 7])).toChar()
                        i++
                    } while (i < chars.size)
                    // count is shared by both unpack calls, so the second blob's strings follow
                    // the first's.
                    strings[count++] = String(chars).intern()
                    position += length
                    if (position >= blob.length) break
                    length = blob[position].code
                }
            }

            unpack("", 8, 114)
            unpack("", 7, 49)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(24)
        }

        /**
         * Returns the string in a slot, decoding it on first use. slot mixes index, key and a
         * constant, masked to 16 bits, and must name a filled slot or the array access or !!
         * throws. Two rolling keys take turns on even and odd characters.
         */
        private fun decrypt(index: Int, seed: Int, key: Int): String {
            val slot = (index xor key xor 0x21af) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the first encoded char selects a shift from keyTable, which is
            // subtracted from both start keys.
            val shift = keyTable[chars[0].code and 0xff]
            val mixed = seed xor key
            // For example, a low byte of 10 with a shift of 20 gives -10, which wraps to 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            // The second byte of the mixed value gives the odd key in the same way.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key rotates right by 3 within 8 bits and is XORed with the decoded char,
                    // so each output depends on all earlier even characters.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // Later calls for the same slot return this cached instance.
            decryptedStrings[slot] = result
            return result
        }
    }
}
