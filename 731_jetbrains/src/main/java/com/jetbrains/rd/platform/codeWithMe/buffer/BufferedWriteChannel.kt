/*
 * Wraps a channel so that each write is queued in memory and returns at once, while a daemon flush
 * thread sends the queued buffers to the underlying channel with gathering writes. The thread
 * waits up to one second for a buffer, sleeps for idleSleep, then drains everything queued into
 * one array and writes until all of it is sent. An unexpected write error is stored in an atomic
 * reference and rethrown on the next write, and any write failure closes the underlying channel.
 * When the lifetime ends, the thread is stopped on the application executor; reads and close go
 * straight to the wrapped channel.
 */
package com.jetbrains.rd.platform.codeWithMe.buffer

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.codeWithMe.counter.ConnectionManager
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
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit
import tlschannel.NeedsWriteException

/**
 * T must be both a ByteChannel and a GatheringByteChannel, so the flush path can pass an array of
 * buffers to a single write call.
 */
class BufferedWriteChannel<T> private constructor(
    private val lifetime: Lifetime,
    private val channelName: String,
    private val channel: T,
    private val idleSleep: Duration,
) : ConnectionManager.Named, ByteChannel where T : ByteChannel, T : GatheringByteChannel {
    /**
     * The tables and caches here are shared by every instance and build the text used in log
     * messages and the thread name.
     */
    companion object {
        /**
         * decodeString indexes this table by the low byte of a slot's first character; through
         * getOrElse, any index past the last entry gives 0x13.
         */
        private val SBOX = intArrayOf(
            0xBB, 0x61, 0x28, 0xFA, 0x75, 0x5E, 0xE2, 0x0C,
            0x04, 0xEC, 0xAD, 0x35, 0x4F, 0x93, 0x0B, 0xD3,
            0x11, 0xEA, 0xF7, 0xEF, 0x0A, 0xB5, 0xA9, 0xF9,
            0x22, 0x1A, 0xE6, 0x27, 0xC6, 0x14, 0xE3, 0x33,
            0xDD, 0xAC, 0xCF, 0x8C, 0x7C, 0x58, 0x7F, 0xDA,
            0x51, 0xFE, 0xA8, 0x31, 0xB7, 0x30, 0xAA, 0x3A,
            0xC4, 0xB9, 0x59, 0xE4, 0x96, 0xF5, 0x2F, 0x4A,
            0x86, 0xCC, 0x25, 0x54, 0x57, 0xBF, 0x46, 0x00,
            0xAF, 0x5B, 0x18, 0xE9, 0xA7, 0x34, 0x49, 0xD2,
            0xC2, 0x23, 0x09, 0xF0, 0x9E, 0x45, 0xCE, 0x44,
            0x81, 0xA6, 0x2B, 0x92, 0x5A, 0xD0, 0x01, 0xF1,
            0x9C, 0xBD, 0x94, 0x77, 0xF2, 0x71, 0xBE, 0x8B,
            0x98, 0xEE, 0x08, 0x55, 0x5F, 0xB4, 0xE7, 0x66,
            0x6D, 0xE8, 0xD1, 0xCB, 0x6A, 0x0F, 0x52, 0x06,
            0xDB, 0xB2, 0x12, 0x89, 0x3F, 0x03, 0x8D, 0xFF,
            0xFB, 0x21, 0x7E, 0x3E, 0xBA, 0xCA, 0x95, 0xE1,
            0x40, 0x42, 0x48, 0x1F, 0xDC, 0x1E, 0x43, 0x0D,
            0x63, 0x99, 0x8E, 0x36, 0xB1, 0x07, 0x83, 0x56,
            0x41, 0x62, 0xAB, 0xD6, 0x6E, 0xC3, 0x7B, 0x9B,
            0xED, 0x1D, 0xDF, 0x4D, 0x74, 0x9A, 0x16, 0x7A,
            0x67, 0x84, 0xE0, 0x53, 0x32, 0x1B, 0xF6, 0xA5,
            0xA0, 0x60, 0x0E, 0x50, 0x2D, 0xF8, 0x10, 0xCD,
            0x88, 0x80, 0x5C, 0x5D, 0xDE, 0xE5, 0x3C, 0x85,
            0xC1, 0xD4, 0x79, 0x26, 0xD5, 0x6C, 0xB3, 0x6F,
            0x02, 0xBC, 0x4C, 0xD8, 0x82, 0x65, 0xEB, 0xB0,
            0x9F, 0x91, 0x24, 0x1C, 0x19, 0xF3, 0xFD, 0x73,
            0x69, 0x97, 0xA4, 0xFC, 0x05, 0x4B, 0x37, 0x2E,
            0x29, 0x15, 0xD7, 0x8F, 0x76, 0xF4, 0xB6, 0xC0,
            0x20, 0xD9, 0x70, 0x72, 0x68, 0xC8, 0xA2, 0x2A,
            0x3D, 0x90, 0xB8, 0xC5, 0x3B, 0x2C, 0x17, 0xC7,
            0x6B, 0x78, 0x47, 0xC9, 0x64, 0xA1, 0x38, 0x7D,
            0x9D, 0xAE, 0x8A, 0xA3, 0x87, 0x39, 0x4E
        )

        /**
         * The first stage picks a mask entry by character position modulo 7, so the mask restarts
         * at position 0 for every segment.
         */
        private val SEGMENT_MASK = intArrayOf(75, 40, 40, 12, 60, 99, 56)

        /**
         * The init block fills these slots in order, and a 33rd segment would throw on the store.
         */
        private val decodedStrings = arrayOfNulls<String>(32)
        /**
         * Holds finished decodeString results by slot, so each slot's second stage runs only on
         * its first lookup.
         */
        private val decodeCache = arrayOfNulls<String>(32)

        // Unpacks the length-prefixed string segments of both blobs; each blob has its own xor seed
        init {
            // The counter is not reset between blobs, so the second blob's segments go into the
            // slots after the first blob's.
            var count = 0
            for ((blob, firstLength, seed) in listOf(Triple("", 8, 95), Triple("", 55, 122))) {
                var length = firstLength
                // pos starts at -1 and is incremented before each slice. With a first length of 8,
                // the slice is 0..8, pos becomes 8, the character at 8 gives the next length, and
                // the next slice starts at 9.
                var pos = -1
                while (true) {
                    pos++
                    val segment = blob.substring(pos, pos + length).toCharArray()
                    for (i in segment.indices) {
                        // Each character is xored with the blob's seed combined with the mask
                        // entry for its position.
                        segment[i] = (segment[i].code xor (seed xor SEGMENT_MASK[i % 7])).toChar()
                    }
                    decodedStrings[count++] = String(segment).intern()
                    pos += length
                    // Stops once the position of the next length marker is at or past the end of
                    // the blob.
                    if (pos >= blob.length) break
                    length = blob[pos].code
                }
            }
        }

        // Second decoding stage, cached per slot
        private 
        fun decodeString(index: Int, key1: Int, key2: Int): String {
            // The result is masked to 16 bits, so only argument combinations that land in 0..31
            // address a valid slot.
            val cacheIndex = (index xor key2 xor 0xFFFF9E87.toInt()) and 0xFFFF
            decodeCache[cacheIndex]?.let { return it }

            // The !! requires that the init block filled this slot.
            val encoded = decodedStrings[cacheIndex]!!.toCharArray()

            val h = encoded[0].code and 0xFF
            val r = SBOX.getOrElse(h) { 0x13 }

            // Each starting key is one byte of key1 xor key2 minus r, wrapped into 0..255. For
            // example, a byte of 0x10 with r = 0x20 gives -0x10, plus 256 = 0xF0.
            val key = key1 xor key2
            var k1 = (key and 0xFF) - r
            if (k1 < 0) k1 += 256
            var k2 = ((key and 0xFFFF) ushr 8) - r
            if (k2 < 0) k2 += 256

            // Even positions use k1 and odd positions use k2. After each character, its key is
            // rotated left by 5 within eight bits and xored with the decoded character.
            for (i in encoded.indices) {
                if (i % 2 == 0) {
                    encoded[i] = (encoded[i].code xor k1).toChar()
                    k1 = ((k1 shl 5) or (k1 ushr 3)) xor encoded[i].code
                    k1 = k1 and 0xFF
                } else {
                    encoded[i] = (encoded[i].code xor k2).toChar()
                    k2 = ((k2 shl 5) or (k2 ushr 3)) xor encoded[i].code
                    k2 = k2 and 0xFF
                }
            }
            decodeCache[cacheIndex] = String(encoded).intern()
            return decodeCache[cacheIndex]!!
        }
    }

    /**
     * Built once at construction, so the name getter does no decoding.
     */
    private val displayName = decodeString(480502620 - 2769, -480502620 - 4375, 105720139499023L.toInt()) + channelName
    override val name: String get() = displayName

    /**
     * Shared by writers and the flush thread. With no capacity given, the queue's bound is
     * Integer.MAX_VALUE, so put in practice does not block.
     */
    private val pending = LinkedBlockingQueue<ByteBuffer>()
    /**
     * Set only by recordFailure. Once it is non-null, the flush loop ends and every later write
     * rethrows it.
     */
    private val failure = AtomicReference<Throwable>()

    init {
        // The thread starts during construction, and its reference is captured so the lifetime
        // handler can join and interrupt it.
        val flushThread = thread(
            name = decodeString(480502620 - 2768, 480502620 - 17401, 105720139499023L.toInt()) + channelName,
            isDaemon = true,
            priority = Thread.MAX_PRIORITY
        ) {
            logger.debug(decodeString(-1121828130 + 38491, -1121828130 + 45826, 132599647127465L.toInt()) + channelName + decodeString(-1121828130 + 38488, 1121828130 - 38463, 132599647127465L.toInt()))
            try {
                while (failure.get() == null && !Thread.currentThread().isInterrupted) {
                    logger.trace { name + decodeString(-1121828130 + 38489, -1121828130 + 29400, 132599647127465L.toInt()) }
                    // Returns null after a second with nothing queued; writeQueued accepts null
                    // and returns if the drain also finds nothing.
                    val buf = pending.poll(1000, TimeUnit.MILLISECONDS)
                    logger.trace { name + decodeString(-1121828130 + 38486, 1121828130 - 17168, 132599647127465L.toInt()) + pending.size }
                    // Sleeping after each wake lets further writes pile up, so they go out in one
                    // gathering write. An interrupt during the sleep ends the thread through the
                    // InterruptedException handler.
                    Thread.sleep(idleSleep.toLong(DurationUnit.MILLISECONDS))
                    writeQueued(buf)
                    // Keeps flushing as long as writers keep adding, without going back to the
                    // timed poll.
                    while (pending.isNotEmpty() && failure.get() == null) {
                        writeQueued()
                    }
                }
            }
            catch (e: InterruptedException) {
                // Interrupting the thread is the normal stop path, so it is logged at debug level,
                // while other throwables are logged as errors.
                logger.debug { name + decodeString(-1121828130 + 38487, 1121828130 - 35703, 132599647127465L.toInt()) }
            }
            catch (e: Throwable) {
                logger.error(name + decodeString(-1121828130 + 38484, -1121828130 + 22378, 132599647127465L.toInt()) + e.message, e)
            }
            logger.debug { name + decodeString(-1121828130 + 38485, -1121828130 + 38893, 132599647127465L.toInt()) }
        }
        // Registers the stop only if the lifetime is still alive at construction.
        lifetime.onTerminationIfAlive { stopFlushAsync(flushThread) }
    }

    override
    fun isOpen() = channel.isOpen

    override fun close() {
        logger.trace { name + decodeString(1938787440 - 36827, -1938787440 + 47084, 52126079345172L.toInt()) }
        channel.close()
    }

    override
    fun read(dst: ByteBuffer) = channel.read(dst)

    /**
     * The returned count means the bytes were queued, not written; a later send failure reaches
     * the caller only through a rethrow on a following write.
     */
    override fun write(src: ByteBuffer): Int {
        // A closed channel or an ended lifetime is checked before any stored failure.
        if (!isOpen() || lifetime.isNotAlive) {
            logger.trace { name + decodeString(-1899990720 + 61396, 1899990720 - 50814, 91038026760090L.toInt()) + isOpen() + decodeString(-1899990720 + 61399, -1899990720 + 40281, 91038026760090L.toInt()) + lifetime.isAlive }
            throw ClosedChannelException()
        }
        failure.get()?.let {
            logger.trace { name + decodeString(-1899990720 + 61398, -1899990720 + 46668, 91038026760090L.toInt()) }
            throw it
        }
        val len = src.remaining()
        // An empty source returns 0 and adds nothing to the queue.
        if (len <= 0) return 0
        pending.put(ByteBuffer.wrap(src.copyRemaining()))
        logger.trace { name + decodeString(-1899990720 + 61393, 1899990720 - 41126, 91038026760090L.toInt()) + len + decodeString(-1899990720 + 61392, 1899990720 - 39201, 91038026760090L.toInt()) }
        return len
    }

    /**
     * The polled buffer is passed in so that it goes ahead of everything drained after it, which
     * keeps the order of writes.
     */
    private fun writeQueued(firstElement: ByteBuffer? = null) {
        val buffers = mutableListOf<ByteBuffer>()
        firstElement?.let { buffers.add(it) }
        pending.drainTo(buffers)
        if (buffers.isEmpty()) return
        try {
            val buf = buffers.toTypedArray()
            logger.trace { name + decodeString(792056010 + 45365, -792056010 - 59203, 33590147096438L.toInt()) + buffers.sumBy { it.remaining() } + decodeString(792056010 + 45364, -792056010 - 52722, 33590147096438L.toInt()) }
            // A gathering write may send only part of the data, so it is repeated until no buffer
            // has bytes left.
            while (buffers.any { it.hasRemaining() }) {
                channel.write(buf)
            }
        }
        catch (e: ClosedByInterruptException) { handleWriteFailure(e, buffers) }
        catch (e: InterruptedException) { handleWriteFailure(e, buffers) }
        catch (e: ClosedChannelException) { handleWriteFailure(e, buffers) }
        catch (e: NeedsWriteException) { handleWriteFailure(e, buffers) }
        catch (t: Throwable) {
            // Only throwables outside the handled channel and interrupt types reach recordFailure;
            // the others just close the channel.
            recordFailure(t)
            handleWriteFailure(t, buffers)
        }
    }

    private
    fun stopFlushAsync(flushThread: Thread) {
        logger.trace { name + decodeString(217051920 + 4905, 217051920 + 34871, 8551062804654L.toInt()) }
        // Joining runs on the executor, so ending the lifetime does not block on the flush thread.
        AppExecutorUtil.getAppExecutorService().execute { stopFlushThread(flushThread) }
    }

    private
    fun stopFlushThread(flushThread: Thread) {
        val defLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
        try {
            // Waits up to 500 ms for a natural exit, then interrupts and waits up to another 500
            // ms, so the stop takes about a second at most.
            flushThread.join(500)
            flushThread.interrupt()
            flushThread.join(500)
            if (flushThread.isAlive) {
                logger.warn(name + decodeString(747230070 - 21277, 747230070 + 3872, 24446206615232L.toInt()))
            }
        }
        catch (t: Throwable) {
            defLogger.error(decodeString(747230070 - 21278, -747230070 + 3912, 24446206615232L.toInt()) + t.javaClass.name + " " + t.message + "", t)
        }
    }

    private
    fun handleWriteFailure(t: Throwable, buffers: List<ByteBuffer>) {
        logger.warn(name + decodeString(1216591740 + 40217, -1216591740 - 26513, 34410061351427L.toInt()), t)
        // Reports that queued bytes were dropped without being sent.
        if (buffers.any { it.hasRemaining() }) {
            logger.warn(name + decodeString(1216591740 + 40218, -1216591740 - 25708, 34410061351427L.toInt()))
        }
        // Closes only if the channel is still open, so a second failure does not close it again.
        if (isOpen()) {
            logger.info(name + decodeString(1216591740 + 40219, 1216591740 + 48454, 34410061351427L.toInt()))
            close()
        }
    }

    private
    fun recordFailure(t: Throwable) {
        // A message containing this text, in any case, is logged but not stored, so later writes
        // do not rethrow it.
        if (t.message?.contains(decodeString(-1025360610 + 34431, 1025360610 - 31126, 100245562023182L.toInt()), true) == true) {
            logger.warn(name + decodeString(-1025360610 + 34430, -1025360610 + 46159, 100245562023182L.toInt()) + isOpen())
            return
        }
        logger.warn(name + decodeString(-1025360610 + 34433, 1025360610 - 43955, 100245562023182L.toInt()), t)
        // Storing the failure stops the flush loop and makes write throw it.
        failure.set(t)
    }
}
