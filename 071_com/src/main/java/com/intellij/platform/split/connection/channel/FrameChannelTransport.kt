/*
 * Moves length-prefixed frames over a ByteChannel in both directions. writeFrame encodes a
 * ConnectionState, puts its byte size in front as a 4-byte int and writes both. The reader
 * launched by startReading decodes incoming frames with AckFrames and queues them, or the failure
 * that ended reading, in two unbounded channels. start launches pumps that forward those entries
 * into shared flows, which subscribeFrames and subscribeErrors collect; receive instead takes
 * frames straight from the frame channel. The started and stopped flags let start and startReading
 * each launch their coroutines at most once, and message texts come from a string table that
 * decrypt decodes on demand.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.relay.channel.frame.AckFrames
import com.intellij.platform.split.connection.relay.channel.frame.ConfirmFrame
import com.intellij.platform.split.connection.relay.channel.frame.ConnectionResponse
import com.intellij.platform.split.connection.relay.channel.frame.ConnectionState
import com.intellij.platform.split.connection.relay.channel.frame.UnexpectedFrameException
import com.intellij.platform.split.connection.relay.transport.ConnectionEndpoint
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

/** A channel-based frame transport. */
public class FrameChannelTransport(
  private val lifetime: Lifetime,
  connectionName: String,
  private val channel: ByteChannel,
) : ActiveMarker, ConnectionEndpoint {
  /**
   * A fixed prefix from the string table followed by connectionName; it begins every log and
   * exception message.
   */
  private val name: String = decrypt(-1610194950 + 25528, 1610194950 - 40188, 13686450605978L.toInt()) + connectionName

  /**
   * MutableSharedFlow() has no replay and no buffer, so emit suspends until every current
   * collector takes the value, and values emitted while nobody collects are lost.
   */
  private val outgoingFrames: NamedFlow<ConnectionState> =
    NamedFlow(decrypt(-1610194950 + 25531, 1610194950 - 22911, 13686450605978L.toInt()), MutableSharedFlow())
  /**
   * Filled by the read loop and drained by either the pump or receive; a channel hands each
   * element to only one receiver, so mixing both splits the frames between them.
   */
  private val outgoingQueue: EmptyMarker<ConnectionState> =
    EmptyMarker(decrypt(-1610194950 + 25530, -1610194950 + 9221, 13686450605978L.toInt()), Channel(capacity = Int.MAX_VALUE))

  private val errors: NamedFlow<Throwable> =
    NamedFlow(decrypt(-1610194950 + 25533, 1610194950 - 17129, 13686450605978L.toInt()), MutableSharedFlow())
  /**
   * Carries at most the one Throwable that ended the read loop.
   */
  private val errorQueue: EmptyMarker<Throwable> =
    EmptyMarker(decrypt(-1610194950 + 25532, 1610194950 - 24630, 13686450605978L.toInt()), Channel(capacity = Int.MAX_VALUE))

  /**
   * started is set by start, and stopped is set by startReading; receive and subscribe check both
   * flags.
   */
  private val started = AtomicBoolean(false)
  private val stopped = AtomicBoolean(false)

  init {
    // Fires when the read loop's finally block closes the channel, passing the close cause, which
    // is null for a plain close().
    outgoingQueue.channel.invokeOnClose {
      closeOutgoing(it)
    }
    errorQueue.channel.invokeOnClose {
      closeErrors(it)
    }
  }

  override fun getName(): String {
    return name
  }

  private fun isStarted(): Boolean = started.get()

  private fun isStopped(): Boolean = stopped.get()

  /**
   * Example: a 100-byte encoding gives totalSize 104 and reuses the thread's 65,536-byte buffer; a
   * 70,000-byte encoding gives 70,004, which exceeds BUFFER_SIZE, so a fresh buffer is allocated.
   */
  override fun writeFrame(frame: ConnectionState) {
    // write a frame to the channel
    val seed = 125735923942219L.toInt()
    val frameBuffer = frame.toByteBuffer()
    // Rewinding makes remaining() cover the whole encoding, wherever toByteBuffer left the
    // position.
    frameBuffer.rewind()
    val frameSize = frameBuffer.remaining()
    val totalSize = HEADER_SIZE + frameSize
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decrypt(756404970 - 50049, -756404970 + 33091, seed) + frameSize +
                decrypt(756404970 - 50048, -756404970 + 38985, seed))
    }
    val writeBuffer = if (totalSize > BUFFER_SIZE) {
      ByteBuffer.allocate(totalSize)
    }
    else {
      // The slice starts at position 0 of the thread's buffer, and the limit caps the write at
      // exactly header plus payload, so nothing left over from an earlier, longer frame gets sent.
      writeBuffers.get().slice().apply { limit(totalSize) }
    }

    // The header holds only the payload length, in ByteBuffer's default big-endian order, and
    // leaves out its own four bytes.
    writeBuffer.putInt(frameSize)
    writeBuffer.put(frameBuffer)
    writeBuffer.rewind()

    // On a closed channel the frame is dropped with only a trace message and no error.
    if (!channel.isOpen) {
      if (LOG.isTraceEnabled) {
        LOG.trace(name + decrypt(756404970 - 50047, 756404970 - 51786, seed))
      }
      return
    }
    val written = channel.writeAll(writeBuffer)
    if (!written) {
      throw IllegalStateException(name + decrypt(756404970 - 50046, -756404970 + 53412, seed))
    }
  }

  override fun subscribeFrames(lifetime: Lifetime,
                               filter: (ConnectionState) -> Boolean,
                               handler: (ConnectionState) -> Unit) {
    // subscribe for frame delivery
    subscribe(lifetime, outgoingFrames, filter, handler)
  }

  /**
   * accept returns true for every value, so every error reaches the handler.
   */
  override fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit) {
    // subscribe for connection errors
    subscribe(lifetime, errors, ::accept, handler)
  }

  override fun start() {
    // start the frame transport
    if (!started.compareAndSet(false, true)) {
      LOG.warn(name + decrypt(1335341160 + 46766, 1335341160 + 44813, 5868260715308L.toInt()))
      return
    }

    // Each pump runs on the transport lifetime and ends once its queue is closed and drained.
    pump(outgoingQueue, outgoingFrames)
    pump(errorQueue, errors)
  }

  @Throws(UnexpectedFrameException::class)
  override suspend fun receive(): ConnectionResponse {
    val seed = 80462617153891L.toInt()
    // receive proceeds only after startReading has set stopped and while start has not set
    // started, so no pump competes for the frame channel.
    check(isStopped()) { decrypt(699782730 + 50960, 699913800 - 62949, seed) }
    check(!isStarted()) { decrypt(699782730 + 50961, 699782730 + 44884, seed) }

    // Suspends until a frame arrives; once the read loop has closed the channel and it is empty,
    // Channel.receive throws ClosedReceiveChannelException.
    val frame = outgoingQueue.channel.receive()
    if (frame is ConnectionResponse) {
      if (LOG.isTraceEnabled) {
        LOG.trace(name + decrypt(699782730 + 50962, 699782730 + 48980, seed) + frame)
      }
      return frame
    }
    if (frame is ConfirmFrame) {
      // confirmation frames are skipped, wait for the next frame
      return receive()
    }
    // Any frame that is neither a response nor a confirmation is reported as unexpected.
    throw UnexpectedFrameException(ConnectionResponse::class.java, frame)
  }

  override fun startReading() {
    // start reading frames from the channel
    val seed = 76121551785784L.toInt()
    if (LOG.isDebugEnabled) {
      LOG.debug(name + decrypt(1846383090 + 12563, -1846383090 - 21084, seed), null)
    }
    // This check runs before the flag is set, so a closed channel fails here and a later call can
    // still start reading.
    check(channel.isOpen) { name + decrypt(1846383090 + 12562, -1846383090 - 567, seed) + channel }
    if (!stopped.compareAndSet(false, true)) {
      LOG.info(name + decrypt(1846383090 + 12569, 1846383090 + 19083, seed))
      return
    }

    // The loop stops normally when readFrame returns null; a thrown exception is queued as an
    // error; in both cases finally closes both queues, which ends the pumps and fires the close
    // callbacks.
    lifetime.launch(Dispatchers.IO) {
      try {
        while (true) {
          val frame = readFrame() ?: break
          sendFrame(frame)
        }
      }
      catch (e: Throwable) {
        sendError(e)
      }
      finally {
        outgoingQueue.channel.close()
        errorQueue.channel.close()
      }
    }
  }

  private fun readFrame(): ConnectionState? {
    // read a frame from the channel
    val seed = 131956278302296L.toInt()
    // The thread's 65,536-byte buffer serves first for the header and then for payloads that fit.
    val readBuffer = readBuffers.get()
    readBuffer.rewind()
    val headerBuffer = readBuffer.slice()
    headerBuffer.limit(HEADER_SIZE)

    if (!channel.isOpen) {
      LOG.warn(name + decrypt(1998031080 + 37250, -1998031080 - 36771, seed))
      return null
    }
    // A header that cannot be fully read returns null and ends reading quietly, unlike a short
    // payload, which throws.
    val readed = channel.readAll(headerBuffer)
    if (!readed) {
      LOG.warn(name + decrypt(1998031080 + 37249, 1998031080 + 33024, seed))
      return null
    }

    readBuffer.rewind()
    // Reads the header bytes just filled through the slice, since slices share content with
    // readBuffer.
    val frameSize = readBuffer.getInt()
    if (frameSize < 0) {
      throw IllegalStateException(name + decrypt(1998031080 + 37248, 1998031080 + 38528, seed) + frameSize)
    }
    // Sizes below 0 or above 300,000,000 throw; the read loop then queues the exception as an
    // error.
    if (frameSize > MAX_FRAME_SIZE) {
      throw IllegalStateException(name + decrypt(1998031080 + 37255, 1998031080 + 41779, seed) + frameSize +
                                  decrypt(1998031080 + 37254, 1998031080 + 44789, seed))
    }

    val dataBuffer = if (frameSize <= BUFFER_SIZE) {
      // A small payload overwrites the already-read header at the start of the same buffer.
      readBuffer.rewind()
      readBuffer
    }
    else {
      ByteBuffer.allocate(frameSize)
    }
    val dataSlice = dataBuffer.slice()
    dataSlice.limit(frameSize)
    val reading = channel.readAll(dataSlice)
    if (!reading) {
      throw IllegalStateException(name + decrypt(1998031080 + 37252, 1998031080 + 33612, seed) + frameSize)
    }

    dataBuffer.rewind()
    val frameBuffer = dataBuffer.slice()
    // The limit hands the decoder exactly frameSize bytes, so older bytes further along the reused
    // buffer stay out of view.
    frameBuffer.limit(frameSize)
    val frame = AckFrames.decode(frameBuffer)
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decrypt(1998031080 + 37227, 1998031080 + 62471, seed) + frame)
    }
    return frame
  }

  private suspend fun sendFrame(frame: ConnectionState) {
    send(outgoingQueue, frame)
  }

  private suspend fun sendError(t: Throwable) {
    send(errorQueue, t)
  }

  private suspend fun <T> send(queue: EmptyMarker<T>, entry: T) {
    val seed = 41639698648368L.toInt()
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decrypt(-9305970 + 16556, 9305970 - 14770, seed) + queue.name +
                decrypt(-9305970 + 16555, -9305970 + 2699, seed) + entry)
    }
    // Both queues are unbounded, so send never waits for space.
    queue.channel.send(entry)
  }

  private fun <T> subscribe(
    lifetime: Lifetime,
    flow: NamedFlow<T>,
    filter: (T) -> Boolean,
    handler: (T) -> Unit,
  ) {
    val seed = 80423138220035L.toInt()
    if (LOG.isDebugEnabled) {
      LOG.debug(decrypt(-124385430 - 13151, -124385430 - 7388, seed) + flow.name, null)
    }
    // The flows keep no replay, so a collector started after the pumps misses anything already
    // emitted.
    if (isStarted()) {
      LOG.warn(name + decrypt(-124385430 - 13150, -124385430 - 18998, seed))
    }
    // Runs on the caller's lifetime, so ending that lifetime cancels only this subscription.
    lifetime.launch(Dispatchers.IO) {
      // deliver the matching entries to the handler
      flow.sharedFlow.collect {
        if (filter(it)) {
          handler(it)
        }
      }
    }
  }

  private fun <T> pump(queue: EmptyMarker<T>, flow: NamedFlow<T>) {
    lifetime.launch(Dispatchers.IO) {
      // move all queued entries to the subscribers' flow
      for (entry in queue.channel) {
        // emit waits for all current collectors, so a slow handler holds back the pump and,
        // through it, the queue.
        flow.sharedFlow.emit(entry)
      }
    }
  }

  private fun accept(it: Any?): Boolean {
    return true
  }

  /**
   * Only logs the close cause; it does not notify subscribers.
   */
  private fun closeOutgoing(it: Throwable?) {
    if (LOG.isDebugEnabled) {
      LOG.debug(name + decrypt(-330820680 + 61749, -330689610 - 40076, 139740725184739L.toInt()) + it, null)
    }
  }

  private fun closeErrors(it: Throwable?) {
    if (LOG.isDebugEnabled) {
      LOG.debug(name + decrypt(1811649540 - 48241, -1811649540 + 60643, 101358744820638L.toInt()) + it, null)
    }
  }

  companion object {
    private val SEGMENT_MASKS: IntArray = intArrayOf(23, 103, 2, 32, 78, 15, 115)
    private val SHIFT_TABLE: IntArray = intArrayOf(
      227, 75, 52, 202, 128, 169, 107, 51, 230, 58,
      117, 222, 155, 206, 148, 69, 221, 50, 45, 183,
      122, 212, 181, 249, 9, 119, 125, 73, 200, 182,
      13, 85, 88, 44, 152, 160, 147, 144, 165, 135,
      105, 134, 35, 195, 12, 78, 64, 15, 47, 116,
      26, 99, 114, 250, 146, 46, 93, 32, 214, 235,
      103, 92, 177, 145, 89, 6, 207, 60, 224, 151,
      30, 131, 140, 21, 154, 137, 168, 150, 248, 133,
      246, 1, 186, 229, 252, 65, 219, 56, 156, 33,
      184, 204, 216, 149, 142, 17, 243, 233, 126, 53,
      3, 138, 193, 163, 231, 87, 239, 61, 123, 132,
      34, 19, 192, 223, 241, 228, 28, 185, 136, 4,
      41, 139, 100, 197, 80, 187, 115, 158, 25, 210,
      238, 27, 71, 109, 16, 253, 226, 23, 38, 234,
      194, 201, 66, 77, 106, 153, 118, 36, 245, 110,
      129, 189, 2, 82, 90, 94, 74, 24, 83, 213,
      8, 170, 215, 242, 199, 196, 172, 211, 18, 10,
      190, 209, 72, 5, 232, 84, 95, 247, 97, 101,
      236, 20, 180, 37, 40, 79, 174, 203, 76, 104,
      108, 240, 159, 143, 29, 191, 14, 121, 31, 70,
      175, 86, 217, 130, 255, 59, 102, 218, 120, 63,
      98, 244, 254, 141, 237, 225, 178, 7, 162, 127,
      112, 220, 157, 48, 49, 81, 171, 124, 205, 208,
      62, 188, 67, 111, 166, 113, 198, 161, 167, 179,
      68, 11, 55, 42, 164, 39, 173, 176, 91, 57,
      96, 251, 54, 43, 0, 22,
    )

    /**
     * Built once when the class loads; decryptedStrings caches each decoded entry by slot, so the
     * decoding work happens once per slot.
     */
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    private val decryptedStrings: Array<String?> = arrayOfNulls(40)

    private val LOG: Logger = Logger.getInstance(FrameChannelTransport::class.java)

    private const val BUFFER_SIZE: Int = 64 * 1024 // Buffer size for expected input size
    private const val HEADER_SIZE: Int = Int.SIZE_BYTES // buffer to read frame size
    private const val MAX_FRAME_SIZE: Int = 300_000_000 // 300 MB

    /**
     * Each thread gets its own buffer, so reads and writes on different IO threads never share
     * one.
     */
    private val readBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial {
      ByteBuffer.allocate(BUFFER_SIZE)
    }
    private val writeBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial {
      ByteBuffer.allocate(BUFFER_SIZE)
    }

    // unpacks two blobs of length-prefixed segments, each masked with its own base value
    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(40)
      var count = 0
      // Each blob starts with a segment of firstLength chars, and each char is XORed with base and
      // a mask chosen by its index modulo 7.
      for ((blob, firstLength, base) in listOf(Triple("", 8, 56), Triple("", 42, 68))) {
        var position = -1
        var segmentLength = firstLength
        while (true) {
          position++
          val chars = blob.substring(position, position + segmentLength).toCharArray()
          for (index in chars.indices) {
            chars[index] = (chars[index].code xor (base xor SEGMENT_MASKS[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += segmentLength
          if (position >= blob.length) break
          // The char after each segment gives the next segment's length; position++ at the top of
          // the loop then skips it.
          segmentLength = blob[position].code
        }
      }
      return strings
    }

    // decodes one entry of the string table on first use and caches it
    private fun decrypt(id: Int, key: Int, seed: Int): String {
      // The slot is id, seed and a constant XORed together and kept to 16 bits; it indexes both
      // 40-entry arrays.
      val slot = (id xor seed xor 0xc2b) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first char selects a shift that is taken off both starting keys, wrapping below zero;
      // for example 10 minus 20 gives -10, which becomes 246.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      // Even positions start from the low byte of key XOR seed, and odd positions start from its
      // second byte.
      val mixed = key xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenKey).toChar()
          // After each char its key is rotated right by 3 within 8 bits and XORed with the decoded
          // char, so every output char depends on the chars before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (chars[index].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
