/*
 * Keeps one named connection alive over replaceable transports by numbering outgoing data frames,
 * holding them until the remote side confirms them, and resending the rest after a transport
 * switch. Data frames go into an unbounded channel that a coroutine tied to the lifetime drains.
 * Under sendLock it numbers each frame, queues it as pending, and forwards it only if a transport
 * is set and no resend is running. setTransport marks a resend as running, and resendPending then
 * trades a frame for a DiscardResult, drops confirmed frames, resends the rest and clears the
 * mark. Incoming frames advance receiveSequence, which sendBytes passes into each new outgoing
 * frame.
 */
package com.intellij.platform.split.connection.property

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.common.settings.SplitServices
import com.intellij.platform.split.connection.property.protocol.channel.AckFrame
import com.intellij.platform.split.connection.property.protocol.channel.ChannelSession
import com.intellij.platform.split.connection.property.protocol.channel.DataFrame
import com.intellij.platform.split.connection.property.protocol.channel.DiscardResult
import com.intellij.platform.split.connection.property.protocol.channel.TransportFactory
import com.intellij.platform.split.connection.property.protocol.channel.TransportResult
import com.intellij.platform.split.connection.property.socket.FrameSender
import com.intellij.platform.split.connection.property.socket.NamedConnection
import com.intellij.platform.split.connection.creators.SplitChannel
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * lifetime bounds the sending coroutine; sessionName becomes part of getName(), and isShared only
 * selects logPrefix.
 */
