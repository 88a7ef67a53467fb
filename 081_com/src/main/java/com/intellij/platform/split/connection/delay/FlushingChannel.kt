/*
 * Lets writers hand off data without waiting on the network. Each write call copies the caller's
 * bytes into a queue and returns at once. A daemon thread started in the constructor waits for
 * queued data, sleeps for flushInterval so more writes can pile up, then sends the whole batch to
 * the delegate with gathering writes. Reads go straight to the delegate. The writer side and the
 * flush thread share only the pending queue and the failure reference. When the lifetime ends, a
 * pooled executor thread joins and interrupts the flush thread, so the thread ending the lifetime
 * never waits on it.
 */
package com.intellij.platform.split.connection.delay

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.session.ConnectionEndpoint
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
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
import tlschannel.NeedsWriteException

/**
 * Buffers all incoming [write] data synchronously and flushes it to the delegate channel in a background thread every [flushInterval].
 * [read] operations are delegated directly without buffering.
 */
internal class FlushingChannel<T>(
  private val lifetime: Lifetime,
  private val connectionName: String,
  private val channel: T,
  private val flushInterval: Duration,
) : ConnectionEndpoint, ByteChannel where T : ByteChannel, T : GatheringByteChannel {
  /**
   * Holds copies of written data until the flush thread takes them. The queue is created with no
   * capacity, so its limit is Int.MAX_VALUE: put does not block in practice, and a slow delegate
   * just makes the queue grow.
   */
  private val pending: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  /**
   * Holds an unexpected write error kept by recordFailure. Once it is set, write rethrows it and
   * flushLoop leaves its loop. Nothing ever clears it.
   */
  private val failure = AtomicReference<Throwable?>()

  override val name: String =
    decodeString(1726322970 - 29086, -1726322970 + 30988, 125630362091399L.toInt()) + connectionName

  init {
    // The thread is a daemon, so it never keeps the JVM running, and it runs at maximum priority.
    val flushThread = thread(
      isDaemon = true,
      name = decodeString(1726322970 - 29087, 1726322970 - 13020, 125630362091399L.toInt()) + connectionName,
      priority = Thread.MAX_PRIORITY,
    ) {
      flushLoop(flusher = this)
    }
    // Stopping is only registered while the lifetime is still alive. Termination passes the thread
    // to scheduleStopFlusher instead of stopping it on the terminating thread.
    lifetime.onTerminationIfAlive { terminateFlushThread(flusher = this, flushThread = flushThread) }
  }

  override fun isOpen(): Boolean {
    return channel.isOpen
  }

  /**
   * Closes only the delegate; the flush thread keeps running. The next writePending then fails
   * with ClosedChannelException, and handleWriteFailure reports any data still queued as unsent.
   */
  override fun close() {
    if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-1794217230 + 15038, -1794217230 + 13131, 41186235612494L.toInt()))
    channel.close()
  }

  override fun read(dst: ByteBuffer): Int {
    return channel.read(dst)
  }

  override fun write(src: ByteBuffer): Int {
    // Rejects writes once the delegate is closed or the lifetime has ended, even if queued data
    // has not been flushed yet.
    if (!isOpen || lifetime.isNotAlive) {
      if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-1344253920 + 12017, -1344253920 - 11260, 122085789640672L.toInt()) + isOpen +
                                        decodeString(-1344253920 + 12018, -1344253920 + 2501, 122085789640672L.toInt()) + lifetime.isAlive)
      throw ClosedChannelException()
    }

    // Rethrows the exact throwable the flush thread recorded. It may come from a batch written
    // long before this call.
    failure.get()?.let { throwable ->
      if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-1344253920 + 12019, -1344253920 - 1016, 122085789640672L.toInt()))
      throw throwable
    }

    val remaining = src.remaining()
    // Zero-byte writes return 0 and queue nothing, so the flush thread never receives an empty
    // buffer.
    if (remaining <= 0) return 0

    pending.put(ByteBuffer.wrap(src.copyRemaining()))
    if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-1344253920 + 12020, 1344253920 - 2189, 122085789640672L.toInt()) + remaining +
                                      decodeString(-1344253920 + 12021, -1344253920 + 4140, 122085789640672L.toInt()))
    // Reports the full count before anything reaches the delegate; a 100-byte src returns 100 at
    // once. A later delivery error shows up only through failure or a closed channel.
    return remaining
  }

  /**
   * Batches firstElement, then everything queued at this moment, in FIFO order. If the poll
   * returned A and the queue holds B and C, one gathering write is tried with [A, B, C].
   */
  private fun writePending(firstElement: ByteBuffer? = null) {
    val buffersToWrite = ArrayList<ByteBuffer>()
    firstElement?.let(buffersToWrite::add)
    pending.drainTo(buffersToWrite)
    // Happens when the poll timed out and nothing arrived during the sleep.
    if (buffersToWrite.isEmpty()) return
    try {
      val buffers = buffersToWrite.toTypedArray()
      if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-628873860 - 11669, 628873860 + 20762, 53202388791057L.toInt()) +
                                        buffersToWrite.sumOf { it.remaining() } +
                                        decodeString(-628873860 - 11670, 628873860 + 17164, 53202388791057L.toInt()))
      // A gathering write may consume only part of the data. The array and the list hold the same
      // buffer objects, so their positions track progress, and the loop repeats until every buffer
      // is drained.
      while (buffersToWrite.any { it.hasRemaining() }) {
        channel.write(buffers)
      }
    }
    catch (t: ClosedByInterruptException) {
      handleWriteFailure(t, buffersToWrite)
    }
    catch (t: InterruptedException) {
      handleWriteFailure(t, buffersToWrite)
    }
    catch (t: ClosedChannelException) {
      handleWriteFailure(t, buffersToWrite)
    }
    catch (t: NeedsWriteException) {
      handleWriteFailure(t, buffersToWrite)
    }
    catch (t: Throwable) {
      // Any other error is recorded before the close, so writers get it rethrown instead of a
      // plain ClosedChannelException.
      recordFailure(t)
      handleWriteFailure(t, buffersToWrite)
    }
  }

  /**
   * buffers is the batch that failed. Any buffer with bytes left means that data never reached the
   * delegate, which triggers the second warning.
   */
  private fun handleWriteFailure(t: Throwable, buffers: List<ByteBuffer>) {
    LOG.warn(name + decodeString(-2133426390 + 37686, 2133426390 - 42696, 1037220498057L.toInt()), t)
    if (buffers.any { it.hasRemaining() }) {
      LOG.warn(name + decodeString(-2133426390 + 37689, -2133426390 + 41241, 1037220498057L.toInt()))
    }

    // Guards against closing twice when the delegate is already shut.
    if (isOpen) {
      LOG.info(name + decodeString(-2133426390 + 37688, 2133426390 - 47515, 1037220498057L.toInt()))
      close()
    }
  }

  private fun recordFailure(t: Throwable) {
    // Errors whose message contains the matched text, in any case, are only logged together with
    // the open state and are never stored in failure. Any other error is stored, which stops the
    // flush loop.
    if (t.message?.contains(decodeString(1125760230 + 47604, 1125760230 + 42981, 127267345116726L.toInt()), ignoreCase = true) == true) {
      LOG.warn(name + decodeString(1125760230 + 47605, 1125760230 + 47694, 127267345116726L.toInt()) + isOpen)
    }
    else {
      LOG.warn(name + decodeString(1125760230 + 47602, -1125760230 - 24429, 127267345116726L.toInt()), t)
      failure.set(t)
    }
  }

  companion object {
    private val LOG = logger<FlushingChannel<*>>()

    private val SEGMENT_MASKS = intArrayOf(28, 123, 35, 48, 19, 110, 6)

    private val DECODE_OFFSETS = intArrayOf(
      127, 14, 145, 211, 90, 180, 113, 172, 56, 88, 232, 230, 254, 136, 137, 60,
      129, 29, 146, 149, 19, 226, 75, 220, 5, 42, 78, 139, 38, 117, 51, 215,
      195, 6, 164, 70, 48, 46, 111, 142, 92, 119, 155, 238, 23, 122, 50, 213,
      80, 175, 95, 18, 242, 184, 252, 79, 255, 40, 133, 49, 27, 207, 68, 247,
      100, 251, 229, 162, 205, 178, 85, 26, 244, 222, 116, 190, 214, 187, 156, 124,
      236, 202, 143, 76, 135, 28, 17, 22, 153, 24, 52, 245, 144, 131, 157, 120,
      208, 225, 94, 11, 71, 192, 170, 138, 223, 82, 109, 240, 197, 66, 158, 57,
      77, 37, 150, 152, 132, 44, 241, 72, 41, 54, 32, 160, 110, 86, 204, 179,
      3, 36, 81, 198, 186, 165, 73, 168, 154, 87, 171, 39, 67, 148, 21, 104,
      239, 115, 128, 121, 221, 53, 169, 65, 203, 97, 31, 93, 34, 25, 102, 231,
      243, 16, 84, 161, 173, 194, 15, 83, 101, 181, 201, 140, 62, 196, 63, 98,
      235, 9, 147, 210, 30, 224, 188, 123, 99, 112, 107, 189, 185, 249, 193, 69,
      199, 167, 216, 106, 59, 182, 10, 177, 218, 134, 227, 234, 253, 58, 206, 20,
      35, 183, 237, 233, 163, 191, 105, 12, 45, 228, 246, 118, 108, 2, 174, 200,
      74, 55, 33, 103, 13, 61, 47, 219, 209, 4, 250, 166, 64, 212, 114, 89,
      141, 43, 159, 176, 125, 91, 0, 7, 1, 96, 248, 217, 151, 130, 126, 8,
    )

    // Encoded string table, decoded lazily by [decodeString]
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Caches each decodeString result by slot, so each slot is computed once.
     */
    private val decodedStrings = arrayOfNulls<String>(32)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(32)
      val count = unpackSegments("", 8, 52, strings, 0)
      unpackSegments("", 55, 115, strings, count)
      return strings
    }

    // Each segment is prefixed by its length, except the first one
    private fun unpackSegments(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) break
        length = blob[position].code
        position++
      }
      return count
    }

    /**
     * Returns the cached string for the slot derived from id and seed. Otherwise it transforms the
     * stored chars with two running keys taken from key and seed: one is used on even positions,
     * the other on odd ones. Each key is updated by a rotate-and-xor with the char just produced,
     * and the interned result is cached.
     */
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      val slot = (id xor seed xor 0xd8f8) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val offset = DECODE_OFFSETS[chars[0].code and 0xff]
      val mixedKey = key xor seed
      var evenKey = (mixedKey and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }

    /**
     * Runs only on the flush thread and exits after a recorded failure or an interrupt.
     */
    private fun flushLoop(flusher: FlushingChannel<*>) {
      with(flusher) {
        LOG.debug(decodeString(-2009040960 + 51951, -2009040960 + 48343, 20003671677504L.toInt()) + connectionName +
                  decodeString(-2009040960 + 51936, 2009040960 - 54380, 20003671677504L.toInt()))
        try {
          while (failure.get() == null && !Thread.currentThread().isInterrupted) {
            if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-2009040960 + 51937, 2009040960 - 63357, 20003671677504L.toInt()))
            // The one-second timeout makes the loop check failure and interrupt status at least
            // once a second when idle. A null result still goes to writePending, which then drains
            // anything that came in during the sleep.
            val firstElement = pending.poll(1000, TimeUnit.MILLISECONDS)
            if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-2009040960 + 51938, 2009040960 - 36193, 20003671677504L.toInt()) +
                                              pending.size)
            // Sleeping after the first buffer arrives lets later writes join the same batch. With
            // a 20 ms interval, writes made within those 20 ms go out in one gathering write. The
            // sleep also runs after an empty poll.
            Thread.sleep(flushInterval.toLong(DurationUnit.MILLISECONDS))
            writePending(firstElement)
            // drain whatever arrived meanwhile unless a failure was recorded
            while (pending.isNotEmpty() && failure.get() == null) {
              writePending()
            }
          }
        }
        catch (t: InterruptedException) {
          // This is the normal stop path: interruptFlushThread wakes poll or sleep. Data still
          // queued is left unsent.
          if (LOG.isDebugEnabled) LOG.debug(name + decodeString(-2009040960 + 51939, -2009040960 + 53740, 20003671677504L.toInt()))
        }
        catch (t: Throwable) {
          // Any other throwable ends the thread for good, so nothing is flushed after this point.
          LOG.error(name + decodeString(-2009040960 + 51940, -2009040960 + 36209, 20003671677504L.toInt()) + t.message, t)
        }
        if (LOG.isDebugEnabled) LOG.debug(name + decodeString(-2009040960 + 51941, 2009040960 - 62002, 20003671677504L.toInt()))
      }
    }

    private fun terminateFlushThread(flusher: FlushingChannel<*>, flushThread: Thread) {
      with(flusher) {
        // Runs on the thread ending the lifetime and only schedules the stop, so that thread does
        // not wait.
        scheduleStopFlusher(flushThread)
      }
    }

    private fun interruptFlushThread(flushThread: Thread, flusher: FlushingChannel<*>) {
      with(flusher) {
        val errorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
        try {
          // The first join gives the loop up to 500 ms to end by itself, for example after a
          // recorded failure. The interrupt then wakes poll or sleep, and the second join waits up
          // to 500 ms more. The pooled thread is held for about one second at most.
          flushThread.join(500)
          flushThread.interrupt()
          flushThread.join(500)
          if (flushThread.isAlive) {
            LOG.warn(name + decodeString(-504095220 + 42701, 504095220 - 42513, 118352622853183L.toInt()))
          }
        }
        catch (e: Throwable) {
          // Errors here go to the Rd default error logger rather than LOG.
          errorLogger.error(decodeString(-504095220 + 42700, 504095220 - 34287, 118352622853183L.toInt()) +
                            "${e.javaClass.name} ${e.message}", e)
        }
      }
    }
  }

  /**
   * Stops the [flushThread] from a pooled thread of [AppExecutorUtil.getAppExecutorService]
   * instead of the thread that terminates [lifetime].
   */
  private fun scheduleStopFlusher(flushThread: Thread) {
    if (LOG.isTraceEnabled) LOG.trace(name + decodeString(-1046200740 + 12681, -1046200740 + 10865, 49487659382541L.toInt()))
    // execute returns at once; the joins and the interrupt run later on the pooled thread.
    AppExecutorUtil.getAppExecutorService().execute {
      interruptFlushThread(flushThread, flusher = this)
    }
  }
}
