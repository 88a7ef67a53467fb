/*
 * Carries frames over a ByteChannel, each written as a 4-byte big-endian length header followed by
 * the encoded payload. send encodes a frame and writes it right away on the caller's thread.
 * startReading launches one IO coroutine that reads headers and payloads, decodes them with
 * FrameFactory and queues them into an unlimited channel. start launches pumps that move queued
 * values into shared flows, which subscribe and onError collect; receive instead pulls control
 * frames straight from the channel. The started and closed flags make start and startReading each
 * take effect once, and receive requires startReading to have run and start not to have run.
 */
package com.jetbrains.rd.platform.codeWithMe.buffer

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.connection.buffer.frame.CloseFrame
import com.jetbrains.rd.platform.codeWithMe.connection.buffer.frame.ControlFrame
import com.jetbrains.rd.platform.codeWithMe.connection.buffer.frame.Frame
import com.jetbrains.rd.platform.codeWithMe.connection.buffer.frame.FrameFactory
import com.jetbrains.rd.platform.codeWithMe.connection.buffer.frame.WireException
import com.jetbrains.rd.platform.codeWithMe.socket.Named
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch

import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive

class ByteChannelWireTransport(private val lifetime: Lifetime, name: String, private val channel: ByteChannel
) : WireTransport, Named {
    companion object {
        /**
         * Seven keys used in turn by character position (j % 7) when the init block rebuilds
         * encodedStrings.
         */
        private val STRING_XOR_KEYS = intArrayOf(71, 37, 109, 41, 44, 117, 121)

        /**
         * 256 entries, indexed by the low 8 bits of a stored string's first character to get the
         * shift that decodeString subtracts from both running keys.
         */
        private val STRING_SHIFT_TABLE = intArrayOf(
            49, 90, 1, 27, 122, 149, 88, 208, 118, 34, 85, 169, 205, 200, 58, 255,
            11, 105, 144, 193, 95, 245, 227, 220, 232, 25, 167, 196, 228, 61, 250, 91,
            115, 10, 100, 248, 12, 204, 39, 235, 140, 180, 131, 20, 78, 135, 66, 189,
            68, 44, 146, 119, 171, 151, 222, 156, 121, 219, 102, 143, 73, 163, 211, 28,
            185, 241, 168, 101, 179, 60, 32, 29, 194, 142, 113, 112, 230, 155, 106, 174,
            203, 252, 246, 33, 67, 201, 83, 114, 161, 138, 70, 38, 107, 186, 181, 188,
            59, 213, 165, 48, 103, 47, 130, 206, 229, 158, 99, 65, 0, 77, 198, 108,
            221, 62, 249, 111, 197, 207, 41, 127, 223, 96, 237, 254, 84, 75, 19, 117,
            216, 210, 166, 43, 82, 63, 212, 173, 240, 233, 147, 129, 192, 214, 125, 224,
            22, 178, 253, 42, 17, 89, 177, 94, 36, 81, 215, 217, 236, 157, 132, 234,
            116, 184, 15, 153, 145, 141, 4, 64, 50, 187, 136, 218, 150, 154, 71, 5,
            209, 160, 172, 244, 69, 239, 7, 13, 74, 31, 6, 40, 133, 128, 8, 86,
            190, 14, 24, 231, 176, 124, 55, 159, 16, 26, 52, 72, 97, 76, 35, 51,
            21, 152, 226, 162, 18, 202, 247, 183, 195, 54, 80, 53, 57, 93, 56, 87,
            23, 79, 126, 225, 242, 123, 30, 46, 175, 120, 137, 182, 37, 199, 98, 92,
            170, 109, 2, 251, 134, 9, 139, 238, 45, 191, 104, 243, 148, 110, 164, 3
        )

        /**
         * decodedStrings caches one result per slot of encodedStrings, so each slot is decoded at
         * most once and later calls return the interned copy.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Splits the two length-prefixed string blocks into encodedStrings.
        init {
            // Sized 40, the same as decodedStrings, so a slot index is valid in both arrays.
            val strings = arrayOfNulls<String>(40)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 8
            var offset = -1
            var xorKey = 25
            var lastBlock = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var j = 0
                do {
                    chars[j] = (chars[j].code xor (xorKey xor STRING_XOR_KEYS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                if (lastBlock) break
                data = ""
                dataLength = data.length
                chunkLength = 42
                offset = -1
                xorKey = 10
                lastBlock = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(40)
        }

        private val LOG = Logger.getInstance(ByteChannelWireTransport::class.java)

        /**
         * 64 KiB: frames whose header plus payload fit here reuse a thread-local buffer, while
         * larger ones get an exact-size allocation.
         */
        private const val BUFFER_SIZE = 64 * 1024
        /**
         * One Int holding the payload length, not counting the header itself.
         */
        private const val HEADER_SIZE = 4
        private const val NO_FLAGS = 0x00

        /**
         * Only readFrame checks this: a larger incoming length raises an error before any payload
         * is read.
         */
        private const val MAX_FRAME_SIZE = 300_000_000

        /**
         * Thread-local, so callers on different threads never share a buffer; readFrame uses
         * smallBuffers and send uses largeBuffers, each 64 KiB.
         */
        private val smallBuffers = ThreadLocal.withInitial(::newSmallBuffer)
        private val largeBuffers = ThreadLocal.withInitial(::newLargeBuffer)

        private fun newSmallBuffer() = ByteBuffer.allocate(BUFFER_SIZE)
        private fun newLargeBuffer() = ByteBuffer.allocate(BUFFER_SIZE)

        // Decodes the string stored in encodedStrings at the slot picked by index and key, caching the result.
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // The slot comes from index xor key xor a fixed mask, kept to 16 bits. Two running
            // keys, one for even and one for odd positions, start from the low and high bytes of
            // seed xor key minus the table shift, wrapped into 0..255. After each character the
            // key is rotated right by 3 within 8 bits and xored with the decoded character; for
            // example 0x01 rotates to 0x20.
            val slot = (index xor key xor 0x2cf7) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val shift = STRING_SHIFT_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

    /**
     * Each channel/flow pair works the same way: the unlimited channel buffers values from the
     * reader coroutine, and the flow, built on a MutableSharedFlow with replay 0, fans them out to
     * collectors.
     */
    private val incomingFrames = SignalFlow<Frame>(decodeString(-1606883081, -1606906935, -1606892540), MutableSharedFlow(replay = 0))
    private val incomingChannel = SignalChannel<Frame>(decodeString(-1606883082, 1606880636, -1606892540), Channel(Channel.UNLIMITED))

    private val errorFlow = SignalFlow<Throwable>(decodeString(-1606883083, 1606881067, -1606892540), MutableSharedFlow(replay = 0))
    private val errorChannel = SignalChannel<Throwable>(decodeString(-1606883084, -1606886698, -1606892540), Channel(Channel.UNLIMITED))

    /**
     * The given name is appended to a fixed prefix and used at the start of every log line.
     */
    override val name: String = decodeString(-1606883088, -1606899503, -1606892540) + name

    /**
     * Set by start; advise warns when it is already set, and receive refuses to run once it is
     * set.
     */
    private val started = AtomicBoolean(false)
    private val isStarted get() = started.get()

    /**
     * Set by startReading so that only one reader coroutine is ever launched; receive requires it
     * to be set.
     */
    private val closed = AtomicBoolean(false)
    private val isClosed get() = closed.get()

    init {
        // Each callback runs once, when its channel is closed, and logs the cause, which is null
        // on a normal close.
        incomingChannel.channel.invokeOnClose { t -> logClosedChannel(t) }
        errorChannel.channel.invokeOnClose { t -> logErrorChannel(t) }
    }

    // Writes the frame prefixed with its payload length.
    override fun send(frame: Frame) {
        // rewind puts the position back at 0, so remaining() below counts the whole encoded
        // payload up to its limit.
        val remaining2 = frame.encode()
        remaining2.rewind()

        val remaining = remaining2.remaining()
        // For example, a 10-byte payload gives 14 bytes; a 65,533-byte payload gives 65,537, which
        // is over BUFFER_SIZE and gets its own buffer.
        val bufferSize = HEADER_SIZE + remaining

        if (LOG.isTraceEnabled) LOG.trace(name + decodeString(602360037, 602371541, 602367003) + remaining + decodeString(602360038, -602342699, 602367003))

        val buffer = when {
            bufferSize > BUFFER_SIZE -> ByteBuffer.allocate(bufferSize)
            else -> largeBuffers.get().slice().apply { limit(bufferSize) }
        }.apply {
            // ByteBuffer defaults to big-endian, matching the getInt in readFrame.
            putInt(remaining)
            put(remaining2)
            rewind()
        }

        // If the channel is already closed, the frame is dropped and send returns without an
        // error.
        if (!channel.isOpen) {
            if (LOG.isTraceEnabled) LOG.trace(name + decodeString(602360039, -602359217, 602367003))
            return
        }
        // An incomplete write is reported to the caller as an IllegalStateException.
        if (!channel.writeAll(buffer)) {
            throw IllegalStateException(name + decodeString(602360032, -602360288, 602367003))
        }
    }

    /**
     * subscribe passes only frames that match cond, while onError passes every error; both collect
     * for as long as the given lifetime lasts.
     */
    override fun subscribe(lifetime: Lifetime, cond: (Frame) -> Boolean, handler: (Frame) -> Unit) = advise(lifetime, incomingFrames, cond, handler)
    override fun onError(lifetime: Lifetime, handler: (Throwable) -> Unit) = advise(lifetime, errorFlow, handler = handler)

    override fun start() {
        // A second call only logs a warning, so the pumps are never launched twice onto the same
        // channels.
        if (!started.compareAndSet(false, true)) {
            LOG.warn(name + decodeString(862382330, 862387810, 862372892))
            return
        }

        // Once these pumps run they drain incomingChannel and errorChannel, so each frame goes
        // either to the flow or to a receive call, never to both.
        pumpChannel(incomingChannel, incomingFrames)
        pumpChannel(errorChannel, errorFlow)
    }

    @Throws(WireException::class)
    override suspend fun receive(): ControlFrame {
        // The first check passes only after startReading has set the closed flag, and the second
        // throws once start has run.
        check(isClosed) { decodeString(-479595073, -479593263, -479602342) }
        check(!isStarted) { decodeString(-479595074, -479608786, -479602342) }

        // Suspends until the reader queues a frame; any frame that is neither a ControlFrame nor a
        // CloseFrame ends the call with a WireException.
        return when (val frame = incomingChannel.channel.receive()) {
            is ControlFrame -> frame.also {
                if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-479595079, -479619860, -479602342) + it)
            }
            // close frames are skipped and the next frame is awaited
            is CloseFrame -> receive()
            else -> throw WireException(ControlFrame::class.java, frame)
        }
    }

    override fun startReading() {
        LOG.debug { name + decodeString(322108269, 322082136, 322099084) }
        check(channel.isOpen) { name + decodeString(322108268, -322108985, 322099084) + channel }

        // A repeated call logs at info level and returns, so at most one reader loop is ever
        // launched.
        if (!closed.compareAndSet(false, true)) {
            LOG.info(name + decodeString(322108259, 322095807, 322099084))
            return
        }

        lifetime.launch(Dispatchers.IO) {
            // readFrame returns null on a closed channel or a short header read; the loop then
            // checks isOpen again and ends. Errors thrown by readFrame end the coroutine.
            while (isActive && channel.isOpen) {
                val frame = readFrame()
                if (frame != null) { sendFrame(frame) }
            }
        }
    }

    private fun readFrame(): Frame? {
        val smallBuffer = smallBuffers.get()
        smallBuffer.rewind()

        // Cut to the 4 header bytes, so readAll stops before any payload bytes.
        val buffer = smallBuffer.slice().apply { limit(HEADER_SIZE) }

        if (!channel.isOpen) {
            LOG.warn(name + decodeString(-949010769, -949008066, -949022143))
            return null
        }
        if (!channel.readAll(buffer)) {
            LOG.warn(name + decodeString(-949010772, 948996555, -949022143))
            return null
        }
        smallBuffer.rewind()

        val length = smallBuffer.int
        if (length < 0) {
            error(name + decodeString(-949010771, -949014040, -949022143) + length)
        }
        if (length > MAX_FRAME_SIZE) {
            error(name + decodeString(-949010774, 948997403, -949022143) + length + decodeString(-949010773, -949011909, -949022143))
        }

        // A payload of up to 64 KiB reuses the same thread-local buffer from offset 0, overwriting
        // the header; a larger one, say 70,000 bytes, gets a fresh buffer of exactly that size.
        val frameBuffer = if (length <= BUFFER_SIZE) smallBuffer.apply { rewind() } else ByteBuffer.allocate(length)
        val bufferFrame = frameBuffer.slice().apply { limit(length) }

        if (!channel.readAll(bufferFrame)) {
            error(name + decodeString(-949010775, -949015816, -949022143) + length)
        }
        frameBuffer.rewind()
        // readAll has moved bufferFrame's position to its end, so a new slice covering payload
        // bytes 0 to length is handed to the decoder. When the small buffer is reused, this slice
        // views memory that the next readFrame on this thread overwrites.
        val slice = frameBuffer.slice().apply { limit(length) }
        val frame = FrameFactory.decode(slice)
        if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-949010794, 949010782, -949022143) + frame)
        return frame
    }

    private suspend fun sendFrame(frame: Frame) {
        offerValue(incomingChannel, frame)
    }
    private suspend fun reportError(t: Throwable) {
        offerValue(errorChannel, t)
    }

    /**
     * Both channels are created unlimited, so send only suspends or fails if the channel is
     * closed, and the reader loop is never held up by slow consumers.
     */
    private suspend fun <T : Any> offerValue(channel: SignalChannel<T>, t: T) {
        if (LOG.isTraceEnabled) LOG.trace(name + decodeString(124137812, -124141571, 124132738) + channel.name + decodeString(124137815, -124137143, 124132738) + t)
        channel.channel.send(t)
    }

    private fun <T : Any> advise(lifetime: Lifetime, flow: SignalFlow<T>, filter: (T) -> Boolean = { true }, handler: (T) -> Unit) {
        LOG.debug { decodeString(12103262, -12113750, 12092042) + flow.name }

        // Values emitted before this collector starts are lost, because the flows are built with
        // replay 0, so subscribing after start is only logged as a warning.
        if (isStarted) {
            LOG.warn(name + decodeString(12103257, 12117464, 12092042))
        }
        lifetime.launch(Dispatchers.IO) {
            flow.collect { value -> if (filter(value)) handler(value) }
        }
    }

    private fun <T : Any> pumpChannel(channel: SignalChannel<T>, flow: SignalFlow<T>) {
        lifetime.launch(Dispatchers.IO) {
            val source = channel.channel
            try {
                // Moves values one by one from the channel into the flow until the lifetime ends;
                // emit suspends while collectors are busy.
                while (isActive) {
                    flow.emit(source.receive())
                }
            }
            catch (e: ClosedReceiveChannelException) {
                // the source channel is closed, nothing is left to pump
            }
        }
    }

    /**
     * Runs through invokeOnClose when incomingChannel closes.
     */
    private fun logClosedChannel(t: Throwable?) {
        LOG.debug { name + decodeString(480618626, -480617160, 480609360) + t }
    }
    /**
     * Runs through invokeOnClose when errorChannel closes.
     */
    private fun logErrorChannel(t: Throwable?) {
        LOG.debug { name + decodeString(424744490, 424744485, 424753915) + t }
    }
}
