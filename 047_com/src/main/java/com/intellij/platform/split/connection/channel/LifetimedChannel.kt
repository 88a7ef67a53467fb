/*
 * Wraps a byte channel so that writes from any caller go into an in-memory queue and are sent by
 * one dedicated daemon thread, while reads, open checks and close go straight to the wrapped
 * channel. The writer thread polls the queue, waits pollTimeout so more writes can pile up, then
 * drains everything into gathering writes until no bytes remain. A write error closes the wrapped
 * channel; unexpected errors are also stored in a shared reference so later write calls rethrow
 * them and the writer loop stops. When the lifetime ends, a pool task waits for the writer thread,
 * interrupts it, and waits again.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.api.ConnectionChannel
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
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit

internal class LifetimedChannel<T>(
  private val lifetime: Lifetime,
  private val channelName: String,
  private val channel: T,
  private val pollTimeout: Duration,
) : ConnectionChannel, ByteChannel
  where T : ByteChannel, T : GatheringByteChannel {

  private val displayName: String = decodeString(-124338283, 124344949, 78585140954429L.toInt()) + channelName
  override val name: String get() = displayName

  // Hands buffers from write callers to the writer thread; built with no capacity argument, so put
  // only blocks once Integer.MAX_VALUE entries are waiting.
  private val queue: BlockingQueue<ByteBuffer> = LinkedBlockingQueue<ByteBuffer>()
  // Holds the first unexpected write error, set only by recordFailure; once non-null, write
  // rethrows it and both loops in runWriter exit.
  private val failure = AtomicReference<Throwable>()

  init {
    // The writer starts as soon as the object is built; as a daemon it does not keep the JVM alive
    // on its own.
    val thread = thread(
      isDaemon = true,
      priority = Thread.MAX_PRIORITY,
      name = decodeString(-124338286, 124325841, 78585140954429L.toInt()) + channelName,
      block = { runWriter() }
    )
    // The join runs on a pool thread rather than inside the termination callback, because
    // joinFlushThread can block for about a second.
    lifetime.onTerminationIfAlive { scheduleJoin(thread) }
  }

  override fun isOpen(): Boolean {
    return channel.isOpen
  }

  // Closes only the wrapped channel; the writer thread keeps running until the lifetime ends, but
  // every later write fails the isOpen check.
  override fun close() {
    LoggerHolder.logger().trace { name + decodeString(1455591861, -1455599997, 81302275320600L.toInt()) }
    return channel.close()
  }

  override fun read(dst: ByteBuffer): Int {
    return channel.read(dst)
  }

  override fun write(src: ByteBuffer): Int {
    val stringKey = 9940259207397L.toInt()
    // Closed state is checked before the stored failure, so once the channel is closed callers get
    // ClosedChannelException even if a failure was recorded.
    if (!isOpen() || lifetime.isNotAlive) {
      LoggerHolder.logger().trace {
        name + decodeString(-1704885689, 1704853630, stringKey) + isOpen() +
        decodeString(-1704885692, 1704856379, stringKey) + lifetime.isAlive
      }
      throw ClosedChannelException()
    }

    val caughtFailure = failure.get()
    if (caughtFailure != null) {
      LoggerHolder.logger().trace { name + decodeString(-1704885691, -1704867896, stringKey) }
      throw caughtFailure
    }

    val bytesCount = src.remaining()
    // An empty source queues nothing and reports 0 bytes.
    if (bytesCount <= 0) return 0

    val bytesToWrite = copyRemaining(src)
    queue.put(ByteBuffer.wrap(bytesToWrite))
    LoggerHolder.logger().trace {
      name + decodeString(-1704885694, 1704869909, stringKey) + bytesCount +
      decodeString(-1704885693, 1704877753, stringKey)
    }
    // The count returned is what was queued, not what has reached the wrapped channel yet.
    return bytesCount
  }

  // Gathers the buffer already taken by poll, if any, plus everything still queued, and sends them
  // together; with nothing gathered it returns at once.
  private fun writeQueued(fetchedValue: ByteBuffer? = null) {
    val stringKey = 83375366512189L.toInt()
    val bytesToWrite = mutableListOf<ByteBuffer>()
    fetchedValue?.let { bytesToWrite.add(it) }
    queue.drainTo(bytesToWrite)
    if (bytesToWrite.isEmpty()) return

    try {
      val arrayToWrite = bytesToWrite.toTypedArray()
      LoggerHolder.logger().trace {
        name + decodeString(-1461361512, 1461360652, stringKey) + bytesToWrite.sumOf { it.remaining() } +
        decodeString(-1461361511, -1461371635, stringKey)
      }
      // A gathering write may send only part of the data, so it repeats; each buffer keeps its
      // position between calls, so every pass resumes where the last one stopped.
      while (bytesToWrite.any { it.hasRemaining() }) {
        channel.write(arrayToWrite)
      }
    }
    catch (e: ClosedByInterruptException) {
      handleWriteError(e, bytesToWrite)
    }
    catch (e: InterruptedException) {
      handleWriteError(e, bytesToWrite)
    }
    catch (e: ClosedChannelException) {
      handleWriteError(e, bytesToWrite)
    }
    catch (e: NeedsWriteException) {
      handleWriteError(e, bytesToWrite)
    }
    catch (e: Throwable) {
      // Any other error is stored first, so the next write call rethrows it and the writer loop
      // stops.
      recordFailure(e)
      handleWriteError(e, bytesToWrite)
    }
  }

  private fun scheduleJoin(flushThread: Thread) {
    LoggerHolder.logger().trace { name + decodeString(-1577083160, -1577089033, 137148472779859L.toInt()) }
    AppExecutorUtil.getAppExecutorService().execute {
      joinFlushThread(flushThread)
    }
  }

  // Logs the error, warns separately if some queued bytes were never sent, and closes the wrapped
  // channel only if it is still open, so a closed channel is not closed twice.
  private fun handleWriteError(t: Throwable, buffers: List<ByteBuffer>) {
    val stringKey = 19311686859591L.toInt()
    LoggerHolder.logger().warn(name + decodeString(-1513897475, 1513884818, stringKey), t)
    if (buffers.any { it.hasRemaining() }) {
      LoggerHolder.logger().warn(name + decodeString(-1513897474, -1513905887, stringKey))
    }
    if (!isOpen()) return
    LoggerHolder.logger().info(name + decodeString(-1513897473, 1513909098, stringKey))
    close()
  }

  private fun recordFailure(t: Throwable) {
    val stringKey = 118485251398457L.toInt()
    // Errors whose message contains the table text, ignoring case, are only logged and never
    // stored; all others are stored for write to rethrow.
    if (t.message?.contains(decodeString(11395462, -11371521, stringKey), true) == true) {
      LoggerHolder.logger().warn(name + decodeString(11395463, 11383765, stringKey) + isOpen())
    }
    else {
      LoggerHolder.logger().warn(name + decodeString(11395460, -11371035, stringKey), t)
      failure.set(t)
    }
  }

  private fun joinFlushThread(thread: Thread) {
    val stringKey = 123069136157248L.toInt()
    val defaultErrorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
    try {
      // Waits up to 500 ms for the writer to stop, then interrupts it so a blocked poll or sleep
      // throws InterruptedException, then waits another 500 ms; at worst about one second passes
      // before the warning.
      thread.join(500)
      thread.interrupt()
      thread.join(500)
      if (thread.isAlive) {
        LoggerHolder.logger().warn(name + decodeString(-1143258891, 1143257382, stringKey))
      }
    }
    catch (t: Throwable) {
      // A failure while joining is reported through the rd default error logger rather than thrown
      // back to the pool.
      defaultErrorLogger.error(decodeString(-1143258892, -1143248442, stringKey) + t.javaClass.name + " " + t.message, t)
    }
  }

  // Body of the writer thread; it ends when a failure is stored, when the thread is interrupted,
  // or on any unexpected error, which is logged before the closing debug message.
  private fun runWriter() {
    val stringKey = 115085582073222L.toInt()
    LoggerHolder.logger().debug(
      decodeString(-1933375686, -1933365708, stringKey) + channelName + decodeString(-1933375691, -1933376866, stringKey)
    )
    try {
      outer@ while (true) {
        var caughtFailure = failure.get()
        while (caughtFailure == null && !Thread.currentThread().isInterrupted) {
          LoggerHolder.logger().trace { name + decodeString(-1933375692, -1933353553, stringKey) }
          // Poll waits at most one second; on timeout fetchedValue is null and writeQueued still
          // drains whatever is queued.
          val fetchedValue: ByteBuffer? = queue.poll(1000, TimeUnit.MILLISECONDS)
          LoggerHolder.logger().trace { name + decodeString(-1933375689, -1933357222, stringKey) + queue.size }
          // Sleeping after the first buffer lets further writes collect so they go out in one
          // gathering write; with a 10 ms pollTimeout, writes arriving within those 10 ms are sent
          // together.
          Thread.sleep(pollTimeout.toLong(DurationUnit.MILLISECONDS))
          writeQueued(fetchedValue)
          // Keeps draining while data keeps arriving; an empty queue returns to the blocking poll,
          // and a stored failure jumps to the outer loop, where the inner condition fails and
          // break ends the thread.
          while (true) {
            if (queue.isEmpty()) continue@outer
            caughtFailure = failure.get()
            if (caughtFailure != null) continue@outer
            writeQueued()
          }
        }
        break
      }
    }
    catch (e: InterruptedException) {
      LoggerHolder.logger().isDebugEnabled.takeIf { it }?.let {
        LoggerHolder.logger().debug(name + decodeString(-1933375690, -1933345613, stringKey), null as Throwable?)
      }
    }
    catch (e: Throwable) {
      LoggerHolder.logger().error(name + decodeString(-1933375695, -1933345724, stringKey) + e.message, e)
    }
    LoggerHolder.logger().isDebugEnabled.takeIf { it }?.let {
      LoggerHolder.logger().debug(name + decodeString(-1933375696, 1933352927, stringKey), null as Throwable?)
    }
  }

  companion object {
    /**
     * Seven values cycled by character index when the companion init builds the table.
     */
    private val CHUNK_KEYS = intArrayOf(54, 8, 106, 79, 35, 113, 34)

    /**
     * 256 entries, indexed in decodeString by the low byte of an entry's first character.
     */
    private val KEY_TABLE = intArrayOf(
      231, 227, 8, 137, 239, 38, 108, 171, 79, 115, 58, 159, 188, 216, 106, 204,
      54, 240, 18, 118, 80, 57, 241, 254, 179, 199, 220, 252, 155, 124, 148, 87,
      170, 120, 163, 221, 206, 98, 71, 131, 234, 24, 39, 202, 165, 32, 187, 157,
      41, 158, 73, 173, 242, 255, 74, 197, 63, 21, 226, 167, 129, 209, 119, 142,
      109, 31, 228, 151, 225, 139, 161, 135, 166, 66, 77, 232, 223, 3, 27, 125,
      13, 194, 146, 61, 211, 214, 245, 177, 189, 181, 104, 219, 67, 178, 207, 60,
      169, 16, 23, 130, 150, 53, 141, 70, 168, 251, 112, 50, 243, 215, 6, 34,
      217, 192, 96, 40, 20, 143, 28, 64, 11, 99, 145, 49, 47, 44, 126, 233,
      222, 81, 51, 185, 247, 36, 244, 107, 176, 33, 250, 19, 14, 128, 117, 218,
      121, 1, 127, 174, 84, 76, 17, 62, 65, 191, 236, 43, 35, 138, 37, 213,
      248, 78, 164, 105, 149, 45, 42, 147, 25, 68, 102, 196, 230, 83, 26, 97,
      140, 55, 9, 2, 110, 7, 154, 175, 133, 229, 75, 224, 69, 122, 235, 95,
      103, 22, 116, 183, 203, 238, 162, 59, 190, 210, 90, 52, 12, 195, 114, 160,
      153, 172, 82, 246, 72, 86, 111, 85, 89, 184, 0, 94, 205, 100, 182, 180,
      134, 201, 46, 193, 29, 88, 15, 30, 4, 56, 101, 132, 10, 156, 249, 186,
      208, 237, 200, 113, 123, 91, 253, 5, 93, 152, 144, 92, 48, 136, 198, 212,
    )

    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Fills the encoded string table from two length-prefixed data blocks
    init {
      val strings = arrayOfNulls<String>(32)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var key = 74
      var secondBlock = false
      // Each pass reads chunkLength chars after position, XORs each with key xor CHUNK_KEYS[index
      // % 7], stores the result, then takes the next chunk length from the char right after; when
      // a block runs out the loop switches once to the second block with its own starting length
      // and key.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor CHUNK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondBlock) break
        secondBlock = true
        data = ""
        dataLength = data.length
        chunkLength = '7'.code
        position = -1
        key = 63
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(32)
    }

    // Decodes a table entry on first use and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed mask; each call site passes fixed
      // values, so it always maps to the same cached entry.
      val slot = (index xor key xor 0xfffffaab.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val tableKey = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both running keys start from a byte of seed xor key minus the table value, wrapped into
        // 0..255; a difference of -5 becomes 251.
        var evenKey = (mixed and 0xff) - tableKey
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each char its key is rotated right by 3 within a byte and mixed with the char
            // just produced, so each position depends on earlier ones of the same parity; the key
            // 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
