/*
 * Frames DirectFrame objects over a ByteChannel as a 4-byte big-endian length followed by the
 * payload. Frames are read from the channel and handed on to subscribers. stop() launches the read
 * loop, which puts each parsed frame or error into an unlimited Channel. start() launches pumps
 * that move those entries into shared flows, which subscribe() and subscribeErrors() collect.
 * receive() takes frames directly from the frame channel, and it only works after stop() and
 * before start(). The two AtomicBooleans make each of start() and stop() take effect once.
 */
package com.intellij.platform.split.connection.buffered

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.retry.Named
import com.intellij.platform.split.connection.core.transport.frames.ControlFrame
import com.intellij.platform.split.connection.core.transport.frames.DirectFrame
import com.intellij.platform.split.connection.core.transport.frames.HelloFrame
import com.intellij.platform.split.connection.core.transport.frames.SkippedFrame
import com.intellij.platform.split.connection.core.transport.frames.UnexpectedFrameException
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean

class FrameChannel(private val lifetime: Lifetime, name: String, private val channel: ByteChannel) : Connector, Named {
    private val name: String = decryptString(1950699102, 1950679511, 1950688688) + name

    override fun getName(): String = name

    /**
     * Frames travel from the read loop into frameChannel, and then through pump into frameFlow to
     * subscribers. Because the channel is UNLIMITED, sendEntry never waits for capacity.
     */
    private val frameFlow = NamedFlow(decryptString(1950699097, -1950686609, 1950688688), MutableSharedFlow<DirectFrame>())
    private val frameChannel = NamedChannel(decryptString(1950699096, -1950695360, 1950688688), Channel<DirectFrame>(Channel.UNLIMITED))

    private val errorFlow = NamedFlow(decryptString(1950699099, -1950685205, 1950688688), MutableSharedFlow<Throwable>())
    private val errorChannel = NamedChannel(decryptString(1950699098, -1950697717, 1950688688), Channel<Throwable>(Channel.UNLIMITED))

    /**
     * started is set only by start() and stopped only by stop(). Each flag flips at most once, via
     * compareAndSet.
     */
    private val started = AtomicBoolean(false)
    private val stopped = AtomicBoolean(false)

    init {
        // Both channels are closed in the finally block of the read loop launched by stop(). These
        // callbacks then log the close cause, which is null on a normal close.
        frameChannel.channel.invokeOnClose { onReceiveClosed(this, it) }
        errorChannel.channel.invokeOnClose { onErrorClosed(this, it) }
    }

    private fun isStarted() = started.get()
    private fun isStopped() = stopped.get()

    /**
     * Rewinds the frame's buffer so the whole payload is written, even if the buffer was read
     * before. The payload size and the payload are packed into one buffer, which is then written
     * in full.
     */
    override fun send(frame: DirectFrame) {
        val buffer = frame.getBuffer()
        buffer.rewind()
        // write frame
        val payloadSize = buffer.remaining()
        val requiredSize = payloadSize + HEADER_SIZE
        if (logger.isTraceEnabled) logger.trace(name + decryptString(-1207222262, 1207232997, -1207227410) + payloadSize + decryptString(-1207222263, -1207224184, -1207227410))
        // Small frames reuse this thread's 64 KiB write buffer, limited to the exact size. For
        // example, a 100-byte payload needs 104 bytes, so it takes a 104-byte slice. Anything over
        // 65536 bytes gets a fresh allocation.
        val allocatedBuffer = if (requiredSize <= BUFFER_SIZE) {
            writeBuffers.get().slice().also { it.limit(requiredSize) }
        } else {
            ByteBuffer.allocate(requiredSize)
        }
        allocatedBuffer.putInt(payloadSize)
        allocatedBuffer.put(buffer)
        allocatedBuffer.rewind()

        // If the channel is closed, the frame is dropped with only a trace log and no exception,
        // even though the buffer has already been filled.
        if (!channel.isOpen) {
            if (logger.isTraceEnabled) logger.trace(name + decryptString(-1207222264, -1207221722, -1207227410))
            return
        }

        // A false result from writeAll becomes an IllegalStateException through error().
        if (!channel.writeAll(allocatedBuffer)) error(name + decryptString(-1207222257, -1207224806, -1207227410))
    }


