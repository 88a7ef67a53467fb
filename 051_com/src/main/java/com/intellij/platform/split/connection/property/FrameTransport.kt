/*
 * Keeps an ordered, resumable stream of data frames over a replaceable transport, and sends
 * control and direct frames straight to the current peer. Outgoing data frames go through an
 * unlimited channel to a background loop, which stores each one in a pending queue and transmits
 * it only while a transport is active and no resume is in progress. When the peer acknowledges
 * frame numbers, the acknowledged frames leave the queue. After setTransport, sendTransport must
 * run to exchange resume frames and replay the unacknowledged frames; only then does live sending
 * start again. Incoming data frames are checked against the last received number.
 */
package com.intellij.platform.split.connection.property

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.property.buffered.frames.Connector
import com.intellij.platform.split.connection.property.buffered.frames.ControlFrame
import com.intellij.platform.split.connection.property.buffered.frames.DataFrame
import com.intellij.platform.split.connection.property.buffered.frames.DirectFrame
import com.intellij.platform.split.connection.property.buffered.frames.ResumeRequestFrame
import com.intellij.platform.split.connection.property.buffered.frames.ResumeResponseFrame
import com.intellij.platform.split.connection.retry.Named
import com.intellij.platform.split.connection.retry.Peer
import com.intellij.platform.split.connection.retry.TransportInfo
import com.intellij.platform.split.connection.settings.options.registry.ConnectionTimeouts
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

