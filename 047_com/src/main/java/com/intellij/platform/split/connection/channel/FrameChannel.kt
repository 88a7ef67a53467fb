/*
 * Turns a ByteChannel into a stream of length-prefixed frames. send2 writes a 4-byte size header
 * and then the frame's encoded bytes. A reader coroutine started by close() reads such records
 * back, decodes them with FrameCodec and queues them in an unlimited channel, and puts any read
 * failure in a second channel. Queued frames are taken either by receive(), whose checks pass only
 * after close() and before start(), or, after start(), by pump coroutines that copy both channels
 * into shared flows that subscribe and subscribeErrors collect. When the reader loop ends, both
 * channels close, which stops the pumps and fires the close callbacks.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.api.ConnectionChannel
import com.intellij.platform.split.connection.transport.channel.frame.ControlFrame
import com.intellij.platform.split.connection.transport.channel.frame.Frame
import com.intellij.platform.split.connection.transport.channel.frame.FrameCodec
import com.intellij.platform.split.connection.transport.channel.frame.FrameException
import com.intellij.platform.split.connection.transport.channel.frame.Heartbeat
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.flow.MutableSharedFlow
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor's lifetime owns the reader and pump coroutines, while each subscriber passes its
 * own lifetime for its collector.
 */
class FrameChannel(private val lifetime: Lifetime,
                   endpoint: String,
                   private val channel: ByteChannel)
  : FrameTransport, ConnectionChannel {
  override val name: String
  private val incomingFrames: FlowWrapper<Frame>
  private val outgoingFrames: ChannelWrapper<Frame>
  private val errors: FlowWrapper<Throwable>
  private val errorChannel: ChannelWrapper<Throwable>
  /**
   * Both flags go from false to true once, by compare-and-set, so a second start() or close() is
   * only logged and does nothing else.
   */
  private val opened: AtomicBoolean = AtomicBoolean(false)
  private val closed: AtomicBoolean = AtomicBoolean(false)

  init {
    val seed = 25851313606196L.toInt()
    this.name = decrypt(94563295, 94540742, seed) + endpoint
    this.incomingFrames = FlowWrapper(decrypt(94563288, -94560072, seed), MutableSharedFlow<Frame>())
    this.outgoingFrames = ChannelWrapper(decrypt(94563289, -94549976, seed), Channel<Frame>(UNLIMITED))
    this.errors = FlowWrapper(decrypt(94563290, 94565093, seed), MutableSharedFlow<Throwable>())
    this.errorChannel = ChannelWrapper(decrypt(94563291, 94554597, seed), Channel<Throwable>(UNLIMITED))
    // The callback runs once, when the reader loop closes the channel in its finally block.
    outgoingFrames.channel.invokeOnClose { onFramesClosed(it) }
    errorChannel.channel.invokeOnClose { onErrorsClosed(it) }
  }

  private val isOpened: Boolean
    get() = opened.get()

  private val isClosed: Boolean
    get() = closed.get()

  override fun send2(frame: Frame) {
    val seed = 2943458375571L.toInt()
    val buffer: ByteBuffer = frame.toBuffer()
    // Rewinding makes remaining() count the whole encoded frame, whatever position toBuffer left.
    buffer.rewind()

    val dataSize: Int = buffer.remaining()
    val frameSize: Int = HEADER_SIZE + dataSize
    log.trace { name + decrypt(-1405758862, -1405755151, seed) + dataSize + decrypt(-1405758863, 1405756305, seed) }

    var result: ByteBuffer

    // A 100-byte payload gives frameSize 104, which fits the 65536-byte thread buffer; a
    // 70000-byte payload gives 70004, so a fresh buffer of exactly that size is allocated.
    if (frameSize > BUFFER_SIZE) {
      result = ByteBuffer.allocate(frameSize)
    }
    else {
      // The slice starts at the thread buffer's offset 0 and shares its bytes, so each send on the
      // same thread overwrites the previous record there.
      result = writeBuffers.get().slice()
      result.limit(frameSize)
    }

    // The size goes out big-endian, the ByteBuffer default, which is how readFrame's getInt reads
    // it back.
    result.putInt(dataSize).put(buffer)
    result.rewind()

    // On a closed byte channel the frame is dropped with only a trace log; the caller gets no
    // exception.
    if (!channel.isOpen) {
      log.trace { name + decrypt(-1405758864, -1405779825, seed) }
      return
    }

    val writeResult: Boolean = channel.writeAll(result)
    // check throws IllegalStateException when writeAll reports that not all bytes were written.
    check(writeResult) { name + decrypt(-1405758857, -1405755724, seed) }
  }

  override fun subscribe(lifetime: Lifetime, filter: (Frame) -> Boolean, handler: (Frame) -> Unit) {
    collect(lifetime, incomingFrames, filter, handler)
  }

  override fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit) {
    collect(lifetime, errors, { _: Throwable -> true }, handler)
  }

  override fun start() {
    if (!opened.compareAndSet(false, true)) {
      log.warn(name + decrypt(176688957, 176688572, 10960579832516L.toInt()))
      return
    }

    // After this point frames leave outgoingFrames through the pump, which is why receive()
    // rejects calls once opened is set.
    pump(outgoingFrames, incomingFrames)
    pump(errorChannel, errors)
  }

  @Throws(FrameException::class)
  override suspend fun receive(): ControlFrame? {
    val seed = 27711511006285L.toInt()
    // receive() requires close() to have started the reader and start() not to have run, or these
    // checks throw IllegalStateException.
    check(isClosed) { decrypt(-382031433, -382028636, seed) }
    check(!isOpened) { decrypt(-382031434, -382025413, seed) }

    // This suspends until the reader queues a frame; kotlinx throws ClosedReceiveChannelException
    // once the channel has been closed without a cause and is empty.
    val result: Frame = this.outgoingFrames.channel.receive()

    if (result is ControlFrame) {
      log.trace { name + decrypt(-382031439, -382030826, seed) + result }
      return result
    }
    else if (result is Heartbeat) {
      // Heartbeats are dropped and the next queued frame is awaited.
      return receive()
    }
    else {
      // Any other frame type raises FrameException with the expected class and the frame that
      // arrived.
      throw FrameException(ControlFrame::class.java, result)
    }
  }

  override fun close() {
    val seed = 54613351392509L.toInt()
    log.debug { name + decrypt(1452753155, -1452756653, seed) }

    // This check runs before the flag is set, so a call on an already closed byte channel throws
    // and leaves closed false.
    check(channel.isOpen) { name + decrypt(1452753154, 1452756369, seed) + channel }
    if (!this.closed.compareAndSet(false, true)) {
      log.info(name + decrypt(1452753165, 1452744189, seed))
      return
    }
    // Reads frames from the byte channel until it is closed and queues them for receivers
    lifetime.launch(Dispatchers.IO) {
      try {
        while (channel.isOpen) {
          // A null from readFrame, for a closed channel or a short header, ends the loop without
          // an error; size and payload failures throw and reach the catch.
          val frame = readFrame() ?: break
          enqueueFrame(frame)
        }
      }
      catch (e: Exception) {
        enqueueError(e)
      }
      finally {
        // Closing both channels ends the pumps' for loops and wakes a suspended receive().
        outgoingFrames.channel.close()
        errorChannel.channel.close()
      }
    }
  }

  /**
   * Returns null when the header can't be read and throws IllegalStateException for a negative or
   * oversized size or a short payload.
   */
  private fun readFrame(): Frame? {
    val seed = 85624252291886L.toInt()
    val result: ByteBuffer = readBuffers.get()
    result.rewind()
    val header: ByteBuffer? = result.slice()
    // The header view covers the first 4 bytes of this thread's read buffer.
    header!!.limit(HEADER_SIZE)

    if (!channel.isOpen) {
      log.warn(name + decrypt(215744223, -215723672, seed))
      return null
    }

    val readResult: Boolean = channel.readAll(header)
    if (!readResult) {
      log.warn(name + decrypt(215744220, 215738793, seed))
      return null
    }

    result.rewind()
    // rewind returns to offset 0, so getInt reads exactly the 4 header bytes just filled.
    val dataSize: Int = result.getInt()

    if (dataSize < 0) {
      error(name + decrypt(215744221, -215720448, seed) + dataSize)
    }

    // A declared size of 300000001 is rejected; 300000000 is still accepted.
    if (dataSize > MAX_FRAME_SIZE) {
      error(name + decrypt(215744218, -215717771, seed) + dataSize + decrypt(215744219, -215724783, seed))
    }

    val data: ByteBuffer

    // Payloads up to 65536 bytes reuse the read buffer from offset 0, overwriting the header bytes
    // that were already parsed.
    if (dataSize <= BUFFER_SIZE) {
      result.rewind()

      data = result
    }
    else {
      // Для больших сообщений будет создаваться новый буфер
      data = ByteBuffer.allocate(dataSize)
    }

    val dataSlice: ByteBuffer = data.slice()
    dataSlice.limit(dataSize)

    val readDataResult: Boolean = channel.readAll(dataSlice)
    if (!readDataResult) {
      error(name + decrypt(215744217, 215717886, seed) + dataSize)
    }

    // The second slice again starts at offset 0 and is limited to the payload, so decode sees only
    // the frame bytes.
    data.rewind()
    val buffer: ByteBuffer? = data.slice()
    buffer!!.limit(dataSize)

    // For frames up to 64 KiB the decoded buffer is a view of this thread's read buffer, which the
    // next readFrame on the same thread overwrites.
    val frame: Frame? = FrameCodec.decode(buffer)

    log.trace { name + decrypt(215744230, 215728801, seed) + frame }

    return frame
  }

  private suspend fun enqueueFrame(frame: Frame) {
    sendToChannel(outgoingFrames, frame)
  }

  private suspend fun enqueueError(t: Throwable) {
    sendToChannel(errorChannel, t)
  }

  /**
   * Both target channels are unlimited, so send never waits for capacity; once the channel is
   * closed, send throws.
   */
  private suspend fun <T> sendToChannel(channel: ChannelWrapper<T>, entry: T) {
    val seed = 29429542210281L.toInt()
    log.trace { name + decrypt(-426283232, 426284719, seed) + channel.name + decrypt(-426283229, 426292422, seed) + entry }
    channel.channel.send(entry)
  }

  private fun <T> collect(lifetime: Lifetime, flow: FlowWrapper<T>, filter: (T) -> Boolean, handler: (T) -> Unit) {
    val seed = 109237017603276L.toInt()
    log.debug { decrypt(1180616967, 1180619068, seed) + flow.name }

    // MutableSharedFlow() has no replay, so entries emitted before this collector subscribes are
    // not delivered to it, hence the warning after start().
    if (isOpened) {
      log.warn(name + decrypt(1180616960, 1180603024, seed))
    }

    lifetime.launch(Dispatchers.IO) {
      // A shared flow never completes, so this collector runs until the given lifetime cancels it.
      flow.flow.collect { entry ->
        if (filter(entry)) {
          handler(entry)
        }
      }
    }
  }

  // Forwards every entry of the channel to the shared flow
  private fun <T> pump(channel: ChannelWrapper<T>, flow: FlowWrapper<T>) {
    lifetime.launch(Dispatchers.IO) {
      // The loop ends when the channel is closed, and emit on a bufferless shared flow suspends
      // until every current collector has taken the entry, so a slow handler slows only the pump
      // while the unlimited channel keeps absorbing reads.
      for (entry in channel.channel) {
        flow.flow.emit(entry)
      }
    }
  }

  /**
   * The cause is null here, because the reader closes the channel without one.
   */
  private fun onFramesClosed(e: Throwable?) {
    log.debug { name + decrypt(257123008, -257122857, 65304720623373L.toInt()) + e }
  }

  private fun onErrorsClosed(e: Throwable?) {
    log.debug { name + decrypt(-246775508, 246758776, 45831842768098L.toInt()) + e }
  }

  companion object {
    /**
     * 64 shl 10 is 65536 bytes: the size of each thread's read and write buffer, and the limit
     * above which a separate buffer is allocated.
     */
    private const val BUFFER_SIZE: Int = 64 shl 10
    /**
     * Integer.BYTES is 4, the width of the size header.
     */
    private const val HEADER_SIZE: Int = Integer.BYTES
    private const val NO_FLAGS: Int = 0
    /**
     * Upper bound on the payload size readFrame accepts from a header.
     */
    private const val MAX_FRAME_SIZE: Int = 300000000

    // Encoded string table and the cache of its decoded entries
    private val encryptedStrings: Array<String?> = decodeStrings()
    /**
     * Filled lazily by decrypt, one slot per entry of encryptedStrings.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(40)

    private val log: Logger = Logger.getInstance(FrameChannel::class.java)

    /**
     * Each thread gets its own buffer on first use, so concurrent readers or writers on different
     * threads don't share bytes.
     */
    private val readBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial { newReadBuffer() }
    private val writeBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial { newWriteBuffer() }

    private fun newReadBuffer(): ByteBuffer {
      return ByteBuffer.allocate(BUFFER_SIZE)
    }

    private fun newWriteBuffer(): ByteBuffer {
      return ByteBuffer.allocate(BUFFER_SIZE)
    }

    private fun decodeStrings(): Array<String?> {
      val result = arrayOfNulls<String>(40)
      var count = decodeSegments("", 8, 72, result, 0)
      // The second call continues at the index returned by the first, so both groups land in one
      // array.
      count = decodeSegments("", 42, 123, result, count)
      return result
    }

    // Each segment after the first is prefixed by a char holding its length
    private fun decodeSegments(data: String, firstLength: Int, xorBase: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (xorBase xor segmentKey(index % 7))).toChar()
          index++
        }
        while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        // Stops once the read position reaches the end of data; otherwise the next char gives the
        // next segment's length.
        if (position >= data.length) {
          return count
        }
        length = data[position].code
        position++
      }
    }

    /**
     * Seven values, cycled by decodeSegments through index modulo 7.
     */
    private fun segmentKey(index: Int): Int = when (index) {
      0 -> 24
      1 -> 101
      2 -> 84
      3 -> 116
      4 -> 57
      5 -> 127
      else -> 26
    }

    /**
     * Resolves a table entry by index and caches it. The entry's first char selects a substitution
     * value, and the low and second bytes of keySeed xor methodSeed, each reduced by it, give
     * separate keys for even and odd positions.
     */
    private fun decrypt(id: Int, keySeed: Int, methodSeed: Int): String {
      // Only the low 16 bits of the mixed id are used as the table index.
      val index = (id xor methodSeed xor 0xffffa5e8.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val substitution = substitutionKey(chars[0].code and 0xff)
        val key = keySeed xor methodSeed
        // The subtraction wraps into 0..255: a low key byte of 10 with substitution 20 gives -10,
        // then 246.
        var evenKey = (key and 0xff) - substitution
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((key and 0xffff) ushr 8) - substitution
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits (0x01 becomes 0x20) and mixed with the
            // char just produced, so each key depends on the earlier chars of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * The argument is masked to 0..255 by the caller; values 0 to 254 have their own entries and
     * everything else falls to the last branch.
     */
    private fun substitutionKey(value: Int): Int = when (value) {
      0 -> 216
      1 -> 228
      2 -> 78
      3 -> 229
      4 -> 53
      5 -> 156
      6 -> 121
      7 -> 69
      8 -> 82
      9 -> 154
      10 -> 147
      11 -> 83
      12 -> 84
      13 -> 36
      14 -> 181
      15 -> 99
      16 -> 178
      17 -> 39
      18 -> 167
      19 -> 56
      20 -> 243
      21 -> 175
      22 -> 202
      23 -> 176
      24 -> 109
      25 -> 63
      26 -> 71
      27 -> 115
      28 -> 197
      29 -> 80
      30 -> 196
      31 -> 28
      32 -> 61
      33 -> 34
      34 -> 246
      35 -> 68
      36 -> 14
      37 -> 173
      38 -> 7
      39 -> 122
      40 -> 209
      41 -> 12
      42 -> 241
      43 -> 75
      44 -> 59
      45 -> 254
      46 -> 60
      47 -> 174
      48 -> 204
      49 -> 191
      50 -> 150
      51 -> 195
      52 -> 148
      53 -> 170
      54 -> 93
      55 -> 206
      56 -> 119
      57 -> 255
      58 -> 2
      59 -> 240
      60 -> 162
      61 -> 33
      62 -> 45
      63 -> 13
      64 -> 108
      65 -> 128
      66 -> 233
      67 -> 182
      68 -> 66
      69 -> 94
      70 -> 116
      71 -> 76
      72 -> 157
      73 -> 85
      74 -> 218
      75 -> 49
      76 -> 18
      77 -> 188
      78 -> 205
      79 -> 96
      80 -> 100
      81 -> 23
      82 -> 31
      83 -> 0
      84 -> 232
      85 -> 252
      86 -> 25
      87 -> 8
      88 -> 133
      89 -> 62
      90 -> 145
      91 -> 249
      92 -> 225
      93 -> 38
      94 -> 92
      95 -> 247
      96 -> 231
      97 -> 230
      98 -> 213
      99 -> 110
      100 -> 221
      101 -> 87
      102 -> 151
      103 -> 64
      104 -> 149
      105 -> 177
      106 -> 166
      107 -> 79
      108 -> 102
      109 -> 237
      110 -> 248
      111 -> 120
      112 -> 244
      113 -> 41
      114 -> 50
      115 -> 3
      116 -> 159
      117 -> 169
      118 -> 211
      119 -> 131
      120 -> 57
      121 -> 129
      122 -> 11
      123 -> 238
      124 -> 26
      125 -> 27
      126 -> 217
      127 -> 141
      128 -> 101
      129 -> 180
      130 -> 208
      131 -> 219
      132 -> 152
      133 -> 245
      134 -> 19
      135 -> 210
      136 -> 163
      137 -> 212
      138 -> 251
      139 -> 30
      140 -> 158
      141 -> 184
      142 -> 54
      143 -> 1
      144 -> 226
      145 -> 164
      146 -> 117
      147 -> 103
      148 -> 214
      149 -> 124
      150 -> 171
      151 -> 183
      152 -> 17
      153 -> 43
      154 -> 250
      155 -> 114
      156 -> 35
      157 -> 67
      158 -> 104
      159 -> 111
      160 -> 73
      161 -> 160
      162 -> 81
      163 -> 224
      164 -> 130
      165 -> 192
      166 -> 86
      167 -> 127
      168 -> 123
      169 -> 227
      170 -> 16
      171 -> 135
      172 -> 239
      173 -> 90
      174 -> 24
      175 -> 142
      176 -> 146
      177 -> 203
      178 -> 44
      179 -> 144
      180 -> 98
      181 -> 143
      182 -> 77
      183 -> 215
      184 -> 168
      185 -> 201
      186 -> 185
      187 -> 47
      188 -> 46
      189 -> 21
      190 -> 106
      191 -> 6
      192 -> 137
      193 -> 107
      194 -> 140
      195 -> 139
      196 -> 186
      197 -> 22
      198 -> 132
      199 -> 199
      200 -> 5
      201 -> 223
      202 -> 70
      203 -> 29
      204 -> 236
      205 -> 95
      206 -> 74
      207 -> 189
      208 -> 10
      209 -> 126
      210 -> 32
      211 -> 194
      212 -> 222
      213 -> 52
      214 -> 37
      215 -> 55
      216 -> 97
      217 -> 134
      218 -> 9
      219 -> 51
      220 -> 136
      221 -> 91
      222 -> 198
      223 -> 155
      224 -> 112
      225 -> 4
      226 -> 153
      227 -> 235
      228 -> 88
      229 -> 190
      230 -> 179
      231 -> 118
      232 -> 161
      233 -> 172
      234 -> 113
      235 -> 58
      236 -> 193
      237 -> 234
      238 -> 42
      239 -> 105
      240 -> 40
      241 -> 20
      242 -> 138
      243 -> 72
      244 -> 48
      245 -> 165
      246 -> 242
      247 -> 220
      248 -> 207
      249 -> 200
      250 -> 65
      251 -> 187
      252 -> 253
      253 -> 15
      254 -> 125
      else -> 89
    }
  }
}