    override fun subscribe(lifetime: Lifetime, filter: (DirectFrame) -> Boolean,
                           handler: (DirectFrame) -> Unit) {
        subscribeFlow(lifetime, frameFlow, filter, handler)
    }


    override fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit) {
        subscribeFlow(lifetime, errorFlow, { true }, handler)
    }


    /**
     * Launches one pump per channel. A second call only logs a warning.
     */
    override fun start() {
        if (!started.compareAndSet(false, true)) {
            logger.warn(name + decryptString(-1017858259, 1017844883, -1017848623))
            return;
        }

        pump(frameChannel, frameFlow)
        pump(errorChannel, errorFlow)
    }

    @Throws(UnexpectedFrameException::class)
    override suspend fun receive(): ControlFrame {
        // These checks throw IllegalStateException unless stop() has run and start() has not, so
        // the read loop is producing and no pump is draining frameChannel.
        check(isStopped()) { decryptString(262909546, -262921459, 262915477) }
        check(!isStarted()) { decryptString(262909547, 262916691, 262915477) }
        val frame = frameChannel.channel.receive()
        if (frame is ControlFrame) {
            if (logger.isTraceEnabled) logger.trace(name + decryptString(262909548, 262904683, 262915477) + frame)
            return frame
        }
        else if (frame is SkippedFrame) {
            // Skipped frames are discarded by recursing until a ControlFrame arrives. Any other
            // frame type throws UnexpectedFrameException.
            return receive()
        }
        throw UnexpectedFrameException(ControlFrame::class.java, frame)
    }


    /**
     * Throws if the underlying channel is already closed. After that, only the first call launches
     * the read loop on Dispatchers.IO, tied to the constructor's lifetime.
     */
    override fun stop() {
        if (logger.isDebugEnabled) logger.debug(name + decryptString(-1041729332, -1041755611, -1041755337), null)
        check(channel.isOpen) { name + decryptString(-1041729331, -1041743635, -1041755337) + channel }
        if (!stopped.compareAndSet(false, true)) {
            logger.info(name + decryptString(-1041729342, 1041751700, -1041755337))
            return
        }

        lifetime.launch(Dispatchers.IO) {
            try {
                while (channel.isOpen) {
                    // A null from readFrame means the channel closed or the header could not be
                    // read, and it ends the loop normally. Parse and read failures are thrown and
                    // reported on errorChannel instead.
                    sendFrame(readFrame() ?: break)
                }
            }
            catch (e: Throwable) {
                sendError(e)
            }
            finally {
                // Closing both channels ends the pump loops, because receive on a closed channel
                // throws. It also fires the close callbacks set up in init.
                frameChannel.channel.close()
                errorChannel.channel.close()
            }
        }
    }

    /**
     * Reads the header into this thread's read buffer, then validates the size. The payload goes
     * into the same buffer when it fits, or into a new one when it does not. Returns null only
     * when the channel is closed or the header read fails.
     */
    private fun readFrame(): DirectFrame? {
        val buffer = readBuffers.get()
        buffer.rewind()
        val headerSlice = buffer.slice()
        headerSlice.limit(HEADER_SIZE)
        if (!channel.isOpen) {
            logger.warn(name + decryptString(-1842403511, 1842382326, -1842393923))
            return null
        }

        if (!channel.readAll(headerSlice)) {
            logger.warn(name + decryptString(-1842403510, 1842383306, -1842393923))
            return null
        }
        buffer.rewind()
        val frameSize = buffer.int
        // Sizes must lie within 0..300,000,000 bytes. Anything outside that range throws
        // IllegalStateException before any payload is read.
        if (frameSize < 0) error(name + decryptString(-1842403509, -1842388019, -1842393923) + frameSize)
        if (frameSize > MAX_FRAME_SIZE) error(name + decryptString(-1842403508, -1842406293, -1842393923) + frameSize + decryptString(-1842403507, 1842401639, -1842393923))
        // For a 1000-byte frame, the payload overwrites the 4 header bytes from offset 0 of the
        // thread buffer. A 70000-byte frame gets its own buffer.
        val frameBuffer = if (frameSize <= BUFFER_SIZE) {
            buffer.rewind()
            buffer
        } else {
            ByteBuffer.allocate(frameSize)
        }
        val dataSlice = frameBuffer.slice()
        dataSlice.limit(frameSize)
        if (!channel.readAll(dataSlice)) error(name + decryptString(-1842403505, 1842390270, -1842393923) + frameSize)
        frameBuffer.rewind()
        val frameSlice = frameBuffer.slice()
        frameSlice.limit(frameSize)
        // HelloFrame.read parses a slice limited to exactly frameSize bytes, so it cannot see
        // stale bytes left in the reused thread buffer.
        val frame = HelloFrame.read(frameSlice)
        if (logger.isTraceEnabled) logger.trace(name + decryptString(-1842403472, -1842381395, -1842393923) + frame + "")
        return frame
    }

    private suspend fun sendFrame(frame: DirectFrame) {
        sendEntry(frameChannel, frame)
    }

    private suspend fun sendError(e: Throwable) {
        sendEntry(errorChannel, e)
    }

    /**
     * Suspends only if the target channel would suspend. Sending to a channel that has already
     * been closed throws.
     */
    private suspend fun <T> sendEntry(target: NamedChannel<T>, entry: T) {
        if (logger.isTraceEnabled) logger.trace(name + decryptString(-1867927686, -1867937907, -1867922250) + target.name + decryptString(-1867927687, -1867931862, -1867922250) + entry)
        target.channel.send(entry)
    }

    /**
     * Each subscription runs its own collector coroutine, which ends when the given lifetime ends.
     * The filter runs before the handler on every emitted value.
     */
    private fun <T> subscribeFlow(lifetime: Lifetime, flow: NamedFlow<T>,
                                  filter: (T) -> Boolean, handler: (T) -> Unit) {
        if (logger.isDebugEnabled) logger.debug(decryptString(1642784312, 1642769860, 1642761718) + flow.name, null)
        // This warns because the shared flows have no replay. A subscriber added after pumping
        // starts misses every value emitted before its collector began.
        if (isStarted()) logger.warn(name + decryptString(1642784319, -1642786654, 1642761718))
        lifetime.launch(Dispatchers.IO) {
            flow.flow.collect {
                if (filter(it)) {
                    handler(it)
                }
            }
        }
    }

    /**
     * Forwards each channel entry into the flow with emit. A MutableSharedFlow with default
     * settings suspends until every current collector has received the value, and drops the value
     * when there are none.
     */
    private fun <T> pump(channel: NamedChannel<T>, flow: NamedFlow<T>) {
        lifetime.launch(Dispatchers.IO) {
            while (true) {
                flow.flow.emit(channel.channel.receive())
            }
        }
    }

    companion object {
        /**
         * BUFFER_SIZE is 65536 bytes, which decides whether a frame reuses a thread buffer.
         * MAX_FRAME_SIZE is 300,000,000 bytes.
         */
        private const val BUFFER_SIZE = 64 * 1024
        private const val HEADER_SIZE = 4
        private const val INITIAL_OFFSET = 0
        private const val MAX_FRAME_SIZE = 300 * 1000 * 1000

        private val STRING_MASKS = intArrayOf(106, 48, 21, 54, 4, 126, 32)

        private val STRING_KEYS = intArrayOf(
            250, 30, 202, 88, 119, 214, 193, 91, 127, 55, 49, 247, 135, 2, 138, 81,
            206, 189, 164, 195, 0, 128, 140, 170, 18, 101, 121, 20, 108, 14, 181, 145,
            118, 99, 117, 21, 10, 157, 161, 78, 51, 75, 65, 80, 192, 68, 111, 197,
            188, 137, 7, 243, 147, 223, 50, 171, 52, 116, 204, 235, 23, 120, 40, 57,
            224, 203, 185, 36, 33, 162, 105, 142, 169, 184, 168, 96, 148, 122, 139, 241,
            72, 208, 41, 102, 132, 47, 165, 196, 134, 244, 236, 79, 155, 3, 253, 231,
            26, 151, 83, 173, 149, 229, 39, 129, 213, 70, 153, 131, 19, 63, 174, 74,
            64, 209, 228, 136, 53, 45, 38, 13, 207, 44, 77, 159, 107, 16, 112, 156,
            199, 251, 98, 71, 124, 254, 48, 66, 32, 12, 54, 126, 28, 194, 190, 144,
            11, 248, 114, 94, 93, 86, 29, 92, 34, 133, 15, 5, 8, 35, 176, 182,
            239, 27, 56, 255, 186, 212, 175, 245, 187, 252, 61, 4, 130, 152, 146, 113,
            24, 242, 73, 89, 67, 110, 95, 42, 191, 90, 198, 150, 177, 211, 163, 58,
            123, 205, 178, 125, 238, 216, 234, 9, 226, 37, 240, 1, 141, 215, 222, 166,
            87, 76, 154, 232, 106, 230, 103, 115, 201, 200, 22, 217, 218, 84, 46, 237,
            249, 179, 31, 62, 69, 143, 82, 160, 158, 60, 233, 100, 6, 220, 25, 183,
            59, 17, 85, 97, 219, 180, 43, 227, 225, 109, 104, 172, 167, 210, 246, 221
        )

        // Strings are stored encrypted and decoded on first use
        private val encryptedStrings = arrayOfNulls<String>(40)
        private val decryptedStrings = arrayOfNulls<String>(40)

        init {
            // The second call continues filling encryptedStrings at the index returned by the
            // first, so the two calls together populate consecutive slots.
            val count = unpackStrings("", 8, 65, 0)
            unpackStrings("", 42, 27, count)
        }

        private val logger = Logger.getInstance(FrameChannel::class.java)
        /**
         * Each thread gets its own 64 KiB buffer, so concurrent send or readFrame calls on
         * different threads never share one. The buffer's contents are only valid until the next
         * call on the same thread.
         */
        private val readBuffers = ThreadLocal.withInitial {
            ByteBuffer.allocate(BUFFER_SIZE)
        }
        private val writeBuffers = ThreadLocal.withInitial {
            ByteBuffer.allocate(BUFFER_SIZE)
        }

        private fun onReceiveClosed(w:  FrameChannel, t: Throwable?) {
            if (logger.isDebugEnabled) logger.debug(w.getName() + decryptString(-663014421, 663020322, -663005149) + t, null)
        }

        private fun onErrorClosed(w:  FrameChannel, t: Throwable?) {
            if (logger.isDebugEnabled) logger.debug(w.getName() + decryptString(1127349401, 1127342014, 1127323474) + t, null)
        }

        // Each segment is prefixed by its length, except the first one
        private fun unpackStrings(data: String, firstLength: Int, key: Int, offset: Int): Int {
            // XORs each character with key xor STRING_MASKS[i % 7], then stores the result at the
            // next slot. After each segment, the next character of data gives the following
            // segment's length. Returns the first unused slot index.
            var count = offset
            var start = 0
            var length = firstLength
            while (true) {
                val chars = data.substring(start, start + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (key xor STRING_MASKS[i % 7])).toChar()
                }
                encryptedStrings[count++] = String(chars).intern()
                start += length
                if (start >= data.length) return count
                length = data[start++].code
            }
        }

        /**
         * Maps id and seed to a slot, and returns the cached result if there is one. Otherwise it
         * decodes the stored string, caches it and returns it.
         */
        private fun decryptString(id: Int, key: Int, seed: Int): String {
            // The index is taken from the low 16 bits, but only slots 0..39 exist, so other ids
            // would throw an index exception.
            val index = (id xor seed xor 0x6bed) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The first stored character selects a STRING_KEYS entry, which is subtracted modulo
            // 256 from the low and high bytes of key xor seed.
            val shift = STRING_KEYS[chars[0].code and 0xff]
            val mixed = key xor seed
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Even and odd positions use separate 8-bit keys. Each key is rotated right by
                    // 3 bits and mixed with the character just produced, so every output depends
                    // on the ones before it.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // The cache means each slot is decoded at most once under single-threaded use.
            // Concurrent first calls may each decode the slot and store equal interned strings.
            decryptedStrings[index] = result
            return result
        }
    }
}
