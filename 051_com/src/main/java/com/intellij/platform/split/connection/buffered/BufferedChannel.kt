/*
 * Wraps a byte channel so that writes are queued and handed to the underlying channel in batches
 * by a background daemon thread. write() copies the caller's remaining bytes into a FIFO queue and
 * returns at once. The flush thread takes one buffer, sleeps for the configured delay, then drains
 * everything queued into one gathering write. Reads and close go straight to the underlying
 * channel. An error stored by the flush path is rethrown by later write() calls, and terminating
 * the lifetime stops the flush thread from a pooled executor thread.
 */
package com.intellij.platform.split.connection.buffered

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.retry.Named
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import tlschannel.NeedsWriteException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * Buffers writes with periodic flushes.
 *
 * Each write() call enqueues a defensive buffer copy and returns immediately.
 * Background thread waits for a buffer, sleeps [flushDelay] and flushes all buffered data.
 */
class BufferedChannel<T>(
  private val lifetime: Lifetime,
  private val channelName: String,
  private val channel: T,
  private val flushDelay: Duration,
) : Named, ByteChannel where T : ByteChannel, T : GatheringByteChannel {
  /**
   * Private copies waiting to be sent, in arrival order; any write() caller adds to it, and only
   * the flush thread removes from it. It is created without a capacity bound, so put() does not
   * wait for space in practice.
   */
  private val pending = LinkedBlockingQueue<ByteBuffer>()
  /**
   * Holds the write error stored by recordFailure. It is never cleared, so once set the flush loop
   * exits and every later write() rethrows it.
   */
  private val failure = AtomicReference<Throwable?>()

  /**
   * Log prefix for this instance, built from fixed text followed by channelName.
   */
  override val name: String = decodeString(-1670575502, 1670546614, 10190286846989L.toInt()) + channelName

  init {
    val key = 10190286846989L.toInt()
    // The thread starts from the constructor, so flushing is active as soon as the object exists.
    // As a daemon it does not keep the JVM running.
    val flushThread = thread(isDaemon = true, name = decodeString(-1670575499, 1670563136, key) + channelName, priority = Thread.MAX_PRIORITY) {
      runFlushLoop()
    }
    // Shutdown is tied to the lifetime and not to close(), so closing the channel alone leaves the
    // flush thread looping.
    lifetime.onTerminationIfAlive {
      stopFlushThread(flushThread)
    }
  }

  override fun isOpen(): Boolean = channel.isOpen

  /**
   * Only the underlying channel is closed. Because isOpen() delegates to it, later write() calls
   * throw ClosedChannelException.
   */
  override fun close() {
    val key = 137097165115870L.toInt()
    LOG.trace { name + decodeString(1809049508, -1809025886, key) }
    channel.close()
  }

  /**
   * Reads bypass the queue entirely, so they are not ordered against writes still waiting to be
   * flushed.
   */
  override fun read(dst: ByteBuffer): Int {
    return channel.read(dst)
  }

  /**
   * The returned count means bytes accepted into the queue, not bytes already on the underlying
   * channel.
   */
  override fun write(src: ByteBuffer): Int {
    val key = 140185659943184L.toInt()
    // Closed or dead state is checked before the stored failure, so once the channel is closed
    // callers see ClosedChannelException rather than the original error.
    if (!isOpen() || lifetime.isNotAlive) {
      LOG.trace {
        name + decodeString(-2072584347, 2072580134, key) + isOpen() +
        decodeString(-2072584346, 2072576324, key) + lifetime.isAlive
      }
      throw ClosedChannelException()
    }
    val e = failure.get()
    if (e != null) {
      LOG.trace { name + decodeString(-2072584345, -2072597442, key) }
      throw e
    }
    val remainingBytes = src.remaining()
    // An empty source is not queued, so the flush thread is never woken just to write nothing.
    if (remainingBytes <= 0) {
      return 0
    }

    // The copy lets the caller reuse src right away. For example, 100 remaining bytes become a
    // 100-byte wrapped array in the queue, and the method returns 100.
    pending.put(ByteBuffer.wrap(src.copyRemaining()))
    LOG.trace { name + decodeString(-2072584352, -2072583189, key) + remainingBytes + decodeString(-2072584351, 2072577602, key) }
    return remainingBytes
  }

  /**
   * Runs in its own thread, drains the pending FIFO queue and writes them to the underlying [channel].
   */
  private fun runFlushLoop() {
    val key = 23172388428805L.toInt()
    LOG.debug(decodeString(1039886958, -1039864368, key) + channelName + decodeString(1039886945, -1039861398, key))
    try {
      // Ends when a failure has been stored or when the thread's interrupt flag is set outside a
      // blocking call.
      while (failure.get() == null && !Thread.currentThread().isInterrupted) {
        LOG.trace { name + decodeString(1039886944, 1039866912, key) }
        // The one-second timeout makes an idle loop recheck the exit conditions regularly. On
        // timeout the buffer is null.
        val buffer = pending.poll(1000L, TimeUnit.MILLISECONDS)
        LOG.trace { name + decodeString(1039886947, 1039880082, key) + pending.size }
        // The sleep lets more writes pile up so they leave in one gathering write. It also runs
        // after an idle timeout, so an idle cycle lasts about one second plus flushDelay.
        Thread.sleep(flushDelay.toLong(DurationUnit.MILLISECONDS))
        // With a null argument, flush only drains the queue and returns early if nothing arrived.
        flush(buffer)
        // Picks up writes that were queued while the previous batch was being written.
        while (pending.isNotEmpty() && failure.get() == null) {
          flush()
        }
      }
    } catch (e: InterruptedException) {
      // This is the normal exit when stopFlushThread interrupts the thread during poll or sleep.
      LOG.debug(null) { name + decodeString(1039886946, 1039886823, key) }
    } catch (t: Throwable) {
      LOG.error(name + decodeString(1039886949, 1039865945, key) + t.message, t)
    }
    LOG.debug(null) { name + decodeString(1039886948, 1039860768, key) }
  }

  /**
   * firstElement is the buffer poll already removed from the queue. It goes first so that FIFO
   * order is kept before drainTo appends the rest.
   */
  private fun flush(firstElement: ByteBuffer? = null) {
    val key = 34010242323558L.toInt()
    val list = mutableListOf<ByteBuffer>()
    if (firstElement != null) {
      list.add(firstElement)
    }
    pending.drainTo(list)
    if (list.isEmpty()) {
      return
    }
    try {
      val buffers = list.toTypedArray()
      LOG.trace { name + decodeString(-1603673580, -1603684865, key) + list.sumOf { it.remaining() } + decodeString(-1603673579, 1603677364, key) }
      // A gathering write may send only part of the data. The array holds the same buffer objects
      // as the list, so hasRemaining() tracks progress and the loop repeats until everything is
      // sent.
      while (list.any { it.hasRemaining() }) {
        channel.write(buffers)
      }
    } catch (t: ClosedByInterruptException) {
      // Closed-channel, interrupt and NeedsWriteException failures close the channel without
      // storing an error.
      handleWriteFailure(t, list)
    } catch (t: InterruptedException) {
      handleWriteFailure(t, list)
    } catch (t: ClosedChannelException) {
      handleWriteFailure(t, list)
    } catch (t: NeedsWriteException) {
      handleWriteFailure(t, list)
    } catch (t: Throwable) {
      // Any other error is stored before the channel is closed, which also stops the flush loop.
      recordFailure(t)
      handleWriteFailure(t, list)
    }
  }

  private fun stopFlushThread(flushThread: Thread) {
    val key = 3443632220868L.toInt()
    // This runs on a pooled thread; the flush thread gets 500 ms, is then interrupted, and gets
    // 500 ms more. If it is still alive after that, a warning is logged.
    LOG.trace { name + decodeString(-931537752, 931558480, key) }
    // The flush thread is joined on a pooled thread, not on the one terminating the lifetime.
    AppExecutorUtil.getAppExecutorService().execute {
      // The error logger is fetched before the try block so the catch block can use it.
      val errorLogger = RdDefaultErrorLoggerHolder.getDefaultErrorLogger()
      try {
        flushThread.join(500L)
        flushThread.interrupt()
        flushThread.join(500L)
        if (flushThread.isAlive) {
          LOG.warn(name + decodeString(-10859573, 10853821, 121904045899177L.toInt()))
        }
      }
      catch (e: Throwable) {
        errorLogger.error(decodeString(-10859574, -10847467, 121904045899177L.toInt()) + e.javaClass.name + " " + e.message, e)
      }
    }
  }

  private fun handleWriteFailure(t: Throwable, buffers: List<ByteBuffer>) {
    val key = 80650898836373L.toInt()
    LOG.warn(name + decodeString(2981368, -2964353, key), t)
    // Any bytes left in the batch are dropped at this point; they are only reported in the log,
    // never re-queued.
    if (buffers.any { it.hasRemaining() }) {
      LOG.warn(name + decodeString(2981371, 2962090, key))
    }
    // If the channel is already closed, nothing more is done beyond the warnings above.
    if (!isOpen()) {
      return
    }
    LOG.info(name + decodeString(2981370, 2961398, key))
    close()
  }

  private fun recordFailure(t: Throwable) {
    val key = 8798435464838L.toInt()
    // Messages are matched against fixed text, ignoring case. A match is only logged, while a
    // non-match, including a null message, is stored as the failure.
    val isClosedException = t.message?.contains(decodeString(-1952538386, 1952519188, key), ignoreCase = true) == true
    if (isClosedException) {
      LOG.warn(name + decodeString(-1952538385, -1952516497, key) + isOpen())
    }
    else {
      LOG.warn(name + decodeString(-1952538388, -1952519681, key), t)
      failure.set(t)
    }
  }
}

