/*
 * Compresses bytes written through it with raw deflate and inflates bytes read from the same
 * underlying channel, so the peer must use the same headerless format. Each write copies at most
 * 64 KiB per buffer into a sync-flushing deflate stream, and each read returns at most 64 KiB of
 * inflated data. Both counters track uncompressed bytes. close emits the final deflate block
 * before releasing the deflater and the underlying channel.
 */
package com.jetbrains.rd.platform.codeWithMe.protocol

import com.intellij.openapi.diagnostic.Logger
import java.io.EOFException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.Channels
import java.nio.channels.GatheringByteChannel
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream
import kotlin.math.min

/**
 * A [ByteChannel] wrapper that compresses on write and decompresses on read.
 */
class CompressingByteChannel(private val underlying: ByteChannel, compressionLevel: Int = Deflater.BEST_SPEED) : ByteChannel, GatheringByteChannel {
    val rawBytesWritten: Long get() = _rawBytesWritten
    private var _rawBytesWritten: Long = 0
    val rawBytesRead: Long get() = _rawBytesRead
    private var _rawBytesRead: Long = 0

    /**
     * Inflater(true) expects raw deflate data with no zlib header or checksum, matching the
     * deflater below.
     */
    private val inflateStream = InflaterInputStream(Channels.newInputStream(underlying), Inflater(true), 64*1024)

    private val deflater = Deflater(compressionLevel, true)
    /**
     * The final true enables sync flush, so each flush() emits pending input as a block the peer
     * can inflate right away.
     */
    private val deflateStream = DeflaterOutputStream(Channels.newOutputStream(underlying), deflater, 64*1024, true)

    private val readBuffer = ByteArray(64*1024)
    private val writeBuffer = ByteArray(64*1024)

    override fun close() {
        try {
            // An IO failure here is only logged, so the deflater and the underlying channel are
            // still released.
            deflateStream.finish()
        }
        catch (e: IOException) {
            logger.debug(e)
        }
        deflater.end()
        underlying.close()
    }

    override fun isOpen(): Boolean {
        return underlying.isOpen
    }

    override fun read(dst: ByteBuffer?): Int {
        if (dst == null) {
            return 0
        }

        try {
            // A 100 KiB destination receives at most 65536 bytes per call.
            val bytesRead = min(dst.remaining(), readBuffer.size)
            val result = inflateStream.read(readBuffer, 0, bytesRead)
            if (result >= 0) {
                dst.put(readBuffer, 0, result)
                _rawBytesRead += result
            }
            return result
        }
        catch (e: EOFException) {
            logger.debug(e)
            return -1
        }
    }

    override fun write(srcs: Array<ByteBuffer>, offset: Int, length: Int): Long {
        var counter: Long = 0
        for (i in offset until offset + length) {
            counter += doWrite(srcs[i], false)
            // A buffer larger than 64 KiB is only partly consumed, so the loop stops and returns a
            // partial count.
            if (srcs[i].hasRemaining()) {
                break
            }
        }

        // One flush covers the whole batch.
        deflateStream.flush()
        return counter
    }

    override fun write(srcs: Array<ByteBuffer>): Long {
        return write(srcs, 0, srcs.size)
    }

    override fun write(src: ByteBuffer?): Int {
        return doWrite(src, true)
    }

    private fun doWrite(src: ByteBuffer?, flush: Boolean): Int {
        if (src == null) {
            return 0
        }

        // For a 100 KiB source, 65536 bytes are written and 36864 stay remaining for the caller.
        val bytesWritten = min(src.remaining(), writeBuffer.size)
        src.get(writeBuffer, 0, bytesWritten)
        deflateStream.write(writeBuffer, 0, bytesWritten)
        _rawBytesWritten += bytesWritten

        if (flush) {
            deflateStream.flush()
        }

        return bytesWritten
    }

    companion object {
        private val logger = Logger.getInstance(CompressingByteChannel::class.java)
    }

}
