/*
 * Sends and receives length-prefixed frames over a ByteChannel. send2 writes a 4-byte big-endian
 * size followed by the frame bytes, and a reader coroutine launched by close() reads that same
 * layout back, parses each payload through TransportFactory and queues it. Frames and errors go
 * into two unbounded channels; start() launches pumps that re-emit queued entries into shared
 * flows collected by subscribe and onError handlers, while receive() takes frames straight from
 * the frame queue and is allowed only after close() and without start(). Per-thread 64 KiB buffers
 * are reused for frames that fit, and all log text comes from decrypt(), which decodes companion
 * string-table entries on first use.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.socket.channel.frame.ChannelSession
import com.intellij.platform.split.connection.socket.channel.frame.IgnoredFrame
import com.intellij.platform.split.connection.socket.channel.frame.TransportFactory
import com.intellij.platform.split.connection.socket.channel.frame.TransportResult
import com.intellij.platform.split.connection.socket.channel.frame.UnexpectedResult
import com.intellij.platform.split.connection.socket.common.NamedTransport
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter

/**
 * The reader loop, the pumps and every subscription collector are launched on Dispatchers.IO
 * through a Lifetime, so their running time is bound to that lifetime; the ByteChannel is written
 * from send2 callers and read from the reader coroutine.
 */
