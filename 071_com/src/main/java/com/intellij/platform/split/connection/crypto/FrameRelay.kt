/*
 * Relays outgoing frames over a replaceable transport session and keeps every sent data frame in a
 * queue until the peer confirms it, so the queue can be resent after reconnecting. Data frames
 * pass from sendBytes through an unbounded channel to a coroutine that queues them and delivers
 * them only while no reattach is pending. Other frames go straight to the session. reattach swaps
 * ack frames with the peer, drops the confirmed frames and resends the rest under the same mutex.
 * On the receiving side, acceptFrame acks each incoming frame and tracks the last accepted number,
 * which later outgoing frames and the reattach ack carry.
 */
package com.intellij.platform.split.connection.crypto

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.config.registry.timeouts.TerminationTimeout
import com.intellij.platform.split.connection.relay.channel.frames.AckFrames
import com.intellij.platform.split.connection.relay.channel.frames.ConfirmFrame
import com.intellij.platform.split.connection.relay.channel.frames.ConnectionResponse
import com.intellij.platform.split.connection.relay.channel.frames.ConnectionState
import com.intellij.platform.split.connection.relay.channel.frames.DataFrame
import com.intellij.platform.split.connection.relay.channel.frames.NackFrame
import com.intellij.platform.split.connection.relay.transport.ConnectionEndpoint
import com.intellij.platform.split.connection.relay.transport.TransportSession
import com.intellij.platform.split.connection.reconnect.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import java.io.IOException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

public class FrameRelay(lifetime: Lifetime, id: String, isServer: Boolean) : ConnectionEndpoint {
  override val name: String = lookup(1126022370 + (-4250).toChar().code, -1126153440 - -(-12453).toChar().code, 41535502644223L.toInt()) + id + ""
  /**
   * Starts at 1, and each sendBytes takes the next value with getAndIncrement, so concurrent
   * callers never get the same value.
   */
  private val sendSequence: AtomicInteger = AtomicInteger(1)
  /**
   * Highest incoming frame number accepted by checkFrameSequence, starting at 0. Outgoing data
   * frames and the ack sent in reattach carry its current value.
   */
  private val frameCounter: AtomicInteger = AtomicInteger(0)
  /**
   * Data frames sent but not yet confirmed by the peer, oldest first. Only the outbox coroutine
   * adds to it. confirmFrames removes from the head, and reattach resends what remains.
   */
  private val pendingFrames: LinkedBlockingQueue<DataFrame> = LinkedBlockingQueue()
  /**
   * Running sum of the sizes of frames in pendingFrames. It rises in addToQueue and falls in
   * pollFrame, so it is 0 only when nothing unconfirmed is queued.
   */
  private val pendingBytes = AtomicLong(0)
  private val label: String = if (isServer) "" else ""

  /**
   * Unlimited, so trySend fails only once the channel is closed.
   */
  private val outbox: Channel<DataFrame> = Channel(Channel.UNLIMITED)
  private val transport = AtomicReference<TransportInfo?>(null)
  /**
   * Held while a frame is queued and possibly delivered, and while reattach resends the queue.
   * This keeps a new frame from going out ahead of older resent ones.
   */
  private val sendLock = Mutex()

  /**
   * Throws IllegalStateException while no transport is set, either before setTransport or after
   * close.
   */
  private fun requireTransport(): TransportInfo = transport.get() ?: error(name + lookup(1202698320 - (-27009).toChar().code, -1202698320 - -(-25533).toChar().code, 38941265821280L.toInt()))
  private fun transportSession(): TransportSession = requireTransport().transportSession

  fun getPendingBytes(): Long = pendingBytes.get()

  // Set together with the transport and cleared once the queued frames have been resent to it
  private val lastTransport = AtomicReference<TransportInfo?>(null)

