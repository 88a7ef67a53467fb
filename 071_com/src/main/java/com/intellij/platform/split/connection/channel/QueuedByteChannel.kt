/*
 * Wraps a gathering byte channel so that writes return at once: each write queues the caller's
 * remaining bytes, and a daemon thread drains the queue into the underlying channel with gathering
 * writes. Reads and isOpen pass straight through to the wrapped channel. A failure on the flush
 * thread can be stored in a shared reference, after which the flush loop stops and later writes
 * throw it. Ending the lifetime stops the flush thread from a pooled executor. The companion holds
 * a slot-indexed cache that is filled on first use and supplies the log texts.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.intellij.platform.split.connection.relay.transport.ConnectionEndpoint
import tlschannel.NeedsWriteException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit

class QueuedByteChannel<T>(private val lifetime: Lifetime,
                           private val channelId: String,
                           private val channel: T,
                           private val flushDelay: Duration)
  : ConnectionEndpoint, ByteChannel where T : ByteChannel, T : GatheringByteChannel {

  /**
   * Queue shared by callers of write and the flush thread; as a LinkedBlockingQueue with no
   * capacity given, put does not wait for space in practice.
   */
  private val pendingBuffers: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  /**
   * Failure recorded by handleFailure. Once it is set, the flush loop exits and every later write
   * rethrows the same instance.
   */
  private val failure = AtomicReference<Throwable>()
  private val label = decodeString(-558442464, 558452705, 79121329080975L.toInt()) + channelId

  override val name: String
    get() = label

  /**
   * The daemon flag keeps the flush thread from holding the JVM open. The stop callback is
   * registered only while the lifetime is still alive.
   */
  init {
    val flushThread = thread(isDaemon = true,
                             name = decodeString(-558442457, 558442831, 79121329080975L.toInt()) + channelId,
                             priority = Thread.MAX_PRIORITY) {
      runFlushLoop()
    }
    lifetime.onTerminationIfAlive {
      stopAsync(flushThread)
    }
  }

  override fun isOpen(): Boolean = channel.isOpen

  /**
   * Only the wrapped channel is closed here. The flush thread keeps polling, so buffers drained
   * afterwards hit ClosedChannelException and are logged by handleWriteFailure.
   */
  override fun close() {
    ChannelLogHolder.logger().trace {
      name + decodeString(-876600704, -876593492, 35114776014890L.toInt())
    }
    return channel.close()
  }

  override fun read(dst: ByteBuffer): Int {
    return channel.read(dst)
  }

  /**
   * Reports the full remaining count as written, though the bytes reach the channel only later on
   * the flush thread. Errors from that later write surface here only if handleFailure stores them.
   */
  override fun write(src: ByteBuffer): Int {
    val salt = 125561539008534L.toInt()
    val log = ChannelLogHolder.logger()

    if (!channel.isOpen || lifetime.isNotAlive) {
      log.trace {
        name + decodeString(-1829893453, 1829867779, salt) + channel.isOpen +
        decodeString(-1829893456, 1829892700, salt) + lifetime.isAlive
      }
      throw ClosedChannelException()
    }

    failure.get()?.let {
      log.trace {
        name + decodeString(-1829893455, 1829886525, salt)
      }
      throw it
    }

    val len = src.remaining()
    if (len <= 0) {
      return 0
    }

    // Queues a new heap buffer wrapping the array made from src's remaining bytes. With 100 bytes
    // remaining, 100 is returned before any byte is sent.
    val statsCopy = ByteBuffer.wrap(copyRemaining(src))
    pendingBuffers.put(statsCopy)
    log.trace {
      name + decodeString(-1829893450, 1829888127, salt) + len + decodeString(-1829893449, -1829880103, salt)
    }

    return len
  }

  /**
   * firstElement is the buffer the flush loop already removed with poll. Adding it first keeps it
   * ahead of everything drained after it, so byte order is preserved.
   */
  private fun drainAndWrite(firstElement: ByteBuffer? = null) {
    val salt = 124835633342790L.toInt()
    val readBuffers = mutableListOf<ByteBuffer>()
    if (firstElement != null) {
      readBuffers.add(firstElement)
    }
    try {
      pendingBuffers.drainTo(readBuffers)

      if (readBuffers.isEmpty()) {
        return
      }

      val writeBuffers = readBuffers.toTypedArray()
      ChannelLogHolder.logger().trace {
        val writeSize = readBuffers.sumOf { it.remaining() }
        name + decodeString(-1886077980, -1886092243, salt) + writeSize + decodeString(-1886077979, 1886061212, salt)
      }

      // A gathering write may consume only part of the array, so the same array is written again
      // until every buffer is empty. Buffers that are already empty contribute nothing.
      while (readBuffers.any{ it.hasRemaining() }) {
        channel.write(writeBuffers)
      }
    }
    catch (e: ClosedByInterruptException) {
      handleWriteFailure(e, readBuffers)
    }
    catch (e: InterruptedException) {
      handleWriteFailure(e, readBuffers)
    }
    catch (e: ClosedChannelException) {
      handleWriteFailure(e, readBuffers)
    }
    catch (e: NeedsWriteException) {
      handleWriteFailure(e, readBuffers)
    }
    catch (e: Throwable) {
      handleFailure(e)
      handleWriteFailure(e, readBuffers)
    }
  }

  /**
   * The join runs on the shared app executor so the lifetime's termination callback does not block
   * for the up to one second that stopFlushThread may wait.
   */
  private fun stopAsync(flushThread: Thread) {
    ChannelLogHolder.logger().trace {
      name + decodeString(-1434536612, -1434522066, 49068566816736L.toInt())
    }
    AppExecutorUtil.getAppExecutorService().execute {
      stopFlushThread(flushThread, this)
    }
  }

  /**
   * Logs the cause and warns again if some queued bytes were never sent. The channel is closed
   * only while it is still open, so a repeated failure just logs.
   */
  private fun handleWriteFailure(t: Throwable, readBuffers: List<ByteBuffer>) {
    val salt = 135762506429861L.toInt()
    val log = ChannelLogHolder.logger()
    log.warn(name + decodeString(-1409800424, 1409790785, salt), t)
    if (readBuffers.any { it.hasRemaining() }) {
      log.warn(name + decodeString(-1409800421, 1409808961, salt))
    }
    if (!channel.isOpen) {
      return
    }

    log.info(name + decodeString(-1409800422, 1409794303, salt))

    close()
  }

  /**
   * Errors whose message contains a fixed text, compared case-insensitively, are only logged
   * together with the channel state and are not stored, so flushing continues. All other errors
   * become the stored failure.
   */
  private fun handleFailure(t: Throwable) {
    val salt = 38398442861682L.toInt()
    val log = ChannelLogHolder.logger()
    if ((t.message?.contains(decodeString(1435231946, 1435209878, salt), ignoreCase = true)) == true) {
      log.warn(name + decodeString(1435231947, 1435237627, salt) + channel.isOpen)
      return
    }
    log.warn(name + decodeString(1435231944, -1435207833, salt), t)
    failure.set(t)
  }

  /**
   * Each round waits up to one second for a buffer, then sleeps for flushDelay so that more writes
   * can join the same gathering write. For example, with a 5 ms delay, writes arriving within 5 ms
   * of the first share one drain. A null poll still calls drainAndWrite, which returns early if
   * nothing was drained.
   */
  private fun runFlushLoop() {
    val salt = 79962102737107L.toInt()
    val log = ChannelLogHolder.logger()
    log.debug(decodeString(-1598375320, 1598364627, salt) + channelId + decodeString(-1598375321, 1598373811, salt))

    try {
      while (failure.get() == null && !Thread.currentThread().isInterrupted) {
        log.trace {
          name + decodeString(-1598375322, 1598382723, salt)
        }
        val firstElement = pendingBuffers.poll(1000L, TimeUnit.MILLISECONDS)
        log.trace {
          name + decodeString(-1598375323, -1598385928, salt) + pendingBuffers.size
        }
        Thread.sleep(flushDelay.toLong(DurationUnit.MILLISECONDS))

        drainAndWrite(firstElement)
        // Keeps draining without the poll wait while writes keep arriving, and stops as soon as a
        // failure is stored.
        while (pendingBuffers.isNotEmpty() && failure.get() == null) {
          drainAndWrite()
        }
      }
    }
    catch (e: InterruptedException) {
      log.debug {
        name + decodeString(-1598375324, -1598367828, salt)
      }
    }
    catch (e: Throwable) {
      log.error(name + decodeString(-1598375325, 1598389634, salt) + e.message, e)
    }
    log.debug {
      name + decodeString(-1598375326, 1598363529, salt)
    }
  }

  companion object {
    // Per-position masks applied while unpacking the string tables.
    private val ENTRY_MASKS = intArrayOf(69, 86, 127, 27, 119, 43, 77)

    // Substitution table selecting the key offset from an entry's first char.
    private val KEY_TABLE = intArrayOf(
      88, 25, 235, 90, 209, 138, 8, 175, 14, 68, 159, 110, 133, 131, 251, 231,
      27, 12, 227, 52, 11, 142, 250, 167, 20, 40, 253, 15, 94, 254, 208, 22,
      156, 186, 160, 69, 176, 229, 155, 182, 111, 79, 35, 58, 85, 108, 136, 19,
      122, 135, 124, 92, 39, 10, 244, 104, 233, 201, 191, 6, 226, 46, 43, 185,
      45, 74, 180, 187, 5, 195, 149, 49, 31, 236, 168, 70, 225, 241, 200, 72,
      44, 230, 239, 0, 29, 13, 246, 202, 218, 67, 151, 223, 30, 57, 238, 144,
      16, 221, 96, 60, 121, 197, 178, 190, 127, 87, 228, 169, 77, 64, 59, 26,
      214, 220, 76, 152, 36, 212, 237, 141, 170, 80, 37, 125, 148, 50, 112, 42,
      193, 215, 86, 137, 206, 32, 173, 196, 53, 103, 188, 163, 21, 139, 123, 101,
      140, 232, 38, 102, 224, 66, 240, 24, 107, 165, 249, 213, 248, 199, 71, 98,
      154, 109, 203, 179, 207, 128, 210, 93, 99, 63, 73, 222, 17, 100, 129, 194,
      81, 54, 62, 117, 130, 75, 252, 204, 132, 166, 114, 89, 161, 198, 115, 119,
      243, 164, 116, 9, 55, 217, 183, 157, 95, 48, 1, 2, 120, 189, 153, 181,
      234, 33, 134, 41, 216, 184, 7, 143, 3, 146, 47, 113, 4, 177, 172, 219,
      28, 91, 78, 84, 97, 118, 65, 147, 255, 18, 106, 205, 158, 247, 126, 242,
      82, 171, 211, 174, 162, 192, 150, 51, 83, 34, 56, 145, 105, 61, 23, 245)

    private val packedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Both tables fill one 32-slot array in order, and the second table starts at the count the
      // first one returned.
      val parts = arrayOfNulls<String>(32)
      val count = unpackStrings("", 8, 114, parts, 0)
      unpackStrings("", 55, 51, parts, count)
      packedStrings = parts
      decodedStrings = arrayOfNulls(32)
    }

    // Splits a length-prefixed table into entries, unmasking each with the given key.
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor ENTRY_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          return count
        }
        // The next entry's length is the char that directly follows the previous entry; only the
        // first length is passed in.
        length = data[position].code
      }
    }

    // Decodes a string constant on first use and caches it by slot.
    private fun decodeString(slotSeed: Int, keySeed: Int, salt: Int): String {
      // Only the low 16 bits of the mixed seeds pick the slot, and that slot must fall inside the
      // 32 entries.
      val slot = (slotSeed xor salt xor 0x12ac) and 0xffff
      // The slot is decoded once and cached, so later calls for the same slot return the interned
      // string without recomputing it.
      if (decodedStrings[slot] == null) {
        val chars = packedStrings[slot]!!.toCharArray()
        val offset = KEY_TABLE[chars[0].code and 0xff]
        val mixed = keySeed xor salt
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. Each key is updated from the char it
        // just produced, so every char depends on the earlier chars of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    private fun stopFlushThread(thread: Thread, channel: QueuedByteChannel<*>) {
      val salt = 106459801849859L.toInt()
      val errorLog = RdDefaultErrorLoggerHolder.defaultErrorLogger
      try {
        // Gives the loop up to 500 ms to end on its own, then interrupts it and waits up to 500 ms
        // more before warning that the thread is still alive.
        thread.join(500)
        thread.interrupt()
        thread.join(500)
        if (thread.isAlive) {
          ChannelLogHolder.logger().warn(channel.name + decodeString(447480497, -447504622, salt))
        }
      }
      catch (e: Throwable) {
        // Errors raised while stopping go to the default error logger instead of propagating into
        // the executor.
        errorLog.error(decodeString(447480496, 447486707, salt) + "${e.javaClass.name} ${e.message}", e)
      }
    }
  }
}