/**
 * A single file-level logger is shared by every instance.
 */
private val LOG = fileLogger()

// String table of this file, filled once when the file is loaded.
private val ENCODED_STRINGS: Array<String?> = loadEncodedStrings()
/**
 * Lazy cache with the same indexes as ENCODED_STRINGS. Threads that race on one slot compute the
 * same deterministic result.
 */
private val DECODED_STRINGS = arrayOfNulls<String>(32)

/**
 * Walks two data strings in turn. Each entry is a chunk whose length comes from the character just
 * before it, and the first chunk uses a preset length. Each pass has its own starting length and
 * mask.
 */
private fun loadEncodedStrings(): Array<String?> {
  val table = arrayOfNulls<String>(32)
  var count = 0
  var data = ""
  var chunkLength = 8
  var mask = 83
  var secondPart = false
  var index = -1
  while (true) {
    // Skips the length character read at the end of the previous step; the starting value of -1
    // makes the first chunk begin at 0.
    index++
    table[count++] = unmask(data.substring(index, index + chunkLength), mask)
    index += chunkLength
    if (index < data.length) {
      chunkLength = data[index].code
      continue
    }
    if (secondPart) {
      break
    }
    data = ""
    chunkLength = 55
    mask = 56
    secondPart = true
    index = -1
  }
  return table
}