internal class FrameTransport(
  lifetime: Lifetime,
  name: String,
  serializable: Boolean
) : Named {
  /**
   * Every log and error message below begins with this prefixed name.
   */
  override val name: String = decode(2065794270 - 17958, -2065794270 + 8523, 117701349569832L.toInt()) + name
  /**
   * Outgoing data frames are numbered from 1, while sequence holds the number of the last accepted
   * incoming frame (0 before any), so checkSendResult expects sequence + 1 next.
   */
  private val sendSequence = AtomicInteger(1)
  private val sequence = AtomicInteger(0)
  /**
   * Data frames that were handed to the drain loop and not yet acknowledged; pendingBytes is the
   * sum of their sizes and changes only in enqueuePending and pollFrame.
   */
  private val pendingFrames = LinkedBlockingQueue<DataFrame>()
  private val pendingBytes = AtomicLong(0)
  private val tag = if (serializable) "" else ""
  /**
   * Unlimited capacity, so trySend can fail only after the channel is closed.
   */
  private val frameChannel = Channel<DataFrame>(Channel.UNLIMITED)
  /**
   * activeTransport is the one used for I/O; lastTransport stays non-null from setTransport until
   * a resume for that transport has finished its replay, and while it is set new data is only
   * queued.
   */
  private val activeTransport: AtomicReference<TransportInfo?> = AtomicReference(null)
  private val sendLock = Mutex()
  private val lastTransport = AtomicReference<TransportInfo?>(null)

  init {
    // When the lifetime terminates, the channel is closed, and the for loop ends after draining
    // what was already sent to it.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decode(2065794270 - 17957, 2065794270 - 2578, 117701349569832L.toInt()),
      ConnectionTimeouts.softCancellationTimeout().value(),
      { frameChannel.close() },
      Dispatchers.IO
    ) {
      for (frame in frameChannel) {
        sendLock.withLock {
          // Frames are queued even when they are not transmitted, so data written while
          // disconnected or during a resume is replayed later; the lock keeps this from
          // interleaving with the replay in sendTransport.
          enqueuePending(frame)
          if (activeTransport.get() != null && lastTransport.get() == null) {
            transmit(frame)
          }
        }
      }
    }
  }

  private fun currentTransport(): TransportInfo {
    return activeTransport.get()
           ?: throw IllegalStateException(name + decode(-1826198310 + 10059, -1826198310 + 13680, 11186563637171L.toInt()))
  }

  private fun currentSession(): Peer = currentTransport().peer()

  val queuedBytes: Long get() = pendingBytes.get()

  /**
   * lastTransport is set first so the drain loop never sees the new active transport with
   * lastTransport still null, which would send live frames ahead of the replay.
   */
  fun setTransport(transportInfo: TransportInfo) {
    lastTransport.set(transportInfo)
    activeTransport.set(transportInfo)
  }

  /**
   * Each data frame carries the last received number as its acknowledgement; e.g. after three
   * earlier sends and incoming frame 5, the frame is numbered 4 and confirms 5.
   */
  fun sendBytes(bytes: ByteArray) {
    val received = sequence.get()
    val frame = DataFrame(sendSequence.getAndIncrement(), received, bytes)
    send(frame)
  }

  /**
   * Connector types other than the three handled are logged as an error and dropped.
   */
  fun send(frame: Connector) {
    val key = 83177204357919L.toInt()
    when (frame) {
      is ControlFrame -> sendControl(frame)
      is DataFrame -> sendData(frame)
      is DirectFrame -> sendDirect(frame)
      else -> LogFactory.logger().error(decode(867683400 + 33853, -867683400 - 44456, key) + ControlFrame::class.simpleName +
                                        decode(867683400 + 33852, -867683400 - 20690, key) + DataFrame::class.simpleName +
                                        decode(867683400 + 33855, 867683400 + 39291, key) + frame +
                                        decode(867683400 + 33854, -867683400 - 20142, key))
    }
  }

  /**
   * Throws IllegalStateException when no transport is set; on a closed peer the frame is dropped
   * without a trace, and direct frames are never queued for replay.
   */
  private fun sendDirect(frame: DirectFrame) {
    if (!currentTransport().peer().isOpen()) {
      return
    }
    transmit(frame)
  }

  /**
   * Like sendDirect, but traced; a control frame is lost if the peer is closed.
   */
  private fun sendControl(frame: ControlFrame) {
    val key = 38797999359298L.toInt()
    if (currentTransport().peer().isOpen()) {
      LogFactory.logger().trace {
        name + decode(1559733000 + 27604, -1559733000 - 40129, key) + tag +
        decode(1559733000 + 27605, 1559733000 + 49574, key) + frame
      }
      transmit(frame)
    }
  }

  /**
   * Data frames never go out on the caller's thread; the drain loop numbers nothing, it only
   * queues and transmits.
   */
  private fun sendData(frame: DataFrame) {
    offerFrame(frame)
  }

  /**
   * Suspends on the current peer and needs a transport to be set; a cancellation is rethrown
   * without a warning, and every failure is traced and rethrown.
   */
  suspend fun receiveFrame(): ControlFrame {
    val key = 97251599166862L.toInt()
    LogFactory.logger().trace {
      name + decode(654694650 + 3352, 654694650 - 15977, key) + activeTransport.get()?.name
    }
    val frame = try {
      try {
        currentTransport().peer().receive()
      }
      catch (e: Throwable) {
        if (e !is CancellationException) {
          LogFactory.logger().warn(e)
        }
        throw e
      }
    }
    catch (e: Throwable) {
      LogFactory.logger().trace { name + decode(654694650 + 3346, -654694650 - 5112, key) }
      throw e
    }
    LogFactory.logger().trace { name + decode(654694650 + 3353, 654694650 - 4930, key) }
    return frame
  }

  /**
   * Handles a data frame that came from the peer: its acknowledgement first drops our confirmed
   * frames, then its own number decides whether the caller should treat it as new.
   */
  fun sendFrame(frame: DataFrame): Boolean {
    val key = 54815248483587L.toInt()
    LogFactory.logger().trace {
      name + decode(-1419094890 - 1556, 1419094890 - 4025, key) + tag +
      decode(-1419094890 - 1553, -1419094890 - 4733, key) + frame
    }
    discardFrame(frame)
    val wasSent = checkSendResult(frame)
    LogFactory.logger().trace {
      name + decode(-1419094890 - 1554, 1419094890 + 3245, key) + wasSent
    }
    return wasSent
  }

  /**
   * Only the transports are cleared; the pending queue and both counters survive, so a later
   * setTransport and sendTransport can replay unacknowledged frames.
   */
  fun reset() {
    LogFactory.logger().info(name + decode(-2006943840 - 8435, 2006943840 + 26451, 117426693872937L.toInt()))
    clearTransports()
  }

  private fun offerFrame(frame: DataFrame) {
    sendResult(frameChannel.trySend(frame))
  }

  /**
   * A failed result that carries no exception is ignored, so the frame is silently dropped.
   */
  private fun sendResult(result: ChannelResult<Unit>) {
    if (result.isSuccess) {
      return
    }
    val error = result.exceptionOrNull() ?: return
    throw error
  }

  /**
   * Called by the drain loop and the replay while sendLock is held, and by the direct and control
   * paths without it.
   */
  private fun transmit(frame: Connector) {
    val key = 100831560545906L.toInt()
    LogFactory.logger().trace {
      name + decode(-1386589530 - 54447, 1386589530 + 57189, key) + tag +
      decode(-1386589530 - 54446, -1386720600 + 63479, key) + frame
    }
    try {
      currentSession().send(frame)
    }
    catch (e: Throwable) {
      // I/O failures are swallowed: a data frame remains in pendingFrames and is sent again on the
      // next resume; any other error is rethrown to the caller.
      if (e is ClosedChannelException || e is IOException) {
        LogFactory.logger().warn(name + decode(-1386589530 - 54445, 1386589530 + 60565, key) + e.message, e)
        LogFactory.logger().warn(name + decode(-1386589530 - 54444, 1386589530 + 56040, key))
        return
      }
      LogFactory.logger().error(name + decode(-1386589530 - 54443, 1386589530 + 64624, key) + e.message)
      throw e
    }
  }

  private fun discardFrame(frame: DataFrame) {
    LogFactory.logger().trace {
      decode(-1309913580 - 24050, -1309913580 - 50515, 37253236374444L.toInt()) + frame
    }
    discardConfirmedFrames(frame.confirmedNumber())
  }

  // Accepts the frame only if its number is ahead of the last one seen; a gap is reported but still accepted
  private fun checkSendResult(frame: DataFrame): Boolean {
    val key = 139343030692326L.toInt()
    if (sequence.get() + 1 != frame.number()) {
      LogFactory.logger().warn(name + decode(1406774310 - 51645, -1406643240 - 62269, key) + tag +
                               decode(1406774310 - 51644, -1406643240 - 54556, key) + (sequence.get() + 1) +
                               decode(1406774310 - 51643, -1406643240 - 58067, key) + frame.number())
    }
    // e.g. sequence 5 and frame 7: a gap is warned, the frame is accepted and sequence becomes 7;
    // frame 5 would warn and return false.
    if (sequence.get() < frame.number()) {
      LogFactory.logger().trace {
        name + decode(1406774310 - 51666, 1406774310 - 46644, key) + sequence.get() +
        decode(1406774310 - 51665, -1406774310 + 57604, key) + frame.number()
      }
      sequence.set(frame.number())
      return true
    }
    LogFactory.logger().warn(name + decode(1406774310 - 51664, 1406774310 - 55027, key) + sequence.get() +
                             decode(1406774310 - 51663, 1406774310 - 62791, key) + frame.number() +
                             decode(1406774310 - 51670, -1406774310 + 54489, key))
    return false
  }

  /**
   * Must run after setTransport with the same transport; it needs the peer to answer the resume
   * request with a ResumeResponseFrame, otherwise check throws IllegalStateException.
   */
  suspend fun sendTransport(originalTransport: TransportInfo) {
    val key = 12942851121978L.toInt()
    LogFactory.logger().info(name + decode(2114683380 - 6503, -2114683380 + 2786, key) + pendingFrames.size)
    // Tells the peer the last frame we accepted, so it can drop its own acknowledged frames before
    // replaying.
    send(ResumeRequestFrame.create(sequence.get()))
    val response = receiveFrame()
    check(response is ResumeResponseFrame) {
      decode(2114683380 - 6502, -2114683380 + 9183, key) + response
    }
    LogFactory.logger().debug {
      name + decode(2114683380 - 6501, -2114683380 + 18606, key) + response.confirmedNumber()
    }
    discardConfirmedFrames(response.confirmedNumber())
    // While the lock is held the drain loop cannot queue or transmit, so new frames wait in the
    // channel until the replay is done.
    sendLock.withLock {
      pendingFrames.forEachIndexed { index, frame ->
        LogFactory.logger().debug {
          name + decode(2114683380 - 6516, 2114683380 - 15573, key) + (index + 1) +
          decode(2114683380 - 6515, 2114683380 - 1790, key) + tag +
          decode(2114683380 - 6514, -2114683380 + 24548, key) + frame
        }
        // stop replaying once the transport was replaced or the coroutine got cancelled
        if (activeTransport.get() != originalTransport || !coroutineContext.isActive) {
          // This return leaves sendTransport itself, skipping the compareAndExchange, so
          // lastTransport stays set and live frames keep being only queued.
          return
        }
        // A failing frame is logged and the replay goes on with the next one.
        runCatching { transmit(frame) }.getOrLogException(LogFactory.logger())
      }
      // Clears lastTransport only if no newer transport was set meanwhile; after this the drain
      // loop transmits live frames again.
      lastTransport.compareAndExchange(originalTransport, null)
    }
  }

  /**
   * Assumes frames leave the queue in ascending number order; e.g. pending 3, 4, 5, 6 and
   * confirmed 4 removes 3 and 4 and keeps 5 and 6.
   */
  private fun discardConfirmedFrames(remoteFrameConfirmedNumber: Int) {
    val key = 74927601369845L.toInt()
    while (pendingFrames.isNotEmpty()) {
      val frame = peekFrame()
      if (frame.number() == remoteFrameConfirmedNumber) {
        pollFrame()
        return
      }
      // The head is newer than the acknowledgement, so nothing more is confirmed; this also covers
      // an acknowledgement whose frame was already removed.
      if (frame.number() >= remoteFrameConfirmedNumber) {
        LogFactory.logger().trace {
          name + decode(1896845040 + 31370, -1896845040 - 58760, key) + tag +
          decode(1896845040 + 31321, -1896845040 - 48965, key) + remoteFrameConfirmedNumber +
          decode(1896845040 + 31320, 1896845040 + 42314, key) + frame.number() +
          decode(1896845040 + 31368, -1896845040 - 55034, key) + remoteFrameConfirmedNumber
        }
        return
      }
      LogFactory.logger().trace {
        name + decode(1896845040 + 31370, -1896845040 - 58760, key) + tag +
        decode(1896845040 + 31323, -1896845040 - 53534, key) + remoteFrameConfirmedNumber +
        decode(1896845040 + 31322, 1896845040 + 52147, key) + frame.number() +
        decode(1896845040 + 31368, -1896845040 - 55034, key) + remoteFrameConfirmedNumber
      }
      pollFrame()
    }
  }

  private fun enqueuePending(frame: DataFrame) {
    LogFactory.logger().trace {
      name + decode(-1678351350 - 42189, 1678351350 + 25876, 14133058991263L.toInt()) + frame
    }
    pendingFrames.offer(frame)
    pendingBytes.addAndGet(frame.size().toLong())
  }

  /**
   * Callers check that the queue is not empty first; polling an empty queue would fail when
   * reading the size of the result.
   */
  private fun pollFrame(): DataFrame {
    val item = pendingFrames.poll()
    pendingBytes.addAndGet(-item.size().toLong())
    return item!!
  }

  private fun peekFrame(): DataFrame {
    val frame = pendingFrames.peek()
    return frame
  }

  private fun clearTransports() {
    activeTransport.set(null)
    lastTransport.set(null)
  }

  // Message texts are kept packed and are unscrambled lazily by decode()
  private companion object {
    /**
     * Indexed by the low byte of a packed entry's first char; decode subtracts the entry from both
     * running keys.
     */
    private val SHIFTS = intArrayOf(
      38, 207, 136, 6, 33, 191, 39, 228, 27, 223, 46, 167, 201, 172, 156, 128,
      77, 44, 157, 233, 23, 131, 0, 150, 133, 227, 109, 30, 68, 232, 143, 244,
      215, 21, 247, 37, 181, 188, 126, 101, 113, 138, 118, 229, 187, 87, 71, 114,
      237, 108, 254, 29, 162, 40, 121, 155, 135, 80, 160, 151, 204, 175, 220, 194,
      186, 189, 112, 192, 153, 212, 239, 176, 14, 102, 226, 243, 184, 122, 253, 74,
      100, 65, 161, 148, 163, 12, 116, 174, 76, 140, 139, 137, 89, 171, 197, 200,
      134, 99, 2, 16, 4, 85, 13, 168, 193, 10, 36, 182, 242, 61, 15, 73,
      18, 11, 255, 83, 158, 90, 236, 24, 214, 249, 91, 169, 235, 245, 32, 250,
      92, 63, 251, 124, 96, 170, 146, 248, 66, 180, 70, 225, 35, 224, 231, 8,
      147, 86, 217, 199, 97, 230, 26, 144, 130, 107, 79, 213, 234, 117, 67, 9,
      179, 196, 103, 84, 125, 238, 88, 1, 53, 159, 45, 216, 195, 104, 211, 82,
      106, 78, 93, 198, 55, 94, 120, 219, 252, 59, 98, 105, 48, 183, 60, 149,
      209, 208, 145, 202, 240, 43, 154, 132, 241, 56, 119, 129, 142, 19, 110, 222,
      173, 50, 205, 221, 203, 3, 127, 218, 41, 25, 17, 31, 69, 141, 20, 111,
      34, 54, 42, 178, 115, 190, 5, 47, 52, 177, 95, 64, 72, 210, 246, 57,
      7, 123, 49, 206, 81, 75, 62, 185, 51, 165, 58, 22, 166, 152, 28, 164
    )
    private val UNPACK_KEYS = intArrayOf(24, 116, 108, 80, 16, 111, 95)
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache for decode, with the same 51 slots as the unpacked array; a slot is filled on its
     * first use.
     */
    private val decodedStrings = arrayOfNulls<String>(51)

    // Each block starts with a chunk of fixed length; every further chunk is preceded by its length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(51)
      var count = 0
      for ((packed, firstLength) in listOf("" to 8, "" to 9)) {
        var position = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(position, position + length).toCharArray()
          var index = 0
          do {
            // Each char is XORed with 108 xor a key that repeats every seven positions.
            chars[index] = (chars[index].code xor (108 xor UNPACK_KEYS[index % 7])).toChar()
            index++
          } while (index < chars.size)
          strings[count++] = String(chars).intern()
          position += length
          if (position >= packed.length) {
            break
          }
          // The length prefix is one char, so each chunk after the first is at most 65535 chars
          // long.
          length = packed[position].code
          position++
        }
      }
      return strings
    }

    fun decode(first: Int, second: Int, key: Int): String {
      // The slot is chosen from first and key, and only the low 16 bits are kept; second and key
      // then seed the two running keys.
      val index = (first xor key xor 0x4b92) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = second xor key
        // Wraps into 0..255, e.g. a low byte of 10 with a shift of 30 gives -20 + 256 = 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The next key mixes a 3-bit right rotation of the old key with the decoded char, so
            // each char of one parity depends on all earlier chars of that parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