class FrameChannelConnection(
    private val lifetime: Lifetime,
    name: String,
    private val channel: ByteChannel
) : FrameTransport, NamedTransport {
    /**
     * Every log line starts with this name, so output from several connections can be told apart.
     */
    private val name = decrypt(-634858995, 634870393, 7305104522496L.toInt()) + name
    override fun getName() = name

    /**
     * Shared flow with no replay and no buffer: emit suspends until every current collector has
     * taken the value, and a value emitted while nobody collects is dropped, so subscribers must
     * attach before start().
     */
    private val frames = NamedFlow<ChannelSession>(
        decrypt(-634858998, 634859185, 7305104522496L.toInt()),
        MutableSharedFlow()
    )
    /**
     * Unbounded queue between the reader coroutine and its consumer (a pump or receive), so
     * sendFrame never waits for room and the reader keeps draining the channel even when consumers
     * lag.
     */
    private val frameQueue = NamedChannel<ChannelSession>(
        decrypt(-634858997, 634868165, 7305104522496L.toInt()),
        Channel(Channel.UNLIMITED)
    )

    private val errors = NamedFlow<Throwable>(
        decrypt(-634859000, -634853999, 7305104522496L.toInt()),
        MutableSharedFlow()
    )
    /**
     * Gets at most one Throwable, because the reader loop stops after the first exception it
     * catches.
     */
    private val errorQueue = NamedChannel<Throwable>(
        decrypt(-634858999, 634861205, 7305104522496L.toInt()),
        Channel(Channel.UNLIMITED)
    )

    /**
     * Set once by start(); after that subscribeFlow warns and receive() refuses to run.
     */
    private val started = AtomicBoolean(false)
    private val isStarted: Boolean
        get() = started.get()

    /**
     * Set once by close(), which is also what launches the reader loop; receive() requires it.
     */
    private val closed = AtomicBoolean(false)
    private val isClosed: Boolean
        get() = closed.get()

    init {
        // Both queues are closed together in the reader loop's finally block; these hooks only log
        // the close cause, which is null for a plain close().
        frameQueue.channel.invokeOnClose { cause ->
            val seed = 133055234575543L.toInt()
            LOG.debug { name + decrypt(1442718620, 1442710430, seed) + cause }
        }
        errorQueue.channel.invokeOnClose { cause ->
            val seed = 83823431806266L.toInt()
            LOG.debug { name + decrypt(-1444920814, -1444921437, seed) + cause }
        }
    }

    /**
     * Copies the frame into one buffer laid out as size header then payload and writes it with a
     * single writeAll. A 100-byte frame gives bufferSize 104 and uses a slice of the thread-local
     * buffer; a 65,533-byte frame needs 65,537 bytes, exceeds BUFFER_SIZE and gets a fresh
     * allocation.
     */
    override fun send2(frame: ChannelSession) {
        val seed = 79671835327620L.toInt()
        // Rewinding sends the frame buffer from index 0 to its limit whatever the caller had read,
        // and put(bb) later leaves the caller's buffer positioned at its limit.
        val bb = frame.getBuffer().also { it.rewind() }
        val frameSize = bb.remaining()
        val bufferSize = HEADER_SIZE + frameSize
        LOG.trace { name + decrypt(191976323, 191971945, seed) + frameSize + decrypt(191976320, -191956575, seed) }

        val buffer = if (bufferSize > BUFFER_SIZE) {
            ByteBuffer.allocate(bufferSize)
        } else {
            // The slice starts at index 0 because only slices of the thread-local buffer are ever
            // written, so its own position never moves; its contents stay valid only until the
            // next send2 on the same thread.
            largeBuffers.get().slice().also { it.limit(bufferSize) }
        }
        // ByteBuffer writes the int big-endian, which is the order readFrame uses when it reads
        // the header with rb.int.
        buffer.putInt(frameSize.toInt())
        buffer.put(bb)
        buffer.rewind()

        // A closed channel drops the frame with only a trace message, whereas a write that does
        // not complete throws IllegalStateException through check.
        if (!channel.isOpen) {
            LOG.trace { name + decrypt(191976321, 191966198, seed) }
            return
        }

        check(channel.writeAll(buffer)) { name + decrypt(191976326, -191979844, seed) }
    }

    /**
     * Handlers receive only frames that pass filter and are emitted after their collector starts;
     * see the frames flow.
     */
    override fun subscribe(
        lifetime: Lifetime,
        filter: (ChannelSession) -> Boolean,
        handler: (ChannelSession) -> Unit
    ) {
        subscribeFlow(lifetime, frames, filter, handler)
    }

    override fun onError(lifetime: Lifetime, handler: (Throwable) -> Unit) {
        subscribeFlow(lifetime, errors, handler = handler)
    }

    /**
     * Only the first call launches the two pumps; later calls log a warning and return. Each pump
     * becomes the sole consumer of its queue, which is why receive() rejects a started connection.
     */
    override fun start() {
        val seed = 132513040598800L.toInt()
        if (!started.compareAndSet(false, true)) {
            LOG.warn(name + decrypt(414623759, -414639599, seed))
            return
        }
        pump(frameQueue, frames)
        pump(errorQueue, errors)
    }

    // Starts the background loop that reads frames from the channel into the queues.
    override fun close() {
        val seed = 126097321426129L.toInt()
        LOG.debug { name + decrypt(1376572361, -1376564403, seed) }
        // Throws IllegalStateException if the channel is already shut, before the closed flag is
        // even looked at, so a repeated close() on a shut channel fails here rather than reaching
        // the info log.
        check(channel.isOpen) { name + decrypt(1376572360, 1376577050, seed) + channel }
        // Only the call that flips closed from false to true launches the reader; repeat calls
        // just log.
        if (!closed.compareAndSet(false, true)) {
            LOG.info(name + decrypt(1376572359, -1376556617, seed))
            return
        }
        // The loop ends normally when readFrame returns null; any Throwable from readFrame or
        // sendFrame, including size errors and parse failures, is queued once as an error and the
        // loop stops.
        lifetime.launch(Dispatchers.IO) {
            try {
                while (true) {
                    val frame = readFrame() ?: break
                    sendFrame(frame)
                }
            } catch (e: Throwable) {
                sendError(e)
            } finally {
                // Closing both queues lets the pumps finish their for loops and makes receive()
                // throw ClosedReceiveChannelException once the frame queue is drained.
                frameQueue.channel.close()
                errorQueue.channel.close()
            }
        }
    }

    @Throws(UnexpectedResult::class)
    override suspend fun receive(): TransportResult {
        val seed = 88534831051259L.toInt()
        // Requires close() to have run, because that starts the reader, and start() not to have
        // run, because a pump would take entries from the same queue.
        check(isClosed) { decrypt(-1624793369, 1624774071, seed) }
        check(!isStarted) { decrypt(-1624793370, 1624794231, seed) }

        val nextFrame = frameQueue.channel.receive()
        return if (nextFrame is TransportResult) {
            LOG.trace { name + decrypt(-1624793375, -1624787232, seed) + nextFrame }
            nextFrame
        } else if (nextFrame is IgnoredFrame) {
            receive()
        } else {
            throw UnexpectedResult(TransportResult::class.java, nextFrame)
        }
    }

    /**
     * Reads one frame in two steps: exactly HEADER_SIZE header bytes, then exactly frameSize
     * payload bytes. Returns null when the channel is shut or the header cannot be read in full,
     * which ends the reader loop; a negative size or one above MAX_FRAME_SIZE throws
     * IllegalStateException, which the loop queues as an error.
     */
    private fun readFrame(): ChannelSession? {
        val seed = 106458101094852L.toInt()
        val rb = smallBuffers.get().also { it.rewind() }
        // Limiting the slice to HEADER_SIZE makes readAll stop after exactly the four header
        // bytes.
        val buffer = rb.slice().also { it.limit(FrameChannelConnection.HEADER_SIZE) }
        if (!channel.isOpen) {
            LOG.warn(name + decrypt(-1253263661, -1253276596, seed))
            return null
        }
        if (!channel.readAll(buffer)) {
            LOG.warn(name + decrypt(-1253263664, 1253248770, seed))
            return null
        }

        // The slice shares rb's bytes, so rewinding rb and reading an int returns the header just
        // read.
        rb.rewind()
        val frameSize = rb.int
        if (frameSize < 0) {
            throw IllegalStateException(name + decrypt(-1253263663, -1253261370, seed) + frameSize)
        }
        if (frameSize > FrameChannelConnection.MAX_FRAME_SIZE) {
            throw IllegalStateException(
                name + decrypt(-1253263658, -1253258618, seed) + frameSize + decrypt(-1253263657, -1253260899, seed)
            )
        }

        val bb: ByteBuffer
        // A size of 70,000 exceeds 65,536 and gets its own array; a size of 10 reuses rb from
        // index 0, overwriting the header, which has already been read into frameSize.
        if (frameSize > FrameChannelConnection.BUFFER_SIZE) {
            bb = ByteBuffer.allocate(frameSize)
        } else {
            bb = rb
            bb.rewind()
        }
        val bufferSized = bb.slice()
        bufferSized.limit(frameSize)
        val readOk = channel.readAll(bufferSized)
        // A short payload read throws here rather than returning null, because the header has
        // already promised frameSize bytes.
        check(readOk) { name + decrypt(-1253263659, -1253264938, seed) + frameSize }

        bb.rewind()
        // The payload view runs from index 0 to frameSize, so bytes left in the shared buffer from
        // earlier, longer frames never reach parse.
        val frameBB = bb.slice()
        frameBB.limit(frameSize)
        val frame = TransportFactory.parse(frameBB)
        LOG.trace { name + decrypt(-1253263638, -1253269045, seed) + frame }
        return frame
    }

    private suspend fun sendFrame(frame: ChannelSession) {
        sendTo(frameQueue, frame)
    }

    private suspend fun sendError(error: Throwable) {
        sendTo(errorQueue, error)
    }

    /**
     * Both queues are unlimited, so send never suspends waiting for capacity.
     */
    private suspend fun <T : Any?> sendTo(channel: NamedChannel<T>, entry: T) {
        val seed = 21534488863327L.toInt()
        LOG.trace {
            name + decrypt(-477164176, 477148877, seed) + channel.name + decrypt(-477164173, -477162233, seed) + entry
        }
        channel.channel.send(entry)
    }

    /**
     * Launches one collector per subscription in the given lifetime, so a subscription lasts as
     * long as that lifetime. The default filter accepts everything, which is what onError relies
     * on.
     */
    private fun <T : Any?> subscribeFlow(
        lifetime: Lifetime,
        flow: NamedFlow<T>,
        filter: (T) -> Boolean = { true },
        handler: (T) -> Unit
    ) {
        val seed = 18988026973047L.toInt()
        LOG.debug { decrypt(-23436198, 23457919, seed) + flow.name }

        // Subscribing after start() still collects, but it misses every entry pumped before the
        // collector attached, since the shared flows keep no replay.
        if (isStarted) {
            LOG.warn(name + decrypt(-23436195, -23429603, seed))
        }

        lifetime.launch(Dispatchers.IO) {
            flow.flow
                .filter { filter(it) }
                .collect { handler(it) }
        }
    }

    /**
     * Forwards queue entries into the flow in order. emit suspends while collectors are busy, so
     * back-pressure stops here while the unbounded queue keeps absorbing reader output; the loop
     * ends once the queue is closed and drained.
     */
    private fun <T : Any?> pump(channel: NamedChannel<T>, flow: NamedFlow<T>) {
        lifetime.launch(Dispatchers.IO) {
            for (entry in channel.channel) {
                flow.flow.emit(entry)
            }
        }
    }

    companion object {
        /**
         * Both thread-local buffers have this size. On send the limit covers header plus payload
         * and on receive only the payload; anything larger is allocated per frame.
         */
        private const val BUFFER_SIZE = 65536
        private const val HEADER_SIZE = 4
        private const val NO_OFFSET = 0
        /**
         * Upper bound on a received payload size; a larger header value makes readFrame throw.
         */
        private const val MAX_FRAME_SIZE = 300_000_000

        // Encoded string constants, decoded on first use by decrypt().
        private val encodedStrings: Array<String?> = readStringTable()
        /**
         * Cache indexed by the same slot as encodedStrings; a filled slot is returned without
         * being decoded again.
         */
        private val decodedStrings = arrayOfNulls<String>(40)

        private val LOG: Logger = logger<FrameChannelConnection>()

        /**
         * Used by readFrame, while send2 uses largeBuffers, so reads and writes on one thread keep
         * their bytes in separate buffers.
         */
        private val smallBuffers = ThreadLocal.withInitial(::allocateSmallBuffer)

        private fun allocateSmallBuffer(): ByteBuffer {
            return ByteBuffer.allocate(BUFFER_SIZE)
        }

        private val largeBuffers = ThreadLocal.withInitial(::allocateLargeBuffer)

        private fun allocateLargeBuffer(): ByteBuffer {
            return ByteBuffer.allocate(BUFFER_SIZE)
        }

        /**
         * Builds the 40-entry table that decrypt() reads by walking a packed string in chunks:
         * each chunk is XORed character by character and interned, and the character after it
         * gives the next chunk's length. A second block is then processed the same way with key 42
         * before the table is returned.
         */
        private fun readStringTable(): Array<String?> {
            val table = arrayOfNulls<String>(40)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 8
            var position = -1
            var key = 9
            var lastBlock = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var i = 0
                do {
                    // Each character is XORed with key combined with one of seven masks chosen by
                    // i % 7, so the mask pattern repeats every seven characters.
                    chars[i] = (chars[i].code xor (key xor chunkMask(i % 7))).toChar()
                    i++
                } while (i < chars.size)
                table[count++] = String(chars).intern()
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                if (lastBlock) {
                    return table
                }
                data = ""
                dataLength = data.length
                chunkLength = 42
                position = -1
                key = 42
                lastBlock = true
            }
        }

        /**
         * Indexes 0 to 5 have their own masks, and index 6, the only other value i % 7 can
         * produce, falls to 12.
         */
        private fun chunkMask(index: Int): Int = when (index) {
            0 -> 13
            1 -> 87
            2 -> 6
            3 -> 43
            4 -> 116
            5 -> 22
            else -> 12
        }

        /**
         * Returns the string for a slot, decoding it on first use. The slot is index XOR seed XOR
         * 0x2f0e masked to 16 bits and must land inside the 40-entry tables. The first character's
         * low byte, passed through substitution(), gives a shift subtracted from two starting keys
         * taken from the lowest and second-lowest bytes of key XOR seed.
         */
        private fun decrypt(index: Int, key: Int, seed: Int): String {
            val slot = (index xor seed xor 0x2f0e) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val shift = substitution(chars[0].code and 0xff)
                val mixed = key xor seed
                // Adding 256 to negative results keeps each key in 0..255; a low byte of 10 with
                // shift 30 gives -20, stored as 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys, each updated after it is used.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 (1 becomes 32) and mixes in the
                        // character just produced, so each output depends on every earlier output
                        // of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }

        /**
         * Maps a byte value to the shift used by decrypt(); each input from 0 to 254 has its own
         * entry, and anything else, which after the 0xff mask can only be 255, gives 74.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 109
            1 -> 18
            2 -> 104
            3 -> 145
            4 -> 67
            5 -> 176
            6 -> 245
            7 -> 28
            8 -> 43
            9 -> 182
            10 -> 30
            11 -> 8
            12 -> 249
            13 -> 253
            14 -> 141
            15 -> 189
            16 -> 72
            17 -> 82
            18 -> 233
            19 -> 95
            20 -> 235
            21 -> 168
            22 -> 229
            23 -> 39
            24 -> 55
            25 -> 219
            26 -> 185
            27 -> 163
            28 -> 204
            29 -> 89
            30 -> 155
            31 -> 183
            32 -> 115
            33 -> 14
            34 -> 76
            35 -> 122
            36 -> 98
            37 -> 161
            38 -> 254
            39 -> 152
            40 -> 113
            41 -> 228
            42 -> 117
            43 -> 69
            44 -> 46
            45 -> 5
            46 -> 192
            47 -> 20
            48 -> 53
            49 -> 33
            50 -> 217
            51 -> 94
            52 -> 158
            53 -> 198
            54 -> 230
            55 -> 149
            56 -> 129
            57 -> 170
            58 -> 86
            59 -> 255
            60 -> 125
            61 -> 147
            62 -> 162
            63 -> 121
            64 -> 106
            65 -> 135
            66 -> 199
            67 -> 59
            68 -> 40
            69 -> 96
            70 -> 140
            71 -> 209
            72 -> 218
            73 -> 22
            74 -> 173
            75 -> 116
            76 -> 52
            77 -> 247
            78 -> 148
            79 -> 42
            80 -> 36
            81 -> 237
            82 -> 103
            83 -> 134
            84 -> 101
            85 -> 61
            86 -> 27
            87 -> 63
            88 -> 91
            89 -> 137
            90 -> 159
            91 -> 202
            92 -> 110
            93 -> 139
            94 -> 234
            95 -> 195
            96 -> 239
            97 -> 231
            98 -> 227
            99 -> 132
            100 -> 44
            101 -> 241
            102 -> 80
            103 -> 178
            104 -> 11
            105 -> 24
            106 -> 21
            107 -> 250
            108 -> 214
            109 -> 180
            110 -> 143
            111 -> 190
            112 -> 123
            113 -> 174
            114 -> 124
            115 -> 112
            116 -> 169
            117 -> 13
            118 -> 146
            119 -> 126
            120 -> 92
            121 -> 17
            122 -> 79
            123 -> 78
            124 -> 35
            125 -> 4
            126 -> 166
            127 -> 167
            128 -> 203
            129 -> 194
            130 -> 213
            131 -> 54
            132 -> 114
            133 -> 144
            134 -> 6
            135 -> 165
            136 -> 172
            137 -> 51
            138 -> 130
            139 -> 102
            140 -> 127
            141 -> 177
            142 -> 251
            143 -> 68
            144 -> 179
            145 -> 83
            146 -> 197
            147 -> 221
            148 -> 105
            149 -> 133
            150 -> 57
            151 -> 23
            152 -> 242
            153 -> 193
            154 -> 236
            155 -> 232
            156 -> 238
            157 -> 220
            158 -> 71
            159 -> 19
            160 -> 1
            161 -> 87
            162 -> 175
            163 -> 186
            164 -> 151
            165 -> 107
            166 -> 224
            167 -> 85
            168 -> 246
            169 -> 90
            170 -> 41
            171 -> 100
            172 -> 32
            173 -> 9
            174 -> 171
            175 -> 64
            176 -> 154
            177 -> 65
            178 -> 3
            179 -> 37
            180 -> 222
            181 -> 99
            182 -> 212
            183 -> 45
            184 -> 188
            185 -> 60
            186 -> 205
            187 -> 48
            188 -> 226
            189 -> 142
            190 -> 201
            191 -> 10
            192 -> 191
            193 -> 15
            194 -> 157
            195 -> 77
            196 -> 108
            197 -> 75
            198 -> 136
            199 -> 29
            200 -> 93
            201 -> 0
            202 -> 26
            203 -> 131
            204 -> 181
            205 -> 58
            206 -> 216
            207 -> 240
            208 -> 47
            209 -> 187
            210 -> 150
            211 -> 119
            212 -> 81
            213 -> 164
            214 -> 200
            215 -> 62
            216 -> 2
            217 -> 56
            218 -> 225
            219 -> 31
            220 -> 25
            221 -> 50
            222 -> 196
            223 -> 211
            224 -> 160
            225 -> 248
            226 -> 118
            227 -> 70
            228 -> 38
            229 -> 111
            230 -> 12
            231 -> 7
            232 -> 210
            233 -> 120
            234 -> 215
            235 -> 223
            236 -> 208
            237 -> 153
            238 -> 156
            239 -> 66
            240 -> 16
            241 -> 88
            242 -> 97
            243 -> 206
            244 -> 244
            245 -> 184
            246 -> 84
            247 -> 207
            248 -> 243
            249 -> 138
            250 -> 34
            251 -> 252
            252 -> 128
            253 -> 73
            254 -> 49
            else -> 74
        }
    }
}