class FrameConnection(lifetime: Lifetime, sessionName: String, isShared: Boolean) : NamedConnection {
  companion object {
    /**
     * Encoded entries filled once by the companion init; a slot stays fixed for the life of the
     * process.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache, parallel to encryptedStrings, so each slot is decoded at most once.
     */
    private val decryptedStrings: Array<String?>

    // Builds the table of encoded strings from two packed sources.
    init {
      val strings = arrayOfNulls<String>(51)
      var count = 0
      var source = ""
      var sourceLength = source.length
      var partLength = 8
      var position = -1
      var charKey = 23
      var lastSource = false
      while (true) {
        position++
        val chars = source.substring(position, position + partLength).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (charKey xor charMask(i % 7))).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        position += partLength
        if (position < sourceLength) {
          partLength = source[position].code
          continue
        }
        if (lastSource) break
        source = ""
        sourceLength = source.length
        partLength = 9
        position = -1
        charKey = 6
        lastSource = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(51)
    }

    private fun charMask(position: Int): Int = when (position) {
      0 -> 86
      1 -> 3
      2 -> 83
      3 -> 46
      4 -> 76
      5 -> 9
      else -> 100
    }

    private fun seedFor(value: Int): Int = when (value) {
      0 -> 119; 1 -> 194; 2 -> 99; 3 -> 106; 4 -> 228; 5 -> 251; 6 -> 15; 7 -> 157
      8 -> 230; 9 -> 243; 10 -> 214; 11 -> 196; 12 -> 139; 13 -> 193; 14 -> 202; 15 -> 138
      16 -> 120; 17 -> 40; 18 -> 181; 19 -> 58; 20 -> 137; 21 -> 118; 22 -> 200; 23 -> 66
      24 -> 102; 25 -> 218; 26 -> 211; 27 -> 59; 28 -> 144; 29 -> 19; 30 -> 81; 31 -> 192
      32 -> 34; 33 -> 246; 34 -> 36; 35 -> 98; 36 -> 113; 37 -> 225; 38 -> 123; 39 -> 109
      40 -> 153; 41 -> 75; 42 -> 53; 43 -> 185; 44 -> 63; 45 -> 220; 46 -> 97; 47 -> 20
      48 -> 9; 49 -> 39; 50 -> 0; 51 -> 73; 52 -> 82; 53 -> 240; 54 -> 70; 55 -> 177
      56 -> 35; 57 -> 180; 58 -> 84; 59 -> 127; 60 -> 145; 61 -> 131; 62 -> 242; 63 -> 253
      64 -> 197; 65 -> 72; 66 -> 133; 67 -> 172; 68 -> 247; 69 -> 183; 70 -> 158; 71 -> 86
      72 -> 6; 73 -> 184; 74 -> 26; 75 -> 174; 76 -> 250; 77 -> 3; 78 -> 241; 79 -> 148
      80 -> 52; 81 -> 199; 82 -> 154; 83 -> 92; 84 -> 204; 85 -> 24; 86 -> 151; 87 -> 175
      88 -> 41; 89 -> 222; 90 -> 101; 91 -> 132; 92 -> 146; 93 -> 156; 94 -> 44; 95 -> 51
      96 -> 164; 97 -> 16; 98 -> 212; 99 -> 88; 100 -> 223; 101 -> 126; 102 -> 76; 103 -> 221
      104 -> 213; 105 -> 248; 106 -> 80; 107 -> 155; 108 -> 100; 109 -> 152; 110 -> 42; 111 -> 189
      112 -> 77; 113 -> 93; 114 -> 1; 115 -> 173; 116 -> 125; 117 -> 136; 118 -> 114; 119 -> 29
      120 -> 234; 121 -> 46; 122 -> 103; 123 -> 12; 124 -> 142; 125 -> 236; 126 -> 37; 127 -> 30
      128 -> 27; 129 -> 83; 130 -> 56; 131 -> 244; 132 -> 206; 133 -> 254; 134 -> 198; 135 -> 209
      136 -> 128; 137 -> 69; 138 -> 205; 139 -> 67; 140 -> 231; 141 -> 208; 142 -> 162; 143 -> 108
      144 -> 31; 145 -> 85; 146 -> 111; 147 -> 89; 148 -> 23; 149 -> 68; 150 -> 94; 151 -> 47
      152 -> 166; 153 -> 217; 154 -> 149; 155 -> 96; 156 -> 252; 157 -> 159; 158 -> 134; 159 -> 168
      160 -> 224; 161 -> 105; 162 -> 7; 163 -> 90; 164 -> 191; 165 -> 117; 166 -> 219; 167 -> 71
      168 -> 121; 169 -> 140; 170 -> 33; 171 -> 64; 172 -> 176; 173 -> 210; 174 -> 201; 175 -> 5
      176 -> 170; 177 -> 18; 178 -> 65; 179 -> 161; 180 -> 54; 181 -> 143; 182 -> 203; 183 -> 233
      184 -> 74; 185 -> 235; 186 -> 237; 187 -> 25; 188 -> 48; 189 -> 32; 190 -> 28; 191 -> 8
      192 -> 11; 193 -> 95; 194 -> 129; 195 -> 215; 196 -> 91; 197 -> 10; 198 -> 195; 199 -> 50
      200 -> 186; 201 -> 122; 202 -> 147; 203 -> 104; 204 -> 22; 205 -> 160; 206 -> 171; 207 -> 57
      208 -> 55; 209 -> 110; 210 -> 216; 211 -> 2; 212 -> 163; 213 -> 135; 214 -> 227; 215 -> 141
      216 -> 245; 217 -> 229; 218 -> 207; 219 -> 107; 220 -> 49; 221 -> 249; 222 -> 188; 223 -> 112
      224 -> 238; 225 -> 226; 226 -> 17; 227 -> 187; 228 -> 178; 229 -> 60; 230 -> 182; 231 -> 62
      232 -> 87; 233 -> 165; 234 -> 150; 235 -> 190; 236 -> 167; 237 -> 14; 238 -> 169; 239 -> 4
      240 -> 13; 241 -> 43; 242 -> 38; 243 -> 124; 244 -> 115; 245 -> 239; 246 -> 79; 247 -> 255
      248 -> 21; 249 -> 61; 250 -> 116; 251 -> 78; 252 -> 232; 253 -> 45; 254 -> 130
      else -> 179
    }

    // Strings are kept encoded and decoded on first use.
    private fun decryptString(code: Int, key: Int, salt: Int): String {
      // The slot comes only from code and salt, masked to 16 bits; key is not used to pick the
      // slot, only to decode it on first use.
      val slot = (code xor salt xor 0xffffd571.toInt()) and 0xffff
      // The first caller for a slot decodes and caches it, and later callers get the cached
      // interned string whatever key they pass.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val seed = seedFor(chars[0].code and 0xff)
        val mixed = key xor salt
        // Both running keys are brought back into 0..255 by adding 256 when the subtraction goes
        // negative.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each running key is rotated and mixed with the character it just produced, so each
            // output character depends on all earlier ones in its half.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Fixed for the object's lifetime; getName() returns it, and it opens every log line.
   */
  private val sessionId = decryptString(-1828897107, -1828880531, 1828907998) + sessionName + ""
  /**
   * Starts at 1 so the first outgoing data frame gets number 1, and the drain loop advances it
   * under sendLock.
   */
  private val sendSequence = AtomicInteger(1)
  /**
   * Highest sequence number accepted from the remote side; 0 means nothing received yet.
   */
  private val receiveSequence = AtomicInteger(0)
  /**
   * Frames already numbered but not yet confirmed, oldest at the head; resendPending replays them
   * in this order.
   */
  private val pendingFrames = LinkedBlockingQueue<DataFrame>()
  /**
   * Running total of frame.size over pendingFrames, kept in step by queueFrame and pollFrame only.
   */
  private val pendingBytes = AtomicLong(0)
  private val logPrefix = if (isShared) "" else ""

  /**
   * Unlimited capacity, so trySend in offerFrame does not fail for lack of room, only after close.
   */
  private val outgoing = Channel<DataFrame>(Channel.UNLIMITED)
  private val currentTransport = AtomicReference<SplitChannel?>(null)
  /**
   * Makes numbering, queuing and first sends exclusive with resendPending, so a new frame cannot
   * overtake the replayed ones.
   */
  private val sendLock = Mutex()
  /**
   * Non-null while a resend on that transport is still due; while set, new frames are queued but
   * not sent directly.
   */
  private val lastTransport = AtomicReference<SplitChannel?>(null)

  init {
    // Closing outgoing on termination ends the for loop below, letting the launched coroutine
    // finish.
    val jobFactory: ((Job) -> Unit) = { _ ->
      outgoing.close()
    }
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decryptString(-1828897108, 1828909336, 1828907998),
      SplitServices.instance().connectionTimeout(),
      jobFactory,
      Dispatchers.IO,
    ) {
      // Frames are numbered in the order they leave the channel, not in the order callers sent
      // them.
      for (frame in outgoing) {
        sendLock.withLock {
          frame.sequenceNumber = sendSequence.getAndIncrement()
          queueFrame(frame)
          // With no transport, or with a resend still due, the frame only waits in pendingFrames
          // for resendPending.
          if (currentTransport.get() != null && lastTransport.get() == null) {
            forwardFrame(frame)
          }
        }
      }
    }
  }

  override fun getName(): String = sessionId

  /**
   * Throws an IllegalStateException when no transport is set, so sender, and every method using
   * it, fails after close().
   */
  private val transport: SplitChannel
    get() = currentTransport.get() ?: error(getName() + decryptString(-710374864, 710345345, 710369093))
  private val sender: FrameSender
    get() = transport.sender

  val pendingBytesCount: Long
    get() = pendingBytes.get()

  /**
   * lastTransport is set before currentTransport, so the drain loop never sees the new transport
   * with a null lastTransport and cannot send ahead of the resend.
   */
  fun setTransport(transportInfo: SplitChannel) {
    lastTransport.set(transportInfo)
    currentTransport.set(transportInfo)
  }

  /**
   * The sequence number passed here is a placeholder; the drain loop assigns the real one later.
   */
  fun sendBytes(bytes: ByteArray) {
    val frame = DataFrame(0, receiveSequence.get(), bytes)
    sendFrame(frame)
  }

  /**
   * Data frames go through the numbered, queued path, while TransportResult and AckFrame bypass
   * the queue and are sent at once.
   */
  fun sendFrame(frame: ChannelSession) {
    when (frame) {
      is TransportResult -> sendTransportResult(frame)
      is DataFrame -> sendDataFrame(frame)
      is AckFrame -> sendWhenReady(frame)
      else -> {
        // Any other ChannelSession type is only logged as an error and not sent.
        ConnectionLogs.logger().error(decryptString(1221455256, 1221429891, -1221445407) + TransportResult::class.simpleName
                                      + decryptString(1221455257, -1221441538, -1221445407) + DataFrame::class.simpleName
                                      + decryptString(1221455258, 1221443501, -1221445407) + frame
                                      + decryptString(1221455259, 1221447880, -1221445407))
      }
    }
  }

  /**
   * If the sender is not ready the frame is not sent or kept, and it is not queued for resend.
   */
  private fun sendWhenReady(frame: AckFrame) {
    if (sender.isReady()) {
      forwardFrame(frame)
    }
  }

  /**
   * Like sendWhenReady, sends only when the sender is ready; otherwise the frame is neither sent
   * nor kept.
   */
  private fun sendTransportResult(frame: TransportResult) {
    if (sender.isReady()) {
      ConnectionLogs.logger().trace {
        getName() + decryptString(-498230409, 498211236, 498224650) + logPrefix + decryptString(-498230410, -498217042, 498224650) + frame
      }
      forwardFrame(frame)
    }
  }

  /**
   * Returns once the frame is in the channel, before it is numbered or sent.
   */
  private fun sendDataFrame(frame: DataFrame) {
    offerFrame(frame)
  }

  /**
   * Suspends until the current sender reports ready and returns what awaitReady yields;
   * resendPending relies on this to read the reply to its opening frame.
   */
  suspend fun awaitFrame(): TransportResult {
    ConnectionLogs.logger().trace { getName() + decryptString(463693426, -463698658, -463686899) + currentTransport.get()?.name }
    val result = try {
      try {
        sender.awaitReady()
      }
      catch (e: Throwable) {
        // Cancellation is rethrown without a warning; any other failure is logged as a warning and
        // rethrown.
        if (e !is CancellationException) ConnectionLogs.logger().warn(e)
        throw e
      }
    }
    catch (e: Throwable) {
      ConnectionLogs.logger().trace { getName() + decryptString(463693420, 463682871, -463686899) }
      throw e
    }
    ConnectionLogs.logger().trace { getName() + decryptString(463693427, 463682610, -463686899) }
    return result
  }

  /**
   * Returns true only when the frame advanced receiveSequence; older or repeated numbers yield
   * false.
   */
  fun receiveFrame(frame: DataFrame): Boolean {
    ConnectionLogs.logger().trace {
      getName() + decryptString(-355984671, 355975020, 355979139) + logPrefix + decryptString(-355984666, -355973665, 355979139) + frame
    }
    acceptFrame(frame)
    return updateReceiveSequence(frame).also {
      ConnectionLogs.logger().trace { getName() + decryptString(-355984665, 355983783, 355979139) + it }
    }
  }

  /**
   * Clearing both references makes later sends through sender fail and stops the drain loop from
   * forwarding; pending frames stay queued.
   */
  fun close() {
    ConnectionLogs.logger().info(getName() + decryptString(-1271028283, 1271023483, 1271034018))
    currentTransport.set(null)
    lastTransport.set(null)
  }

  private fun offerFrame(frame: DataFrame) {
    throwOnChannelFailure(outgoing.trySend(frame)) // is unlimited
  }

  /**
   * A failed result without a cause returns silently; only a failure carrying an exception is
   * thrown.
   */
  private fun throwOnChannelFailure(result: ChannelResult<*>) {
    if (result.isSuccess) return
    val e = result.exceptionOrNull() ?: return
    throw e
  }

  /**
   * Not under sendLock itself; callers that need ordering hold it.
   */
  private fun forwardFrame(frame: ChannelSession) {
    ConnectionLogs.logger().trace {
      getName() + decryptString(-733525004, -733511888, 733519506) + logPrefix + decryptString(-733524997, 733538964, 733519506) + frame
    }
    try {
      sender.send(frame)
    }
    catch (e: Throwable) {
      // I/O and closed-channel errors are logged and swallowed; a DataFrame stays in
      // pendingFrames, so the next resendPending replays it.
      if (e is ClosedChannelException || e is IOException) {
        ConnectionLogs.logger().warn(getName() + decryptString(-733524998, -733520986, 733519506) + e.message, e)
        ConnectionLogs.logger().warn(getName() + decryptString(-733524999, 733531931, 733519506))
      }
      else {
        ConnectionLogs.logger().error(getName() + decryptString(-733525000, -733530978, 733519506) + e.message)
        throw e
      }
    }
  }

  /**
   * Turns the frame into a channel result and throws if that result failed with a cause.
   */
  private fun acceptFrame(frame: DataFrame) {
    ConnectionLogs.logger().trace { decryptString(-19028822, -19036757, 19034567) + frame }
    throwOnChannelFailure(frame.toResult())
  }

  /**
   * Takes over the frame's sequence number if it is newer than the last received one.
   */
  private fun updateReceiveSequence(frame: DataFrame): Boolean {
    // A gap only warns. For example, with receiveSequence 4, a frame numbered 6 logs that 5 was
    // expected, and the check below still accepts 6.
    if (receiveSequence.get() + 1 != frame.sequenceNumber) {
      ConnectionLogs.logger().warn(getName() + decryptString(702953371, 702952058, -702946569) + logPrefix
                                   + decryptString(702953368, 702961549, -702946569) + (receiveSequence.get() + 1)
                                   + decryptString(702953369, -702961774, -702946569) + frame.sequenceNumber + "")
    }
    // Only strictly newer numbers are taken, so a repeated or older frame leaves receiveSequence
    // unchanged.
    if (receiveSequence.get() < frame.sequenceNumber) {
      ConnectionLogs.logger().trace {
        getName() + decryptString(702953382, -702971277, -702946569) + receiveSequence.get()
        + decryptString(702953383, -702953326, -702946569) + frame.sequenceNumber + ""
      }
      receiveSequence.set(frame.sequenceNumber)
      return true
    }
    // Reached for repeated or older frames; the caller gets false.
    ConnectionLogs.logger().warn(getName() + decryptString(702953380, -702940664, -702946569) + receiveSequence.get()
                                 + decryptString(702953381, 702944379, -702946569) + frame.sequenceNumber
                                 + decryptString(702953378, -702941247, -702946569))
    return false
  }

  suspend fun resendPending(originalTransport: SplitChannel) {

    ConnectionLogs.logger().info(getName() + decryptString(-91857119, 91867362, 91851381) + pendingFrames.size)

    // Tells the remote side the last sequence number received here; the reply must be a
    // DiscardResult, otherwise check throws an IllegalStateException.
    sendFrame(TransportFactory.defaultFactory.createFrame(receiveSequence.get()))
    val t = awaitFrame()
    check(t is DiscardResult) { decryptString(-91857118, 91859097, 91851381) + t + "" }

    ConnectionLogs.logger().debug { getName() + decryptString(-91857117, 91854154, 91851381) + t.count }
    // Frames the remote side already holds are dropped first, so only unconfirmed ones are resent.
    discardAcknowledged(t.count)
    // Holding sendLock keeps the drain loop from numbering or sending new frames while the backlog
    // is replayed.
    sendLock.withLock {
      pendingFrames.forEachIndexed { i, frame ->
        ConnectionLogs.logger().debug {
          getName() + decryptString(-91857108, -91862084, 91851381) + (i + 1) + decryptString(-91857107, -91877954, 91851381) + logPrefix
          + decryptString(-91857106, 91866619, 91851381) + frame
        }
        // Stops at once if another setTransport or close() replaced the transport, leaving
        // lastTransport as it is.
        if (currentTransport.get() != originalTransport) {
          return
        }
        if (!coroutineContext.isActive) return
        // A failed send of one frame is logged, and the loop goes on to the next.
        runCatching {
          forwardFrame(frame)
        }.getOrLogException(ConnectionLogs.logger())
      }
      // Clears lastTransport only if it still refers to this transport, which lets the drain loop
      // send directly again.
      lastTransport.compareAndExchange(originalTransport, null)
    }
  }

  /**
   * Drops pending frames up to and including the one the remote side confirmed.
   */
  private fun discardAcknowledged(remoteFrameConfirmedNumber: Int) {
    // For example, with pending 3,4,5,6 and a confirmed number of 5, frames 3 and 4 are dropped by
    // the else branch, 5 by the first branch, and 6 is kept. With a confirmed number of 2 and head
    // 3, nothing is removed.
    while (pendingFrames.isNotEmpty()) {
      val frame = peekFrame()
      when (frame.sequenceNumber) {
        remoteFrameConfirmedNumber -> {
          pollFrame()
          break
        }

        in remoteFrameConfirmedNumber..Int.MAX_VALUE -> {
          ConnectionLogs.logger().trace {
            getName() + decryptString(166648760, 166649433, -166654252) + logPrefix
            + decryptString(166648715, -166647583, -166654252) + remoteFrameConfirmedNumber
            + decryptString(166648714, 166635761, -166654252) + frame.sequenceNumber
            + decryptString(166648762, -166638671, -166654252) + remoteFrameConfirmedNumber + ""
          }
          break
        }

        else -> {
          ConnectionLogs.logger().trace {
            getName() + decryptString(166648760, 166649433, -166654252) + logPrefix
            + decryptString(166648713, 166650759, -166654252) + remoteFrameConfirmedNumber
            + decryptString(166648712, -166627436, -166654252) + frame.sequenceNumber
            + decryptString(166648762, -166638671, -166654252) + remoteFrameConfirmedNumber + ""
          }
          pollFrame()
        }
      }
    }
  }

  /**
   * Called under sendLock after numbering, so pendingFrames stays in ascending sequence order.
   */
  private fun queueFrame(frame: DataFrame) {
    ConnectionLogs.logger().trace { getName() + decryptString(-439669863, -439652149, 439680728) + frame }
    pendingFrames.offer(frame)
    pendingBytes.addAndGet(frame.size.toLong())
  }

  /**
   * Assumes a non-empty queue; discardAcknowledged checks isNotEmpty before each call.
   */
  private fun pollFrame(): DataFrame {
    val frame = pendingFrames.poll()
    pendingBytes.addAndGet(-frame.size.toLong())
    return frame
  }

  /**
   * Returns null on an empty queue; its only caller checks isNotEmpty first.
   */
  private fun peekFrame(): DataFrame {
    return pendingFrames.peek()
  }

}