private fun unmask(chunk: String, mask: Int): String {
  val chars = chunk.toCharArray()
  var i = 0
  do {
    val salt = when (i % 7) {
      0 -> 73
      1 -> 44
      2 -> 122
      3 -> 61
      4 -> 78
      5 -> 86
      else -> 75
    }
    // Each character is XORed with the pass mask combined with a salt that repeats every seven
    // positions.
    chars[i] = (chars[i].code xor (mask xor salt)).toChar()
    i++
  } while (i < chars.size)
  return String(chars).intern()
}

// Resolves an entry of the string table from its mixed index and seed, caching the result.
private fun decodeString(id: Int, seed: Int, key: Int): String {
  // Only the low 16 bits of the mixed value are kept, and the result must fall inside the 32-slot
  // tables.
  val index = (id xor key xor 0x767c) and 0xffff
  if (DECODED_STRINGS[index] == null) {
    val chars = ENCODED_STRINGS[index]!!.toCharArray()
    // The first character's low byte selects a fixed offset, which is applied to both starting
    // keys.
    val offset = when (chars[0].code and 0xff) {
      0 -> 162; 1 -> 231; 2 -> 94; 3 -> 163; 4 -> 63; 5 -> 50; 6 -> 52; 7 -> 7
      8 -> 42; 9 -> 66; 10 -> 245; 11 -> 191; 12 -> 81; 13 -> 240; 14 -> 120; 15 -> 241
      16 -> 54; 17 -> 242; 18 -> 190; 19 -> 26; 20 -> 85; 21 -> 115; 22 -> 84; 23 -> 49
      24 -> 97; 25 -> 135; 26 -> 215; 27 -> 221; 28 -> 238; 29 -> 112; 30 -> 152; 31 -> 99
      32 -> 46; 33 -> 195; 34 -> 192; 35 -> 178; 36 -> 78; 37 -> 41; 38 -> 23; 39 -> 47
      40 -> 252; 41 -> 27; 42 -> 28; 43 -> 38; 44 -> 174; 45 -> 229; 46 -> 237; 47 -> 160
      48 -> 153; 49 -> 117; 50 -> 214; 51 -> 125; 52 -> 103; 53 -> 244; 54 -> 204; 55 -> 14
      56 -> 183; 57 -> 121; 58 -> 132; 59 -> 91; 60 -> 101; 61 -> 95; 62 -> 96; 63 -> 219
      64 -> 16; 65 -> 59; 66 -> 102; 67 -> 213; 68 -> 207; 69 -> 148; 70 -> 202; 71 -> 131
      72 -> 239; 73 -> 29; 74 -> 39; 75 -> 12; 76 -> 30; 77 -> 143; 78 -> 48; 79 -> 126
      80 -> 220; 81 -> 6; 82 -> 222; 83 -> 73; 84 -> 62; 85 -> 72; 86 -> 58; 87 -> 5
      88 -> 193; 89 -> 189; 90 -> 56; 91 -> 175; 92 -> 236; 93 -> 34; 94 -> 157; 95 -> 51
      96 -> 161; 97 -> 142; 98 -> 147; 99 -> 4; 100 -> 249; 101 -> 107; 102 -> 55; 103 -> 243
      104 -> 172; 105 -> 246; 106 -> 9; 107 -> 158; 108 -> 184; 109 -> 194; 110 -> 53; 111 -> 211
      112 -> 130; 113 -> 70; 114 -> 251; 115 -> 144; 116 -> 18; 117 -> 127; 118 -> 198; 119 -> 35
      120 -> 123; 121 -> 234; 122 -> 187; 123 -> 185; 124 -> 111; 125 -> 65; 126 -> 108; 127 -> 253
      128 -> 170; 129 -> 60; 130 -> 208; 131 -> 83; 132 -> 139; 133 -> 230; 134 -> 223; 135 -> 210
      136 -> 159; 137 -> 10; 138 -> 216; 139 -> 181; 140 -> 232; 141 -> 155; 142 -> 188; 143 -> 250
      144 -> 154; 145 -> 224; 146 -> 86; 147 -> 114; 148 -> 133; 149 -> 136; 150 -> 169; 151 -> 75
      152 -> 82; 153 -> 199; 154 -> 151; 155 -> 109; 156 -> 226; 157 -> 76; 158 -> 128; 159 -> 180
      160 -> 21; 161 -> 19; 162 -> 104; 163 -> 196; 164 -> 209; 165 -> 129; 166 -> 168; 167 -> 177
      168 -> 20; 169 -> 13; 170 -> 0; 171 -> 36; 172 -> 203; 173 -> 228; 174 -> 218; 175 -> 25
      176 -> 15; 177 -> 98; 178 -> 64; 179 -> 2; 180 -> 11; 181 -> 3; 182 -> 89; 183 -> 122
      184 -> 61; 185 -> 150; 186 -> 171; 187 -> 17; 188 -> 40; 189 -> 67; 190 -> 145; 191 -> 156
      192 -> 134; 193 -> 140; 194 -> 116; 195 -> 182; 196 -> 45; 197 -> 119; 198 -> 124; 199 -> 197
      200 -> 8; 201 -> 200; 202 -> 110; 203 -> 31; 204 -> 149; 205 -> 176; 206 -> 225; 207 -> 87
      208 -> 92; 209 -> 105; 210 -> 254; 211 -> 88; 212 -> 167; 213 -> 201; 214 -> 118; 215 -> 100
      216 -> 32; 217 -> 165; 218 -> 43; 219 -> 74; 220 -> 205; 221 -> 90; 222 -> 1; 223 -> 106
      224 -> 173; 225 -> 44; 226 -> 233; 227 -> 71; 228 -> 247; 229 -> 79; 230 -> 37; 231 -> 137
      232 -> 33; 233 -> 235; 234 -> 227; 235 -> 164; 236 -> 255; 237 -> 206; 238 -> 146; 239 -> 24
      240 -> 80; 241 -> 217; 242 -> 57; 243 -> 22; 244 -> 68; 245 -> 141; 246 -> 69; 247 -> 212
      248 -> 179; 249 -> 138; 250 -> 248; 251 -> 186; 252 -> 113; 253 -> 93; 254 -> 166
      else -> 77
    }
    val mixed = seed xor key
    // Subtraction wraps into 0..255; for instance, a low byte of 16 with an offset of 50 gives
    // -34, which becomes 222.
    var even = (mixed and 0xff) - offset
    if (even < 0) {
      even += 256
    }
    var odd = ((mixed and 0xffff) ushr 8) - offset
    if (odd < 0) {
      odd += 256
    }
    // Even and odd positions use separate running keys. After each character, its key is rotated
    // right by three bits within a byte and XORed with that character, so decoding must proceed
    // left to right.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor even).toChar()
        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor odd).toChar()
        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
      }
    }
    // The string is cached and interned, so repeated lookups return the same instance.
    DECODED_STRINGS[index] = String(chars).intern()
  }
  return DECODED_STRINGS[index]!!
}