  /**
   * Runs the outbox consumer on Dispatchers.IO, tied to the lifetime. The callback passed here
   * closes outbox, after which the for loop drains the frames already buffered and ends.
   */
  init {
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      lookup(1126022370 + (-4249).toChar().code, -1126153440 - -(-15838).toChar().code, 41535502644223L.toInt()),
      TerminationTimeout.getInstance().value,
      { outbox.close() },
      Dispatchers.IO
    ) {
      for (frame in outbox) {
        sendLock.withLock {
          addToQueue(frame)
          // Every frame is queued, but it is sent right away only when a transport exists and no
          // reattach is pending. Otherwise it waits in pendingFrames and goes out in order during
          // the resend in reattach.
          if (lastTransport.get() == null && transport.get() != null) {
            deliverFrame(frame)
          }
        }
      }
    }
  }

  /**
   * lastTransport is set before transport, so the outbox loop never sees the new transport
   * together with a null lastTransport. Frames therefore stay queued until reattach has resent the
   * backlog.
   */
  fun setTransport(transport: TransportInfo) {
    lastTransport.set(transport)
    this.transport.set(transport)
  }

  /**
   * The frame number is read before the sequence is taken. It is the last accepted incoming
   * number, not a count of outgoing frames.
   */
  fun sendBytes(bytes: ByteArray) {
    val frameNumber: Int = frameCounter.get()
    val frame: DataFrame = DataFrame(
      sendSequence.getAndIncrement(),
      frameNumber,
      bytes
    )
    sendFrame(frame)
  }

  /**
   * Routes by type: responses and confirmations are sent at once if the session is alive, and data
   * frames go through outbox. Any other type is only logged as an error and dropped.
   */
  fun sendFrame(frame: ConnectionState) {
    val seed = 22116210652649L.toInt()
    when (frame) {
      is ConnectionResponse -> onPayloadFrame(frame)
      is DataFrame -> queueFrame(frame)
      is ConfirmFrame -> forwardFrame(frame)
      else -> ConnectionLogs.self.error(lookup(-1424075550 - -(-27278).toChar().code, -1424075550 - -(-23095).toChar().code, seed) + ConnectionResponse::class.simpleName +
                                        lookup(-1424075550 - -(-27277).toChar().code, -1424075550 - -(-25197).toChar().code, seed) + DataFrame::class.simpleName +
                                        lookup(-1424075550 - -(-27276).toChar().code, -1424075550 - -(-29719).toChar().code, seed) + frame +
                                        lookup(-1424075550 - -(-27275).toChar().code, 1424075550 - 30326, seed))
    }
  }

  /**
   * transportSession() is called outside any try here, so with no transport the call throws. A
   * dead session drops the frame silently.
   */
  private fun onPayloadFrame(frame: ConnectionResponse) {
    val seed = 37221928783702L.toInt()
    if (transportSession().alive) {
      ConnectionLogs.self.trace { name + lookup(-1742182440 - 22249, 1742182440 + 6710, seed) + label + lookup(-1742182440 - 22250, -1742182440 - 22387, seed) + frame }
      deliverFrame(frame)
    }
  }

  private fun forwardFrame(frame: ConfirmFrame) {
    if (transportSession().alive) {
      deliverFrame(frame)
    }
  }

  /**
   * I/O failures, including a closed channel, are logged and swallowed. A data frame that fails
   * this way stays in pendingFrames for the next reattach. Any other Throwable, including the
   * missing-transport error, is logged and rethrown.
   */
  private fun deliverFrame(frame: ConnectionState) {
    val seed = 66416392481630L.toInt()
    ConnectionLogs.self.trace { name + lookup(981845370 - (-12162).toChar().code, 981714300 + (-5339).toChar().code, seed) + label + lookup(981845370 - (-12153).toChar().code, -981845370 - -(-10471).toChar().code, seed) + frame }
    try {
      transportSession().send(frame)
    }
    catch (e: Throwable) {
      when (e) {
        is ClosedChannelException,
        is IOException,
          -> {
          ConnectionLogs.self.warn(name + lookup(981845370 - (-12152).toChar().code, -981845370 - -(-12024).toChar().code, seed) + e.message, e)
          ConnectionLogs.self.warn(name + lookup(981845370 - (-12151).toChar().code, 981845370 - (-1370).toChar().code, seed))
          return
        }
        else -> {
          ConnectionLogs.self.error(name + lookup(981845370 - (-12150).toChar().code, 981714300 + (-15118).toChar().code, seed) + e.message)
          throw e
        }
      }
    }
  }

  private fun trySendFrame(frame: DataFrame) {
    checkSendResult(outbox.trySend(frame))
  }

  /**
   * A closed channel without a cause gives a null exception, so the frame is dropped without
   * error. A failure that has a cause is rethrown to the sender.
   */
  private fun checkSendResult(channelResult: ChannelResult<Unit>) {
    if (channelResult.isSuccess) return
    val e = channelResult.exceptionOrNull()
    if (e == null) return
    throw e
  }

  private fun queueFrame(frame: DataFrame) {
    trySendFrame(frame)
  }

  /**
   * Every incoming data frame is answered with its ack, even when checkFrameSequence later rejects
   * it as old.
   */
  private fun acknowledgeFrame(frame: DataFrame) {
    val seed = 77984543261054L.toInt()
    ConnectionLogs.self.trace { lookup(-822071040 - 4649, 822071040 + 7622, seed) + frame }
    deliverFrame(frame.createAck())
  }

  /**
   * All failures are rethrown. Only CancellationException skips the warning log.
   */
  public suspend fun receiveFrame(): ConnectionResponse {
    val seed = 108160800809071L.toInt()
    ConnectionLogs.self.trace { name + lookup(-639359460 - 26184, 639359460 + 20039, seed) + transportName() }
    val frame: ConnectionResponse = try {
      transportSession().receive()
    }
    catch (e: Throwable) {
      when (e) {
        is CancellationException -> {}
        else -> ConnectionLogs.self.warn(e)
      }
      ConnectionLogs.self.trace { name + lookup(-639359460 - 26194, -639359460 - 29495, seed) }
      throw e
    }
    ConnectionLogs.self.trace { name + lookup(-639359460 - 26183, -639359460 + -(-26749).toChar().code, seed) }

    return frame
  }

  /**
   * Must run after setTransport with the same transport. It sends the local frame number as an
   * ack, expects a NackFrame holding the peer's confirmed number, and drops the confirmed frames.
   * It then resends the rest in order while holding sendLock.
   */
  suspend fun reattach(originalTransport: TransportInfo) {
    val seed = 98630956360052L.toInt()
    ConnectionLogs.self.info(name + lookup(-1327345890 - 20538, -1327345890 - 24589, seed) + pendingFrames.size)

    val localFrameNumber = frameCounter.get()
    sendFrame(AckFrames.ackFrame(localFrameNumber))

    // Any reply other than NackFrame ends reattach with IllegalStateException, leaving
    // lastTransport set so new frames keep queueing.
    val ackAck: ConnectionState = receiveFrame()
    when (ackAck) {
      is NackFrame -> {
        val remoteFrameNumber = ackAck.confirmedFrameNumber
        ConnectionLogs.self.debug { name + lookup(-1327345890 - 20536, 1327345890 + (-24145).toChar().code, seed) + remoteFrameNumber }
        confirmFrames(ackAck.confirmedFrameNumber)
      }
      else -> {
        error(lookup(-1327345890 - 20535, -1327345890 + -(-21193).toChar().code, seed) + ackAck + "")
      }
    }

    sendLock.withLock {
      pendingFrames.forEachIndexed { number, frame ->
        ConnectionLogs.self.debug {
          name + lookup(-1327345890 - 20533, -1327345890 - 32480, seed) + (number + 1) +
          lookup(-1327345890 - 20534, 1327345890 + (-28746).toChar().code, seed) + label +
          lookup(-1327345890 - 20531, 1327345890 + (-31620).toChar().code, seed) + frame
        }
        // forEachIndexed and withLock are inline, so this return and the one below leave reattach
        // entirely. They skip the lastTransport reset, and the newer transport's own reattach does
        // the resend.
        if (transport.get() != originalTransport) return

        if (!coroutineContext.isActive) return

        // Failures are logged and the loop moves on. deliverFrame already swallows I/O errors, so
        // this only catches what it rethrows.
        runCatching {
          deliverFrame(frame)
        }.getOrLogException(ConnectionLogs.self)
      }
      // Clears the pending flag only if no newer setTransport replaced it meanwhile, which turns
      // direct delivery back on in the outbox loop.
      lastTransport.compareAndExchange(originalTransport, null)
    }
  }

  /**
   * Drops head frames up to and including the confirmed number and stops at the first higher one.
   * For example, with queued numbers 3,4,5,6 and confirmed 4, frames 3 and 4 are removed and 5,6
   * remain. With confirmed 2, nothing is removed.
   */
  private fun confirmFrames(remoteFrameConfirmedNumber: Int) {
    val seed = 68809502140534L.toInt()
    while (pendingFrames.isNotEmpty()) {
      val current = peekFrame()
      if (current.number == remoteFrameConfirmedNumber) {
        pollFrame()
        return
      } else if (current.number < remoteFrameConfirmedNumber) {
        ConnectionLogs.self.trace {
          name + lookup(168949230 - 32272, 168949230 - (-18279).toChar().code, seed) + label +
          lookup(168949230 - 32255, 168949230 - (-12941).toChar().code, seed) + remoteFrameConfirmedNumber +
          lookup(168949230 - 32256, -168949230 - -32331, seed) + current.number +
          lookup(168949230 - 32274, 168949230 - (-5789).toChar().code, seed) + remoteFrameConfirmedNumber + ""
        }
        pollFrame()
      } else {
        ConnectionLogs.self.trace {
          name + lookup(168949230 - 32272, 168949230 - (-18279).toChar().code, seed) + label +
          lookup(168949230 - 32257, 168949230 - (-31159).toChar().code, seed) + remoteFrameConfirmedNumber +
          lookup(168949230 - 32258, 168949230 - 30755, seed) + current.number +
          lookup(168949230 - 32274, 168949230 - (-5789).toChar().code, seed) + remoteFrameConfirmedNumber + ""
        }
        break
      }
    }
  }

  private fun addToQueue(frame: DataFrame) {
    val seed = 29384094410690L.toInt()
    ConnectionLogs.self.trace { name + lookup(2071823490 + 13253, -2071823490 - 18614, seed) + frame }
    pendingFrames.offer(frame)
    pendingBytes.addAndGet(frame.size.toLong())
  }

  /**
   * Callers must check that the queue is not empty first. confirmFrames does this in its loop
   * condition.
   */
  private fun pollFrame(): DataFrame {
    val plucked: DataFrame = pendingFrames.poll()
    pendingBytes.addAndGet(-plucked.size.toLong())
    return plucked
  }
  private fun peekFrame(): DataFrame = pendingFrames.peek()

  private fun transportName() = transport.get()?.name

  private fun clearTransports() {
    this.transport.set(null)
    this@FrameRelay.lastTransport.set(null)
  }

  /**
   * After this, the outbox loop only queues frames, and direct sends fail in requireTransport.
   */
  fun close() {
    ConnectionLogs.self.info(name + lookup(-2135261370 - -(-30672).toChar().code, 2135261370 - (-24998).toChar().code, 108411404736725L.toInt()))
    clearTransports()
  }

  /**
   * Returns true only when the frame is newer than the last accepted one. The ack goes out first
   * either way.
   */
  public fun acceptFrame(frame: DataFrame): Boolean {
    val seed = 43653033509927L.toInt()
    ConnectionLogs.self.trace { name + lookup(1014088590 - 10253, -1014088590 - -15682, seed) + label + lookup(1014088590 - 10248, -1014088590 - -15747, seed) + frame }

    acknowledgeFrame(frame)
    val isMatchExpected = checkFrameSequence(frame)
    ConnectionLogs.self.trace { name + lookup(1014088590 - 10247, -1014088590 - 6571, seed) + isMatchExpected }

    return isMatchExpected
  }

  /**
   * For example, with counter 5, frame 6 is accepted quietly. Frame 8 logs a gap warning but is
   * still accepted, and the counter becomes 8. Frame 5 or lower is rejected and the counter is
   * unchanged.
   */
  private fun checkFrameSequence(frame: DataFrame): Boolean {
    val seed = 48998370821664L.toInt()
    if (frameCounter.get() + 1 != frame.number) {
      ConnectionLogs.self.warn(name + lookup(-1383968130 - -(-14582).toChar().code, -1383837060 + -(-135).toChar().code, seed) + label +
                               lookup(-1383968130 - -(-14579).toChar().code, -1383968130 - -(-752).toChar().code, seed) + (frameCounter.get() + 1) +
                               lookup(-1383968130 - -(-14580).toChar().code, -1383837060 + -(-4193).toChar().code, seed) + frame.number + "")
    }
    if (frameCounter.get() < frame.number) {
      ConnectionLogs.self.trace {
        name + lookup(-1383968130 - -(-14537).toChar().code, -1383837060 + -(-5943).toChar().code, seed) + frameCounter.get() +
        lookup(-1383968130 - -(-14538).toChar().code, -1383968130 - -(-17701).toChar().code, seed) + frame.number + ""
      }
      frameCounter.set(frame.number)
      return true
    }
    ConnectionLogs.self.warn(name + lookup(-1383968130 - -(-14535).toChar().code, -1383837060 + -(-8098).toChar().code, seed) + frameCounter.get() +
                             lookup(-1383968130 - -(-14536).toChar().code, -1383837060 + -(-2940).toChar().code, seed) + frame.number +
                             lookup(-1383968130 - -(-14541).toChar().code, 1383968130 - (-7873).toChar().code, seed))
    return false
  }

  // Obfuscated string table; entries are decoded on first use by [lookup]
  private companion object {
    /**
     * Cycled by character position in each chunk, using index % 7.
     */
    private val CHUNK_KEYS = intArrayOf(109, 123, 57, 89, 30, 77, 64)
    /**
     * One entry for each value of a char's low byte. lookup picks the shift with the first char of
     * an entry.
     */
    private val BYTE_SHIFTS = intArrayOf(
      148, 162, 164, 159, 89, 145, 187, 83, 224, 176,
      87, 104, 50, 138, 136, 132, 234, 106, 53, 171,
      129, 156, 38, 99, 177, 92, 179, 214, 48, 205,
      229, 241, 192, 98, 225, 208, 70, 189, 10, 115,
      248, 93, 122, 80, 16, 146, 11, 119, 68, 57,
      183, 0, 30, 67, 60, 5, 59, 23, 203, 8,
      69, 246, 21, 228, 149, 249, 43, 253, 17, 217,
      163, 6, 72, 4, 202, 245, 28, 54, 124, 223,
      143, 95, 227, 64, 125, 47, 128, 94, 184, 29,
      40, 137, 130, 13, 152, 165, 123, 200, 114, 62,
      160, 78, 247, 76, 66, 237, 81, 139, 210, 211,
      82, 24, 220, 190, 181, 250, 144, 166, 186, 97,
      9, 213, 35, 65, 39, 198, 194, 61, 197, 153,
      252, 63, 209, 251, 133, 170, 254, 37, 235, 206,
      90, 2, 108, 71, 7, 151, 127, 169, 112, 117,
      101, 85, 201, 233, 58, 121, 100, 96, 18, 77,
      113, 19, 244, 111, 31, 126, 56, 107, 118, 239,
      196, 73, 34, 185, 215, 216, 20, 240, 193, 168,
      178, 75, 147, 116, 36, 180, 91, 140, 74, 27,
      141, 142, 52, 191, 88, 110, 109, 188, 12, 84,
      41, 45, 161, 221, 182, 15, 230, 33, 232, 167,
      134, 155, 135, 14, 32, 44, 172, 231, 204, 195,
      226, 1, 49, 175, 131, 22, 158, 243, 25, 222,
      79, 42, 150, 219, 157, 238, 207, 86, 102, 51,
      236, 173, 255, 242, 26, 174, 218, 120, 199, 46,
      212, 105, 103, 154, 3, 55
    )
    /**
     * Both arrays hold 51 slots. decoded caches each entry the first time lookup resolves it.
     */
    private val encoded: Array<String?> = arrayOfNulls(51)
    private val decoded: Array<String?> = arrayOfNulls(51)

    /**
     * Splits each data string into chunks and XORs every char with xorKey xor CHUNK_KEYS[index %
     * 7]. The first chunk length is fixed (8, then 9 for the second string). Each later length is
     * read from the char that follows a chunk, and offset++ skips that char.
     */
    init {
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var offset = -1
      var xorKey = 114
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (xorKey xor CHUNK_KEYS[index % 7])).toChar()
        }
        encoded[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // After the first string is used up, the loop restarts once on a second string with its
        // own first length and xorKey, then stops.
        if (secondPart) break
        secondPart = true
        data = ""
        dataLength = data.length
        chunkLength = 9
        offset = -1
        xorKey = 92
      }
    }

    /**
     * Decodes entry number (id xor seed xor constant) and caches it. The index must fall below 51.
     */
    fun lookup(id: Int, salt: Int, seed: Int): String {
      val index = (id xor seed xor 0xffffdfb5.toInt()) and 0xffff
      if (decoded[index] == null) {
        val chars = encoded[index]!!.toCharArray()
        val shift = BYTE_SHIFTS[chars[0].code and 0xff]
        val mixed = salt xor seed
        // A key below 0 wraps by adding 256. For example, a low byte of 10 with shift 30 gives
        // -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded char. For example, key 16
            // rotates to 2, and with decoded char 65 the next even key is 67.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decoded[index] = String(chars).intern()
      }
      return decoded[index]!!
    }
  }
}
